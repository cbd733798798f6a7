package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SyncServiceConnection;
import com.dallenix.android.fsmMobileOffice.TransactionFile;
import com.dallenix.android.ormapper.TransactionSet;

/**
 * Asks the sync server for the version of the app it holds and, when that is newer than the
 * installed one, loads it as update.apk and hands it to the package installer.
 */
public class UpdateActivity extends CommonActivity {

	protected final String TAG = getClass().getSimpleName();
	private static final int RESULT_UPDATE_LOADED = 0;
	private static final int RESULT_NOTHING_NEW = 1;
	private static final int RESULT_ERROR = 2;

	private Button _buttonUpdate;
	private ProgressBar _progressBar;
	private TextView _textViewStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		_buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
		_progressBar = (ProgressBar) findViewById(R.id.progressBarUpdate);
		_textViewStatus = (TextView) findViewById(R.id.textViewUpdateStatus);
		_buttonUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new UpdateTask().execute();
			}
		});
	}

	private class UpdateTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			_buttonUpdate.setEnabled(false);
			_progressBar.setProgress(0);
			_textViewStatus.setText(R.string.sync_status_connect);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			SyncServiceConnection serviceConnection = new SyncServiceConnection();
			TransactionSet transactionSet = new TransactionSet();
			try {
				serviceConnection.connect(SettingsDevice.getInstance().getSyncServer(), SettingsDevice.getInstance().getSyncServerPort());
				if (!SyncServiceConnection.RESPONSE_OK.equals(serviceConnection.sendCommand(SyncServiceConnection.COMMAND_AUTHENTICATE)))
					throw new Exception("Error authenticating");
				if (!SyncServiceConnection.RESPONSE_SEND_APKVERSION.equals(serviceConnection.sendCommand(SyncServiceConnection.COMMAND_SEND_APK_VERSION)))
					throw new Exception("Error requesting the APK version");
				int versionCode = Integer.parseInt(serviceConnection.receive().trim());
				if (versionCode <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
					serviceConnection.sendCommand(SyncServiceConnection.COMMAND_EXIT, false);
					return RESULT_NOTHING_NEW;
				}
				publishProgress(0);
				serviceConnection.setOnProgressChangedListener(new SyncServiceConnection.OnProgressChangedListener() {
					public void progressChanged(int progress) {
						publishProgress(progress);
					}
				});
				if (!SyncServiceConnection.RESPONSE_APK_SENDING.equals(serviceConnection.sendCommand(SyncServiceConnection.COMMAND_SEND_APK_REQUEST)))
					throw new Exception("Error requesting the APK");
				TransactionFile file = new TransactionFile(Global.getApplicationDirectory() + Global.UPDATE_APK_FILE);
				transactionSet.addAndStartTransaction(file);
				serviceConnection.receiveBinaryData(file);
				serviceConnection.sendCommand(SyncServiceConnection.COMMAND_EXIT, false);
				transactionSet.commit();
				return RESULT_UPDATE_LOADED;
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(ex));
				transactionSet.rollback();
				return RESULT_ERROR;
			} finally {
				serviceConnection.close();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			_progressBar.setProgress(values[0]);
			_textViewStatus.setText(R.string.update_status_downloading);
		}

		@Override
		protected void onPostExecute(Integer result) {
			_buttonUpdate.setEnabled(true);
			_textViewStatus.setText(null);
			AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this).setPositiveButton(R.string.ok, null);
			if (result == RESULT_UPDATE_LOADED) {
				builder.setTitle(R.string.update_successful).setMessage(R.string.update_successful_text)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Global.installApk(Global.getApplicationDirectory() + Global.UPDATE_APK_FILE, UpdateActivity.this);
								finish();
							}
						});
			} else if (result == RESULT_NOTHING_NEW) {
				builder.setTitle(R.string.update_nothing_new).setMessage(R.string.update_nothing_new_text);
			} else {
				builder.setTitle(R.string.error_update).setMessage(R.string.error_update_text).setIcon(android.R.drawable.ic_dialog_alert);
			}
			builder.create().show();
		}
	}
}
