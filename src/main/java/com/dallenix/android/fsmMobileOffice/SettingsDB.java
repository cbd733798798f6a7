/*
 * Loads the whole settings table once into a static map shared by all subclasses and offers typed
 * lookups on it. The first constructor call triggers the load, or init can be called directly.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Setting;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.HashMap;

public abstract class SettingsDB {

	protected static boolean _initialized = false;
	private static HashMap<String, String> _settings = new HashMap<String, String>();

	public static void init(Context context) throws Exception {
		Cursor c = RepositoryFactory.createRepository(context, Setting.class).getCursor("", null, "");
		try {
			c.moveToFirst();
			do {
				// The key is gruppe and settingid joined with no separator, so Farbe plus UF gives
				// FarbeUF; the getters build keys the same way.
				_settings.put(c.getString(c.getColumnIndex("gruppe"))
						+ c.getString(c.getColumnIndex("settingid")),
						c.getString(c.getColumnIndex("wert")));
			} while (c.moveToNext());
		} finally {
			if (!c.isClosed())
				c.close();
		}
		_initialized = true;
	}
	
	public SettingsDB(){
		try {
			if (!_initialized)
				init(FsmAndroid.getContext());
		} catch (Exception ex) {
			Log.e("SettingsDB", Global.getExceptionString(FsmAndroid.getContext(), ex));
		}			
	}
	
	public boolean getBoolValue(String section, String ident){		
		String data = _settings.get(section + ident);
		// True only if the value starts with T or t; a null or empty value reads as false.
		return data != null ? data.length() > 0 ? "T".equals(data.substring(0, 1).toUpperCase()) : false : false;		
	}
	
	public int getIntValue(String section, String ident){
		String value = _settings.get(section + ident);
		int result = 0;
		try {
			// Spaces count as zeros, so " 5" becomes "05" and reads as 5; missing or unparsable
			// values give 0.
			result = Integer.parseInt(value.replace(" ", "0"));
		} catch (Exception ex) {
		}
		return result;
	}

	public String getStringValue(String section, String ident) {
		String data = _settings.get(section + ident);
		return data != null ? data.trim() : null;
	}
}
