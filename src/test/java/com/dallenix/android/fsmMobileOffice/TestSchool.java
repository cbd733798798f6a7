package com.dallenix.android.fsmMobileOffice;

import android.database.sqlite.SQLiteDatabase;

import com.dallenix.android.ormapper.DBHelper;
import com.dallenix.android.ormapper.FileHelper;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.RepositoryStandard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Lays the sample school (schema.sql and stubs/seed.sql) and a device.ini into /vogel/ of
 * Robolectric's external storage, and lets the app's singletons start anew.
 */
public final class TestSchool {

	public static final String INSTRUCTOR = "MM";
	/**
	 * One letter per right, 23 in all. StartTest sets the fourth to F to hide the Kontrolle
	 * button.
	 */
	public static final String ALL_RIGHTS = "TTTTTTTTTTTTTTTTTTTTTTT";

	public static void install() throws Exception {
		install(INSTRUCTOR, ALL_RIGHTS);
	}

	public static void install(String instructor, String rights) throws Exception {
		reset();
		File dir = new File(Global.getApplicationDirectory());
		dir.mkdirs();
		File db = new File(dir, DBHelper.DATABASE_NAME);
		// A fresh file, so that no rows from an earlier test remain.
		db.delete();
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		try {
			// The schema runs before the seed, because the seed's inserts need its tables.
			for (String file : new String[] { "src/main/assets/schema.sql", "stubs/seed.sql" })
				for (String statement : FileHelper.parseSqlFile(new FileInputStream(file)))
					d.execSQL(statement);
		} finally {
			d.close();
		}
		writeDeviceIni(instructor, rights);
	}

	public static void writeDeviceIni(String instructor, String rights) throws Exception {
		// Lines end in CRLF and the file is written as ISO-8859-1. TH and PR are the same for
		// every test.
		String ini = "[Daten]\r\nFl=" + instructor + "\r\nData=" + rights + "\r\nTH=90\r\nPR=45\r\n";
		FileOutputStream out = new FileOutputStream(Global.getApplicationDirectory() + SettingsDevice.INI_FILE_NAME);
		out.write(ini.getBytes(StandardCharsets.ISO_8859_1));
		out.close();
		// The next getInstance() then reads the file just written.
		SettingsDevice.dispose();
	}

	/** Forgets the open database, the caches and the settings read so far. */
	public static void reset() {
		// The open connection is closed before the helper is dropped, so none is left open on the
		// old file.
		DBHelper.getInstance(FsmAndroid.getContext()).close();
		DBHelper.dispose();
		// the repositories keep the helper they were first built with (on an earlier test's folder)
		try {
			Field helper = RepositoryStandard.class.getDeclaredField("_dbHelper");
			helper.setAccessible(true);
			if (helper.get(null) != null)
				((DBHelper) helper.get(null)).close();
			helper.set(null, null);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		RepositoryFactory.dispose();
		SettingsDevice.dispose();
		SettingsGeneral.dispose();
		SettingsAgenda.dispose();
		// Makes the database settings load again on next use.
		SettingsDB._initialized = false;
		DataCache.init();
	}

	/** The change log the next sync uploads. */
	public static String mobidata() throws Exception {
		File f = new File(Global.getApplicationDirectory() + "mobidata.dat");
		// Gives an empty string when nothing has been logged yet.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}
}
