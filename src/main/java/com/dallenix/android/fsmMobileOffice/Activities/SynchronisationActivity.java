package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.Services.CloudSyncService;
import com.dallenix.android.fsmMobileOffice.Services.IPSyncService;
import com.dallenix.android.fsmMobileOffice.Services.SyncService;
import com.dallenix.android.ormapper.RepositoryFactory;

/**
 * Runs a sync with the office PC (or the cloud for ACTION_CLOUD_SYNCHRONISATION) and shows its
 * progress; the sync service itself shows the result dialogs and the instructor choice.
 */
public class SynchronisationActivity extends CommonActivity implements ISyncActivity {

	private SyncService _syncService;
	private ProgressBar _progressBar;
	private TextView _textViewStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchronisation);
		_progressBar = (ProgressBar) findViewById(R.id.progressBarSync);
		_textViewStatus = (TextView) findViewById(R.id.textViewSyncStatus);
		if (Global.ACTION_CLOUD_SYNCHRONISATION.equals(getIntent().getAction()))
			_syncService = new CloudSyncService(this, this);
		else
			_syncService = new IPSyncService(this, this);
		_syncService.startSync();
	}

	public void onSyncStarted() {
		_progressBar.setVisibility(View.VISIBLE);
	}

	/** The new device.ini and database replace what was read so far; the caller reloads. */
	public void onSyncComplete() {
		SettingsDevice.initialize();
		RepositoryFactory.dispose();
		setResult(RESULT_OK, new Intent().putExtra("Refresh", true));
		finish();
	}

	public void onSyncActiveChanged(boolean active) {
		_progressBar.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
	}

	/** The sync services pass a string resource (0: keep the text) with the progress. */
	public void setProgress(int progress, int stringResource) {
		_progressBar.setProgress(progress);
		if (stringResource > 0)
			_textViewStatus.setText(stringResource);
	}

	public void setProgress(int progress, String message) {
		_progressBar.setProgress(progress);
		_textViewStatus.setText(message);
	}
}
