package com.dallenix.android.ormapper;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * SQLiteOpenHelper for a database file in a folder of its own choosing: opens or creates the file
 * and brings it to the version through onCreate or onUpgrade, each in a transaction.
 */
public abstract class AdvancedSQLiteOpenHelper {

	private final String _name;
	private final String _path;
	private final SQLiteDatabase.CursorFactory _factory;
	private final int _version;
	private SQLiteDatabase _database;

	public AdvancedSQLiteOpenHelper(String name, String path, SQLiteDatabase.CursorFactory factory, int version) {
		_name = name;
		_path = path;
		_factory = factory;
		_version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase() {
		// An open database is reused; a closed one is opened again.
		if (_database != null && _database.isOpen())
			return _database;
		// The name is appended as is, so the path has to end with a separator.
		new File(_path).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(_path + _name, _factory);
		int version = db.getVersion();
		if (version != _version) {
			db.beginTransaction();
			try {
				// Version 0 means a new file. A file newer than this version runs no hook but gets
				// this version written.
				if (version == 0)
					onCreate(db);
				else if (version < _version)
					onUpgrade(db, version, _version);
				// Set inside the transaction: if a hook fails, the old version stays and the hooks
				// run again on the next open.
				db.setVersion(_version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		_database = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		// Reads and writes share the same database.
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (_database != null && _database.isOpen())
			_database.close();
		_database = null;
	}
}
