/*
 * Runs the app's synchronisation, update, extra-app download, batch-file and server-scan paths
 * against a Python sync server process that each test starts fresh. startStandIn launches the
 * process with its own temporary state folder and points the sync preferences at the port it
 * prints. Tests then prepare files in that state folder, drive the activities or intent services
 * through Robolectric, and check dialogs, result codes, files and database rows. awaitDialog and
 * syncUntilSuccess let the test wait for UI work that the sync code posts back to the main looper.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dallenix.android.fsmMobileOffice.Activities.StartActivity;
import com.dallenix.android.fsmMobileOffice.Activities.SynchronisationActivity;
import com.dallenix.android.fsmMobileOffice.Activities.UpdateActivity;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.Services.AdditionalSoftwareDownloaderService;
import com.dallenix.android.fsmMobileOffice.Services.ScanIPSyncService;
import com.dallenix.android.fsmMobileOffice.Services.SyncBatchFileCreatorService;
import com.dallenix.android.ormapper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Sync, update and extra apps against the office PC's stand-in (stubs/syncserver.py) on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();
	private final Context _context = FsmAndroid.getContext();
	private Process _standIn;
	private File _state;

	@Before
	public void startStandIn() throws Exception {
		TestSchool.reset();
		// Each test gets its own state folder, so files a test writes under apps or reads from
		// uploads never leak into another test.
		_state = _folder.newFolder();
		_standIn = new ProcessBuilder("python3", "stubs/syncserver.py", "--port", "0", "--state", _state.getPath(), "--seconds", "300").redirectErrorStream(true).start();
		// readLine blocks until the process prints its first line. The port is taken from after
		// the last colon, so a line ending in ":54321" stores "54321". If the process exits
		// silently, readLine returns null and setup fails.
		String line = new BufferedReader(new InputStreamReader(_standIn.getInputStream())).readLine();
		// commit() writes synchronously, so the server address and port are stored before any
		// activity or service built later reads them.
		PreferenceManager.getDefaultSharedPreferences(_context).edit().putString("sync_server", "127.0.0.1").putString("sync_port", line.substring(line.lastIndexOf(':') + 1)).commit();
	}

	@After
	public void stopStandIn() throws Exception {
		// Waiting after destroy makes sure the process has exited before the next test starts its
		// own.
		_standIn.destroy();
		_standIn.waitFor();
	}

	/**
	 * Polls up to 1500 times with 20 ms pauses, about 30 seconds in all. Each pass idles the main
	 * looper so results posted from background work can show their dialog. Passing the dialog
	 * already on screen as previous makes the method wait for the next one rather than return the
	 * same one again.
	 */
	private static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog != previous)
				return dialog;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Drives one synchronisation from the given intent to its success dialog. It ends only when
	 * the activity has finished with RESULT_OK, and returns that activity so callers can inspect
	 * the services it started.
	 */
	private SynchronisationActivity syncUntilSuccess(Intent intent, AlertDialog previous) throws Exception {
		// Checks that the intent resolves to SynchronisationActivity, so a test passing an action
		// string also proves the manifest mapping.
		assertEquals(SynchronisationActivity.class.getName(), _context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		SynchronisationActivity activity = Robolectric.buildActivity(SynchronisationActivity.class, intent).setup().get();
		AlertDialog dialog = awaitDialog(previous);
		// A dialog with a list view is taken to be the instructor selection. Choosing an entry
		// there leads to a further dialog, which is awaited with the selection as previous.
		if (dialog.getListView() != null) {
			assertEquals(_context.getString(R.string.fahrlehrer_selection), shadowOf(dialog).getTitle());
			// indexOf yields -1 if the name is not among the items, so the click then misses every
			// entry.
			shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("Schneider, Karin"));
			dialog = awaitDialog(dialog);
		}
		assertEquals(_context.getString(R.string.sync_successful), shadowOf(dialog).getTitle());
		// The activity only finishes and sets its result after the success dialog is confirmed and
		// the looper has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return activity;
	}

	@Test
	public void newDeviceSyncsFromTheDashboardAndTakesTheChosenInstructor() throws Exception {
		// The start screen's sync offer is expected only with mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The offer dialog is passed as previous so awaitDialog skips it and waits for the sync's
		// own dialogs.
		SynchronisationActivity activity = syncUntilSuccess(shadowOf(start).getNextStartedActivity(), offer);
		// "KS" is the code the chosen list entry maps to, and the student row with card number
		// 1001 comes from the server's data.
		assertEquals("KS", SettingsDevice.getInstance().getDefaultFahrlehrer());
		assertEquals("Albrecht", Schueler.getItem(_context, Schueler.class, "karteinr = ?", new String[] { "1001" }).getName());
	}

	@Test
	public void secondSyncUploadsMobidataAndFetchesTheExtraApps() throws Exception {
		TestSchool.install();
		// The entry queued here is what the upload later has to contain, with its text and number
		// joined by semicolons.
		MobiData.addEntry(_context, null, MobiData.Type_GeaenderteSchuelerdaten, "1001 Albrecht Anna", -1000);
		File apps = new File(_state, "apps");
		apps.mkdirs();
		// The software list names one apk and its package, separated by a semicolon. The apk file
		// holds only three bytes, so the download can be compared byte for byte.
		Files.write(new File(apps, AdditionalSoftwareDownloaderService.FILENAME_SOFTWARE_LIST).toPath(), "extra.apk;com.example.extra\n".getBytes());
		Files.write(new File(apps, "extra.apk").toPath(), "APK".getBytes());
		ShadowBuild.setModel("ARCHOS 80 Xenon");
		SynchronisationActivity activity = syncUntilSuccess(new Intent(Global.ACTION_SYNCHRONISATION), null);
		// Exactly one upload folder is expected under uploads/MM, and its mobidata.dat must carry
		// the queued entry.
		File[] uploads = new File(_state, "uploads/MM").listFiles();
		assertEquals(1, uploads.length);
		assertTrue(new String(Files.readAllBytes(new File(uploads[0], "mobidata.dat").toPath()), StandardCharsets.UTF_8).contains(";1001 Albrecht Anna;-1000;GS"));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(AdditionalSoftwareDownloaderService.class.getName(), service.getComponent().getClassName());
		// The activity only starts the downloader. Running the service here performs the download.
		Robolectric.buildIntentService(AdditionalSoftwareDownloaderService.class, service).handleIntent();
		File extra = new File(Global.getAdditionalSoftwareDirectory() + "extra.apk");
		// Waits up to 500 passes of 20 ms, about 10 seconds, for the file to appear.
		for (int i = 0; i < 500 && !extra.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("APK", new String(Files.readAllBytes(extra.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void anArchiveThatCannotBeUnpackedLeavesTheDevicesDatabase() throws Exception {
		TestSchool.install();
		DBHelper.getInstance(_context).getWritableDatabase().execSQL("update schueler set name = ? where _id = 1", new Object[] { "Albrecht-Neu" });
		// the settings are read; a folder in device.ini's place stops the unpacking
		SettingsDevice.getInstance();
		File ini = new File(Global.getApplicationDirectory() + SettingsDevice.INI_FILE_NAME);
		ini.delete();
		ini.mkdir();
		Robolectric.buildActivity(SynchronisationActivity.class, new Intent(Global.ACTION_SYNCHRONISATION)).setup();
		assertEquals(_context.getString(R.string.error_sync), shadowOf(awaitDialog(null)).getTitle());
		// The database file is opened read-only and apart from DBHelper, so the assertion sees
		// what is on disk after the failed sync.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Global.getApplicationDirectory() + DBHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals("Albrecht-Neu", DatabaseUtils.stringForQuery(db, "select name from schueler where _id = 1", null));
		db.close();
	}

	@Test
	public void stoppedStandInGivesTheConnectionError() throws Exception {
		TestSchool.install();
		// The server is stopped before the activity starts, so the first connection attempt fails.
		_standIn.destroy();
		_standIn.waitFor();
		SynchronisationActivity activity = Robolectric.buildActivity(SynchronisationActivity.class, new Intent(Global.ACTION_SYNCHRONISATION)).setup().get();
		AlertDialog dialog = awaitDialog(null);
		assertEquals(_context.getString(R.string.error_connection), shadowOf(dialog).getTitle());
		assertEquals(_context.getString(R.string.error_syncserver_connection), shadowOf(dialog).getMessage());
		// After a connection error the activity stays open instead of finishing.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cloudSyncRunsOnTheSameScreen() throws Exception {
		TestSchool.install();
		SynchronisationActivity activity = Robolectric.buildActivity(SynchronisationActivity.class, new Intent(Global.ACTION_CLOUD_SYNCHRONISATION)).setup().get();
		// Cloud sync shows no dialog to wait for, so the test polls for up to about 10 seconds
		// until the activity finishes.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(SynchronisationActivity.class.getName(), _context.getPackageManager().resolveActivity(new Intent(Global.ACTION_CLOUD_SYNCHRONISATION), 0).activityInfo.name);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void theBatchFileServiceWritesTheObjectsOfTheOpenBatch() throws Exception {
		TestSchool.install();
		SQLiteDatabase db = DBHelper.getInstance(_context).getWritableDatabase();
		// The batch row's filename decides the name of the XML file the service writes, and its
		// OPEN state is what the test name ties to being written.
		db.execSQL("insert into syncbatches (guid, state, filename) values ('batch-1', 'OPEN', 'SyncBatch_batch-1.xml')");
		db.execSQL("insert into syncobjects (guid, fidsyncbatch, operation, version, type, fidobject) values ('object-1', 'batch-1', 'del', 1, 'schueler', 'seed-schueler-01')");

		Robolectric.buildIntentService(SyncBatchFileCreatorService.class, new Intent()).create().handleIntent();

		// The file is read as ISO-8859-1. The assertion message is the whole XML, so a failure
		// shows what was written.
		String xml = new String(Files.readAllBytes(new File(Global.getApplicationDirectory(), "SyncBatch_batch-1.xml").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(xml, xml.contains("<id>seed-schueler-01</id>"));
	}

	/**
	 * Puts a version file and an apk in the server's apps folder, then presses the update button.
	 * Callers await the dialog themselves because the outcome depends on the version given.
	 */
	private UpdateActivity update(String version) throws Exception {
		File apps = new File(_state, "apps");
		apps.mkdirs();
		Files.write(new File(apps, "update.version").toPath(), version.getBytes());
		Files.write(new File(apps, "update.apk").toPath(), "NEW APK".getBytes());
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, new Intent(_context, UpdateActivity.class)).setup().get();
		activity.findViewById(R.id.buttonUpdate).performClick();
		return activity;
	}

	@Test
	public void updateLoadsTheNewerApkAndAsksToInstallIt() throws Exception {
		TestSchool.install();
		UpdateActivity activity = update("2");
		AlertDialog dialog = awaitDialog(null);
		assertEquals(_context.getString(R.string.update_successful), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The apk is copied into the application directory under UPDATE_APK_FILE only after the
		// positive button is pressed, and the install intent then points at that local copy.
		File apk = new File(Global.getApplicationDirectory() + Global.UPDATE_APK_FILE);
		assertEquals("NEW APK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void updateOfTheInstalledVersionLoadsNothing() throws Exception {
		TestSchool.install();
		// Version "1" is expected to count as nothing new, so no apk file may appear.
		update("1");
		AlertDialog dialog = awaitDialog(null);
		assertEquals(_context.getString(R.string.update_nothing_new), shadowOf(dialog).getTitle());
		assertFalse(new File(Global.getApplicationDirectory() + Global.UPDATE_APK_FILE).exists());
	}

	@Test
	public void scanFillsAnEmptySyncServerFromTheStandInsAnswer() throws Exception {
		// The server address is emptied so that only the scan can fill it. The DHCP info set below
		// is what the service gets from the shadowed WifiManager, and the test expects the scan to
		// store the loopback address the server process answers on.
		PreferenceManager.getDefaultSharedPreferences(_context).edit().putString("sync_server", "").commit();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf((WifiManager) _context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		Robolectric.buildIntentService(ScanIPSyncService.class, new Intent(_context, ScanIPSyncService.class)).handleIntent();
		assertEquals("127.0.0.1", SettingsDevice.getInstance().getSyncServer());
	}
}
