/*
 * Background worker that, under one static lock, loads the sync batches whose state is OPEN in _id
 * order, loads each batch's sync objects and hands the batch to a single SyncBatchFileCreator
 * through accept. A static flag reports while that pass runs, and WaitForCompletion blocks callers
 * until any pass holding the lock has finished.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter.SyncBatchFileCreator;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncBatch;
import com.dallenix.android.fsmMobileOffice.Global;

import java.util.List;

public class SyncBatchFileCreatorService extends IntentService {
    private static final Object _mutex = new Object();
    /**
     * Set only after the OPEN query returns, and cleared in finally even when a batch throws.
     */
    private static boolean _syncInProgress = false;

    public SyncBatchFileCreatorService() {
        super("SyncBatchFileCreator");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            synchronized (_mutex) {
                Log.d("SyncBatchFileCreatorService", "onHandleIntent got mutex");
                List<SyncBatch> syncBatches = SyncBatch.getList(this, SyncBatch.class, "state = ?", new String[]{"OPEN"}, "_id");
                _syncInProgress = true;
                SyncBatchFileCreator syncBatchFileCreator = new SyncBatchFileCreator(this);
                for (SyncBatch syncBatch : syncBatches) {
                    // Loaded before accept so the creator sees the batch's objects.
                    syncBatch.loadSyncObjects(this);
                    syncBatch.accept(syncBatchFileCreator);
                }
            }
        } catch (Exception ex) {
            // An exception ends the pass, skipping any remaining batches; it is logged, not
            // rethrown.
            Log.e("SyncBatchFileCreatorService", Global.getExceptionString(ex));
        } finally {
            _syncInProgress = false;
        }
        Log.d("SyncBatchFileCreatorService", "onHandleIntent released mutex");
    }

    public static void WaitForCompletion() {
        // Empty block: acquiring the lock only waits out a running pass.
        synchronized (_mutex) {
            Log.d("SyncBatchFileCreatorService", "WaitForCompletion got mutex");
        }
        Log.d("SyncBatchFileCreatorService", "WaitForCompletion released mutex");
    }

    public static boolean isSyncInProgress() {
        return _syncInProgress;
    }
}
