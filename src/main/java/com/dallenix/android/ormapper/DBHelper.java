/*
 * Opens the app's SQLite database through a process-wide singleton and upgrades its schema by
 * running per-version SQL scripts from the assets folder. Static helpers check that the database
 * file exists and copy it to a backup file. It can also scan the installed APK for classes
 * annotated with ORObject. onCreate does nothing.
 */
package com.dallenix.android.ormapper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DBHelper extends AdvancedSQLiteOpenHelper {

	public static final String DATABASE_NAME = "fsmMobileOffice.db";

	// upgrades read an "<old>to<new>.sql" script from the assets folder
	public static final int VERSION = 29;
	/**
	 * Result codes returned by selfCheck.
	 */
	public static final int NO_ERROR = 0;
	public static final int ERROR_DB_FILE_NOT_FOUND = 1;
	public static final int ERROR_DB_FILE_EXCEPTION = 2;
	/**
	 * Backup file name; createBackup writes it into the same directory as the database file.
	 */
	public static final String DATABASE_BACKUP_NAME = "dbSnapshot.dat";

	private Context _context;
	/**
	 * Holds the single instance handed out by getInstance until dispose clears it.
	 */
	private static DBHelper _instance;
	private final String TAG = this.getClass().getSimpleName();

	private DBHelper(Context context,
			SQLiteDatabase.CursorFactory cursorFactory) {
		super(DATABASE_NAME, Settings.getDatabasePath(), cursorFactory, VERSION);
		_context = context;
		initialize();
	}

	private DBHelper(Context context) {
		super(DATABASE_NAME, Settings.getDatabasePath(), null, VERSION);
		_context = context;
		initialize();
	}

	/**
	 * The context from the first call is kept. Later calls get the same instance whatever context
	 * they pass, until dispose resets it.
	 */
	public static DBHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new DBHelper(context);
		}
		return _instance;
	}

	/**
	 * should be called after work is finished in order to clear up the
	 * instance.
	 */
	public static void dispose() {
		_instance = null;
	}

	private void initialize() {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs the script for each single step in turn, e.g. 27 to 29 opens "27to28.sql" then
	 * "28to29.sql"; a missing script is logged and the upgrade goes on.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		InputStream is;
		for (int version = oldVersion; version < newVersion; version++) {
			try {
				is = _context.getResources().getAssets().open(version + "to" + (version + 1) + ".sql");

				String[] statements = FileHelper.parseSqlFile(is);
				for (String statement : statements) {
					try {
						// Each statement runs on its own, so a failing one is logged and the rest
						// of the script still runs.
						db.execSQL(statement);
					} catch (Exception ex) {
						Log.e("DBHelper", ex.toString());
						ex.printStackTrace();
					}
				}
			} catch (Exception ex) {
				Log.e("DBHelper", ex.toString());
				ex.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public List<Class<?>> getDataObjectClasses(Context context) 
			throws IOException, URISyntaxException, ClassNotFoundException, PackageManager.NameNotFoundException {

		String packageName = context.getPackageName();

		// The path of the installed APK, read from the package manager, is both scanned for class
		// names and used as the class loader's source.
		String apkName = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		
		PathClassLoader classLoader = new PathClassLoader(apkName, Thread.currentThread().getContextClassLoader());
		
		List<Class<?>> classes = new ArrayList<Class<?>>();
		DexFile dexFile = new DexFile(apkName);
		
		Enumeration<String> apkClassNames = dexFile.entries();
		dexFile.close();
		
		while (apkClassNames.hasMoreElements()) {
			
			String className = apkClassNames.nextElement();
			// Only classes whose names start with the app package are loaded. Those carrying the
			// ORObject annotation are returned in dex entry order.
			if (className.startsWith(packageName)) {
				Log.d(TAG, "Entry: " + className);
				Class<?> dynamicClass = classLoader.loadClass(className);
				if (dynamicClass != null) {
					ORObject orMapperInfo = dynamicClass.getAnnotation(ORObject.class);
					if (orMapperInfo != null) {
						classes.add(dynamicClass);
					}
				}
			}

		}
		
		return classes;
	}

	/**
	 * Checks if the database of the applications exists.
	 * 
	 * @return If the database exists the method returns @see NO_ERROR If not
	 *         the method returns @see ERROR_DB_FILE_NOT_FOUND. If when
	 *         opening the file an exception occurs the method returns @see
	 *         ERROR_DB_FILE_EXCEPTION
	 */
	public static int selfCheck() {
		try {
			// Directory and file name are joined with no separator added, so the settings path
			// alone decides where the file is looked for.
			File dbFile = new File(Settings.getDatabasePath() + DBHelper.DATABASE_NAME);
			boolean dbExists = dbFile.exists();
			if (!dbExists) {
				return ERROR_DB_FILE_NOT_FOUND;
			}
		} catch (Exception ex) {
			Log.e("Settings", ex.toString());
			return ERROR_DB_FILE_EXCEPTION;
		}
		return NO_ERROR;
	}

	public static void createBackup() {
		try {

			// Copies the database file into DATABASE_BACKUP_NAME in the same directory. Any error
			// is only logged, so the caller gets no sign of failure.
			FileInputStream fis = new FileInputStream(Settings.getDatabasePath() + DBHelper.DATABASE_NAME);

			FileOutputStream fos = new FileOutputStream(Settings.getDatabasePath() + DATABASE_BACKUP_NAME);

			FileHelper.copyStream(new BufferedInputStream(fis), new BufferedOutputStream(fos));
		} catch (Exception ex) {
			Log.e("DBHelper", ex.toString());
		}
	}
}
