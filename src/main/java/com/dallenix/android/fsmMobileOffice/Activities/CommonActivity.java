package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of all screens: opens other screens by their action, the record id as long extra
 * "ItemId", a guid as "ItemGuid".
 */
public abstract class CommonActivity extends FragmentActivity {

	protected void openActivity(int requestCode, String action) {
		startActivityForResult(new Intent(action), requestCode);
	}

	protected void openActivity(int requestCode, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.putExtras(extras);
		startActivityForResult(intent, requestCode);
	}

	protected void openActivity(int requestCode, String action, long itemId) {
		Intent intent = new Intent(action);
		intent.putExtra("ItemId", itemId);
		startActivityForResult(intent, requestCode);
	}

	protected void openActivity(int requestCode, String action, String itemGuid) {
		Intent intent = new Intent(action);
		intent.putExtra("ItemGuid", itemGuid);
		startActivityForResult(intent, requestCode);
	}
}
