/*
 * Callbacks through which a running sync reports its start, end and active state, and its progress
 * with a message given as a string resource id or as text.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

public interface ISyncActivity
    {
        public void onSyncStarted();
        public void onSyncComplete();
        public void onSyncActiveChanged(boolean active);
        public void setProgress(int progress,int stringResource);
        public void setProgress(int progress,String message);
    }
