/*
 * Returns a new SyncBatchFileCreator bound to the given Context on every call.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

public class SyncBatchFileCreatorFactory {

	public static ISyncBatchFileCreator create(Context context)
	{
		return new SyncBatchFileCreator(context);
	}

}
