/*
 * On the broadcast it is registered for, closes the shared database helper and then ends the whole
 * process with System.exit.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallenix.android.ormapper.DBHelper;

public class SDCardRemovedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final DBHelper helper = DBHelper.getInstance(context);
		helper.close();
		
		System.exit(0);
	}

}
