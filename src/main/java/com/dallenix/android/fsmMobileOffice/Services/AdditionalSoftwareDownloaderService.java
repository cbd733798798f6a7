/*
 * Downloads a list of additional APKs from the sync server, then downloads each listed APK that is
 * neither on disk nor installed. Handling an intent starts GetSoftwareListTask, which connects,
 * passes the command exchange and stores the list file in the additional-software directory. Only
 * when that task ends with RESULT_OK does its onPostExecute call startDownloadApk. That method
 * parses the stored list through getAdditionalSoftwareInfo and starts one DownloadTask per missing
 * APK, each with its own connection. The _downloadActive flag is set before those tasks start and
 * cleared by each DownloadTask when it finishes; startDownloadApk does nothing while it is set.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.AdditionalSoftwareInfo;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SyncServiceConnection;
import com.dallenix.android.fsmMobileOffice.TransactionFile;
import com.dallenix.android.ormapper.TransactionSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Receives the list of additional apps from the sync server
// and starts a download task for each APK that is missing
public class AdditionalSoftwareDownloaderService extends IntentService {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Outcome codes returned by both tasks' doInBackground. Callers only test for RESULT_OK, so
     * the two error codes are set but end up handled alike.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_GENERAL = 1;
    private static final int RESULT_ERROR_CONNECTION = 2;

    /**
     * The same name is used to request the list from the server, to store it in the
     * additional-software directory and to read it back in getAdditionalSoftwareInfo.
     */
    public static final String FILENAME_SOFTWARE_LIST = "additional_apps.info";

    /**
     * True while a batch of APK downloads is in progress. It is checked in startDownloadApk and
     * cleared in DownloadTask.onPostExecute.
     */
    private boolean _downloadActive = false;

    public AdditionalSoftwareDownloaderService() {
        super("AdditionalSoftwareDownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An exception thrown while starting the list task is logged and does not propagate out of
        // the service.
        try {
            this.startDownloadList();
        }
        catch (Exception ex) {
            Log.e(this.TAG, Global.getExceptionString(ex));
        }
    }

    private void startDownloadList() {
        new GetSoftwareListTask().execute();
    }

    private void startDownloadApk() {

        // Returns without starting anything while the flag is set, so the same batch is not
        // started a second time.
        if (!this._downloadActive) {
            this.setDownloadActive(true);
            List<AdditionalSoftwareInfo> additionalSoftwareInfoList = getAdditionalSoftwareInfo();
            for (AdditionalSoftwareInfo info : additionalSoftwareInfoList) {
                // Paths are built by plain concatenation, so the directory string must end with a
                // separator for the file to land inside it.
                File file = new File(Global.getAdditionalSoftwareDirectory() + info.apkName);
                // An APK already on disk counts as handled even if its package is not installed,
                // so no download is started for it again.
                if (!file.exists() && !Global.isPackageInstalled(this, info.packageName)) {
                    // File does not yet exist and package is not installed, start download
                    Log.d(this.TAG, "Starting download for " + info.apkName);
                    new DownloadTask(info.apkName).execute();
                }
            }
        }
    }

    private void setDownloadActive(boolean downloadActive) {
        this._downloadActive = downloadActive;
    }

    /**
     * Returns an empty list, never null, when the list file is missing or an error occurs. Each
     * line is trimmed and split on ';', with field 0 as the APK file name and field 1 as the
     * package name; fields after the second are ignored. For example 'app.apk;org.sample.app'
     * yields one entry, while '../app.apk;x' is dropped because its name resolves outside the
     * directory.
     */
    public static List<AdditionalSoftwareInfo> getAdditionalSoftwareInfo() {

        List<AdditionalSoftwareInfo> result = new ArrayList<AdditionalSoftwareInfo>();

        try {
            File file = new File(Global.getAdditionalSoftwareDirectory() + FILENAME_SOFTWARE_LIST);
            if (file.exists()) {
                FileInputStream fIn = new FileInputStream(file);
                List<String> infolines = new ArrayList<String>();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        infolines.add(line.trim());
                    }
                } catch (Exception ex) {
                    // A read error is only logged, and the lines read before it are still parsed
                    // below.
                    Log.e("Global", Global.getExceptionString(ex));
                } finally {
                    // Closing in finally releases the stream whether reading succeeded or failed.
                    fIn.close();
                }

                // Translate info lines into list of AdditionalSoftwareInfo objects
                for (String infoline : infolines) {
                    String[] data = infoline.split(";");
                    // Lines with fewer than two fields, and entries whose APK name escapes the
                    // directory, are skipped without logging.
                    if (data != null && data.length >= 2 && isInsideDirectory(Global.getAdditionalSoftwareDirectory(), data[0])) {
                        AdditionalSoftwareInfo info = new AdditionalSoftwareInfo();
                        info.apkName = data[0];
                        info.packageName = data[1];
                        result.add(info);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("AdditionalSoftwareDownloaderService", Global.getExceptionString(ex));
        }

        return result;
    }

    /**
     * Resolves both the directory and directory+fileName to canonical paths, which removes '..'
     * segments, then tests a prefix that includes a trailing separator. With '/data/apps/',
     * 'a.apk' gives '/data/apps/a.apk' and passes, while '../a.apk' gives '/data/a.apk' and fails.
     * The added separator keeps '/data/apps2/a.apk' from matching '/data/apps'. An empty fileName
     * resolves to the directory itself and also fails.
     */
    private static boolean isInsideDirectory(String directory, String fileName) throws IOException {
        String basePath = new File(directory).getCanonicalFile().getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String targetPath = new File(directory + fileName).getCanonicalFile().getPath();
        return targetPath.startsWith(basePath);
    }

    /**
     * Uses one connection to send '100', which must be answered '500', then '280' with the list
     * name, which must be answered '290'. It then receives the binary body into the list file and
     * finishes with '700'.
     */
    private class GetSoftwareListTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... arg0) {

            int result = RESULT_OK;
            SyncServiceConnection serviceConnection = new SyncServiceConnection();
            try {

                serviceConnection.connect(SettingsDevice.getInstance().getSyncServer(), SettingsDevice.getInstance().getSyncServerPort());

                // Any reply other than '500' is treated as failed authentication and ends up as
                // RESULT_ERROR_GENERAL.
                if ("500".equals(serviceConnection.sendCommand("100"))) {

                    String response = serviceConnection.sendCommand("280", FILENAME_SOFTWARE_LIST);
                    if (!"290".equals(response)) {
                        throw new Exception("Error requesting file " + FILENAME_SOFTWARE_LIST + response);
                    }

                    // Make sure the target directory exists
                    File dir = new File(Global.getAdditionalSoftwareDirectory());
                    // mkdir creates only the last level of the path, so the parent directories
                    // must already exist.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // Try to receive requested file
                    File file = new File(Global.getAdditionalSoftwareDirectory() + FILENAME_SOFTWARE_LIST);
                    serviceConnection.receiveBinaryData(file);

                    serviceConnection.sendCommand("700", false);
                    
                } else {
                    throw new Exception("Error authenticating");
                }
            }
            catch (SocketTimeoutException sex) {
                result = RESULT_ERROR_CONNECTION;
                Log.e(TAG, Global.getExceptionString(sex));
            }
            catch (UnknownHostException uex) {
                result = RESULT_ERROR_CONNECTION;
                Log.e(TAG, Global.getExceptionString(uex));
            }
            catch (Exception ex) {
                result = RESULT_ERROR_GENERAL;
                Log.e(TAG, Global.getExceptionString(ex));
            }
            finally {
                if (serviceConnection != null) {
                    serviceConnection.close();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // APK downloads start only after a successful list download; a failure ends here with
            // just the log entry.
            if (result == RESULT_OK) {
                startDownloadApk();
            }
        }
    }

    /**
     * Downloads one APK into a TransactionFile that is registered with this task's own
     * TransactionSet. Each catch block rolls the set back, and a commit happens only on RESULT_OK.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Integer> {

        private String _apkFilename; // APK file to download
        private TransactionSet _transactionSet;

        public DownloadTask(String apkFilename) {
            this._apkFilename = apkFilename;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {

            int result = RESULT_OK;
            SyncServiceConnection serviceConnection = new SyncServiceConnection();
            try {

                // The set is created as the first step inside try, so it already exists when any
                // later step fails and the catch blocks can roll it back.
                this._transactionSet = new TransactionSet();
                serviceConnection.connect(SettingsDevice.getInstance().getSyncServer(), SettingsDevice.getInstance().getSyncServerPort());
                if ("500".equals(serviceConnection.sendCommand("100"))) {

                    String response = serviceConnection.sendCommand("280", this._apkFilename);
                    if (!"290".equals(response)) {
                        throw new Exception("Error requesting file " + this._apkFilename);
                    }

                    // Try to receive requested file
                    TransactionFile file = new TransactionFile(Global.getAdditionalSoftwareDirectory() + this._apkFilename);
                    // The file is registered with the set before any data arrives, so the rollback
                    // covers a transfer that fails partway.
                    this._transactionSet.addAndStartTransaction(file);
                    serviceConnection.receiveBinaryData(file);

                    serviceConnection.sendCommand("700", false);
                    
                }
                else {
                    throw new Exception("Error authenticating");
                }
            }
            catch(SocketTimeoutException sex) {
                result = RESULT_ERROR_CONNECTION;
                Log.e(TAG, Global.getExceptionString(sex));
                if (this._transactionSet != null) {
                    this._transactionSet.rollback();
                }
            }
            catch (UnknownHostException uex) {
                result = RESULT_ERROR_CONNECTION;
                Log.e(TAG, Global.getExceptionString(uex));
                if (this._transactionSet != null) {
                    this._transactionSet.rollback();
                }
            }
            catch (Exception ex) {
                result = RESULT_ERROR_GENERAL;
                Log.e(TAG, Global.getExceptionString(ex));
                if (this._transactionSet != null) {
                    this._transactionSet.rollback();
                }
            }
            finally {
                if (serviceConnection != null) {
                    serviceConnection.close();
                }
            }

            // The commit runs after the connection has been closed, and only when no exception was
            // caught.
            if (result == RESULT_OK) {
                this._transactionSet.commit();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Clears the shared flag when this task finishes, whether or not the download
            // succeeded.
            setDownloadActive(false);
            if (result == RESULT_OK) {
                Log.d(TAG, String.format(Locale.GERMAN, "APK %s downloaded", this._apkFilename));
            }
        }
    };
}
