/*
 * Uploads every SyncBatch in state OPEN to a cloud endpoint and records the outcome per batch and
 * per object. startSync launches SynchronizationTask, whose background thread runs
 * synchronisationWorkflow under a static lock, so only one workflow runs at a time across all
 * instances. For each batch the workflow writes its XML file, marks it LOCKED, posts the file
 * content and parses the reply into states. The files are then moved to a backup folder, and a
 * finally step stores all loaded batches and their objects in one transaction set. Progress flows
 * from ReportProgressHandler to publishProgress and on to setProgress, and onPostExecute clears
 * the active flag and notifies the sync activity.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.dallenix.android.fsmMobileOffice.Activities.ISyncActivity;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter.SyncBatchFileCreator;
import com.dallenix.android.fsmMobileOffice.CloudHelper;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncBatch;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.FileHelper;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CloudSyncService extends SyncService {
    private final String TAG = this.getClass().getSimpleName();

    // Ensures that only one synchronization runs at a time
    private static final Object _mutex = new Object();

    /**
     * Keeps the workflow independent of AsyncTask. The workflow reports percentDone as 15, then 35
     * per batch, then 100 with resource id -1; the earlier reports pass 0.
     */
    private interface ReportProgressHandler {
        void reportProgress(int percentDone, int stringResourceId);
    }

    /**
     * Reassigned on each workflow run. If loading fails it stays as it was, null on the first run,
     * and storeSyncBatches then throws in the finally block; that exception is only logged.
     */
    List<SyncBatch> _openSyncBatches = null; // Open SyncBatches of the current synchronization

    private IRepository<SyncBatch> _repositorySyncBatch;

    /**
     * The context is used here for the SyncBatch repository and later for the SyncObject
     * repositories, the file creator and loading the batches.
     */
    public CloudSyncService(Context context, ISyncActivity syncActivity) {
        super();
        this._context = context;
        this._syncActivity = syncActivity;
        this._repositorySyncBatch = RepositoryFactory.createRepository(this._context, SyncBatch.class);
    }

    @Override
    public void startSync() {
        // The base class handles its part of startSync first, and then the task runs the workflow
        // on a background thread.
        super.startSync();
        new SynchronizationTask().execute();
    }

    @Override
    public void close() {
    }

    /**
     * Returns RESULT_OK unless loading the batches, backing up the files or reporting progress
     * throws. A failure inside one batch is logged and the loop moves on, so that batch keeps the
     * last state set before the failure: OPEN if its file could not be written, LOCKED after the
     * file was written, ERROR if sending failed.
     */
    private Integer synchronisationWorkflow(ReportProgressHandler reportProgressHandler) {

        synchronized (_mutex) {
            // A null handler is replaced by a no-op so the progress calls below need no null
            // checks.
            if (reportProgressHandler == null) {
                // Dummy implementation
                reportProgressHandler = new ReportProgressHandler() {
                    @Override
                    public void reportProgress(int percentDone, int stringResourceId) {}
                };
            }

            int result = RESULT_OK;

            try {

                reportProgressHandler.reportProgress(15, 0);

                // Load all open SyncBatches
                this._openSyncBatches = loadOpenSyncBatches();

                // Create SyncBatch files for all open SyncBatch objects
                for (SyncBatch syncBatch : this._openSyncBatches) {

                    try {

                        createSyncBatchFiles(syncBatch);

                        // This is reported after every batch, so the progress stays at 35 no
                        // matter how many batches there are.
                        reportProgressHandler.reportProgress(35, 0);

                        String xmlResult = sendSyncBatches(syncBatch);

                        // Process the response from the server
                        // Set state of each SyncBatch and its included Objects accordingly
                        processSyncBatchResult(syncBatch, xmlResult);

                    } catch (Exception ex) {
                        Log.e(this.TAG, Global.getExceptionString(ex));
                    }
                }

                // Runs once after the loop, including when some batches failed. It moves every
                // SyncBatch_ file in the application directory, not only the files from this run.
                backupSyncBatchFiles();

                reportProgressHandler.reportProgress(100, -1);

            } catch (Exception ex) {
                result = RESULT_ERROR_GENERAL;
                Log.e(this.TAG, Global.getExceptionString(ex));
            } finally {
                // Storing also runs after an error, so states already set, such as LOCKED or
                // ERROR, reach the database. A storing failure is logged and leaves the result
                // unchanged.
                try {

                    // Update all SyncBatches and their SyncObjects in the database
                    storeSyncBatches(this._openSyncBatches);

                } catch (Exception ex) {
                    Log.e(this.TAG, Global.getExceptionString(ex));
                }
            }
            return result;
        }
    }

    // Creates the file for the given SyncBatch, fills it with the according SyncObjects and sets the state to locked
    private void createSyncBatchFiles(SyncBatch syncBatch) throws Exception {
        _syncActive = true;
        SyncBatchFileCreator sbFileCreator = new SyncBatchFileCreator(this._context);
        // The visitor writes the batch file. setState runs only if the visitor did not throw, so a
        // batch whose file failed stays OPEN and is selected again on the next sync.
        syncBatch.accept(sbFileCreator);

        syncBatch.setState("LOCKED");
    }

    private List<SyncBatch> loadOpenSyncBatches() throws Exception {
        // Selects batches with state OPEN ordered by _id, then loads each batch's SyncObjects,
        // which processSyncBatchResult and storeSyncBatches go through.
        List<SyncBatch> relevantSyncBatches = SyncBatch.getList(this._context, SyncBatch.class, "state = ?", new String[] { "OPEN" }, "_id");
        for (SyncBatch syncBatch : relevantSyncBatches) {
            syncBatch.loadSyncObjects(this._context);
        }
        return relevantSyncBatches;
    }

    /**
     * Returns the server reply. If reading the file or the request fails, it marks the batch ERROR
     * and returns null, which processSyncBatchResult also treats as ERROR.
     */
    private String sendSyncBatches(SyncBatch syncBatch) {
        String response = null;

        // Send the SyncBatch file to the cloud
        try {
                BufferedReader reader = new BufferedReader(new FileReader(new File(Global.getApplicationDirectory() + syncBatch.getFilename())));
                // Lines are joined without separators, so line breaks in the file are not part of
                // the posted XML.
                String xmlData = "", rowData = reader.readLine();
                while (rowData != null) {
                    xmlData += rowData;
                    rowData = reader.readLine();
                }
                reader.close();

                response = CloudHelper.sendData(CloudHelper.TEST_SERVER + CloudHelper.ENDPOINT_BATCH_XML_PROCESSING, xmlData);
        }
        catch (Exception ex) {
            syncBatch.setState("ERROR");

            Log.e(this.TAG, Global.getExceptionString(ex));
        }

        return response;
    }

    // Process the response from the server
    // Set state of each SyncBatch and its included Objects accordingly
    public void processSyncBatchResult(SyncBatch syncBatch, String response) throws Exception {

        // A batch becomes SUCCESS only when AllResultsOk contains 'TRUE' in any letter case;
        // otherwise it keeps its state, normally LOCKED. Each Result element updates the
        // SyncObjects whose position equals its Pos: a Value of 'OK' gives SUCCESS and anything
        // else gives ERROR. For example Result with Pos 3 and Value OK marks the object at
        // position 3 SUCCESS. Parsing stops at the closing SubmitSyncBatchResult tag or at the end
        // of the document.
        if (response == null) {
            syncBatch.setState("ERROR");
        }
        else {
            boolean ok = false;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            int eventType = parser.getEventType();

            // Extract PositionId and result pairs
            boolean done = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                String name = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if ("AllResultsOk".equals(name)) {
                            // nextText leaves the parser on the end tag, so the next() call at the
                            // bottom of the loop continues after the element.
                            ok = "TRUE".equalsIgnoreCase(parser.nextText());
                            if (ok) {
                                syncBatch.setState("SUCCESS");
                            }
                        }
                        else if ("Result".equals(name)) {
                            // Found object position result entry
                            String sPosition = parser.getAttributeValue("", "Pos");
                            String sValue = parser.getAttributeValue("", "Value");

                            for (SyncObject syncObject : syncBatch.getSyncObjects()) {
                                // Positions are compared as strings, so '03' does not match
                                // position 3, and a blank or missing Pos matches no object.
                                if (!Global.isNullOrBlank(sPosition) && sPosition.equals(Integer.toString(syncObject.getPosition()))) {
                                    syncObject.setState("OK".equals(sValue) ? "SUCCESS" : "ERROR");
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // The tag name is compared ignoring case, and elements after this end tag
                        // are not read.
                        if ("SubmitSyncBatchResult".equalsIgnoreCase(name)) {
                            // End of the result block
                            done = true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
    }

    /**
     * One TransactionSet covers the batch repository and a new SyncObject repository for each
     * batch. All writes commit together, or on any exception roll back together, and the exception
     * is then rethrown to the workflow's finally block.
     */
    private void storeSyncBatches(List<SyncBatch> syncBatches) throws Exception {
        // Store modified SyncBatches and their included objects in the database
        TransactionSet transactionSet = new TransactionSet();
        transactionSet.addAndStartTransaction(this._repositorySyncBatch);
        try {
            for (SyncBatch syncBatch : syncBatches) {
                this._repositorySyncBatch.store(syncBatch);

                IRepository<SyncObject> repositorySyncObject = RepositoryFactory.createRepository(this._context, SyncObject.class);
                transactionSet.addAndStartTransaction(repositorySyncObject);
                // Iterating the SyncBatch itself yields its SyncObjects.
                for (SyncObject syncObject : syncBatch) {
                    repositorySyncObject.store(syncObject);
                }
            }
            transactionSet.commit();
        } catch (Exception ex) {
            transactionSet.rollback();
            throw ex;
        }
    }

    /**
     * Deletes every SyncBatch_*.xml.zip file and moves every SyncBatch_*.xml file from the
     * application directory into its backups subfolder. A file that cannot be deleted or moved
     * stays where it is, and no error is raised.
     */
    private void backupSyncBatchFiles() {

        // Delete zipped SyncBatch files and move SyncBatch files to the backup folder
        File directoryBackup = new File(Global.getApplicationDirectory() + "backups/");
        if (!directoryBackup.exists())
            directoryBackup.mkdir();

        File[] zippedSyncBatchFiles = FileHelper.getFileList(Global.getApplicationDirectory(), "SyncBatch_", ".xml.zip");
        for (File file : zippedSyncBatchFiles)
            file.delete();

        File[] syncBatchFiles = FileHelper.getFileList(Global.getApplicationDirectory(), "SyncBatch_", ".xml");
        for (File file : syncBatchFiles) {
            // The backup keeps the original file name.
            File renamedFile = new File(directoryBackup.getAbsolutePath() + "/" + file.getName());
            file.renameTo(renamedFile);
        }
    }

    /**
     * Runs the workflow off the UI thread and turns progress reports into publishProgress calls,
     * which AsyncTask delivers to onProgressUpdate on the main thread.
     */
    private class SynchronizationTask extends AsyncTask<Void, Integer, Integer> {

        private ReportProgressHandler reportProgressHandler = new ReportProgressHandler() {
            @Override
            public void reportProgress(int percentDone, int stringResourceId) {
                SynchronizationTask.this.publishProgress(percentDone, stringResourceId);
            }
        };

        @Override
        protected Integer doInBackground(Void... arg0) {
            return synchronisationWorkflow(this.reportProgressHandler);
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Runs whatever the workflow returned; the result is not passed on to the activity.
            setSyncActive(false);

            if (_syncActivity != null) {

                _syncActivity.onSyncComplete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // values holds the two numbers given to publishProgress: percent done and the string
            // resource id.
            setProgress(values[0], values[1]);
        }
    }
}
