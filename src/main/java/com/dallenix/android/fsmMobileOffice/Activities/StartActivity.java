package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.Services.ScanIPSyncService;
import com.dallenix.android.fsmMobileOffice.SettingsDB;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;
import com.dallenix.android.fsmMobileOffice.SettingsIniFile;
import com.dallenix.android.ormapper.DBHelper;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.io.File;
import java.util.Locale;

/**
 * Dashboard: checks storage card, device.ini and database at start and opens each screen the
 * device.ini rights allow.
 */
public class StartActivity extends CommonActivity
{
	private static final int REQUEST_CODE_SYNCHRONISATION = 10;

	private static final int[] BUTTONS = { R.id.buttonFahrschueler, R.id.buttonWeiterbildungsteilnehmer, R.id.buttonKostentraeger,
		R.id.buttonTerminplaner, R.id.buttonPruefungsplaner, R.id.buttonLeistungserfassung, R.id.buttonKontrolle, R.id.buttonFahrlehrer,
		R.id.buttonSync, R.id.buttonCloudSync };

	// the rights of the first eight buttons (the pupil list goes with SchuelerLeistungenAnzeigen); sync
	// is always shown, cloud sync while it is enabled
	private static final Sicherheit[] RECHTE = { Sicherheit.SchuelerLeistungenAnzeigen, Sicherheit.Weiterbildungsteilnehmer,
		Sicherheit.Kostentraeger, Sicherheit.Terminplaner, Sicherheit.Pruefungsplaner, Sicherheit.LeistungenErfassen, Sicherheit.Kontrolle,
		Sicherheit.Fahrlehrer };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		for (int id : BUTTONS)
		{
			findViewById(id).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					openScreen(view.getId());
				}
			});
		}

		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state))
		{
			new AlertDialog.Builder(this)
				.setMessage(Environment.MEDIA_BAD_REMOVAL.equals(state) ? R.string.error_sd_card_removed : R.string.error_sd_card_missing)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				}).show();
			return;
		}

		// read by SettingsDevice.getScreenSize(): the width in dp of the shorter screen side
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putFloat("screenWidth", Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density)
			.putFloat("screenDensity", metrics.densityDpi)
			.putFloat("scaledDensity", metrics.scaledDensity).commit();

		Global.cleanupMobidataBackups();
		checkData();

		if (Global.isNullOrBlank(SettingsDevice.getInstance().getSyncServer()))
			startService(new Intent(this, ScanIPSyncService.class));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			setVisibilities();
	}

	private void setVisibilities()
	{
		SettingsDevice settings = SettingsDevice.getInstance();
		for (int i = 0; i < RECHTE.length; i++)
			findViewById(BUTTONS[i]).setVisibility(settings.allowed(RECHTE[i]) ? View.VISIBLE : View.GONE);
		findViewById(R.id.buttonCloudSync).setVisibility(settings.isCloudSyncEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * A device without device.ini gets an empty one for instructor DEMO, so the first sync can
	 * choose the instructor; without data it offers that sync.
	 */
	private void checkData()
	{
		int iniStatus = SettingsIniFile.selfCheck();
		if (iniStatus == Global.ERROR_CODE_INI_FILE_NOT_FOUND)
		{
			try
			{
				new File(SettingsIniFile.getInitFilePath()).mkdirs();
				new File(SettingsIniFile.getInitFilePath() + SettingsDevice.INI_FILE_NAME).createNewFile();
				SettingsDevice.dispose();
				SettingsDevice.getInstance().setFahrlehrer("DEMO");
			}
			catch (Exception ex)
			{
				Log.e("StartActivity", Global.getExceptionString(ex));
			}
		}

		if (iniStatus == Global.ERROR_CODE_INI_FILE_EXCEPTION)
		{
			showMessage(getString(R.string.error_ini_file_exception));
		}
		else if (iniStatus != Global.NO_ERROR || DBHelper.selfCheck() != DBHelper.NO_ERROR)
		{
			String text = getString(R.string.question_demo_data);
			new AlertDialog.Builder(this)
				.setMessage(iniStatus != Global.NO_ERROR ? getString(R.string.error_ini_file_not_found) + "\n\n" + text : text)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						openScreen(R.id.buttonSync);
					}
				})
				.setNegativeButton(R.string.no, null).show();
		}
		else
		{
			try
			{
				SettingsDB.init(this);
			}
			catch (Exception ex)
			{
				Log.e("StartActivity", Global.getExceptionString(ex));
				showMessage(getString(R.string.error_settings_db));
			}
		}
	}

	private void showMessage(String text)
	{
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(R.string.ok, null).show();
	}

	private void openScreen(int buttonId)
	{
		switch (buttonId)
		{
			case R.id.buttonFahrschueler:
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_SHOW_SCHUELER_LIST");
				break;
			case R.id.buttonWeiterbildungsteilnehmer:
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_SHOW_WEITERBILDUNGSTEILNEHMER_LIST");
				break;
			case R.id.buttonKostentraeger:
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_SHOW_KOSTENTRAEGER_LIST");
				break;
			case R.id.buttonTerminplaner:
				startActivity(new Intent(this, CalendarActivity.class));
				break;
			case R.id.buttonPruefungsplaner:
				startActivity(new Intent(this, PruefungsplanerActivity.class));
				break;
			case R.id.buttonLeistungserfassung:
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_LEISTUNG_ERFASSEN");
				break;
			case R.id.buttonKontrolle:
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_KONTROLLE");
				break;
			case R.id.buttonFahrlehrer:
				startActivity(new Intent(this, LehrerListActivity.class));
				break;
			case R.id.buttonSync:
				openActivity(REQUEST_CODE_SYNCHRONISATION, "android.intent.action.fsmMobileOffice.ACTION_SYNCHRONISATION");
				break;
			case R.id.buttonCloudSync:
				openActivity(REQUEST_CODE_SYNCHRONISATION, "android.intent.action.fsmMobileOffice.ACTION_CLOUD_SYNCHRONISATION");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// a finished sync brought a new database and device.ini
		if (requestCode == REQUEST_CODE_SYNCHRONISATION && data != null && data.getBooleanExtra("Refresh", false))
			checkData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.start_optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menuitem_settings:
				startActivity(new Intent(this, PreferencesActivity.class));
				return true;
			case R.id.menuitem_reset:
				new AlertDialog.Builder(this).setTitle(R.string.reset_data).setMessage(R.string.question_reset_data)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							resetData();
						}
					})
					.setNegativeButton(R.string.no, null).show();
				return true;
			case R.id.menuitem_update:
				startActivity(new Intent(this, UpdateActivity.class));
				return true;
			case R.id.menuitem_manual:
				startActivity(new Intent(this, ManualActivity.class));
				return true;
			case R.id.menuitem_info:
				new AlertDialog.Builder(this).setTitle(R.string.info)
					.setMessage(getString(R.string.about) + "\n\n" + String.format(Locale.GERMAN, getString(R.string.databaseVersion), DBHelper.VERSION))
					.setPositiveButton(R.string.ok, null).show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Deletes database, device.ini and the unsent changes: the device is new again and its next
	 * sync starts as the first one.
	 */
	private void resetData()
	{
		DBHelper.getInstance(this).close();
		DBHelper.dispose();
		RepositoryFactory.dispose();
		for (String datei : new String[] { Global.DATABASE_FILE, Global.MOBIDATA_FILE, SettingsDevice.INI_FILE_NAME })
			new File(Global.getApplicationDirectory() + datei).delete();
		SettingsDevice.dispose();
		checkData();
		setVisibilities();
	}
}
