/*
 * Robolectric tests for the pupil, instructor and vehicle list activities, run against the sample
 * school that TestSchool.install sets up before each test. Each test starts an activity through an
 * implicit intent made of ACTION plus an action name. It reads the shown rows by asking the
 * adapter for each row view. It then drives the activity with item clicks, context-menu choices or
 * button clicks, and checks the result code, the result intent or the next started intent. The
 * helpers rows, click and contextItem all work on adapter positions, so positions follow the
 * current filter rather than database ids.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Activities.FahrzeugeListActivity;
import com.dallenix.android.fsmMobileOffice.Activities.LehrerListActivity;
import com.dallenix.android.fsmMobileOffice.Activities.SchuelerListActivity;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Pupil, instructor and vehicle lists with their pickers, on the sample school (instructor MM). */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Prefix shared by the app's custom actions; tests append the action name, e.g. ACTION +
	 * "ACTION_SHOW_SCHUELER_LIST".
	 */
	static final String ACTION = "android.intent.action.fsmMobileOffice.";

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each test starts from the same sample school.
		TestSchool.install();
	}

	/**
	 * Fails unless the intent's first match in the package manager is class c, so each start also
	 * checks the manifest wiring of the action; only then is the activity built and taken through
	 * its lifecycle by setup().
	 */
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// get(0) throws when nothing resolves, which also fails the test.
		assertEquals(c.getName(), RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static SchuelerListActivity schueler(String action) {
		return start(SchuelerListActivity.class, new Intent(ACTION + action));
	}

	/**
	 * Asks the adapter for a fresh view per position (convertView null), so the result reflects
	 * the adapter's current filter even when the ListView has laid out no children.
	 */
	static List<String> rows(Activity a, int list, int text) {
		ListView lv = a.findViewById(list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(text)).getText().toString());
		return names;
	}

	static List<String> pupils(Activity a) {
		return rows(a, R.id.listViewSchueler, R.id.textViewSchuelerListItem);
	}

	/**
	 * Clicks the row whose text equals text and returns its position; the text must be present in
	 * the list.
	 */
	static int click(Activity a, int list, String text, int textId) {
		ListView lv = a.findViewById(list);
		int pos = rows(a, list, textId).indexOf(text);
		// The id passed on is the adapter's id for that row, which the select modes hand back as
		// ItemId, e.g. 2 for Becker, Jonas.
		lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
		return pos;
	}

	/**
	 * Chooses a context-menu item for row pos without a long press: the RoboMenuItem is subclassed
	 * so getMenuInfo returns an AdapterContextMenuInfo with the row's position and adapter id.
	 */
	static void contextItem(Activity a, int list, int pos, int item) {
		ListView lv = a.findViewById(list);
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, lv.getAdapter().getItemId(pos));
		a.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	@Test
	public void eachModeListsItsRows() {
		// The default list has five pupils sorted by surname; the all-pupils list below has ten,
		// including rows such as Klein, Mia that the default list leaves out.
		assertEquals(Arrays.asList("Albrecht, Anna", "Becker, Jonas", "Fischer, Lena", "Lehmann, Tim", "Ulrich, Hannah"), pupils(schueler("ACTION_SHOW_SCHUELER_LIST")));
		List<String> all = pupils(schueler("ACTION_SHOW_ALL_SCHUELER_LIST"));
		assertEquals(10, all.size());
		assertTrue(all.contains("Klein, Mia") && all.contains("Neumann, Felix"));
		assertEquals(Arrays.asList("Wagner, Lukas", "Zimmermann, Max"), pupils(schueler("ACTION_SHOW_WEITERBILDUNGSTEILNEHMER_LIST")));
		SchuelerListActivity kt = schueler("ACTION_SHOW_KOSTENTRAEGER_LIST");
		// A payer row shows its name with an empty second part, hence the trailing comma and
		// space.
		assertEquals(Arrays.asList("Spedition Huber GmbH, "), pupils(kt));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kostentraeger), kt.getTitle().toString());
	}

	@Test
	public void searchNarrowsTheListAndShowsTheEmptyTextOnNoMatch() {
		SchuelerListActivity a = schueler("ACTION_SHOW_ALL_SCHUELER_LIST");
		EditText search = a.findViewById(R.id.editTextSchueler);
		// Setting the text filters at once; mann matches inside surnames, which gives Hoffmann,
		// Lehmann and Neumann.
		search.setText("mann");
		assertEquals(Arrays.asList("Hoffmann, Paul", "Lehmann, Tim", "Neumann, Felix"), pupils(a));
		search.setText("Xaver");
		assertEquals(0, pupils(a).size());
		// With no match the list's empty view becomes visible and shows its text.
		TextView empty = a.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("Keine Daten vorhanden", empty.getText().toString());
		// Clearing the search brings back all ten rows.
		search.setText("");
		assertEquals(10, pupils(a).size());
	}

	@Test
	public void singlePickReturnsTheChosenPupil() {
		SchuelerListActivity a = schueler("ACTION_SELECT_ALL_SCHUELER");
		// The select-all mode offers the payer row among the choices.
		assertTrue(pupils(a).contains("Spedition Huber GmbH, "));
		// In single-select mode one tap returns RESULT_OK with the row id as ItemId and finishes
		// the activity, with no OK button involved.
		click(a, R.id.listViewSchueler, "Becker, Jonas", R.id.textViewSchuelerListItem);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2L, shadowOf(a).getResultIntent().getLongExtra("ItemId", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void multiPickKeepsPreCheckedAndReturnsTheCheckedIds() {
		// Ids 3 and 6 are pre-checked; 3 is Fischer, Lena and 6 is Lehmann, Tim, as the other
		// tests show.
		Intent intent = new Intent(ACTION + "ACTION_SELECT_SCHUELER").putExtra("ItemIds", new long[] { 3, 6 });
		SchuelerListActivity a = start(SchuelerListActivity.class, intent);
		ListView lv = a.findViewById(R.id.listViewSchueler);
		int fischer = pupils(a).indexOf("Fischer, Lena");
		// A pre-checked row shows as a checked CheckedTextView with id android.R.id.text1 inside
		// the row view.
		assertTrue(((CheckedTextView) lv.getAdapter().getView(fischer, null, lv).findViewById(android.R.id.text1)).isChecked());
		// Taps toggle: Albrecht, Anna becomes checked and the pre-checked Lehmann, Tim becomes
		// unchecked, so OK returns 3 and 1; the assertion also fixes the order 3 then 1, which is
		// not the list order.
		click(a, R.id.listViewSchueler, "Albrecht, Anna", R.id.textViewSchuelerListItem);
		click(a, R.id.listViewSchueler, "Lehmann, Tim", R.id.textViewSchuelerListItem);
		a.findViewById(R.id.buttonSchuelerListOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertArrayEquals(new long[] { 3, 1 }, shadowOf(a).getResultIntent().getLongArrayExtra("ItemIds"));
	}

	@Test
	public void tapOpensThePupilCardOrTheTabletCard() {
		SchuelerListActivity a = schueler("ACTION_SHOW_SCHUELER_LIST");
		click(a, R.id.listViewSchueler, "Fischer, Lena", R.id.textViewSchuelerListItem);
		Intent card = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION + "ACTION_SCHUELER_DETAILS", card.getAction());
		assertEquals(3L, card.getLongExtra("ItemId", -1));

		// commit() writes synchronously, so the next tap already sees karteikarte2 and opens the
		// tablet card instead.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("karteikarte2", true).commit();
		click(a, R.id.listViewSchueler, "Fischer, Lena", R.id.textViewSchuelerListItem);
		assertEquals(ACTION + "ACTION_SCHUELER_DETAILS_TABLET", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void contextMenuCallsTextsAndStartsServicesForThePupil() {
		SchuelerListActivity a = schueler("ACTION_SHOW_SCHUELER_LIST");
		int becker = pupils(a).indexOf("Becker, Jonas");
		contextItem(a, R.id.listViewSchueler, becker, R.id.menuitem_schuelerlist_call);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the number's prefix and suffix are checked, and the full data string is the failure
		// message.
		assertTrue(call.getDataString(), call.getDataString().startsWith("tel:0941") && call.getDataString().endsWith("111202"));

		contextItem(a, R.id.listViewSchueler, becker, R.id.menuitem_schuelerlist_sendsms);
		Intent sms = shadowOf(a).getNextStartedActivity();
		// The SMS screen is chosen by MIME type, and the number travels in the address extra.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("address").endsWith("11120202"));

		contextItem(a, R.id.listViewSchueler, becker, R.id.menuitem_schuelerlist_new_fahrstunde);
		Intent fahrstunde = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION + "ACTION_FAHRSTUNDE_NEW", fahrstunde.getAction());
		// The new driving lesson gets the pupil id as an int extra, while ItemId elsewhere is a
		// long.
		assertEquals(2, fahrstunde.getIntExtra("SchuelerId", -1));

		contextItem(a, R.id.listViewSchueler, becker, R.id.menuitem_schuelerlist_new_leistung);
		assertEquals(ACTION + "ACTION_LEISTUNG_ERFASSEN", shadowOf(a).getNextStartedActivity().getAction());
		// Starting a service entry also records pupil 2 as the last used pupil in Global.
		assertEquals(2, Global.getLastUsedSchueler(a));
	}

	@Test
	public void letterIndexScrollsAndBirthdayIsMarked() throws Exception {
		// Birth dates are stored as text; the month and day come from the clock, the year is
		// fixed.
		SimpleDateFormat day = new SimpleDateFormat("MM-dd 00:00:00");
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Pupil 6, the row Lehmann, Tim, gets today's month and day; pupil 5 gets tomorrow's, so
		// the data also holds a birthday one day away.
		db.execSQL("UPDATE schueler SET geburtsdatum = ? WHERE _id = 6", new Object[] { "2007-" + day.format(new Date()) });
		db.execSQL("UPDATE schueler SET geburtsdatum = ? WHERE _id = 5", new Object[] { "2008-" + day.format(new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)) });
		SchuelerListActivity a = schueler("ACTION_SHOW_ALL_SCHUELER_LIST");
		ListView lv = a.findViewById(R.id.listViewSchueler);
		List<String> names = pupils(a);
		assertEquals(View.VISIBLE, lv.getAdapter().getView(names.indexOf("Lehmann, Tim"), null, lv).findViewById(R.id.imageViewBirthday).getVisibility());
		assertEquals(View.GONE, lv.getAdapter().getView(names.indexOf("Klein, Mia"), null, lv).findViewById(R.id.imageViewBirthday).getVisibility());

		// The letter index is the third child of the list layout, with one TextView per letter;
		// child 18 holds S.
		LinearLayout letters = (LinearLayout) ((LinearLayout) a.findViewById(R.id.llayListSchueler)).getChildAt(2);
		TextView s = (TextView) letters.getChildAt(18);
		assertEquals("S", s.getText().toString());
		s.performClick();
		// The scroll is posted, so the looper must run before the selection is read; S selects the
		// row Schäfer, Jana.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(names.indexOf("Schäfer, Jana"), lv.getSelectedItemPosition());
	}

	@Test
	public void instructorListPicksOpensAndCalls() {
		Activity pick = start(LehrerListActivity.class, new Intent(ACTION + "ACTION_SELECT_LEHRER"));
		assertEquals(Arrays.asList("Bauer, Thomas", "Müller, Markus", "Schneider, Karin"), rows(pick, R.id.listViewLehrer, R.id.textViewLehrerListItem));
		click(pick, R.id.listViewLehrer, "Müller, Markus", R.id.textViewLehrerListItem);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(1L, shadowOf(pick).getResultIntent().getLongExtra("ItemId", -1));
		// Select mode returns the row's guid as ItemGuid alongside its id.
		assertEquals("seed-fahrlehrer-01", shadowOf(pick).getResultIntent().getStringExtra("ItemGuid"));

		// An explicit intent without an action starts the list in browse mode, where a tap opens
		// the details card instead of returning a result.
		Activity browse = Robolectric.buildActivity(LehrerListActivity.class, new Intent(RuntimeEnvironment.getApplication(), LehrerListActivity.class)).setup().get();
		click(browse, R.id.listViewLehrer, "Schneider, Karin", R.id.textViewLehrerListItem);
		Intent details = shadowOf(browse).getNextStartedActivity();
		assertEquals(ACTION + "ACTION_LEHRER_DETAILS", details.getAction());
		assertEquals(2L, details.getLongExtra("ItemId", -1));
		// Position 2 is Schneider, Karin in the sorted list, the row opened above.
		contextItem(browse, R.id.listViewLehrer, 2, R.id.menuitem_lehrer_sendsms);
		assertTrue(shadowOf(browse).getNextStartedActivity().getStringExtra("address").endsWith("5601022"));
		contextItem(browse, R.id.listViewLehrer, 2, R.id.menuitem_lehrer_call);
		// Here the call confirmation is only checked to be showing; it is not confirmed.
		assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void vehiclePickReturnsIdAndGuidOfTheChosenRow() {
		Activity a = start(FahrzeugeListActivity.class, new Intent(ACTION + "ACTION_FAHRZEUG_SELECT"));
		// Vehicle rows show model and plate and are sorted by that text.
		assertEquals(Arrays.asList("BMW R 1250 R (R-FS 102)", "MAN TGL (R-FS 103)", "VW Golf (R-FS 101)"), rows(a, R.id.listViewFahrzeuge, R.id.textViewFahrzeugListItem));
		click(a, R.id.listViewFahrzeuge, "BMW R 1250 R (R-FS 102)", R.id.textViewFahrzeugListItem);
		assertEquals(2L, shadowOf(a).getResultIntent().getLongExtra("ItemId", -1));
		assertEquals("seed-fahrzeug-02", shadowOf(a).getResultIntent().getStringExtra("ItemGuid"));
	}

	@Test
	public void withoutTheCallRightTheContextMenuOffersNoCall() throws Exception {
		// Rewrites the device settings for instructor MM with a rights string whose only F is at
		// index 10; the test shows this removes both the call and SMS items, while other items
		// stay.
		TestSchool.writeDeviceIni("MM", "TTTTTTTTTTFTTTTTTTTTTTT");
		SchuelerListActivity a = schueler("ACTION_SHOW_SCHUELER_LIST");
		// The platform's internal ContextMenuBuilder is made by reflection to get a real
		// ContextMenu the activity can inflate into; menuInfo is null because no row is chosen.
		ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder").getConstructor(Context.class).newInstance(a);
		a.onCreateContextMenu(menu, a.findViewById(R.id.listViewSchueler), null);
		assertTrue(menu.findItem(R.id.menuitem_schuelerlist_open) != null && menu.findItem(R.id.menuitem_schuelerlist_new_zahlung) != null);
		assertTrue(menu.findItem(R.id.menuitem_schuelerlist_call) == null && menu.findItem(R.id.menuitem_schuelerlist_sendsms) == null);
	}
}
