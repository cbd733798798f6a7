package com.dallenix.android.fsmMobileOffice;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the settings classes.
 */
public class FsmAndroid extends Application {

	private static Context _context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until the application's onCreate has run.
		_context = getApplicationContext();
	}

	public static Context getContext() {
		return _context;
	}
}
