package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dallenix.android.fsmMobileOffice.R;

/**
 * The device settings; they land in the default SharedPreferences that SettingsDevice reads.
 */
public class PreferencesActivity extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
