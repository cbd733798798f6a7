/*
 * Callback an activity implements to be told that storing its record succeeded.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

public interface IDetailsActivity
	{
    	void onStoreSuccessful();
	}
