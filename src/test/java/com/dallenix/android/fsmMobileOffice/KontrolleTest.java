/*
 * Exercises the daily check screen, the exam planner and an exam date's participant list against
 * the seeded school. Lists are read through their adapters' row views, flattened to single-space
 * text. Each test builds its screen with start, which waits for content, and picks days in
 * December 2026 through the date picker. Results of list screens and of the exam editor are fed
 * back by hand with receiveResult. Device rights are changed by rewriting the device ini before
 * the screen opens.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Activities.KontrolleActivity;
import com.dallenix.android.fsmMobileOffice.Activities.PruefungDetailsActivity;
import com.dallenix.android.fsmMobileOffice.Activities.PruefungsplanerActivity;
import com.dallenix.android.fsmMobileOffice.Activities.PruefungsteilnehmerActivity;
import com.dallenix.android.fsmMobileOffice.Adapters.BaseLeistungCursorAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The daily check (Kontrolle), the exam planner and an exam date's participants. */
@RunWith(RobolectricTestRunner.class)
public class KontrolleTest {

	/**
	 * Unlike CalendarTest's prefix, this one stops before "ACTION_", so every action here spells
	 * that part out.
	 */
	private static final String ACTION = "android.intent.action.fsmMobileOffice.";

	@Before
	public void setUp() throws Exception {
		// Reinstalls the seed for every test, so added or deleted participants do not carry over.
		TestSchool.install();
	}

	@Test
	public void checkListsTheDaysServicesAndWorkingTimesOfTheChosenInstructor() throws Exception {
		// Confirms that the action is bound to the check screen in the manifest before the screen
		// is built directly.
		assertEquals("KontrolleActivity", resolve(new Intent(ACTION + "ACTION_KONTROLLE")));
		KontrolleActivity a = start(KontrolleActivity.class, new Intent(ACTION + "ACTION_KONTROLLE"));
		pickDay(a, 14);
		assertEquals("Müller, Markus", text(a.findViewById(R.id.buttonKontrolleLehrer)));
		assertEquals("14.12.2026", text(a.findViewById(R.id.buttonKontrolleDatum)));
		List<String> rows = rows(a, R.id.listViewKontrolleLeistungen);
		// Eleven services for the default instructor on the 14th, including both driving lessons
		// and other work.
		assertEquals(rows.toString(), 11, rows.size());
		assertTrue(rows.toString(), rows.toString().contains("ST Albrecht, A.") && rows.toString().contains("SF"));
		assertEquals("Praktische Tätigkeiten: 3:30 h", text(a.findViewById(R.id.textViewKontrolleArbeitszeitPraktisch)));
		assertEquals("Arbeitszeit: 4:15 h", text(a.findViewById(R.id.textViewKontrolleArbeitszeitGesamt)));

		a.findViewById(R.id.buttonKontrolleLehrer).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Global.REQUEST_CODE_SELECT_LEHRER, pick.requestCode);
		assertEquals("LehrerListActivity", resolve(pick.intent));
		// Stands in for the instructor list returning instructor 2; the list and the working time
		// reload for that instructor.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 2L).putExtra("ItemGuid", "seed-fahrlehrer-02"));
		assertEquals("Schneider, Karin", text(a.findViewById(R.id.buttonKontrolleLehrer)));
		rows = rows(a, R.id.listViewKontrolleLeistungen);
		assertTrue(rows.toString(), rows.size() == 3 && rows.toString().contains("Schäfer") && rows.toString().contains("Klein"));
		assertEquals("Arbeitszeit: 0:45 h", text(a.findViewById(R.id.textViewKontrolleArbeitszeitGesamt)));

		// With the own-services-only right the day's invoices, which have no instructor, stay out.
		pickDay(a, 11);
		// On the 11th four rows show; compare the rights test below, where other flags leave only
		// two invoices.
		assertEquals(4, rows(a, R.id.listViewKontrolleLeistungen).size());
	}

	@Test
	public void eachFilterShowsItsKind() throws Exception {
		KontrolleActivity a = start(KontrolleActivity.class, new Intent(ACTION + "ACTION_KONTROLLE"));
		pickDay(a, 14);
		// Each row is the caption, the expected count and a text some row must contain, in the
		// order of the filter dialog's items.
		String[][] expected = { { "Alle Leistungen", "11", "BM" }, { "Fahrstunden", "3", "Becker, J. B (NF)" }, { "Theoriestunden", "2", "Ulrich" },
				{ "Prüfungen", "1", "Fischer" }, { "Zahlungen", "1", "100,00" }, { "Gebühren", "1", "Lehrbuch" },
				{ "Sonstige Tätigkeiten", "2", "Werkstattfahrt" } };
		for (int i = 0; i < expected.length; i++) {
			a.findViewById(R.id.buttonKontrolleLeistungenCaption).performClick();
			// Item i of the caption dialog selects the filter in the expected table's order.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
			idle();
			List<String> rows = rows(a, R.id.listViewKontrolleLeistungen);
			assertEquals(expected[i][0], text(a.findViewById(R.id.buttonKontrolleLeistungenCaption)));
			assertEquals(expected[i][0] + rows, Integer.parseInt(expected[i][1]), rows.size());
			assertTrue(expected[i][0] + rows, rows.toString().contains(expected[i][2]));
			// After every switch the header holds a single child, so changing the filter replaces
			// the header rather than adding one.
			assertEquals(1, ((ViewGroup) a.findViewById(R.id.llayKontrolleLeistungenHeader)).getChildCount());
		}
	}

	@Test
	public void aDayWithoutServicesShowsTheEmptyText() throws Exception {
		KontrolleActivity a = start(KontrolleActivity.class, new Intent(ACTION + "ACTION_KONTROLLE"));
		// The 15th has no services, so the list is empty, the empty text shows and the total is
		// zero.
		pickDay(a, 15);
		assertEquals(0, rows(a, R.id.listViewKontrolleLeistungen).size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewKontrolleLeistungenListEmpty).getVisibility());
		assertEquals("Arbeitszeit: 0:00 h", text(a.findViewById(R.id.textViewKontrolleArbeitszeitGesamt)));
	}

	@Test
	public void aTapOpensTheServicesEditScreenAndTheMenuRecordsANewOne() throws Exception {
		KontrolleActivity a = start(KontrolleActivity.class, new Intent(ACTION + "ACTION_KONTROLLE"));
		pickDay(a, 14);
		ListView list = a.findViewById(R.id.listViewKontrolleLeistungen);
		BaseLeistungCursorAdapter adapter = (BaseLeistungCursorAdapter) list.getAdapter();
		int pos = 0;
		// Scans for the first row of kind "SF"; the 14th has two such rows per the filter table.
		while (!"SF".equals(adapter.getLeistungstypkennzeichen(pos)))
			pos++;
		// A null view is passed, as the item click handler needs only the position and id.
		list.performItemClick(null, pos, adapter.getItemId(pos));
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION + "ACTION_SONSTIGETAETIGKEIT_EDIT", edit.getAction());
		// Either of the two seeded other-work services may be first, so both guids are accepted.
		assertTrue(edit.getStringExtra("ItemGuid"), edit.getStringExtra("ItemGuid").matches("seed-leistung-(21|30)"));
		assertEquals("SonstigeTaetigkeitDetailsActivity", resolve(edit));

		a.findViewById(R.id.buttonKontrolleLeistungenCaption).performClick();
		// Item 3 is the exam filter, whose single row on the 14th opens exam 1.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		idle();
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION + "ACTION_PRUEFUNG_EDIT", edit.getAction());
		assertEquals(1L, edit.getLongExtra("ItemId", -1));

		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_kontrolle_new_leistung));
		assertEquals(ACTION + "ACTION_LEISTUNG_ERFASSEN", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutPaymentRightsPaymentsStayOutAndWithoutOwnOnlyInvoicesShow() throws Exception {
		// Device ini with the fifth and sixth flags set to "F"; the 14th then shows ten rows, the
		// default eleven minus its single "ZG" row.
		TestSchool.writeDeviceIni(TestSchool.INSTRUCTOR, "TTTTFFTTTTTTTTTTTTTTTTT");
		KontrolleActivity a = start(KontrolleActivity.class, new Intent(ACTION + "ACTION_KONTROLLE"));
		pickDay(a, 14);
		List<String> rows = rows(a, R.id.listViewKontrolleLeistungen);
		assertTrue(rows.toString(), rows.size() == 10 && !rows.toString().contains("ZG"));
		pickDay(a, 11);
		rows = rows(a, R.id.listViewKontrolleLeistungen);
		// On the 11th only the two invoice rows show, instead of the four seen with the default
		// flags.
		assertTrue(rows.toString(), rows.size() == 2 && rows.contains("11.12.2026 RG Becker, J. 55,00 €") && rows.contains("11.12.2026 RG Klein, M. 130,00 €"));
	}

	@Test
	public void plannerListsTheExamDatesByYearAndOpensTheirParticipants() throws Exception {
		PruefungsplanerActivity a = start(PruefungsplanerActivity.class, new Intent(FsmAndroid.getContext(), PruefungsplanerActivity.class));
		Spinner years = a.findViewById(R.id.spinnerPruefungsplanerYear);
		// The year spinner starts with "Alle" and then lists the years from latest to earliest.
		assertEquals("Alle 2027 2026", years.getAdapter().getItem(0) + " " + years.getAdapter().getItem(1) + " " + years.getAdapter().getItem(2));
		assertEquals(4, rows(a, R.id.listViewPrueftermine).size());
		// The listener is called directly with position 2, the year 2026, and the list is reloaded
		// after idling.
		years.getOnItemSelectedListener().onItemSelected(years, null, 2, 2);
		idle();
		List<String> rows = rows(a, R.id.listViewPrueftermine);
		assertEquals(2, rows.size());
		// The first 2026 row is the exam date of the 14th at 13:00, which opens as exam date 2
		// below.
		assertTrue(rows.toString(), rows.get(0).startsWith("14.12.2026 13:00 TÜV Regensburg 10"));

		ListView list = a.findViewById(R.id.listViewPrueftermine);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(2L, open.getLongExtra("ItemId", -1));
		assertEquals("PruefungsteilnehmerActivity", resolve(open));
	}

	@Test
	public void participantsAreListedAddedThroughTheExamScreenAndDeleted() throws Exception {
		// Exam date 2 is the 14th at 13:00 with two seeded participants.
		Intent intent = new Intent(ACTION + "ACTION_PRUEFUNGSTEILNEHMER").putExtra("ItemId", 2L);
		PruefungsteilnehmerActivity a = start(PruefungsteilnehmerActivity.class, intent);
		assertEquals("Prüfungsteilnehmer 14.12.2026 13:00", a.getTitle().toString());
		assertEquals("[14.12.2026 Fischer, L. B P1, 14.12.2026 Schäfer, J. B T1]", rows(a, R.id.listViewPruefungsteilnehmer).toString());

		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_new));
		IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		// The new-participant intent carries the exam date's date and time and sets the booked
		// flag.
		assertEquals("14.12.2026 13:00 true", add.intent.getStringExtra("datum") + " " + add.intent.getStringExtra("uhrzeit") + " " + add.intent.getBooleanExtra("gebucht", false));
		assertEquals("PruefungDetailsActivity", resolve(add.intent));
		PruefungDetailsActivity exam = start(PruefungDetailsActivity.class, new Intent(add.intent));
		exam.findViewById(R.id.buttonDetailsPruefungSchueler).performClick();
		// Stands in for the pupil list returning pupil 6, the participant expected in the list
		// afterwards.
		shadowOf(exam).receiveResult(shadowOf(exam).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", 6L));
		Spinner klasse = exam.findViewById(R.id.spinnerDetailsPruefungKlasse);
		// The listener is called directly to select the first class entry.
		klasse.getOnItemSelectedListener().onItemSelected(klasse, null, 0, 0);
		exam.findViewById(R.id.checkBoxDetailsPruefungTheorie).performClick();
		exam.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_save));
		waitFor(exam::isFinishing);
		// The exam editor's result reloads the participant list, which then holds three rows with
		// the new one second.
		shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(exam).getResultIntent());
		List<String> rows = rows(a, R.id.listViewPruefungsteilnehmer);
		assertTrue(rows.toString(), rows.size() == 3 && rows.get(1).contains("Lehmann, T."));

		ListView list = a.findViewById(R.id.listViewPruefungsteilnehmer);
		long id = list.getAdapter().getItemId(1);
		// The menu info gives position 1 and the id of the participant just added; a confirmation
		// dialog follows.
		a.onContextItemSelected(new RoboMenuItem(R.id.menuitem_pruefungsteilnehmer_delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, id);
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		rows = rows(a, R.id.listViewPruefungsteilnehmer);
		assertTrue(rows.toString(), rows.size() == 2 && !rows.toString().contains("Lehmann"));
	}

	@Test
	public void anExamDateWithoutParticipantsShowsTheEmptyText() throws Exception {
		// Exam date 4 has no participants, so only the empty text is shown.
		PruefungsteilnehmerActivity a = start(PruefungsteilnehmerActivity.class, new Intent(ACTION + "ACTION_PRUEFUNGSTEILNEHMER").putExtra("ItemId", 4L));
		assertEquals(0, rows(a, R.id.listViewPruefungsteilnehmer).size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewPruefungsteilnehmerListEmpty).getVisibility());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Ready once the content view exists and has children, which the screens fill after their
		// posted work runs.
		waitFor(() -> activity.findViewById(android.R.id.content) != null && ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		return activity;
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
		// assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickDay(KontrolleActivity a, int day) {
		a.findViewById(R.id.buttonKontrolleDatum).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 11 is December, as the DatePicker month is zero-based.
		picker.updateDate(2026, 11, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String resolve(Intent intent) {
		String name = FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static List<String> rows(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)).replaceAll("\\s+", " ").trim());
		return rows;
	}

	/** The texts of the visible views, each followed by a blank. */
	private static String text(View v) {
		// An invisible view hides its whole subtree, and a visible empty TextView adds nothing.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		// Views that are neither TextView nor ViewGroup contribute an empty string.
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = text(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty())
					s.append(t).append(' ');
			}
		return s.toString();
	}
}
