package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.Global;

/**
 * Opens an appointment given by its id ("ItemId") on the screen of its kind and hands that
 * screen's result back to the caller.
 */
public class TerminEditActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			return;
		long terminId = getIntent().getLongExtra("ItemId", -1);
		String action = getEditAction(this, (int) terminId);
		if (action != null)
			openActivity(0, action, terminId);
		else
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}

	/**
	 * The edit action of the appointment's kind (Kennzeichen), or null when there is no such
	 * appointment.
	 */
	public static String getEditAction(Context context, int terminId) {
		try {
			Termin termin = Termin.getItem(context, Termin.class, terminId);
			if (termin != null && termin.getTerminart() != null) {
				switch (termin.getTerminart()) {
				case Fahrstunde:
					return "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_FAHRSTUNDE_EDIT";
				case Theoriestunde:
					return "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_THEORIESTUNDE_EDIT";
				case Sonstiges:
					return "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_SONSTIGES_EDIT";
				default:
					return "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_PRIVAT_EDIT";
				}
			}
		} catch (Exception ex) {
			Log.e("TerminEditActivity", Global.getExceptionString(context, ex));
		}
		return null;
	}
}
