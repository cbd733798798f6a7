/*
 * Drives the calendar screen and the appointment editors under Robolectric against the seeded
 * school in December 2026. Each day is read back through the agenda layout as "slot:id" pairs, and
 * the results of saving are checked in the app's database and in the outgoing sync text.
 * Activities are built one at a time, so a finished editor's result is handed to the calendar by
 * hand with receiveResult. The main looper is idled after clicks because the screens post their
 * work. The static helpers (start, waitFor, row, count and the slot lookups) are shared by every
 * test in the class.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Activities.CalendarActivity;
import com.dallenix.android.fsmMobileOffice.Activities.StartActivity;
import com.dallenix.android.fsmMobileOffice.Activities.TerminEditActivity;
import com.dallenix.android.fsmMobileOffice.Views.ViewTodayItem;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The appointment calendar and the screens of the four kinds of appointment. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Prefix of the app's appointment actions; a kind and a mode are appended, e.g.
	 * "TERMINKALENDER_FAHRSTUNDE_NEW".
	 */
	static final String ACTION = "android.intent.action.fsmMobileOffice.ACTION_";

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test starts from a freshly installed seed, so saves and deletes in one test do not
		// leak into the next.
		TestSchool.install();
		// AsyncTask background work runs inline on the calling thread, so a task's result only
		// waits for the main looper to be idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void dashboardOpensTheDayWithItsAppointmentsColoursAndWorkingTime() throws Exception {
		// Opened from the dashboard to check that the button starts the calendar; the calendar is
		// then built from the very intent the dashboard sent.
		StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		start.findViewById(R.id.buttonTerminplaner).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		pickDay(a, 14);
		assertEquals("Montag, 14.12.2026", text(a, R.id.buttonTerminkalenderCurrentViewItemDate));
		// A slot index times 15 minutes gives its start: 32 is 08:00, 40 is 10:00 and 74 is 18:30,
		// which matches appointment 3's start time checked in another test.
		assertEquals("[32:1, 40:2, 74:3]", appointments(a).toString());
		// Appointments 2 and 3 are sampled at slots 41 and 75, one after their starting slots, so
		// the colour comes from a slot that paints their bar without holding the item.
		assertEquals(Color.rgb(0, 128, 255), markerColour(a, 32));
		assertEquals(Color.rgb(0, 160, 0), markerColour(a, 41));
		assertEquals(Color.rgb(0, 160, 160), markerColour(a, 75));
		assertEquals("Arbeitszeit MM", text(a, R.id.textViewTerminkalenderArbeitszeitLabel));
		assertEquals("Praktische Tätigkeiten: 2:15 h", text(a, R.id.textViewTerminkalenderArbeitszeitPraktisch));
		assertEquals("Gesamt: 3:45 h", text(a, R.id.textViewTerminkalenderArbeitszeitGesamt));
		assertEquals(View.GONE, a.findViewById(R.id.textViewTerminkalenderFeiertag).getVisibility());
	}

	@Test
	public void nextAndPreviousMoveTheDay() throws Exception {
		CalendarActivity a = calendar(14);
		a.findViewById(R.id.buttonTerminkalenderNext).performClick();
		idle();
		assertEquals("Dienstag, 15.12.2026", text(a, R.id.buttonTerminkalenderCurrentViewItemDate));
		// Two appointments, 4 and 9, start in slot 32 and are listed side by side in child order.
		assertEquals("[32:4, 32:9, 36:5, 44:6, 48:7, 64:8]", appointments(a).toString());
		// the private appointment does not count as work
		assertEquals("Gesamt: 3:15 h", text(a, R.id.textViewTerminkalenderArbeitszeitGesamt));
		// Two steps back from the 15th land on the 13th, a day with no appointments, so the
		// working time drops to zero.
		a.findViewById(R.id.buttonTerminkalenderPrev).performClick();
		a.findViewById(R.id.buttonTerminkalenderPrev).performClick();
		idle();
		assertEquals("Sonntag, 13.12.2026", text(a, R.id.buttonTerminkalenderCurrentViewItemDate));
		assertEquals(0, appointments(a).size());
		assertEquals("Gesamt: 0:00 h", text(a, R.id.textViewTerminkalenderArbeitszeitGesamt));
	}

	@Test
	public void aFlingMovesTheDayWhileATapStillOpensTheSlot() throws Exception {
		CalendarActivity a = calendar(14);
		// A right-to-left drag (300 to 20) moves one day forward, here from the 14th to the 15th.
		swipe(slot(a, 48), 300, 20);
		idle();
		assertEquals("Dienstag, 15.12.2026", text(a, R.id.buttonTerminkalenderCurrentViewItemDate));
		// Two left-to-right drags, one starting on an appointment and one on an empty slot, each
		// move back a day: 15th, 14th, 13th.
		swipe(appointment(a, 4), 20, 300);
		swipe(slot(a, 10), 20, 300);
		idle();
		assertEquals("Sonntag, 13.12.2026", text(a, R.id.buttonTerminkalenderCurrentViewItemDate));
		// neither fling was taken as a tap
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		// The latest dialog is still the date picker opened by calendar(14), which shows that the
		// flings opened no slot menu.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		// Equal start and end x make a tap, which must open the slot's menu.
		swipe(slot(a, 48), 20, 20);
		idle();
		assertEquals(a.getString(R.string.dialogmenu_terminkalender_caption), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aHolidayShowsItsNameForTheChosenState() throws Exception {
		CalendarActivity a = calendar(25);
		assertEquals("1. Weihnachtsfeiertag", text(a, R.id.textViewTerminkalenderFeiertag));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewTerminkalenderFeiertag).getVisibility());
		// Buß- und Bettag (18.11.2026) is a holiday in Saxony only
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("bundeslandfilter", "Bayern").commit();
		// November 18 is picked directly because pickDay only covers December.
		pickDate(a, Calendar.NOVEMBER, 18);
		assertEquals(View.GONE, a.findViewById(R.id.textViewTerminkalenderFeiertag).getVisibility());
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("bundeslandfilter", "Sachsen").commit();
		// Next then Prev comes back to the 18th and reloads it, so the newly stored state filter
		// is applied.
		a.findViewById(R.id.buttonTerminkalenderNext).performClick();
		a.findViewById(R.id.buttonTerminkalenderPrev).performClick();
		idle();
		assertEquals("Buß und Bettag", text(a, R.id.textViewTerminkalenderFeiertag));
	}

	@Test
	public void instructorAndVehicleFiltersNarrowTheDay() throws Exception {
		CalendarActivity a = calendar(15);
		shadowOf(a).clickMenuItem(R.id.menuitem_terminkalender_filterfahrlehrer);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Global.REQUEST_CODE_SELECT_LEHRER, pick.requestCode);
		assertEquals("LehrerListActivity", resolve(pick.intent));
		// Stands in for the instructor list returning instructor 2 with its guid.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 2L).putExtra("ItemGuid", "seed-fahrlehrer-02"));
		idle();
		// Only appointment 6 survives the filter, and the working-time label switches to that
		// instructor's initials.
		assertEquals("[44:6]", appointments(a).toString());
		assertEquals("Arbeitszeit KS", text(a, R.id.textViewTerminkalenderArbeitszeitLabel));
		assertEquals("Praktische Tätigkeiten: 0:45 h", text(a, R.id.textViewTerminkalenderArbeitszeitPraktisch));

		// The instructor filter is cleared first, so the vehicle filter below narrows the full day
		// on its own.
		shadowOf(a).clickMenuItem(R.id.menuitem_terminkalender_filterloeschen);
		shadowOf(a).clickMenuItem(R.id.menuitem_terminkalender_filterfahrzeuge);
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Global.REQUEST_CODE_SELECT_FAHRZEUG, pick.requestCode);
		assertEquals("FahrzeugeListActivity", resolve(pick.intent));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 3L).putExtra("ItemGuid", "seed-fahrzeug-03"));
		idle();
		assertEquals("[32:9]", appointments(a).toString());
		assertEquals("Fahrzeug: K03 MAN TGL (R-FS 103)", text(a, R.id.textViewTerminkalenderFahrzeugFilter));
		shadowOf(a).clickMenuItem(R.id.menuitem_terminkalender_filterloeschen);
		idle();
		// Clearing restores all six appointments of the 15th seen in the unfiltered test.
		assertEquals(6, appointments(a).size());
		assertEquals(View.GONE, a.findViewById(R.id.textViewTerminkalenderFahrzeugFilter).getVisibility());
	}

	@Test
	public void withoutTheRightForAllOnlyTheOwnAppointmentsShow() throws Exception {
		// Rewrites the device ini for instructor KS with the flag at index 12 set to "F"; the day
		// then shows the same single appointment as the KS filter in the test above.
		TestSchool.writeDeviceIni("KS", TestSchool.ALL_RIGHTS.substring(0, 12) + "F" + TestSchool.ALL_RIGHTS.substring(13));
		assertEquals("[44:6]", appointments(calendar(15)).toString());
	}

	@Test
	public void theContextMenuDeletesAnAppointment() throws Exception {
		CalendarActivity a = calendar(15);
		// A long press opens the context list; item 1 leads to a yes/no question before anything
		// is deleted.
		appointment(a, 7).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.details_question_delete), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(appointments(a).contains("48:7"));
		assertEquals(0, count("SELECT COUNT(*) FROM termine WHERE _id = 7"));
		// The sync text is passed as the failure message, so a missing "GT" shows what was written
		// instead.
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains("GT"));
	}

	@Test
	public void aNewDrivingLessonFromAFreeSlotIsSavedShownAndSent() throws Exception {
		CalendarActivity a = calendar(14);
		// Slot 48 is 12:00 (48 × 15 minutes); item 0 of the slot menu starts a new driving lesson
		// there.
		slot(a, 48).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ACTION + "TERMINKALENDER_FAHRSTUNDE_NEW", open.intent.getAction());
		Activity t = start(open.intent);
		assertEquals("14.12.2026 12:00 45", text(t, R.id.buttonTerminFahrstundeDatum) + " " + text(t, R.id.buttonTerminFahrstundeZeitVon) + " " + text(t, R.id.buttonTerminFahrstundeDauer));
		t.findViewById(R.id.buttonTerminFahrstundeSchueler).performClick();
		IntentForResult pupil = shadowOf(t).getNextStartedActivityForResult();
		assertEquals("SchuelerListActivity", resolve(pupil.intent));
		// Stands in for the pupil list returning pupil 5; the button then shows that pupil's name.
		shadowOf(t).receiveResult(pupil.intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 5L));
		assertEquals("Klein, Mia", text(t, R.id.buttonTerminFahrstundeSchueler));
		shadowOf(t).clickMenuItem(R.id.menuitem_termin_save);
		// Saving finishes the editor asynchronously, so the test polls until it is finishing
		// before reading its result.
		waitFor(t::isFinishing);
		// The editor was built separately, so its result intent is delivered to the calendar by
		// hand.
		shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		idle();
		List<String> shown = appointments(a);
		assertEquals(shown.toString(), 4, shown.size());
		// The day now holds four appointments in slot order 32, 40, 48, 74, so the new lesson is
		// the third entry.
		assertTrue(shown.get(2).startsWith("48:"));
		// The saved row ends at 12:45, the 12:00 start plus the default 45 minutes shown by the
		// editor.
		assertEquals(1, count("SELECT COUNT(*) FROM svi_termine_fahrstunden WHERE fidschueler = 'seed-schueler-05' AND datum LIKE '2026-12-14%'"
				+ " AND von = '12:00' AND bis = '12:45' AND kennzeichen = 'PS' AND fidfahrzeug = 'seed-fahrzeug-01' AND texte = 'UF-B Klein, Mia'"));
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains("NT") && TestSchool.mobidata().contains("|12:00|12:45|MM|"));

		Activity card = start(new Intent(ACTION + "SCHUELER_DETAILS").putExtra("ItemId", 5L));
		// Opens the pupil's card from its intent action to check that the appointments list there
		// holds two entries after the save.
		assertEquals(2, ((ListView) card.findViewById(R.id.listViewSchuelerDetailsTermine)).getAdapter().getCount());
	}

	@Test
	public void anOverlappingLessonGivesTheControllersMessage() throws Exception {
		CalendarActivity a = calendar(14);
		// Slot 34 is 08:30, after appointment 1's start at slot 32; booking pupil 3 there must be
		// refused with the vehicle validation message.
		slot(a, 34).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity t = start(shadowOf(a).getNextStartedActivityForResult().intent);
		t.findViewById(R.id.buttonTerminFahrstundeSchueler).performClick();
		shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 3L));
		shadowOf(t).clickMenuItem(R.id.menuitem_termin_save);
		idle();
		assertEquals(t.getString(R.string.validation_error_fahrzeug), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(t.isFinishing());
		// The count of appointment rows stays at nine, the ids 1 to 9 used across these tests, so
		// nothing was written.
		assertEquals(9, count("SELECT COUNT(*) FROM termine"));
	}

	@Test
	public void theOtherKindsAreCreatedAndEdited() throws Exception {
		// The 16th starts empty, so afterwards exactly the three appointments created in the loop
		// are shown.
		CalendarActivity a = calendar(16);
		String[] kinds = { "THEORIESTUNDE", "SONSTIGES", "PRIVAT" };
		int[] texts = { R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel, R.id.autoCompleteTextViewSonstigesText, R.id.autoCompleteTextViewSonstigesText };
		String[] typed = { "Verkehrszeichen", "Büroarbeit", "Arzt" };
		String[] expected = { "PT|TH- Verkehrszeichen|08:00|09:30", "PX|Büroarbeit|10:00|11:00", "PP|Arzt|12:00|13:00" };
		for (int i = 0; i < 3; i++) {
			// Slots 32, 40 and 48 give starts 08:00, 10:00 and 12:00; menu item i + 1 picks the
			// kind, since item 0 is the driving lesson.
			slot(a, 32 + 8 * i).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i + 1);
			IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(ACTION + "TERMINKALENDER_" + kinds[i] + "_NEW", open.intent.getAction());
			final Activity t = start(open.intent);
			field(t, texts[i]).setText(typed[i]);
			// the last one by "save and new", which stays on a new appointment
			final boolean andNew = i == 2;
			shadowOf(t).clickMenuItem(andNew ? R.id.menuitem_termin_save_and_new : R.id.menuitem_termin_save);
			// With save-and-new the editor stays open, so the test waits for its result intent
			// instead of for finishing.
			waitFor(() -> andNew ? shadowOf(t).getResultIntent() != null : t.isFinishing());
			// After save-and-new the text field is empty again; after a plain save it still holds
			// the typed text.
			assertEquals(andNew ? "" : typed[i], field(t, texts[i]).getText().toString());
			if (andNew)
				assertEquals("13:00", ((TextView) t.findViewById(R.id.buttonSonstigesZeitVon)).getText().toString());
			shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
			// The row is found by the start time in the expected string, e.g. "08:00" from its
			// third field.
			assertEquals(expected[i], row("SELECT kennzeichen, texte, von, bis FROM termine WHERE datum LIKE '2026-12-16%' AND von = '" + expected[i].split("\\|")[2] + "'"));
		}
		idle();
		assertEquals(3, appointments(a).size());
		// split with limit -1 keeps a trailing empty piece, so the piece count minus one equals
		// the number of ";NT\n" records, here three.
		assertEquals(3, TestSchool.mobidata().split(";NT\n", -1).length - 1);

		// edit: the other work of the 15th gets another text and two hours
		Activity t = start(new Intent(ACTION + "TERMINKALENDER_SONSTIGES_EDIT").putExtra("ItemId", 7L));
		assertEquals("Fahrzeug zur Inspektion", field(t, R.id.autoCompleteTextViewSonstigesText).getText().toString());
		field(t, R.id.autoCompleteTextViewSonstigesText).setText("Werkstattfahrt");
		t.findViewById(R.id.buttonTerminSonstigesDauer).performClick();
		idle();
		AlertDialog duration = (AlertDialog) ShadowDialog.getLatestDialog();
		// Setting the duration picker to 8 makes the button read "120", so the 12:00 appointment
		// ends at 14:00.
		ServicesTest.find(duration.getWindow().getDecorView(), NumberPicker.class).setValue(8);
		duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("120", text(t, R.id.buttonTerminSonstigesDauer));
		shadowOf(t).clickMenuItem(R.id.menuitem_termin_save);
		waitFor(t::isFinishing);
		assertEquals("PX|Werkstattfahrt|12:00|14:00", row("SELECT kennzeichen, texte, von, bis FROM termine WHERE _id = 7"));

		t = start(new Intent(ACTION + "TERMINKALENDER_THEORIESTUNDE_EDIT").putExtra("ItemId", 3L));
		assertEquals("Rechtliche Rahmenbedingungen", field(t, R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel).getText().toString());
		assertEquals("18:30", text(t, R.id.buttonTheoriestundeZeitVon));
	}

	@Test
	public void anAppointmentByIdOpensOnTheScreenOfItsKindAndPassesTheResultBack() throws Exception {
		// Each entry is "id:kind:screen": the appointment, the editor action it must route to and
		// the screen that action resolves to.
		String[] expected = { "1:FAHRSTUNDE:TerminFahrstundeActivity", "3:THEORIESTUNDE:TerminTheoriestundeActivity", "7:SONSTIGES:TerminSonstigesActivity", "8:PRIVAT:TerminPrivatActivity" };
		for (String e : expected) {
			String[] p = e.split(":");
			// The generic edit action only routes; the kind-specific editor is checked through the
			// intent it starts.
			Activity dispatcher = start(new Intent(ACTION + "TERMINKALENDER_TERMIN_EDIT").putExtra("ItemId", Long.parseLong(p[0])));
			IntentForResult open = shadowOf(dispatcher).getNextStartedActivityForResult();
			assertEquals(ACTION + "TERMINKALENDER_" + p[1] + "_EDIT", open.intent.getAction());
			assertEquals(Long.parseLong(p[0]), open.intent.getLongExtra("ItemId", -1));
			assertEquals(p[2], resolve(open.intent));
			// The dispatcher forwards the editor's Refresh flag as its own result and finishes.
			shadowOf(dispatcher).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("Refresh", true));
			assertTrue(dispatcher.isFinishing() && shadowOf(dispatcher).getResultIntent().getBooleanExtra("Refresh", false));
		}
		// Opening by the kind's own action skips the dispatcher and loads appointment 4's pupil,
		// date, start and duration.
		Activity t = start(new Intent(ACTION + "TERMINKALENDER_FAHRSTUNDE_EDIT").putExtra("ItemId", 4L));
		assertEquals("Albrecht, Anna 15.12.2026 08:00 45", text(t, R.id.buttonTerminFahrstundeSchueler) + " " + text(t, R.id.buttonTerminFahrstundeDatum)
				+ " " + text(t, R.id.buttonTerminFahrstundeZeitVon) + " " + text(t, R.id.buttonTerminFahrstundeDauer));
		// no such appointment: nothing opens
		Activity gone = start(new Intent(ACTION + "TERMINKALENDER_TERMIN_EDIT").putExtra("ItemId", 99L));
		// An unknown id finishes the dispatcher without opening an editor.
		assertTrue(gone.isFinishing());
	}

	@Test
	public void fromThePupilCardAnAppointmentIsSentAndBookedAsALesson() throws Exception {
		Activity card = start(new Intent(ACTION + "SCHUELER_DETAILS").putExtra("ItemId", 2L));
		ListView list = card.findViewById(R.id.listViewSchuelerDetailsTermine);
		// The first appointment on pupil 2's card is appointment 5, used for all three menu
		// actions below.
		final long id = list.getAdapter().getItemId(0);
		assertEquals(5L, id);
		// The menu item carries the appointment id in its menu info, as a real context menu on the
		// list would.
		card.onContextItemSelected(contextItem(R.id.menuitem_termin_send_sms, id));
		Intent sms = shadowOf(card).getNextStartedActivity();
		assertEquals("Erinnerung an die Fahrstunde am 15.12.2026 um 09:00 (90 Minuten). Treffpunkt: Autobahn", sms.getStringExtra("sms_body"));
		card.onContextItemSelected(contextItem(R.id.menuitem_termin_send_mail, id));
		// The mail is wrapped in a chooser, so the actual mail intent is its EXTRA_INTENT.
		Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Fahrstunde am 15.12.2026 um 09:00", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		card.onContextItemSelected(contextItem(R.id.menuitem_termin_buchen, id));
		IntentForResult book = shadowOf(card).getNextStartedActivityForResult();
		assertEquals("FahrstundenDetailsActivity", resolve(book.intent));
		Activity lesson = start(book.intent);
		assertEquals("15.12.2026", text(lesson, R.id.buttonDetailsFahrstundeDatum));
		shadowOf(lesson).clickMenuItem(R.id.menuitem_save);
		waitFor(lesson::isFinishing);
		// Saving the booked lesson marks appointment 5 with "ST" and sets its booked flag to 1.
		assertEquals("ST|1", row("SELECT kennzeichen, gebucht FROM termine WHERE _id = 5"));
	}

	// ---- helpers

	static CalendarActivity calendar(int day) throws Exception {
		// Built from an explicit intent, then moved to the given December day through the date
		// picker.
		CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class, new Intent(FsmAndroid.getContext(), CalendarActivity.class)).setup().get();
		pickDay(a, day);
		return a;
	}

	static void pickDay(CalendarActivity a, int day) {
		pickDate(a, Calendar.DECEMBER, day);
	}

	/**
	 * The year is fixed at 2026 and month is a zero-based Calendar constant; the looper is idled
	 * so the dialog exists before it is read and the day is reloaded after confirming.
	 */
	static void pickDate(CalendarActivity a, int month, int day) {
		a.findViewById(R.id.buttonTerminkalenderCurrentViewItemDate).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Starts the screen the manifest gives for the intent, as Android would. */
	static Activity start(Intent intent) throws Exception {
		// Resolving through the package manager runs the screen the manifest binds to the action,
		// and the intent is copied so the screen cannot change the caller's copy.
		String name = FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		final Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(intent)).setup().get();
		// Routing screens that finish or are edit dispatchers count as ready without a layout;
		// other screens are ready once their content view has children.
		waitFor(() -> a.isFinishing() || a instanceof TerminEditActivity || ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
		return a;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, letting other
		// threads progress; the final assert fails the test if the condition never held.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static String resolve(Intent intent) {
		String name = FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// Only the simple class name is returned, e.g. "LehrerListActivity".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** A finger drawn across the view from x0 to x1 in 60 ms; a tap where both are the same. */
	static void swipe(View view, float x0, float x1) {
		// Four events 20 ms apart at y = 5: down, two moves, up; for 300 to 20 the x values are
		// 300, 206.7, 113.3 and 20.
		for (int i = 0; i < 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3, 5, 0));
	}

	static View slot(CalendarActivity a, int index) {
		// Children of the agenda layout are the slots in time order, so the index is the 15-minute
		// slot.
		return ((ViewGroup) a.findViewById(R.id.llayAgendaData)).getChildAt(index);
	}

	static View appointment(CalendarActivity a, int id) {
		ViewGroup slots = a.findViewById(R.id.llayAgendaData);
		// Every child of a slot is cast to ViewTodayItem; null is returned when no shown
		// appointment has the id.
		for (int i = 0; i < slots.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) slots.getChildAt(i);
			for (int j = 0; j < slot.getChildCount(); j++)
				if (((ViewTodayItem) slot.getChildAt(j)).GetRowId() == id)
					return slot.getChildAt(j);
		}
		return null;
	}

	static RoboMenuItem contextItem(int itemId, final long id) {
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// No target view and position 0; the handlers read only the id.
				return new AdapterView.AdapterContextMenuInfo(null, 0, id);
			}
		};
	}

	/** The text field inside the app's autocomplete control. */
	static TextView field(Activity a, int id) {
		return a.findViewById(id).findViewById(R.id.textViewText);
	}

	static int count(String sql) {
		// Parses the first column of the first row, so the query must select a single count.
		return Integer.parseInt(row(sql));
	}

	/** The first row of the query, its columns joined by "|". */
	static String row(String sql) {
		// Uses the app's own DBHelper, so it sees rows the screens wrote; the assert fails the
		// test when the query finds no row, and a null column appends as "null".
		Cursor c = DBHelper.getInstance(FsmAndroid.getContext()).getReadableDatabase().rawQuery(sql, null);
		try {
			assertTrue(sql, c.moveToFirst());
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(i > 0 ? "|" : "").append(c.getString(i));
			return s.toString();
		} finally {
			c.close();
		}
	}

	/** "slot:appointment id" for every appointment shown in the day. */
	static List<String> appointments(CalendarActivity a) {
		// Ordered by slot, then by position within the slot, which the tests compare as strings.
		List<String> result = new ArrayList<>();
		ViewGroup slots = a.findViewById(R.id.llayAgendaData);
		for (int i = 0; i < slots.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) slots.getChildAt(i);
			for (int j = 0; j < slot.getChildCount(); j++)
				result.add(i + ":" + ((ViewTodayItem) slot.getChildAt(j)).GetRowId());
		}
		return result;
	}

	/** The colour of the first appointment bar the slot paints. */
	static int markerColour(CalendarActivity a, int slot) {
		View item = ((ViewGroup) a.findViewById(R.id.llayAgendaData)).getChildAt(slot);
		// An explicit 480×40 layout gives the slot a size to draw into, whatever the activity laid
		// out.
		item.layout(0, 0, 480, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 40, Bitmap.Config.ARGB_8888));
		item.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// background, day shading, time column, then the bars
		return shadow.getDrawnRect(3).paint.getColor();
	}

	static void idle() {
		// Runs every task queued on the main looper, including results posted by AsyncTasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
