/*
 * Robolectric tests that open the pupil card screens through intents and act on them as a user
 * would, with clicks, dialog items, swipes, the back key and context menus. They then check the
 * shown texts, the intents started, database rows and the text `TestSchool.mobidata()` returns.
 * `setUp` runs before each test, and the fixed names, amounts, ids and counts asserted are those
 * of the data present after `TestSchool.install()`. The static helpers at the end launch a screen
 * after checking that the manifest resolves its intent, drain the main looper and read texts and
 * rows. The lesson, menu and database checks borrow `ServicesTest`'s `lesson`, `menu` and `query`.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.controls.FlingAndScrollViewer;
import com.dallenix.android.fsmMobileOffice.Activities.DiagrammkarteActivity;
import com.dallenix.android.fsmMobileOffice.Activities.LehrerDetailsActivity;
import com.dallenix.android.fsmMobileOffice.Activities.SchuelerDetailsActivity;
import com.dallenix.android.fsmMobileOffice.Activities.SchuelerDetailsActivityTablet;
import com.dallenix.android.fsmMobileOffice.Activities.SchuelerDetailsEditActivity;
import com.dallenix.android.fsmMobileOffice.Activities.ZahlungDetailsActivity;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The pupil's record card (phone and tablet), its master-data screen and the instructor's details. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	/**
	 * Each test appends an action name to this prefix; `start()` asserts that the manifest
	 * resolves the result to the expected class, so a wrong suffix fails there rather than in a
	 * later assertion.
	 */
	static final String ACTION = "android.intent.action.fsmMobileOffice.";

	@Before
	public void setUp() throws Exception {
		// background work runs at once on the calling thread, so no task outlives its test
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Runs after the executor override for every test.
		TestSchool.install();
	}

	@Test
	public void cardShowsBasicDataBalanceAndTraining() throws Exception {
		// `card(1)` opens `ACTION_SCHUELER_DETAILS` with `ItemId` 1L and drains the looper, so the
		// texts below are already filled.
		SchuelerDetailsActivity a = card(1);
		assertEquals("Albrecht, Anna", text(a, R.id.textViewSchuelerDetailsName));
		assertEquals("1001", text(a, R.id.textViewSchuelerDetailsKarteinummer));
		assertEquals("1480,00 €", text(a, R.id.textViewSchuelerDetailsZuZahlen));
		assertEquals("900,00 €", text(a, R.id.textViewSchuelerDetailsGezahlt));
		// The three amounts agree with each other: 1480,00 − 900,00 = 580,00 €.
		assertEquals("580,00 €", text(a, R.id.textViewSchuelerDetailsOffen));
		assertEquals("Schule/Arbeitgeber:", text(a, R.id.textViewSchuelerDetailsZusatzfeld1Label));
		assertEquals("Goethe-Gymnasium", text(a, R.id.textViewSchuelerDetailsZusatzfeld1));
		// the office gave Zusatzfeld 3 no label: its row is hidden
		assertEquals(View.GONE, a.findViewById(R.id.tableRowSchuelerDetailsBasicData17).getVisibility());
		assertEquals("8,0", text(a, R.id.textViewAusbildungsstandUebungsfahrten));
		assertEquals("Theorie 12 / 14", text(a, R.id.textViewAusbildungsstandTheorieLabel));
	}

	@Test
	public void servicesShowAllAndEachFilter() throws Exception {
		// Pupil 2 lists six services before any filter is chosen.
		SchuelerDetailsActivity a = card(2);
		assertEquals(6, rows(a, R.id.listViewSchuelerDetailsLeistungen));
		String[] items = a.getResources().getStringArray(R.array.dialogmenu_schueler_leistungen_items);
		// `counts[i]` is the row count expected after choosing item `i` of the caption's dialog;
		// item 0 repeats the unfiltered 6.
		int[] counts = { 6, 2, 1, 0, 1, 0, 1 };
		for (int i = 0; i < items.length; i++) {
			// The caption is clicked again in each round, so `getLatestAlertDialog` returns that
			// round's dialog.
			a.findViewById(R.id.buttonSchuelerDetailsLeistungenCaption).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			idle();
			assertEquals(items[i], text(a, R.id.buttonSchuelerDetailsLeistungenCaption));
			// The item text is the failure message, so a wrong count names the filter that caused
			// it.
			assertEquals(items[i], counts[i], rows(a, R.id.listViewSchuelerDetailsLeistungen));
			// The header holds exactly one child after every switch, so repeated filtering must
			// not stack headers.
			assertEquals(1, ((ViewGroup) a.findViewById(R.id.llayLeistungenHeader)).getChildCount());
			// The empty-list text shows exactly when the count is 0, which is items 3 and 5 here.
			assertEquals(counts[i] == 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.textViewLeistungenListEmpty).getVisibility());
		}
	}

	@Test
	public void appointmentsListAndOpen() throws Exception {
		SchuelerDetailsActivity a = card(1);
		ListView list = a.findViewById(R.id.listViewSchuelerDetailsTermine);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, independent of what the list has
		// laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("15.12.2026", text(row, R.id.textViewListItemSchuelerTerminDatum));
		assertEquals("08:00 - 08:45", text(row, R.id.textViewListItemSchuelerTerminZeit));
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ACTION + "ACTION_TERMINKALENDER_TERMIN_EDIT", open.getAction());
		// The default of -1 makes a missing extra fail visibly instead of matching.
		assertEquals(4L, open.getLongExtra("ItemId", -1));
	}

	@Test
	public void diagramCardRatingLandsInMobidata() throws Exception {
		// Built through a controller instead of `card()` so the test can later drive pause, stop
		// and destroy itself.
		ActivityController<SchuelerDetailsActivity> c = Robolectric.buildActivity(SchuelerDetailsActivity.class,
				new Intent(ACTION + "ACTION_SCHUELER_DETAILS").putExtra("ItemId", 1L)).setup();
		SchuelerDetailsActivity a = c.get();
		ListView list = a.findViewById(R.id.listViewDiagrammkarte);
		int pos = position(list, "Schalten");
		assertEquals("1", text(list.getAdapter().getView(pos, null, list), R.id.textViewListItemDiagrammkarteBewertung));
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
		// Dialog item 2 turns the row's rating from 1 into 3, checked on a freshly built row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("3", text(list.getAdapter().getView(pos, null, list), R.id.textViewListItemDiagrammkarteBewertung));
		// Mobidata is only checked after the screen is destroyed, so the rating must be written by
		// then at the latest.
		c.pause().stop().destroy();
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains("BW") && TestSchool.mobidata().contains("B |seed-ausbildungsinhalt-053|"));
	}

	@Test
	public void diagramCardOnItsOwnStoresOnBack() throws Exception {
		// This screen takes the pupil as a string guid in `fidSchueler`, not as a numeric
		// `ItemId`.
		DiagrammkarteActivity a = start(DiagrammkarteActivity.class, new Intent(ACTION + "ACTION_DIAGRAMMKARTE").putExtra("fidSchueler", "seed-schueler-01"));
		ListView list = a.findViewById(R.id.listViewDiagrammkarte);
		int pos = position(list, "Lenken");
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Lets work the back key posted to the main looper run before finishing and mobidata are
		// checked.
		idle();
		assertTrue(a.isFinishing());
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains("B |seed-ausbildungsinhalt-062|"));
	}

	@Test
	public void flMaxAndPreExamsBySwipeAndArrows() throws Exception {
		SchuelerDetailsActivity a = card(1);
		FlingAndScrollViewer f = a.findViewById(R.id.flingScrollViewerSchuelerDetails);
		View right = a.findViewById(R.id.imageViewDetailsSchuelerArrowRight);
		// Screen 0 has no left neighbour, so its left arrow is invisible.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.imageViewDetailsSchuelerArrowLeft).getVisibility());
		for (int i = 0; i < 5; i++)
			right.performClick();
		// Five right-arrow clicks step from screen 0 to 5, one screen per click.
		assertEquals(5, f.getCurrentScreen());
		ExpandableListView flmax = a.findViewById(R.id.listViewFlMax);
		assertEquals(6, flmax.getExpandableListAdapter().getGroupCount());
		assertTrue(((String) flmax.getExpandableListAdapter().getChild(0, 0)).contains("715 Fragen richtig"));
		swipe(f, -200);
		// A swipe of -200 moves one screen forward to 6; the right arrow is then invisible, so 6
		// is the last screen and seven screens exist with FL-Max on.
		assertEquals(6, f.getCurrentScreen());
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(3, rows(a, R.id.listViewVorpruefungen));
		swipe(f, 200);
		assertEquals(5, f.getCurrentScreen());
		a.findViewById(R.id.imageViewDetailsSchuelerArrowLeft).performClick();
		assertEquals(4, f.getCurrentScreen());
	}

	@Test
	public void flMaxSettingOffRemovesItsScreens() throws Exception {
		// `commit()` writes synchronously, so the card created next already reads the setting.
		PreferenceManager.getDefaultSharedPreferences(FsmAndroid.getContext()).edit().putBoolean("flmax", false).commit();
		FlingAndScrollViewer f = card(1).findViewById(R.id.flingScrollViewerSchuelerDetails);
		// Seven screens less the FL-Max and pre-exam screens leave 5 children.
		assertEquals(5, f.getChildCount());
		assertTrue(f.findViewById(R.id.listViewFlMax) == null && f.findViewById(R.id.listViewVorpruefungen) == null);
	}

	@Test
	public void callSmsAndNavigationStartTheirIntents() throws Exception {
		SchuelerDetailsActivity a = card(1);
		shadowOf(a).clickMenuItem(R.id.menuitem_schuelerdetails_call);
		// Calling asks first; only the positive button starts the call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled without the space the edit screen shows ("0941 111201").
		assertEquals("tel:0941111201", call.getDataString());
		shadowOf(a).clickMenuItem(R.id.menuitem_schuelerdetails_sendsms);
		assertEquals("015111120101", shadowOf(a).getNextStartedActivity().getStringExtra("address"));
		shadowOf(a).clickMenuItem(R.id.menuitem_schuelerdetails_more);
		// Item 1 of the "more" dialog is navigation; item 0 opens the master-data editor, as the
		// edit test uses it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent nav = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, nav.getAction());
		assertEquals("google.navigation:q=Am Brixener Hof 3 93047 Regensburg", nav.getData().toString());
	}

	@Test
	public void deletingAServiceAsksAndRemovesIt() throws Exception {
		SchuelerDetailsActivity a = card(1);
		((FlingAndScrollViewer) a.findViewById(R.id.flingScrollViewerSchuelerDetails)).setToScreen(2);
		ListView list = a.findViewById(R.id.listViewSchuelerDetailsLeistungen);
		int count = list.getAdapter().getCount();
		int pos = position(list, "Zahlung");
		// Built as a long press would build it: no view, only the row's position and the adapter's
		// id; the menu item below returns it as its menu info.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, list.getAdapter().getItemId(pos));
		a.onContextItemSelected(new RoboMenuItem(R.id.menuitem_leistung_delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.details_question_delete), shadowOf(question).getMessage().toString());
		// The first confirmation only asks; the row goes after the positive button and an idle.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(count - 1, rows(a, R.id.listViewSchuelerDetailsLeistungen));
		// -1 means no remaining row contains "Zahlung", so pupil 1 had exactly one such row.
		assertEquals(-1, position(a.findViewById(R.id.listViewSchuelerDetailsLeistungen), "Zahlung"));
		// the deletion record names the payment's cash book
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().matches("(?s).*\\|1    \\|EC-Karte\\|[^\n]*;5018;GL\n.*"));
	}

	@Test
	public void appointmentMenuWorksWhileTheServicesShowAnEmptyKind() throws Exception {
		SchuelerDetailsActivity a = card(1);
		a.findViewById(R.id.buttonSchuelerDetailsLeistungenCaption).performClick();
		// Item 5 empties pupil 1's service list; the appointment context menu must still resolve
		// its own list's row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		idle();
		assertEquals(0, rows(a, R.id.listViewSchuelerDetailsLeistungen));
		contextItem(a, R.id.menuitem_termin_open, a.findViewById(R.id.listViewSchuelerDetailsTermine), 0);
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ACTION + "ACTION_TERMINKALENDER_TERMIN_EDIT", open.getAction());
		assertEquals(4L, open.getLongExtra("ItemId", -1));
	}

	@Test
	public void deletingAnInvoicedLessonWithJaTakesItsAmountOffTheInvoice() throws Exception {
		// Pupil 5 holds the invoiced lesson used here.
		SchuelerDetailsActivity a = card(5);
		((FlingAndScrollViewer) a.findViewById(R.id.flingScrollViewerSchuelerDetails)).setToScreen(2);
		ListView list = a.findViewById(R.id.listViewSchuelerDetailsLeistungen);
		contextItem(a, R.id.menuitem_leistung_delete, list, position(list, "Überlandfahrt"));
		// The first dialog is the plain delete question; a second one follows for an invoiced
		// service.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.details_question_leistung_abgrechnet), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After the second yes, the invoice's part and open amounts and the lesson's amount are
		// all 0, while the master data's `berechnet` reads 1070; the join to `schuelerstammdaten`
		// is only a filter on its guid.
		assertEquals("0|0|0|1070\n", ServicesTest.query("select r.teilbetrag5, r.offener_betrag5, l.betrag, s.berechnet from rechnungen r join leistungen l on r.fidleistung = l.guid, schuelerstammdaten s where r.rechnungsnummer = ? and s.guid = ?", "26002", "seed-stammdaten-05"));
		// The card's service list then shows the invoice with 0,00 €.
		assertTrue(position(a.findViewById(R.id.listViewSchuelerDetailsLeistungen), "Rechnung 0,00 €") >= 0);
	}

	@Test
	public void automaticPaymentOfAPaidLessonOpensFromTheCardWithItsPupil() throws Exception {
		// The setting row is changed straight in the database, and `SettingsGeneral.dispose()`
		// follows before any screen opens, as in `ServicesTest` with `stPFalsFS`.
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("update settings set wert = 'F' where settingid = ?", new Object[] { "stfZahlung" });
		SettingsGeneral.dispose();
		Activity lesson = ServicesTest.lesson(1, 6, 0);
		((CheckBox) lesson.findViewById(R.id.checkBoxDetailsFahrstundeBezahlt)).setChecked(true);
		ServicesTest.menu(lesson, R.id.menuitem_save);
		// With this setting, saving a paid lesson finishes the screen; in `ServicesTest` the same
		// save starts the differing-payment screen instead.
		assertTrue(lesson.isFinishing());

		SchuelerDetailsActivity a = card(1);
		ListView list = a.findViewById(R.id.listViewSchuelerDetailsLeistungen);
		// 55,00 € is the 45-minute lesson's amount, as stored in
		// `ServicesTest.saveAndNewStartsTheNextLessonAtTheLastEnd`.
		int pos = position(list, "Zahlung 55,00 €");
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
		// The payment screen is started from the card's own request, so its pupil name proves the
		// intent carries the pupil.
		Activity z = start(ZahlungDetailsActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		assertEquals("Albrecht, Anna", text(z, R.id.textViewDetailsZahlungName));
	}

	@Test
	public void instructorOpensOnHisDetails() throws Exception {
		LehrerDetailsActivity a = start(LehrerDetailsActivity.class, new Intent(ACTION + "ACTION_LEHRER_DETAILS").putExtra("ItemId", 1L));
		assertEquals("Müller, Markus (MM)", text(a, R.id.textViewLehrerDetailsName));
		assertEquals("Sonnenweg 1", text(a, R.id.textViewLehrerDetailsStrasse));
		assertEquals("01705601011", text(a, R.id.textViewLehrerDetailsMobil));
		assertEquals("B,BE,A", text(a, R.id.textViewLehrerDetailsAusbildungsklassen));
	}

	@Test
	public void tabletCardPanesWork() throws Exception {
		// Makes the pupil list open the tablet card; `start()` then asserts that the recorded
		// intent resolves to `SchuelerDetailsActivityTablet`.
		PreferenceManager.getDefaultSharedPreferences(FsmAndroid.getContext()).edit().putBoolean("karteikarte2", true).commit();
		Activity list = start(com.dallenix.android.fsmMobileOffice.Activities.SchuelerListActivity.class, new Intent(ACTION + "ACTION_SHOW_SCHUELER_LIST"));
		ListView pupils = list.findViewById(R.id.listViewSchueler);
		pupils.performItemClick(null, 0, pupils.getAdapter().getItemId(0));
		Intent open = shadowOf(list).getNextStartedActivity();
		SchuelerDetailsActivityTablet a = start(SchuelerDetailsActivityTablet.class, open);
		assertEquals("Albrecht, Anna", text(a, R.id.textViewSchuelerDetailsName));
		assertEquals("B", text(a, R.id.textViewSchuelerDetailsAusbildungsstandKlasse1));
		// The text holds a tab between "/" and the second number.
		assertEquals("8,0 /\t0", text(a, R.id.textViewSchuelerDetailsUebungsfahrtenKlasse1));
		FlingAndScrollViewer f = a.findViewById(R.id.flingScrollViewerSchuelerDetails);
		// The tablet card has six screens, which the nav buttons address directly.
		assertEquals(6, f.getChildCount());
		a.findViewById(R.id.buttonNavTermine).performClick();
		assertEquals(2, f.getCurrentScreen());
		assertEquals(2, rows(a, R.id.listViewSchuelerDetailsTermine));
		a.findViewById(R.id.buttonNavFlMax).performClick();
		assertEquals(4, f.getCurrentScreen());
		// The payments block jumps to screen 1 and sets the service filter to payments, leaving
		// one row for pupil 1.
		a.findViewById(R.id.tlayZahlungen).performClick();
		assertEquals(1, f.getCurrentScreen());
		assertEquals(a.getString(R.string.dialogmenu_leistungen_zahlungen), text(a, R.id.buttonSchuelerDetailsLeistungenCaption));
		assertEquals(1, rows(a, R.id.listViewSchuelerDetailsLeistungen));
		// Back on a non-zero screen returns to screen 0.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, f.getCurrentScreen());
		a.findViewById(R.id.llaySchuelerDetailsPhone).performClick();
		assertEquals(ACTION + "ACTION_SCHUELER_EDIT", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void tabletCardHidesAMissingReturnNumber() throws Exception {
		// Pupil 7 has no return number, so its field is gone; it also shows 10,0 practice drives.
		SchuelerDetailsActivityTablet a = start(SchuelerDetailsActivityTablet.class, new Intent(ACTION + "ACTION_SCHUELER_DETAILS_TABLET").putExtra("ItemId", 7L));
		assertEquals(View.GONE, a.findViewById(R.id.textViewSchuelerDetailsRuecklaufnummer).getVisibility());
		assertEquals("10,0 /\t0", text(a, R.id.textViewSchuelerDetailsUebungsfahrtenKlasse1));
	}

	@Test
	public void editedPhoneIsStoredShownAndLogged() throws Exception {
		SchuelerDetailsActivity a = card(1);
		shadowOf(a).clickMenuItem(R.id.menuitem_schuelerdetails_more);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		// A copy is started so the recorded request stays unchanged for `receiveResult` below.
		SchuelerDetailsEditActivity e = start(SchuelerDetailsEditActivity.class, new Intent(edit));
		EditText phone = e.findViewById(R.id.editTextSchuelerDetailsEditTelefon);
		assertEquals("0941 111201", phone.getText().toString());
		// The editor hides Zusatzfeld 3 just as the card hides its row.
		assertEquals(View.GONE, e.findViewById(R.id.editTextSchuelerDetailsEditZusatzfeld3).getVisibility());
		phone.setText("0941 777888");
		e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(e.getString(R.string.details_question_store), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(e.isFinishing());
		// The editor reports `Refresh` = true; feeding this result back makes the card reload and
		// show the number without its space.
		assertTrue(shadowOf(e).getResultIntent().getBooleanExtra("Refresh", false));
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("0941777888", text(a, R.id.textViewSchuelerDetailsTelefon));
		String md = TestSchool.mobidata();
		// The record carries `GS` and the changed phone, but not the unchanged name, so only
		// changed fields are logged.
		assertTrue(md, md.contains("GS") && md.contains("7|0941 777888") && !md.contains("2|Albrecht"));
	}

	@Test
	public void withoutTheRightAPupilCannotBeEdited() throws Exception {
		// Keeps `ALL_RIGHTS` except its first two characters, which become "T" and "F".
		TestSchool.writeDeviceIni(TestSchool.INSTRUCTOR, "TF" + TestSchool.ALL_RIGHTS.substring(2));
		SchuelerDetailsActivity a = card(1);
		shadowOf(a).clickMenuItem(R.id.menuitem_schuelerdetails_more);
		ShadowAlertDialog more = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Without that right, the "more" dialog offers only navigation.
		assertEquals(1, more.getItems().length);
		assertEquals(a.getString(R.string.dialogmenu_schuelerdetails_more_nav), more.getItems()[0].toString());
		SchuelerDetailsEditActivity e = start(SchuelerDetailsEditActivity.class, new Intent(ACTION + "ACTION_SCHUELER_EDIT").putExtra("ItemId", 1L));
		// Opened directly, the editor still shows, but its phone field is disabled.
		assertFalse(e.findViewById(R.id.editTextSchuelerDetailsEditTelefon).isEnabled());
	}

	// ---- helpers

	static SchuelerDetailsActivity card(long id) throws Exception {
		return start(SchuelerDetailsActivity.class, new Intent(ACTION + "ACTION_SCHUELER_DETAILS").putExtra("ItemId", id));
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) throws Exception {
		// Fails fast when the manifest maps the intent to another screen or to none.
		assertEquals(c.getName(), FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// `setup()` runs create, start and resume before the looper is drained.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	static void idle() {
		// The main looper is paused under Robolectric, so queued messages and posted results only
		// run here; assertions after a click need this first.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(Activity a, int id) {
		// Counts adapter rows, not laid-out children, so rows outside the visible area count too.
		return ((ListView) a.findViewById(id)).getAdapter().getCount();
	}

	/** Chooses an item of the context menu that a long press on the list's row opens. */
	static void contextItem(SchuelerDetailsActivity a, int item, ListView list, int pos) {
		// No view is passed; the info carries only the position and the adapter's id for that row.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, list.getAdapter().getItemId(pos));
		a.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	/** The first row whose texts contain the given one, or -1. */
	static int position(ListView list, String text) {
		// Builds each row fresh and matches by substring over all its texts, so "Zahlung" also
		// finds a row reading "Zahlung 55,00 €".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text))
				return i;
		return -1;
	}

	static String texts(View v) {
		// `Button`s and `EditText`s are `TextView`s too; each text ends with a space so
		// neighbouring fields stay apart.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder s = new StringBuilder();
		// Walks depth first; leaves that are neither give an empty string.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** A quick horizontal drag across the viewer; negative dx goes to the next screen. */
	static void swipe(View v, int dx) {
		// Three events 20 ms apart from x=150: dx=-200 moves to 50 and lifts at -50, a 200-pixel
		// drag in 40 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150 + dx / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150 + dx, 100, 0));
		idle();
	}
}
