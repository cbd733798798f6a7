/*
 * Holds the state shared by sync implementations: a static active flag seen by every instance, the
 * result codes, and the activity to notify. Progress and active-state changes are sent to the
 * activity when one is set.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Activities.ISyncActivity;
import com.dallenix.android.fsmMobileOffice.R;

public abstract class SyncService {

    /**
     * Static, so a sync started by one instance marks every instance as active.
     */
    protected static boolean _syncActive = false;
    protected static final int RESULT_OK = 0;
    protected static final int RESULT_ERROR_GENERAL = 1;
    protected static final int RESULT_ERROR_CONNECTION = 2;

    protected ISyncActivity _syncActivity;
    protected Context _context;

    /**
     * Only the first call while no sync is active sets the connect status and marks the sync as
     * active; later calls change nothing here.
     */
    public void startSync() {
        if(!_syncActive) {
            setProgress(0, _context.getString(R.string.sync_status_connect));
            setSyncActive(true);
        }
    }

    public boolean isSyncActive() {
        return _syncActive;
    }

    abstract public void close();

    protected void setProgress(int progress, String status) {
        if(_syncActivity != null)
            _syncActivity.setProgress(progress, status);
    }

    protected void setProgress(int progress, int stringResource) {
        if(_syncActivity != null)
            _syncActivity.setProgress(progress, stringResource);
    }

    /**
     * Every change, even to the same value, is reported to the activity when one is present.
     */
    protected void setSyncActive(boolean value) {
        _syncActive = value;
        if(_syncActivity != null)
            _syncActivity.onSyncActiveChanged(_syncActive);
    }
}
