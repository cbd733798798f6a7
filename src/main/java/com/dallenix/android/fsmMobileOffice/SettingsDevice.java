/*
 * Device settings come from two sources: device.ini, read through the SettingsIniFile base with
 * vars ordinals as value slots, and the app's default SharedPreferences for user options. It is a
 * lazily created singleton that loads the ini file in initialize, and setFahrlehrer writes to the
 * ini and reloads it. Permissions come from a string of T flags indexed by Sicherheit ordinal.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * This class represents the device.ini file.
 * 
 */
public class SettingsDevice extends SettingsIniFile {

	/**
	 * Order matters: each ordinal is the position of that permission's flag in the Daten/Data
	 * string, so reordering or inserting constants shifts every permission.
	 */
	public enum Sicherheit {
		SchuelerSaldoSichtbar, // 0
		SchuelerBearbeiten, // 1
		SchuelerLeistungenAnzeigen, // 2
		Kontrolle, // 3
		KontrolleNurEigeneLeistungen, // 4
		KontrolleMitZahlungen, // 5
		KontrolleMitRechnungen, // 6
		Fahrlehrer, // 7
		Fahrzeuge, // 8
		Pruefungsplaner, // 9
		Anrufen, // 10
		Terminplaner, // 11
		TerminplanFuerAlle, // 12
		LeistungenLoeschen, // 13
		LeistungenAendern, // 14
		Weiterbildungsteilnehmer, // 15
		Kostentraeger, // 16
		LeistungenErfassen, // 17
		TermineAendern, // 18
		TermineLoeschen, // 19
		TermineErfassen, // 20
		TermineAlsLeistungenVerbuchen, // 21
		TermineFuerAlleFahrlehrerBearbeiten // 22
	}

	/**
	 * Each ordinal is a value slot index passed to the base getters; lastEnum only marks the count
	 * of slots.
	 */
	public enum vars {
		cFl, cSicherheit, cTheorie, cPraxis, lastEnum
	}

	public static final int DEFAULT_TIMEPICKER_MINUTE_INTERVAL = 5;

	private static SettingsDevice _instance;

	public static final String INI_FILE_NAME = "device.ini";
	
	public static void initialize() {
		try {
			_instance = new SettingsDevice();
			// init loads device.ini. If it throws, the error is logged and _instance stays set
			// even though nothing was loaded.
			_instance.init();
		} catch (Exception ex) {
			Log.e("Settings", Global.getExceptionString(ex));
		}
	}

	public static SettingsDevice getInstance() {
		if (_instance == null)
			initialize();

		return _instance;
	}

	public static void dispose() {
		_instance = null;
	}

	public SettingsDevice() throws Exception {
		// Four slots, since lastEnum has ordinal 4.
		_values_count = vars.lastEnum.ordinal();
	}

	public String getSicherheitsSettings() {
		return getStringValue(SettingsDevice.vars.cSicherheit.ordinal(), "Daten", "Data");
	}

	public boolean allowed(Sicherheit feature) {

		String s = getSicherheitsSettings();

		// A string too short for the feature's index denies it, so "TTF" allows ordinals 0 and 1
		// and denies 2 and every higher one.
		return s.length() > feature.ordinal()
				&& "T".equals(s.substring(feature.ordinal(), feature.ordinal() + 1));
	}

	public int getDefaultTheoriestundenDuration() {
		return getIntValue(SettingsDevice.vars.cTheorie.ordinal(), "Daten", "TH");
	}

	public int getDefaultFahrstundenDuration() {
		return getIntValue(SettingsDevice.vars.cPraxis.ordinal(), "Daten", "PR");
	}

	public String getDefaultFahrlehrer() {
		// The two padding spaces keep substring(0, 2) in range. An empty or DEMO value gives DEMO;
		// otherwise the first two characters are trimmed, so "AB123" gives "AB".
		String kennung = getStringValue(vars.cFl.ordinal(), "Daten", "Fl") + "  ";
		return "".equals(kennung.trim()) || "DEMO".equals(kennung.trim()) ? "DEMO" : kennung.substring(0, 2).trim();
	}

	public boolean isCacheEnabled() {
		return getSharedPreferences().getBoolean("cache", true);
	}

	public boolean isSaldoVisibleAtUnterschriftenerfassung() {
		return getSharedPreferences().getBoolean("saldo", true);
	}

	public boolean filterFahrzeuge() {
		return getSharedPreferences().getBoolean("filterkfz", true);
	}

	public boolean isCarIdentificationVisible() {
		return getSharedPreferences().getBoolean("kfzid", true);
	}
	
	public boolean karteikarte2Aktiv() {
		// The default depends on the stored screen width: the option is on by default from a width
		// of 400 upward.
		return getSharedPreferences().getBoolean("karteikarte2", getScreenSize() >= Global.SCREEN_SIZE_LARGE);
	}
	
	public boolean useSystemCalendar() {
		return false;
	}
	
	/**
	 * A non-numeric stored value gives -1.
	 */
	public int getSystemCalendarId() {
		int result = -1;
		try {
			result = Integer.parseInt(getSharedPreferences().getString("systemcalendar", "-1"));
		} catch (NumberFormatException ex) {
		}
		return result;
	}
	
	/**
	 * Maps the stored preference to a Bundesland by position: the index in the
	 * bundeslaender_values resource is used as the enum ordinal, so both must list entries in the
	 * same order. No match gives Alle.
	 */
	public Feiertage.Bundesland getBundeslandFilter(Context context) {
		String b = getSharedPreferences().getString("bundeslandfilter", "Alle");
		String[] values = context.getResources().getStringArray(R.array.bundeslaender_values);
		for (int i = 0; i < values.length; i++){
			if (b.equals(values[i]))
				return Feiertage.Bundesland.values()[i];
		}
		
		return Feiertage.Bundesland.Alle;
	}
	
	public int getSchriftgroesse() {
		int result = 0;
		try {
			result = Integer.parseInt(getSharedPreferences().getString("schriftgroesse", "0"));
		} catch (NumberFormatException ex) {
		}
		return result;
	}

	public boolean showSundays() {
		return getSharedPreferences().getBoolean("show_sunday", false);
	}
	
	public int getConnectionTimeout() {
		int timeout = 20;
		try {
			timeout = Integer.parseInt(getSharedPreferences().getString("connection_timeout", "20"));
		} catch (NumberFormatException ex){			
		}
		// Stored in seconds and returned in milliseconds, so the default 20 becomes 20000.
		return timeout*1000;
	}
	
	public int getTimeStepForCalendar() {
		int timeDivider = 15;
		try {
			timeDivider = Integer.parseInt(getSharedPreferences().getString("timedivider", "15"));
		} catch (NumberFormatException ex){			
		}
		return timeDivider;
	}
	
	public int getDefaultAgendaView() {
		int view = 2;
		try {
			view = Integer.parseInt(getSharedPreferences().getString("agendaview", "2"));
		} catch (NumberFormatException ex) {			
		}
		return view;
	}

	public boolean diagrammkartenAktiv() {
		return getSharedPreferences().getBoolean("diagrammkarten", true);
	}

	public boolean loadUpdateFromSyncService() {
		return getSharedPreferences().getBoolean("update", false);
	}
	
	public void setLoadUpdateFromSyncService(boolean value) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putBoolean("update", value);
		// commit writes synchronously, so the value is on disk when the setter returns.
		edit.commit();
	}
	
	public String getSyncServer() {
		return getSharedPreferences().getString("sync_server", "").trim();
	}
	
	public void setSyncServer(String server) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putString("sync_server", server);
		edit.commit();
	}
	
	public int getSyncServerPort() {
		int port = 19112;
		try {
			// Trims before parsing; an unparsable value keeps 19112.
			port = Integer.parseInt(getSharedPreferences().getString("sync_port", "19112").trim());
		} catch (NumberFormatException ex) {
		}
		return port;
	}
	
	public boolean isCloudSyncEnabled() {
		return false;
	}
	
	public boolean isAutoBackupEnabled() {
		return false;
	}
	
	public boolean showFlMaxData() {
		return getSharedPreferences().getBoolean("flmax", true);
	}
	
	public int getScreenSize() {
		float width = getSharedPreferences().getFloat("screenWidth", 320f);		
		// Width thresholds: 600 or more is XLARGE, 400 up to 600 is LARGE, 320 up to 400 is
		// NORMAL, and under 320 is SMALL. Without a stored width, the default 320 gives NORMAL.
		return width >= 600f ? Global.SCREEN_SIZE_XLARGE : width >= 400f ? Global.SCREEN_SIZE_LARGE : width >= 320f ? Global.SCREEN_SIZE_NORMAL : Global.SCREEN_SIZE_SMALL;
	}
	
	public float getScreenDensity() {
		return getSharedPreferences().getFloat("screenDensity", 160f);
	}
	
	public float getScreenWidth() {
		return getSharedPreferences().getFloat("screenWidth", 320f);
	}
	
	public float getFontScale() {
		return getSharedPreferences().getFloat("scaledDensity", 1f);
	}
	
	public boolean doNotInstall(String apkName) {
		// One flag per APK name, stored under doNotInstall followed by the name.
		return getSharedPreferences().getBoolean("doNotInstall" + apkName, false);
	}
	
	public void setDoNotInstall(String apkName, boolean value) {
		SharedPreferences.Editor edit = getSharedPreferences().edit();
		edit.putBoolean("doNotInstall" + apkName, value);
		edit.commit();
	}
	
	private SharedPreferences _sharedPreferences;
	
	@Override
	protected void init() throws Exception {
		init(INI_FILE_NAME);
	}

	/**
	 * Fetched once, then cached for this instance.
	 */
	private SharedPreferences getSharedPreferences() {
		if (_sharedPreferences == null) {
			_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FsmAndroid.getContext());
		}
		return _sharedPreferences;
	}
	
	public int getDefaultTimePickerMinuteInterval()  {
		return DEFAULT_TIMEPICKER_MINUTE_INTERVAL;
	}

	public void setFahrlehrer(String fahrlehrer) {
		try {
			setValue("Daten", "Fl", fahrlehrer);
			// Reloads device.ini so the getters see the new value; failures are only logged.
			this.init();
		} catch (Exception ex) {
			Log.e("SettingsDevice", Global.getExceptionString(ex));
		}

	}

}
