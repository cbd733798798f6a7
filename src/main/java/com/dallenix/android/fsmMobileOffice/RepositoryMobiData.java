/*
 * Stores MobiData records through the generic repository and keeps a plain-text copy of the whole
 * table in mobidata.dat in the application directory. Each store or delete rewrites the file at
 * once unless a transaction is open; in that case commit rewrites it after the base commit. After
 * each write attempt, Global.scanAppDir is called for the app directory.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.ormapper.RepositoryStandard;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

public class RepositoryMobiData extends RepositoryStandard<MobiData> {

	public RepositoryMobiData(Context context) {
		super(context, MobiData.class);
	}

	@Override
	public long store(final MobiData dataObject) throws Exception {
		final long id = super.store(dataObject);

		if (!inTransaction())
			writeMobiDataToFile();

		// Returns the stored id.
		return id;
	}

	@Override
	public int delete(final int id) throws Exception {

		final int rowsAffected = super.delete(id);

		if (!inTransaction())
			writeMobiDataToFile();

		return rowsAffected;
	}

	@Override
	public int delete(final String whereClause, final String[] whereArgs) throws Exception {

		final int affectedRows = super.delete(whereClause, whereArgs);
		
		if (!inTransaction())
			writeMobiDataToFile();

		return affectedRows;
	}

	/**
	 * Returns null, not a File, when mobidata.dat does not exist yet.
	 */
	public static File getMobidata() throws Exception {
		File result = new File(Global.getApplicationDirectory() + "mobidata.dat");
		if (!result.exists()) {
			result = null;
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void writeMobiDataToFile() throws Exception {
		Cursor c = null;
		String f = Global.getApplicationDirectory() + "mobidata.dat";
		// Opened with append set to false, so each call replaces the whole file.
		FileWriter fw = new FileWriter(f, false);
		try {
			c = getCursor("", null, "");
			if (c.moveToFirst())
				do {
					int id = c.getInt(c.getColumnIndex("_id"));
					String guid = c.getString(c.getColumnIndex("guid"));
					String data = c.getString(c.getColumnIndex("data"));
					int recordid = c.getInt(c.getColumnIndex("recordid"));
					String type = c.getString(c.getColumnIndex("type"));
					// Each row becomes one line of five fields, _id;guid;data;recordid;type.
					// Semicolons in data become spaces and line breaks become {newline}, so the
					// line layout holds. A null data writes an empty field.
					fw.write(String.format(Locale.GERMAN, "%d;%s;%s;%d;%s\n", id, guid, data != null ? data.replace(";", " ").replace("\r\n", "{newline}").replace("\n", "{newline}") : "", recordid, type));
				} while (c.moveToNext());
		} catch (Exception ex) {
			Global.getExceptionString(ex);
			throw ex;
		} finally {
			if (fw != null) {
				fw.flush();
				fw.close();
			}

			if (c != null && !c.isClosed())
				c.close();

			Global.scanAppDir(_context);
		}
	}

	@Override
	public void commit() {
		super.commit();
		try {
			writeMobiDataToFile();
		} catch (final Exception ex) {
			Log.e("RepositoryMobiData", Global.getExceptionString(_context, ex));
		}
	}
}
