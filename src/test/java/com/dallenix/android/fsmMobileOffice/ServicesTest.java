/*
 * Robolectric tests, run in the German locale, for recording services. They open each entry screen
 * by its intent action through the manifest, fill it with the real date and time pickers,
 * spinners, dialogs and the signature pad, and save through the options menu. The stored rows are
 * then checked with `query()` and the mobidata text. `setUp` seeds the test school and runs
 * AsyncTasks inline. The static helpers are shared with `CardTest`, which uses `lesson`, `menu`
 * and `query`.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dallenix.android.fsmMobileOffice.Activities.FahrstundenDetailsActivity;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Recording services: driving lesson with pickers, signature and differing payment; the chooser and the other services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class ServicesTest {

	/**
	 * Unlike `CardTest`'s prefix, this one already ends in "ACTION_".
	 */
	static final String ACTION = "android.intent.action.fsmMobileOffice.ACTION_";

	@Before
	public void setUp() throws Exception {
		TestSchool.install();
		// Background work runs at once on the calling thread, so results are posted before
		// `idle()` drains them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen the manifest gives for the intent's action, as Android would. */
	static Activity open(Intent intent) throws Exception {
		ResolveInfo info = FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0);
		// The action is the failure message, so an unmapped action is named.
		assertNotNull(intent.getAction(), info);
		// Starts the class the manifest gives, on a copy of the intent, so the caller's recorded
		// intent stays unchanged.
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), new Intent(intent)).setup().get();
		idle();
		return activity;
	}

	static Intent pupil(String action, int schuelerId) {
		Bundle bundle = new Bundle();
		// Passed as an int under `SchuelerId`, whereas the card screens take a long `ItemId`.
		bundle.putInt("SchuelerId", schuelerId);
		return new Intent(ACTION + action).putExtras(bundle);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void select(Activity a, int idSpinner, String text) {
		Spinner spinner = (Spinner) a.findViewById(idSpinner);
		for (int i = 0; i < spinner.getCount(); i++)
			if (((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString().contains(text)) {
				// Calls the listener directly with position and id `i`; the spinner's own
				// selection is not set.
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
				idle();
				return;
			}
		// No row contains the text, so the test fails naming it.
		throw new AssertionError(text);
	}

	static void setTime(Activity a, int idButton, int hour, int minute) {
		click(a, idButton);
		Dialog d = ShadowDialog.getLatestDialog();
		TimePicker picker = find(d.getWindow().getDecorView(), TimePicker.class);
		// a finger sets the clock without focusing the picker's keyboard fields
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.clearFocus();
		picker.setHour(hour);
		picker.setMinute(minute);
		// The time dialog uses its own OK button rather than a standard dialog button.
		d.findViewById(R.id.dateSliderOkButton).performClick();
		idle();
	}

	static void setDuration(Activity a, int idButton, int minutes) {
		click(a, idButton);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker picker = find(d.getWindow().getDecorView(), NumberPicker.class);
		// The value for a displayed entry is its index plus one; for example, the third entry gets
		// value 3. A minute count not offered gives `indexOf` -1 and so value 0.
		picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(String.valueOf(minutes)) + 1);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static <T> T find(View v, Class<T> cls) {
		// Depth first, returning the first match; null when the tree holds none.
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	static void menu(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	static String query(String sql, String... args) {
		Cursor c = DBHelper.getInstance(FsmAndroid.getContext()).getReadableDatabase().rawQuery(sql, args);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++)
				sb.append(c.getString(i)).append(i < c.getColumnCount() - 1 ? "|" : "\n");
		}
		c.close();
		return sb.toString();
	}

	/**
	 * Ends in its where clause, so tests append "and …" conditions for the lesson's start time.
	 */
	static final String LESSONS = "select l.minuten, l.betrag, fl.von, fl.bis, f.fidfahrstundenart, f.fidfahrzeug, l.fidfahrlehrer from leistungen l join fahrlehrerleistungen fl on fl.fidleistung = l.guid join fahrstunden f on f.fidfahrlehrerleistung = fl.guid where l.fidschueler = ?";

	@Test
	public void drivingLessonFromThePupilCardIsPricedAndStored() throws Exception {
		Activity a = open(pupil("FAHRSTUNDE_NEW", 1));
		click(a, R.id.buttonDetailsFahrstundeDatum);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		// Today's date is set explicitly, so the lesson is stored for the current day.
		date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		setTime(a, R.id.buttonDetailsFahrstundeZeitVon, 6, 0);
		setDuration(a, R.id.buttonDetailsFahrstundeDauer, 90);
		select(a, R.id.spinnerDetailsFahrstundeFahrstundenart, "Überlandfahrt");
		select(a, R.id.spinnerDetailsFahrstundeFahrlehrer, "Müller");
		select(a, R.id.spinnerDetailsFahrstundeFahrzeug, "Golf");
		assertEquals("06:00", ((Button) a.findViewById(R.id.buttonDetailsFahrstundeZeitVon)).getText().toString());

		menu(a, R.id.menuitem_save);

		assertTrue(a.isFinishing());
		// 06:00 plus 90 minutes gives 07:30, and this lesson type at that length costs 130.
		assertEquals("90|130|06:00|07:30|seed-fsa-ul|seed-fahrzeug-01|seed-fahrlehrer-01\n", query(LESSONS + " and fl.von = '06:00'", "seed-schueler-01"));
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains(";NL"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static Activity lesson(int schuelerId, int hour, int minute) throws Exception {
		// Leaves the lesson type, instructor and vehicle at the screen's defaults; `saveAndNew`
		// shows them as `seed-fsa-uf`, vehicle 01 and instructor 01 for pupil 1.
		Activity a = open(pupil("FAHRSTUNDE_NEW", schuelerId));
		setTime(a, R.id.buttonDetailsFahrstundeZeitVon, hour, minute);
		setDuration(a, R.id.buttonDetailsFahrstundeDauer, 45);
		return a;
	}

	@Test
	public void aTimePickerOpenWhenTheScreenIsRecreatedClosesAndTheNextPickCounts() throws Exception {
		ActivityController<FahrstundenDetailsActivity> c = Robolectric.buildActivity(FahrstundenDetailsActivity.class, pupil("FAHRSTUNDE_NEW", 1)).setup();
		idle();
		click(c.get(), R.id.buttonDetailsFahrstundeZeitVon);
		// Recreating the screen while the time dialog is open must not leave that dialog showing.
		c.recreate();
		idle();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		setTime(c.get(), R.id.buttonDetailsFahrstundeZeitVon, 9, 30);
		assertEquals("09:30", text(c.get(), R.id.buttonDetailsFahrstundeZeitVon));
	}

	@Test
	public void saveAndNewStartsTheNextLessonAtTheLastEnd() throws Exception {
		Activity a = lesson(1, 6, 0);
		menu(a, R.id.menuitem_save_and_new);

		assertFalse(a.isFinishing());
		// The screen stays open, and the next lesson starts where the saved one ended: 06:00 + 45
		// = 06:45.
		assertEquals("06:45", text(a, R.id.buttonDetailsFahrstundeZeitVon));
		assertEquals("45|55|06:00|06:45|seed-fsa-uf|seed-fahrzeug-01|seed-fahrlehrer-01\n", query(LESSONS + " and fl.von < '07:00'", "seed-schueler-01"));
	}

	@Test
	public void anExamDriveBilledAsAPracticeDriveCostsOneAlsoWithoutProgressRecord() throws Exception {
		// Sets `stPFalsFS` and removes pupil 1's progress rows; `SettingsGeneral.dispose()`
		// follows before the screen opens.
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("update settings set wert = 'T' where settingid = ?", new Object[] { "stPFalsFS" });
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("delete from ausbildungsstaende where fidschueler = ?", new Object[] { "seed-schueler-01" });
		SettingsGeneral.dispose();
		Activity a = lesson(1, 6, 0);
		select(a, R.id.spinnerDetailsFahrstundeFahrstundenart, "Prüfungsfahrt");
		menu(a, R.id.menuitem_save);

		assertTrue(a.isFinishing());
		// The exam drive is stored at 55, the same amount the 45-minute practice drive gets in
		// `saveAndNew`.
		assertEquals("45|55|06:00|06:45|seed-fsa-pf|seed-fahrzeug-01|seed-fahrlehrer-01\n", query(LESSONS + " and fl.von = '06:00'", "seed-schueler-01"));
	}

	@Test
	public void aFailedSaveIsReportedAndLeavesTheRemarkAsItWas() throws Exception {
		Activity e = open(new Intent(ACTION + "BEMERKUNG_EDIT").putExtra("ItemGuid", "seed-leistung-20"));
		((EditText) e.findViewById(R.id.editTextDetailsBemerkungText)).setText("Rückwärtseinparken sitzt");
		// Aborts every update of `leistungen`, so the save fails inside the database.
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("create trigger full before update on leistungen begin select raise(abort, 'database or disk is full'); end");
		menu(e, R.id.menuitem_save);

		assertFalse(e.isFinishing());
		assertEquals("The data could not be saved.", message());
		// The remark keeps its seeded text.
		assertEquals("Braucht mehr Übung beim Rückwärtseinparken\n", query("select beschreibung from leistungen where guid = 'seed-leistung-20'"));
	}

	@Test
	public void overlappingLessonOfTheInstructorOrNoPupilIsRefused() throws Exception {
		menu(lesson(1, 6, 0), R.id.menuitem_save);
		// Same default instructor at 06:15 overlaps the 06:00–06:45 lesson just saved for pupil 1.
		Activity b = lesson(2, 6, 15);
		menu(b, R.id.menuitem_save);
		assertEquals(b.getString(R.string.validation_error_fahrlehrer), message());
		assertFalse(b.isFinishing());

		// Clearing "PREFS" makes the next screen open with no pupil set.
		FsmAndroid.getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().clear().commit();
		Activity c = open(new Intent(ACTION + "FAHRSTUNDE_NEW"));
		menu(c, R.id.menuitem_save);
		assertEquals(c.getString(R.string.validation_error_schueler), message());
		// An empty result shows the refused lesson of pupil 2 was not stored.
		assertEquals("", query(LESSONS + " and fl.von < '07:00'", "seed-schueler-02"));
	}

	@Test
	public void signatureIsDrawnReturnedAndStored() throws Exception {
		Activity a = lesson(1, 6, 0);
		click(a, R.id.buttonDetailsFahrstundeUnterschrift);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity u = open(request);
		assertTrue(text(u, R.id.textViewUnterschriftText).contains("Anna Albrecht"));
		View pad = u.findViewById(R.id.drawViewUnterschrift);
		// One down-move-up stroke from (10,10) to (60,40) draws on the pad.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
		u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		// After a signed result comes back, the signature button is disabled.
		assertFalse(a.findViewById(R.id.buttonDetailsFahrstundeUnterschrift).isEnabled());
		menu(a, R.id.menuitem_save);

		// Exactly one stored signature with non-empty data belongs to pupil 1's services.
		assertEquals("1\n", query("select count(*) from unterschriften u join leistungen l on u.fidleistung = l.guid where l.fidschueler = ? and length(u.daten) > 0", "seed-schueler-01"));
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains(MobiData.Type_Unterschrift));
	}

	@Test
	public void leavingTheSignatureUnsignedStillAnswersTheLesson() throws Exception {
		Activity a = lesson(1, 6, 0);
		click(a, R.id.buttonDetailsFahrstundeUnterschrift);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity u = open(request);
		// Back without drawing cancels instead of returning a signature.
		u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(u.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(u).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(u).getResultIntent());
		// A cancelled result leaves the signature button usable.
		assertTrue(a.findViewById(R.id.buttonDetailsFahrstundeUnterschrift).isEnabled());
	}

	@Test
	public void paidLessonWithADifferingAmountStoresThePayment() throws Exception {
		Activity a = lesson(1, 6, 0);
		((CheckBox) a.findViewById(R.id.checkBoxDetailsFahrstundeBezahlt)).setChecked(true);
		menu(a, R.id.menuitem_save);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// Saving a paid lesson requests the differing-payment screen for a result.
		assertEquals(ACTION + "ABWEICHENDE_ZAHLUNG_ERFASSEN", request.getAction());

		Activity z = open(request);
		assertEquals("Albrecht, Anna", text(z, R.id.textViewAbweichendeZahlungSchuelerName));
		// The proposed amount is the lesson's 55.
		assertEquals("55", text(z, R.id.editTextAbweichendeZahlungBetrag));
		((EditText) z.findViewById(R.id.editTextAbweichendeZahlungBetrag)).setText("40");
		menu(z, R.id.menuitem_zahlung_save);

		assertTrue(z.isFinishing());
		// The payment is stored at 40 and marked as belonging to a lesson, and the lesson's own
		// `zahlbetrag` becomes 40 too.
		assertEquals("40|1|40\n", query("select l.betrag, z.zahlung_zu_stunde, f.zahlbetrag from zahlung z join leistungen l on z.fidleistung = l.guid, fahrstunden f join fahrlehrerleistungen fl on f.fidfahrlehrerleistung = fl.guid join leistungen lf on fl.fidleistung = lf.guid where z.zahlung_zu_stunde = 1 and l.fidschueler = ? and lf.fidschueler = l.fidschueler and fl.von = '06:00'", "seed-schueler-01"));
	}

	@Test
	public void aResetSignaturePadCountsAsUnsigned() throws Exception {
		Activity a = lesson(1, 6, 0);
		click(a, R.id.buttonDetailsFahrstundeUnterschrift);
		Activity u = open(shadowOf(a).getNextStartedActivityForResult().intent);
		View pad = u.findViewById(R.id.drawViewUnterschrift);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Reset after a stroke clears the pad, so back then cancels.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
		menu(u, R.id.menuitem_unterschrift_reset);
		u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(u.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(u).getResultCode());
	}

	@Test
	public void differingPaymentAndItsLessonKeepTheirOwnMobidataLines() throws Exception {
		Activity a = lesson(1, 6, 0);
		((CheckBox) a.findViewById(R.id.checkBoxDetailsFahrstundeBezahlt)).setChecked(true);
		menu(a, R.id.menuitem_save);
		menu(open(shadowOf(a).getNextStartedActivityForResult().intent), R.id.menuitem_zahlung_save);
		// The only payment marked as belonging to a lesson is the one just stored; `trim()` below
		// drops the "\n" that `query` adds.
		String zahlung = query("select l.guid from zahlung z join leistungen l on z.fidleistung = l.guid where z.zahlung_zu_stunde = 1");

		Activity z = open(new Intent(ACTION + "ZAHLUNG_EDIT").putExtra("ItemGuid", zahlung.trim()));
		assertEquals("Albrecht, Anna", text(z, R.id.textViewDetailsZahlungName));
		((EditText) z.findViewById(R.id.editTextZahlungBetrag)).setText("50");
		menu(z, R.id.menuitem_save);

		assertTrue(z.isFinishing());
		// the lesson's own NL line is still there
		String fsmid = query("select l.fsmid from leistungen l join fahrlehrerleistungen fl on fl.fidleistung = l.guid where l.fidschueler = ? and fl.von = '06:00'", "seed-schueler-01").trim();
		// Matches a line with the lesson's times that ends in its own fsmid and ";NL", within one
		// line.
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().matches("(?s).*\\|06:00\\|06:45\\|[^\n]*;" + fsmid + ";NL\n.*"));
	}

	@Test
	public void editingAPlannedExamKeepsItPlanned() throws Exception {
		Activity p = open(new Intent(ACTION + "PRUEFUNG_EDIT").putExtra("ItemGuid", "seed-leistung-25"));
		((EditText) p.findViewById(R.id.editTextDetailsPruefungTUEVGebuehr)).setText("30");
		menu(p, R.id.menuitem_save);
		assertTrue(p.isFinishing());
		// Editing the fee keeps the type `PP` and `geplant` = 1.
		assertEquals("PP|1|30\n", query("select l.leistungstypkennzeichen, p.geplant, p.tuev_gebuehr from pruefungen p join leistungen l on p.fidleistung = l.guid where l.guid = ?", "seed-leistung-25"));
	}

	/**
	 * The newest service, by highest `_id`.
	 */
	static final String LAST = "select l.leistungstypkennzeichen, l.fidschueler, l.betrag, l.beschreibung from leistungen l order by l._id desc limit 1";

	/** The pupil card remembers its pupil, then opens the chooser; the chosen item opens its new-entry screen. */
	static Activity choose(int schuelerId, int item) throws Exception {
		// Chooser items seen below: 1 theory, 2 payment, 3 exam, 4 other work, 5 remark, 6 fee,
		// and 7 voice when a recognizer is installed.
		Global.setLastUsedSchueler(FsmAndroid.getContext(), schuelerId);
		Activity chooser = open(new Intent(ACTION + "LEISTUNG_ERFASSEN"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The chooser finishes once an item is picked and passes the remembered pupil to the
		// started screen.
		assertTrue(chooser.isFinishing());
		return open(shadowOf(chooser).getNextStartedActivity());
	}

	@Test
	public void paymentThroughTheChooserForTheLastPupil() throws Exception {
		Activity z = choose(2, 2);
		assertEquals("Becker, Jonas", text(z, R.id.textViewDetailsZahlungName));
		((EditText) z.findViewById(R.id.editTextZahlungBetrag)).setText("120");
		menu(z, R.id.menuitem_save);

		assertTrue(z.isFinishing());
		// A payment stores the type `ZG` and no description.
		assertEquals("ZG|seed-schueler-02|120|null\n", query(LAST));
		assertTrue(TestSchool.mobidata(), TestSchool.mobidata().contains(";NL"));
	}

	@Test
	public void paymentOfZeroIsRefused() throws Exception {
		Activity z = open(pupil("ZAHLUNG_NEW", 2));
		((EditText) z.findViewById(R.id.editTextZahlungBetrag)).setText("0");
		menu(z, R.id.menuitem_save);
		assertEquals(z.getString(R.string.validation_error_betrag_zero), message());
		assertFalse(z.isFinishing());
	}

	@Test
	public void feeThroughTheChooser() throws Exception {
		Activity g = choose(2, 6);
		click(g, R.id.btnSelect);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the row whose text equals "Lehrbuch"; its amount 39.9 is stored as the fee.
		for (int i = 0; i < list.getListView().getCount(); i++)
			if ("Lehrbuch".equals(list.getListView().getItemAtPosition(i).toString()))
				shadowOf(list).clickOnItem(i);
		idle();
		menu(g, R.id.menuitem_save);

		assertTrue(g.isFinishing());
		assertEquals("LM|seed-schueler-02|39.9|Lehrbuch\n", query(LAST));
	}

	@Test
	public void examNeedsAPartThenIsStored() throws Exception {
		Activity p = choose(2, 3);
		menu(p, R.id.menuitem_save);
		// Saving with no exam part checked is refused with its own message.
		assertEquals(p.getString(R.string.validation_error_pruefungsteil_missing), message());

		((CheckBox) p.findViewById(R.id.checkBoxDetailsPruefungTheorie)).setChecked(true);
		menu(p, R.id.menuitem_save);
		assertTrue(p.isFinishing());
		// `_id > 31` leaves out rows with ids up to 31, so only the exam just saved is counted.
		assertEquals("1\n", query("select p.theorie from pruefungen p join leistungen l on p.fidleistung = l.guid where l.fidschueler = ? and l._id > 31", "seed-schueler-02"));
	}

	@Test
	public void otherWorkThroughTheChooser() throws Exception {
		Activity s = choose(2, 4);
		setTime(s, R.id.buttonDetailsSonstigeTaetigkeitZeitVon, 6, 0);
		setDuration(s, R.id.buttonDetailsSonstigeTaetigkeitDauer, 30);
		menu(s, R.id.menuitem_save);

		assertTrue(s.isFinishing());
		assertEquals("06:00|06:30|seed-fahrlehrer-01\n", query("select fl.von, fl.bis, l.fidfahrlehrer from sonstigetaetigkeiten s join fahrlehrerleistungen fl on s.fidfahrlehrerleistung = fl.guid join leistungen l on fl.fidleistung = l.guid where l._id > 31"));
	}

	@Test
	public void theoryLessonStoresAServiceForEachOfThreeParticipants() throws Exception {
		Activity t = choose(2, 1);
		setTime(t, R.id.buttonDetailsTheoriestundeZeitVon, 6, 0);
		click(t, R.id.buttonDetailsTheoriestundeSchueler);
		Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(ACTION + "SELECT_SCHUELER", pick.getAction());
		// The picker's result is fed back directly as pupil ids 2, 3 and 4.
		shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ItemIds", new long[] { 2, 3, 4 }));
		idle();
		assertEquals("3", text(t, R.id.textViewDetailsTheoriestundeTeilnehmerzahl));
		click(t, R.id.buttonDetailsTheoriestundeSchueler);
		// Reopening the picker passes the current participants back in.
		assertEquals("[2, 3, 4]", Arrays.toString(shadowOf(t).getNextStartedActivityForResult().intent.getLongArrayExtra("ItemIds")));
		menu(t, R.id.menuitem_save);

		assertTrue(t.isFinishing());
		assertEquals("seed-schueler-02\nseed-schueler-03\nseed-schueler-04\n", query("select l.fidschueler from theoriestunden t join fahrlehrerleistungen fl on t.fidfahrlehrerleistung = fl.guid join leistungen l on fl.fidleistung = l.guid where fl.von = '06:00' order by l.fidschueler"));
		// Each of the three stored services adds one ";NL" marker.
		assertEquals(3, TestSchool.mobidata().split(";NL").length - 1);
	}

	@Test
	public void theoryParticipantsSurviveALaterTimeAndAJoiningPupilKeepsTheOthersBalances() throws Exception {
		Activity t = choose(2, 1);
		click(t, R.id.buttonDetailsTheoriestundeSchueler);
		shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("ItemIds", new long[] { 2, 3, 4 }));
		idle();
		setTime(t, R.id.buttonDetailsTheoriestundeZeitVon, 6, 0);
		menu(t, R.id.menuitem_save);
		assertEquals("3\n", query("select count(*) from theoriestunden t join fahrlehrerleistungen fl on t.fidfahrlehrerleistung = fl.guid where fl.von = '06:00'"));

		// pupil 5 joins lesson 3 (pupils 10 and 1)
		Activity e = open(new Intent(ACTION + "THEORIESTUNDE_EDIT").putExtra("ItemId", 3L));
		click(e, R.id.buttonDetailsTheoriestundeSchueler);
		// Pupil 5 joins theory lesson 3, whose participants were pupils 10 and 1.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("ItemIds", new long[] { 10, 1, 5 }));
		idle();
		menu(e, R.id.menuitem_save);
		// After the save, pupils 1, 5 and 10 count 12, 9 and 9 theory lessons.
		assertEquals("12|9|9\n", query("select s1.theoriestunden, s5.theoriestunden, s10.theoriestunden from schuelerstammdaten s1, schuelerstammdaten s5, schuelerstammdaten s10 where s1.guid = 'seed-stammdaten-01' and s5.guid = 'seed-stammdaten-05' and s10.guid = 'seed-stammdaten-10'"));
	}

	@Test
	public void theChaptersOfferedFollowTheClass() throws Exception {
		Activity t = choose(2, 1);
		// Before a class is chosen, four chapters are offered.
		assertEquals(4, chapters(t, R.id.autoCompleteTextViewDetailsTheoriestundeKapitel).split(",").length);
		select(t, R.id.spinnerDetailsTheoriestundeAusbildungsklasse, "B");
		// Class B narrows the chapters to two.
		assertEquals("[Fahren mit Solokraftfahrzeugen, Technische Bedingungen]", chapters(t, R.id.autoCompleteTextViewDetailsTheoriestundeKapitel));
		// an existing theory appointment
		Activity a = open(new Intent(ACTION + "TERMINKALENDER_THEORIESTUNDE_EDIT").putExtra("ItemId", 3L));
		select(a, R.id.spinnerTheoriestundeAusbildungsklasse, "C");
		assertEquals("[BKF Modul 2, BKF Modul 3]", chapters(a, R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel));
	}

	/** The chapters the "…" button of the autocomplete control offers. */
	static String chapters(Activity a, int id) {
		// `btnSelect` sits inside the autocomplete control, so it is looked up within that
		// control.
		a.findViewById(id).findViewById(R.id.btnSelect).performClick();
		ListAdapter list = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			items.add(list.getItem(i));
		// `List.toString()` gives "[a, b]", the form the assertions compare against.
		return items.toString();
	}

	@Test
	public void remarkThroughTheChooserAndEditedFromTheCard() throws Exception {
		Activity b = choose(2, 5);
		assertEquals("Becker, Jonas", text(b, R.id.textViewDetailsBemerkungName));
		((EditText) b.findViewById(R.id.editTextDetailsBemerkungText)).setText("Brille mitbringen");
		menu(b, R.id.menuitem_save);
		assertTrue(b.isFinishing());
		// A remark stores the type `BM` with amount 0 and its text as the description.
		assertEquals("BM|seed-schueler-02|0|Brille mitbringen\n", query(LAST));

		Activity e = open(new Intent(ACTION + "BEMERKUNG_EDIT").putExtra("ItemGuid", "seed-leistung-20"));
		assertEquals("Braucht mehr Übung beim Rückwärtseinparken", text(e, R.id.editTextDetailsBemerkungText));
		((EditText) e.findViewById(R.id.editTextDetailsBemerkungText)).setText("Rückwärtseinparken sitzt");
		menu(e, R.id.menuitem_save);
		assertEquals("Rückwärtseinparken sitzt\n", query("select beschreibung from leistungen where guid = 'seed-leistung-20'"));
	}

	@Test
	public void voiceInputFromTheChooserOpensThePaymentForTheNamedPupil() throws Exception {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "recognizer";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(FsmAndroid.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		Activity chooser = open(new Intent(ACTION + "LEISTUNG_ERFASSEN"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, d.getListView().getCount());
		shadowOf(d).clickOnItem(7);

		Activity speech = open(shadowOf(chooser).getNextStartedActivity());
		Intent recognize = shadowOf(speech).getNextStartedActivityForResult().intent;
		// The recognized phrase is returned as the only result of the speech request.
		shadowOf(speech).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("neue zahlung für becker"))));
		idle();

		// The speech screen opens the payment screen for the pupil named in the phrase.
		Activity z = open(shadowOf(speech).getNextStartedActivity());
		assertEquals("Becker, Jonas", text(z, R.id.textViewDetailsZahlungName));
	}
}
