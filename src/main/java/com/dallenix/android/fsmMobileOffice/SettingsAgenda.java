/*
 * Agenda settings read from the database-backed settings map of SettingsDB: a location as latitude
 * and longitude, and colours for several entry kinds. It is a lazily created singleton. dispose
 * also clears the shared initialized flag, so the next instance reloads the settings table.
 */
package com.dallenix.android.fsmMobileOffice;

import android.graphics.Color;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SettingsAgenda extends SettingsDB {
	
	// Default coordinates of Regensburg
	private static final double LATITUDE_REGENSBURG = 49d;
	private static final double LONGITUDE_REGENSBURG = 12d;
	
	private static SettingsAgenda _instance;
	
	public static void initialize() {
		try {
			_instance = new SettingsAgenda();
		} catch (Exception ex) {
			Log.e("SettingsAgenda", Global.getExceptionString(ex));
		}
	}
	
	public static SettingsAgenda getInstance() {
		if (_instance == null)
			initialize();
		
		return _instance;
	}
	
	public static void dispose(){
		_instance = null;
		_initialized = false;
	}
	
	/**
	 * Parses the Location/CBG text with German separators, so "49,015" reads as 49.015. The sign
	 * is dropped, and any failure, including a missing value, keeps the 49 default.
	 */
	public double getLatitude() {
		double latitude = LATITUDE_REGENSBURG;
		try {
			DecimalFormat f = new DecimalFormat();
			f.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
			latitude = Math.abs(f.parse(getStringValue("Location", "CBG")).doubleValue());
		} catch (Exception ex) {
		}
		return latitude;
	}
	
	/**
	 * Same parsing and fallback as getLatitude, read from Location/CLG with a default of 12.
	 */
	public double getLongitude() {
		double longitude = LONGITUDE_REGENSBURG;
		try {
			DecimalFormat f = new DecimalFormat();
			f.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.GERMANY));
			longitude = Math.abs(f.parse(getStringValue("Location", "CLG")).doubleValue());
		} catch (Exception ex) {
		}
		return longitude;
	}

	public int getColorUF() {
		return getColorValue(getIntValue("Farbe", "UF"));
	}

	public int getColorUL() {
		return getColorValue(getIntValue("Farbe", "UL"));
	}

	public int getColorAF() {
		return getColorValue(getIntValue("Farbe", "AF"));
	}

	public int getColorNF() {
		return getColorValue(getIntValue("Farbe", "NF"));
	}

	public int getColorSonst() {
		return getColorValue(getIntValue("Farbe", "ST"));
	}

	public int getColorTH() {
		return getColorValue(getIntValue("Farbe", "TH"));
	}

	public int getColorSF() {
		return getColorValue(getIntValue("Farbe", "SF"));
	}

	public int getColorPriv() {
		return getColorValue(getIntValue("Farbe", "PR"));
	}
	
	/**
	 * Decodes a decimal-packed RRRGGGBBB colour: 255128000 gives red 255, green 128, blue 0.
	 */
	public int getColorValue(int color) {
		int red = color / 1000000;
		int green = (color / 1000) % 1000;
		int blue = color % 1000;
		return Color.rgb(red, green, blue);
	}
}
