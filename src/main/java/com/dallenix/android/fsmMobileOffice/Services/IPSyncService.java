/*
 * Runs one sync session against a sync server in three chained background steps: ConnectTask
 * connects and authenticates, LoadFahrlehrerListTask optionally lets the user pick an identifier
 * from a server list, and SynchronizationTask runs synchronisationWorkflow. Each step's
 * onPostExecute starts the next step or shows an error dialog and resets progress and the active
 * flag. All steps share one SyncServiceConnection and the fields _fahrlehrerKennung and
 * _firstSync, which startSync sets before the chain begins. The workflow uploads local files,
 * waits for the server to process them, downloads data.zip and unpacks it over the local database,
 * keeping a backup.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.Activities.ISyncActivity;
import com.dallenix.android.fsmMobileOffice.Activities.UpdateActivity;
import com.dallenix.android.fsmMobileOffice.FileHelper;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.RepositoryMobiData;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SyncServiceConnection;
import com.dallenix.android.ormapper.DBHelper;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class IPSyncService extends SyncService {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Used only by LoadFahrlehrerListTask; any result other than RESULT_OK there leads to the same
     * error dialog.
     */
    private static final int RESULT_ERROR_GET_FAHRLEHRER = 3;
    private String _fahrlehrerKennung;
    /**
     * Set to true only on the DEMO path in ConnectTask; when true, the workflow sends a single
     * space instead of the local mobidata file.
     */
    private boolean _firstSync = false;
    /**
     * Declared separately from the base class's static flag, so setSyncActive does not change this
     * field, and setSyncServiceConnection checks this field.
     */
    private boolean _syncActive = false;

    private SyncServiceConnection _syncServiceConnection;

    public IPSyncService(Context context, ISyncActivity syncActivity) {
        super();
        _context = context;
        _syncActivity = syncActivity;
        _syncServiceConnection = new SyncServiceConnection();
    }

    /**
     * Swaps the connection used by all three tasks; the new connection must be set before
     * startSync, because the tasks read the field when they run.
     */
    public void setSyncServiceConnection(SyncServiceConnection syncServiceConnection) {
        if(!_syncActive) {
            _syncServiceConnection = syncServiceConnection;
        }
    }

    /**
     * The base call sets the connect status and the shared active flag; the identifier is then
     * read from device settings before ConnectTask starts, and ConnectTask may replace it.
     */
    public void startSync() {
        super.startSync();
        _firstSync = false;
        _fahrlehrerKennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
        new ConnectTask().execute();
    }

    /**
     * Runs on a background thread, blocking on each command and reply in a fixed order; any step
     * that throws closes the connection and returns RESULT_ERROR_GENERAL. A null handler is
     * replaced by a no-op one, so progress calls never need a null check.
     */
    public Integer synchronisationWorkflow(ReportProgressHandler reportProgressHandler, String fahrlehrerKennung) {
        if (reportProgressHandler == null)
            reportProgressHandler = new ReportProgressHandler() {
                @Override
                public void reportProgress(int progress, int stringResourceId) {
                    //Do Nothing
                }
            };

        try {
            // The identifier is right-padded to width 2 before sending; each command counts as
            // accepted only when the reply is exactly "500".
            if (!"500".equals(_syncServiceConnection.sendCommand("270", Global.rightPad(fahrlehrerKennung, 2)))) {
                throw new Exception("Error sending Fahrlehrerkennung");
            }

            reportProgressHandler.reportProgress(15, R.string.sync_status_send);

            // The error log upload has its own catch, so a missing or refused log is only logged
            // as a warning and the sync goes on.
            try {
                File errorLogFile = new File(Global.getApplicationDirectory() + "error.log");

                if (errorLogFile.exists()) {
                    if ("500".equals(_syncServiceConnection.sendCommand("220"))) {
                        if ("500".equals(_syncServiceConnection.sendCommand("260", "error.log"))) {
                            if (!"500".equals(_syncServiceConnection.sendCommand("230", errorLogFile))) {
                                throw new Exception("Error sending error.log");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.w(TAG, Global.getExceptionString(ex));
            }

            if (!"500".equals(_syncServiceConnection.sendCommand("220"))) {
                throw new Exception("Error sending Mobidata request");
            }
            if (!"500".equals(_syncServiceConnection.sendCommand("260", "mobidata.dat"))) {
                throw new Exception("Error sending Mobidata filename");
            }

            File mobidataFile = RepositoryMobiData.getMobidata();

            // Sends the real file only when this is not a first sync and the file exists and is
            // non-empty; otherwise a single space is sent as the file content.
            if (!_firstSync && mobidataFile != null && mobidataFile.length() != 0) {

                String result = _syncServiceConnection.sendCommand("230", mobidataFile);
                if (!"500".equals(result)) {
                    throw new Exception("Error sending Mobidata.dat");
                }
            } else {
                if (!"500".equals(_syncServiceConnection.sendCommand("230", " "))) {
                    throw new Exception("Error sending Mobidata.dat");
                }
            }

            reportProgressHandler.reportProgress(20, 0);

            if (!"500".equals(_syncServiceConnection.sendCommand("220"))) {
                throw new Exception("Error sending Mobidata request");
            }

            if (!"500".equals(_syncServiceConnection.sendCommand("260", "fsmMobileOffice.db"))) {
                throw new Exception("Error sending fsmMobileOfficeEmpty.db filename");
            }

            // The upload slot named fsmMobileOffice.db is filled with the data from
            // FileHelper.getEmptyDatabaseData, not with the device's current database.
            if (!"500".equals(_syncServiceConnection.sendCommand("230", FileHelper.getEmptyDatabaseData()))) {
                throw new Exception("Error sending fsmMobileOfficeEmpty.db");
            }

            // Moves mobidata.dat to a timestamped .old file after the uploads; this can throw, and
            // a failure aborts the sync with a general error.
            renameMobidata();
            reportProgressHandler.reportProgress(30, 0);

            // Processing is requested only after all uploads; the first reply must be "310" or the
            // sync fails.
            if (!"310".equals(_syncServiceConnection.sendCommand("301"))) {
                throw new Exception("Error sending processing request");
            }

            reportProgressHandler.reportProgress(35, R.string.sync_status_processing);
            String result;
            int currentProgress = 35;
            // Waiting for server processing can take long, so the read timeout is raised to 30
            // minutes (30 × 60 × 1000 = 1,800,000 ms).
            _syncServiceConnection.setTimeout(30 * 60 * 1000);
            // Each "310" reply raises the reported progress by 5, starting at 35, so three such
            // replies report 35, 40 and 45. A "350" reply leads to the download and ends the loop,
            // and any other reply throws.
            do {
                result = _syncServiceConnection.receive();
                if (!result.equals("310")) {
                    if ("350".equals(result)) {
                        reportProgressHandler.reportProgress(60, R.string.sync_status_receive);
                        // The message after "350" is read and discarded before "500" is sent and
                        // "250" is expected back.
                        _syncServiceConnection.receive();
                        result = _syncServiceConnection.sendCommand("500");
                        if ("250".equals(result)) {
                            try {
                                _syncServiceConnection.receiveBinaryData(new File(Global.getApplicationDirectory() + "data.zip"));
                            } catch (Exception ex) {
                                throw new Exception("Error retrieving data.zip", ex);
                            }
                            _syncServiceConnection.sendCommand("500", false);
                            break;
                        } else throw new Exception("Error sending data.zip request");
                    } else throw new Exception("Error during processing");
                }
                reportProgressHandler.reportProgress(currentProgress, 0);
                currentProgress += 5;
            } while (true);
            reportProgressHandler.reportProgress(90, R.string.sync_status_unzip);
            // The database file is moved aside before unzipping so that a failed unzip can put it
            // back; after a successful unzip the .bak file is left in place.
            backupDatabase();
            try {
                FileHelper.unzip(Global.getApplicationDirectory() + "data.zip", Global.getApplicationDirectory());
            } catch (Exception ex) {
                restoreDatabase();
                throw ex;
            }
            reportProgressHandler.reportProgress(95, 0);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
            // The connection is closed here as well as in onPostExecute, so a failed sync leaves
            // no open socket even if the later close fails.
            if (_syncServiceConnection != null)
                _syncServiceConnection.close();
            return RESULT_ERROR_GENERAL;
        }
        reportProgressHandler.reportProgress(100, -1);
        return RESULT_OK;
    }

    private interface ReportProgressHandler {
        void reportProgress(int progress, int stringResourceId);
    }

    /**
     * Runs the workflow in the background and turns its progress reports into publishProgress
     * calls that update the activity on the UI thread.
     */
    private class SynchronizationTask extends AsyncTask<Void, Integer, Integer> {
        private int _currentProgress;
        /**
         * Records the last reported value so the listeners below can add transfer progress on top
         * of it.
         */
        private ReportProgressHandler reportProgressHandler = new ReportProgressHandler() {
            @Override
            public void reportProgress(int progress, int stringResourceId) {
                _currentProgress = progress;
                publishProgress(progress, stringResourceId);
            }
        };

        public SynchronizationTask() {
            _syncServiceConnection.setOnProgressChangedListener(new SyncServiceConnection.OnProgressChangedListener() {
                @Override
                public void progressChanged(int progress) {
                    // Transfer progress fills a band of 30 points above the last step, e.g. 50 at
                    // step 60 gives 60 + 50 × 30 / 100 = 75.
                    publishProgress(_currentProgress + progress * 30 / 100, 0);
                }
            });

            FileHelper.setOnProgressChangedListener(new FileHelper.OnProgressChangedListener() {
                @Override
                public void progressChanged(int progress) {
                    // Unzip progress fills 5 points above the last step, e.g. 100 at step 90 gives
                    // 90 + 5 = 95.
                    publishProgress(_currentProgress + progress * 5 / 100, 0);
                }
            });
        }

        @Override
        protected Integer doInBackground(Void... params) {

            return synchronisationWorkflow(reportProgressHandler, _fahrlehrerKennung);
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // Sends "700" and closes the connection whatever the result; failures here are
                // only logged and do not change the dialog shown.
                _syncServiceConnection.sendCommand("700", false);
                _syncServiceConnection.close();
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
            }
            if (result != RESULT_OK) {
                setSyncActive(false);
                setProgress(0, null);
                AlertDialog alertDialog = new AlertDialog.Builder(_context)
                        .setPositiveButton(R.string.ok, null)
                        .setMessage(R.string.error_sync_text)
                        .setTitle(R.string.error_sync)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertDialog.show();
            } else {
                setSyncActive(false);
                AlertDialog alertDialog = new AlertDialog.Builder(_context)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When an update is pending, only UpdateActivity is started and
                                // onSyncComplete is not called on that path.
                                if(SettingsDevice.getInstance().loadUpdateFromSyncService()) {
                                    Intent intent = new Intent(_context, UpdateActivity.class);
                                    _context.startActivity(intent);
                                }
                                else {
                                    try {
                                        // Starting the downloader service is attempted only on the
                                        // device type that Global.isArchos80Device checks for; its
                                        // failure is logged and does not stop onSyncComplete.
                                        if (Global.isArchos80Device()) {
                                            Intent additionalSoftwareDownloaderService = new Intent(_context, AdditionalSoftwareDownloaderService.class);
                                            additionalSoftwareDownloaderService.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            _context.startService(additionalSoftwareDownloaderService);
                                        }
                                    } catch (Exception ex) {
                                        Log.e(TAG, Global.getExceptionString(ex));
                                    }

                                    if (_syncActivity != null)
                                        _syncActivity.onSyncComplete();
                                }
                            }
                        })
                        .setMessage(R.string.sync_successful_text)
                        .setTitle(R.string.sync_successful)
                        .create();

                alertDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            setProgress(values[0], values[1]);
        }
    }

    /**
     * Tells the activity that the sync started before launching the background workflow.
     */
    private void synchronize() {
        if (_syncActivity != null)
            _syncActivity.onSyncStarted();
        new SynchronizationTask().execute();
    }

    public void close() {
        if (_syncServiceConnection != null)
            _syncServiceConnection.close();
    }

    /**
     * Connects to the host and port from device settings and sends "100", which must be answered
     * with "500".
     */
    private class ConnectTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {

                _syncServiceConnection.connect(SettingsDevice.getInstance().getSyncServer(), SettingsDevice.getInstance().getSyncServerPort());
                if (!"500".equals(_syncServiceConnection.sendCommand("100"))) {
                    throw new Exception("Error authenticating");
                }
            } catch (SocketTimeoutException sex) {
                Log.e(TAG, Global.getExceptionString(sex));
                return RESULT_ERROR_CONNECTION;
            } catch (UnknownHostException uex) {
                Log.e(TAG, Global.getExceptionString(uex));
                return RESULT_ERROR_CONNECTION;
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
                return RESULT_ERROR_GENERAL;
            }
            return RESULT_OK;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != RESULT_OK) {
                if (_syncServiceConnection != null)
                    _syncServiceConnection.close();
                setSyncActive(false);
                setProgress(0, null);
                AlertDialog alertDialog = new AlertDialog.Builder(_context)
                        .setMessage(R.string.error_syncserver_connection)
                        .setPositiveButton(R.string.ok, null)
                        .setTitle(R.string.error_connection)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertDialog.show();
            } else {
                setProgress(5, "");
                // Only the identifier DEMO leads to the server list selection and marks the
                // session as a first sync; any other identifier syncs at once.
                if ("DEMO".equals(_fahrlehrerKennung)) {
                    _firstSync = true;
                    new LoadFahrlehrerListTask().execute();
                } else {
                    synchronize();
                }
            }
        }
    }

    private class LoadFahrlehrerListTask extends AsyncTask<Void, Void, Integer> {
        private HashMap<String, String> _fahrlehrerMap;

        @Override
        protected Integer doInBackground(Void... params) {
            try {

                // The list request "200" must be answered with "210"; the next message received
                // holds the list itself.
                if (!"210".equals(_syncServiceConnection.sendCommand("200"))) {
                    throw new Exception("Error retrieving the Fahrlehrer list");
                }
                _fahrlehrerMap = getFahrlehrerMap(_syncServiceConnection.receive());

            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
                return RESULT_ERROR_GET_FAHRLEHRER;
            }
            return RESULT_OK;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != RESULT_OK) {
                if (_syncServiceConnection != null)
                    _syncServiceConnection.close();
                setSyncActive(false);
                setProgress(0, null);
                AlertDialog alertDialog = new AlertDialog.Builder(_context)
                        .setMessage(R.string.error_sync_text)
                        .setPositiveButton(R.string.ok, null)
                        .setTitle(R.string.error_sync)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertDialog.show();
            } else {
                // The dialog lists the map keys; on selection the chosen value replaces the
                // identifier read from settings and the sync starts.
                setProgress(10, _context.getString(R.string.sync_status_request_fahrlehrerlist));
                AlertDialog alertDialog = new AlertDialog.Builder(_context)
                        .setItems(_fahrlehrerMap.keySet().toArray(new CharSequence[_fahrlehrerMap.size()]), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Indexing values by the key position works because keySet and
                                // values of an unchanged HashMap iterate in the same order.
                                _fahrlehrerKennung = _fahrlehrerMap.values().toArray()[which].toString();
                                synchronize();
                            }
                        })
                        .setTitle(R.string.fahrlehrer_selection)
                        .create();
                alertDialog.show();
            }
        }
    }

    /**
     * Parses a ';'-separated list in groups of three, identifier then two name parts, into a map
     * from "part1, part2" to identifier; e.g. "K1;Last;First" gives {"Last, First" = "K1"}. A
     * repeated name keeps its last identifier. An incomplete last group throws inside the loop,
     * and the groups parsed before it are still returned, so an empty string gives an empty map.
     */
    private HashMap<String, String> getFahrlehrerMap(String fahrlehrerList) {
        HashMap<String, String> result = new HashMap<>();
        String[] parts = fahrlehrerList.split(";");

        try {
            for (int i = 0; i < parts.length; i += 3) {
                String name = String.format(Locale.GERMAN, "%s, %s", parts[i + 1], parts[i + 2]);
                result.put(name, parts[i]);
            }
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        return result;
    }

    private void renameMobidata() throws Exception {
        FileHelper.renameFile(Global.getApplicationDirectory() + "mobidata.dat", getMobidataBackupFilePath());
    }

    private String getMobidataBackupFilePath() {
        return Global.getApplicationDirectory() + String.format(Locale.GERMAN, "mobidata_%s.old", Global.FileTimeFormat.format(new Date()));
    }

    /**
     * Closes the shared database helper before renaming, then replaces any older .bak with the
     * current database file; nothing happens if no database file exists.
     */
    private void backupDatabase() {
        DBHelper.getInstance(_context).close();
        File dbFile = new File(Global.getApplicationDirectory() + "fsmMobileOffice.db");
        File dbBackupFile = new File(Global.getApplicationDirectory() + "fsmMobileOffice.bak");

        if (dbFile.exists()) {
            if (dbBackupFile.exists()) {
                dbBackupFile.delete();
            }
            dbFile.renameTo(dbBackupFile);
        }
    }

    /**
     * Runs only when the unzip fails: it deletes the partly written database and renames the
     * backup back, doing nothing if there is no backup.
     */
    private void restoreDatabase() {
        File dbFile = new File(Global.getApplicationDirectory() + "fsmMobileOffice.db");
        File dbBackupFile = new File(Global.getApplicationDirectory() + "fsmMobileOffice.bak");

        if (dbBackupFile.exists()) {
            if (dbFile.exists()) {
                dbFile.delete();
            }
            dbBackupFile.renameTo(dbFile);
        }
    }
}
