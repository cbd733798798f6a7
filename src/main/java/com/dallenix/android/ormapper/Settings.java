/*
 * Gives the database folder as a fixed subfolder under external storage.
 */
package com.dallenix.android.ormapper;

import android.os.Environment;

public class Settings {
	public static String getDatabasePath() {
		return Environment.getExternalStorageDirectory() + "/vogel/";
	}
	
}
