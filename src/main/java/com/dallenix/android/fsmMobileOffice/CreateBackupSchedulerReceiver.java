/*
 * On each broadcast, starts a background backup when auto-backup is enabled in the device
 * settings. Under the global database lock, the task compares the MD5 of the database file with
 * that of the snapshot file. It backs up only when the database checksum was read, the two differ,
 * and a test load of a pupil succeeds. onReceive stores the Context that checkDbIntegrity later
 * uses from the task.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.ormapper.DBHelper;
import com.dallenix.android.ormapper.MD5Checksum;
import com.dallenix.android.ormapper.Settings;

public class CreateBackupSchedulerReceiver extends BroadcastReceiver {

	private Context _context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		_context = context;
		
		if (SettingsDevice.getInstance().isAutoBackupEnabled()) {
			new CreateBackupTask().execute();
		}						
	}	
	/**
	 * Any exception while loading the pupil with id 1 counts as a damaged database. A load that
	 * returns without throwing counts as sound, whatever it returns.
	 */
	private boolean checkDbIntegrity() {
		boolean result = true;
		try {
			Schueler.getItem(_context, Schueler.class, 1L);
		} catch (Exception ex) {
			Log.e("CreateBackupSchedulerReceiver", Global.getExceptionString(ex));
			result = false;
		}
		return result;
	}
	
	private class CreateBackupTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Holding the shared lock keeps other database work from running while the file is
			// hashed and copied.
			synchronized (Global.getDbAccessLock()) {
				String md5 = null;
				String md5Snapshot = null;
				boolean benoetigt = true;
							
				try {
					Log.d("CreateBackupSchedulerReceiver", "Checking if backup neccessary...");
					md5 = MD5Checksum.getMD5Checksum(Settings.getDatabasePath() + "fsmMobileOffice.db");
					// If only this checksum throws, md5 is already set and benoetigt stays true,
					// so a backup follows. If it returns null, equals is false and the result is
					// the same.
					md5Snapshot = MD5Checksum.getMD5Checksum(Settings.getDatabasePath() + "dbSnapshot.dat");
					
					if (md5.equals(md5Snapshot)) benoetigt = false;
					else benoetigt = true;										
				} catch (Exception ex) {
					
				}

				try {
					boolean dbIntegrityOk = checkDbIntegrity();
					// If the database checksum itself failed, md5 stays null and no backup is
					// made.
					if (md5 != null && benoetigt == true && dbIntegrityOk) {
						Log.d("CreateBackupSchedulerReceiver", "Starting backup...");
						DBHelper.createBackup();
						Log.d("CreateBackupSchedulerReceiver", "Backup completed");
					}
					else {
						Log.d("CreateBackupSchedulerReceiver", "No backup neccessary.");
					}				
				} catch (Exception ex) {
					Log.e("CreateBackupSchedulerReceiver", ex.toString());
				}
				
				return null;
			}
		}
	}
}
