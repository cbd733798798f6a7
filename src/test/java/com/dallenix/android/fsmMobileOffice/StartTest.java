/*
 * Robolectric tests for the start screen. They cover which dashboard buttons show for a rights
 * string and where each button and menu item leads. They also cover the dialogs raised at start
 * for a new device, a reset, a missing storage card or an empty settings table. Each test installs
 * or resets the sample school through TestSchool, builds StartActivity with a MAIN intent and
 * idles the main looper so posted start-up work is done before asserting. External storage is
 * mounted before every test, and TestSchool.reset runs after each one.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.webkit.WebView;

import com.dallenix.android.fsmMobileOffice.Activities.ManualActivity;
import com.dallenix.android.fsmMobileOffice.Activities.PreferencesActivity;
import com.dallenix.android.fsmMobileOffice.Activities.StartActivity;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The dashboard, its menu and the checks at start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void mountCard() {
		// Mounted is the default; only missingCardEndsTheApp overrides it to trigger the storage
		// error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void forgetSettings() {
		// Returns to the new-device state used by newDeviceOffersTheFirstSync, so settings do not
		// carry over between tests.
		TestSchool.reset();
	}

	private static StartActivity start() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Runs work posted during start-up, such as showing a start dialog, before the test reads
		// views or dialogs.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The item of the start menu as the menu inflates it. */
	private static MenuItem menuItem(StartActivity activity, int id) {
		// A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so the item
		// carries the id the activity handles.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	/**
	 * Gives the target of a started intent relative to the app package: an explicit intent gives
	 * its short class name, an implicit one is resolved and the package prefix is stripped, so
	 * both compare as e.g. .Activities.LehrerListActivity.
	 */
	private static String screen(Intent intent) {
		if (intent.getComponent() != null)
			return intent.getComponent().getShortClassName();
		ResolveInfo info = FsmAndroid.getContext().getPackageManager().resolveActivity(intent, 0);
		return info.activityInfo.name.replace("com.dallenix.android.fsmMobileOffice", "");
	}

	@Test
	public void dashboardShowsOnlyTheButtonsTheRightsAllow() throws Exception {
		// right 3 (Kontrolle) denied
		TestSchool.install("MM", "TTTFTTTTTTTTTTTTTTTTTTT");
		StartActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonFahrschueler).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSync).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonKontrolle).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonCloudSync).getVisibility());
		// No dialog at all means neither the first-sync offer nor an error came up for this set-up
		// device.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		TestSchool.install();
		StartActivity activity = start();
		// buttons and screens are parallel arrays; three buttons open SchuelerListActivity and
		// differ only by action, so the payer button is checked again by action below.
		int[] buttons = { R.id.buttonFahrschueler, R.id.buttonWeiterbildungsteilnehmer, R.id.buttonKostentraeger, R.id.buttonTerminplaner,
			R.id.buttonPruefungsplaner, R.id.buttonLeistungserfassung, R.id.buttonKontrolle, R.id.buttonFahrlehrer, R.id.buttonSync };
		String[] screens = { ".Activities.SchuelerListActivity", ".Activities.SchuelerListActivity", ".Activities.SchuelerListActivity",
			".Activities.CalendarActivity", ".Activities.PruefungsplanerActivity", ".Activities.LeistungErfassenActivity",
			".Activities.KontrolleActivity", ".Activities.LehrerListActivity", ".Activities.SynchronisationActivity" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own start.
			assertEquals(screens[i], screen(shadowOf(activity).getNextStartedActivity()));
		}
		activity.findViewById(R.id.buttonKostentraeger).performClick();
		assertEquals(Global.ACTION_KOSTENTRAEGER_LIST_SHOW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsChangeTheSyncServer() throws Exception {
		TestSchool.install();
		StartActivity activity = start();
		activity.onOptionsItemSelected(menuItem(activity, R.id.menuitem_settings));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(".Activities.PreferencesActivity", screen(intent));

		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
		PreferenceScreen preferences = settings.getPreferenceScreen();
		EditTextPreference server = (EditTextPreference) preferences.findPreference("sync_server");
		// Finds the adapter position of sync_server and clicks it there, which opens its edit
		// dialog as a tap would.
		for (int i = 0; i < preferences.getRootAdapter().getCount(); i++)
			if (preferences.getRootAdapter().getItem(i) == server)
				preferences.onItemClick(null, null, i, 0);
		server.getEditText().setText("192.168.1.20");
		((AlertDialog) server.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("192.168.1.20", SettingsDevice.getInstance().getSyncServer());
	}

	@Test
	public void infoShowsTheDatabaseVersion() throws Exception {
		TestSchool.install();
		StartActivity activity = start();
		activity.onOptionsItemSelected(menuItem(activity, R.id.menuitem_info));
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The expected version is taken from DBHelper.VERSION, so the check follows schema
		// changes.
		assertTrue(text, text.contains("Datenbankversion: " + DBHelper.VERSION));
	}

	@Test
	public void manualShowsThePageShippedAsAsset() throws Exception {
		TestSchool.install();
		StartActivity activity = start();
		activity.onOptionsItemSelected(menuItem(activity, R.id.menuitem_manual));
		ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/manual.html", shadowOf((WebView) manual.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The WebView shadow only records the URL, so opening the asset is what fails when
		// manual.html is not packaged.
		manual.getAssets().open("manual.html").close();
	}

	@Test
	public void newDeviceOffersTheFirstSync() throws Exception {
		// Without school data the device starts as new: DEMO instructor, only the sync button
		// visible and a dialog offering demo data.
		TestSchool.reset();
		StartActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = shadowOf(dialog).getMessage().toString();
		assertTrue(text, text.contains(activity.getString(R.string.question_demo_data)));
		assertEquals("DEMO", SettingsDevice.getInstance().getDefaultFahrlehrer());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSync).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonFahrschueler).getVisibility());

		// Accepting the offer leads to the synchronisation screen once the looper has run the
		// click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Global.ACTION_SYNCHRONISATION, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void resetDeletesTheDataAndOffersSync() throws Exception {
		TestSchool.install();
		// Creates the mobile data file so the reset can be shown to delete it along with the
		// database.
		new File(Global.getApplicationDirectory() + Global.MOBIDATA_FILE).createNewFile();
		StartActivity activity = start();
		activity.onOptionsItemSelected(menuItem(activity, R.id.menuitem_reset));
		// After confirming, the app is back in the new-device state and asks about demo data
		// again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(new File(Global.getApplicationDirectory() + Global.DATABASE_FILE).exists());
		assertFalse(new File(Global.getApplicationDirectory() + Global.MOBIDATA_FILE).exists());
		assertEquals("DEMO", SettingsDevice.getInstance().getDefaultFahrlehrer());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonKontrolle).getVisibility());
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(text, text.contains(activity.getString(R.string.question_demo_data)));
	}

	@Test
	public void missingCardEndsTheApp() throws Exception {
		// Overrides mountCard's state; confirming the resulting error dialog finishes the
		// activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		StartActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.error_sd_card_missing), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptySettingsTableIsReported() throws Exception {
		TestSchool.install();
		// Emptying the settings table after install makes start report error_settings_db.
		DBHelper.getInstance(FsmAndroid.getContext()).getWritableDatabase().execSQL("DELETE FROM settings");
		start();
		assertEquals(FsmAndroid.getContext().getString(R.string.error_settings_db),
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
