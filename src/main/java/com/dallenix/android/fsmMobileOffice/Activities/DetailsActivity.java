/*
 * Loads one record through a controller, shows it in a subclass layout and stores it after
 * validation. On a fresh start the record id or guid comes from the intent, and LoadDataTask fills
 * a new controller off the UI thread. initGUI then runs the subclass hooks in the order
 * initialize, initViews, bindViews, setVisibilities. On a restart the controller comes back from
 * StateSaver and the same hooks run in onResume. Saving runs ValidateDataTask, then showWarnings
 * if warnings were collected, then StoreDataTask; these steps share _progressDialog,
 * _validationResult, _storeSuccessful and warnings.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.DetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.IDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class DetailsActivity extends CommonActivity implements IDetailsActivity, DetailsController.OnDataChangedListener, DetailsController.OnValidationWarningListener {

    protected static final int TIME_START_DIALOG_ID = 1;
    protected static final int TIME_END_DIALOG_ID = 2;
    protected static final int DURATION_DIALOG_ID = 3;
    protected static final int DATE_DIALOG_ID = 0;

    /**
     * Simple name of the runtime subclass, so log lines name the concrete activity rather than
     * DetailsActivity.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected interface IDeleteMethod {
        void delete(int id);
    }

    protected AdapterView.OnItemClickListener _itemClickListener;
    protected AdapterView.OnItemSelectedListener _itemSelectedListener;

    /**
     * Controller liefert die Daten für den View
     */
    protected IDetailsController _controller;
    /**
     * Record id from the intent or the saved bundle, -1 when neither holds one; it is used for
     * loading only when _itemGuid is null.
     */
    protected int _itemId;
    protected String _itemGuid;

    // status for storing the values
    private boolean _storeSuccessful = false;
    /**
     * Message from the last controller.validate(), where null means valid; ValidateDataTask writes
     * it and StoreDataTask reads it again.
     */
    private String _validationResult = null;
    protected ProgressDialog _progressDialog;

    /**
     * Validation warnings without duplicates, added only by onValidationWarning and taken off one
     * at a time by showWarnings.
     */
    protected List<String> warnings = new ArrayList<>();

    /**
     * Set by a StateSaver restore in onCreate and reset in the next onResume once the views are
     * rebuilt.
     */
    protected boolean _restoredFromStateSaver = false;          // indicate whether activity is restored via saveState or not
    protected boolean _restoredFromStateSaverModus = false;

    protected int _layoutResourceId;

    /**
     * Subclasses pass their layout; initGUI inflates it on a normal load, and onCreate inflates it
     * directly on a restore.
     */
    public DetailsActivity(int layoutResourceId) {
        _layoutResourceId = layoutResourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first, because both the load path below and onPause use it.
        _progressDialog = new ProgressDialog(this);

        // Only onSaveInstanceState writes the restore flag; a bundle without it is handled like a
        // fresh start and reads the intent.
        if (savedInstanceState != null && savedInstanceState.getBoolean("restore")) {
            Log.d(TAG, "Restoring...");
            _itemId = savedInstanceState.getInt("itemId", -1);
            _itemGuid = savedInstanceState.getString("itemGuid");
            Log.d(TAG, String.format(Locale.GERMAN, "ItmeId: %d ItemGuid: %s", _itemId, _itemGuid));

            // With StateSaver empty, the ids read above load the record again as on a fresh start.
            // Otherwise the stored controller is reused and rebound to this new instance, the
            // views are built in onResume, and no load task or progress dialog is started.
            if (!StateSaver.isEmpty()) {
                _restoredFromStateSaver = true;
                _restoredFromStateSaverModus = true;
                setContentView(_layoutResourceId);
                _controller = (IDetailsController) StateSaver.get();
                _controller.setContext(this);
                _controller.setOnDataChangedListener(this);
                _controller.setOnValidationWarningListener(this);
                return;
            }
        }
        else {
            // ItemId arrives as a long extra and is narrowed to int; without the extra it is -1.
            _itemId = (int) getIntent().getLongExtra("ItemId", -1);
            _itemGuid = getIntent().getStringExtra("ItemGuid");
        }

        // A guid takes precedence over the numeric id.
        if (_itemGuid != null)
            new LoadDataTask(_itemGuid).execute();
        else
            new LoadDataTask(_itemId).execute();

        // The user cannot cancel the dialog; LoadDataTask.onPostExecute dismisses it after
        // initGUI.
        _progressDialog.setMessage(getString(R.string.progress_data_loading));
        _progressDialog.setCancelable(false);
        _progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the views once after a StateSaver restore, in the same hook order as initGUI
        // but without inflating the layout, which onCreate already did.
        if (_restoredFromStateSaver) {
            initialize();
            initViews();
            bindViews();
            setVisibilities();
            _restoredFromStateSaver = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("itemId", _itemId);
        outState.putString("itemGuid", _itemGuid);
        // The controller goes to StateSaver, not the bundle. Subclasses that put their own values
        // before calling this get them back in onCreate after the controller, in reverse order.
        StateSaver.put(_controller);
        outState.putBoolean("restore", true);
        Log.d(TAG, "Saved instance state...");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "Paused...");
        // Any shown progress dialog is dismissed on pause, including one that a running task would
        // dismiss later.
        if (_progressDialog != null)
            _progressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches the controller from this instance; after a restart onCreate reattaches a
        // controller from StateSaver to the new instance.
        _controller.setOnDataChangedListener(null);
        _controller.setOnValidationWarningListener(null);
        _controller.setContext(null);

        super.onDestroy();
    }

    /**
     * Erstellt Controller
     */
    protected abstract IDetailsController createController();

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The back key is always consumed here, and leaving goes through storeOnBackButton, which
        // may ask to store first.
        boolean returnValue = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            storeOnBackButton(true);
        }
        else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Wenn Daten geändert haben wird View aktualisiert
     */
    @Override
    public void onDataChanged() {
        bindViews();
    }

    @Override
    public void onValidationWarning(String warning) {
        // A warning raised again by a later validation is kept once, so showWarnings asks about it
        // only once.
        if (!warnings.contains(warning))
            warnings.add(warning);
    }

    /**
     * Gibt den veränderungsmodus des Controllers zurück - Edit oder Create
     */
    protected DetailsController.EditMode getEditMode() {
        return _controller.getEditMode();
    }

    /**
     * Hook that runs before initViews in both initGUI and the post-restore onResume; it is empty
     * here.
     */
    protected void initialize() {

    }

    /**
     * Definiert die View
     */
    protected void initGUI() {
        // view inflate-einen
        setContentView(_layoutResourceId);

        initialize();
        // Views in GUI suchen
        initViews();

        // Views mit Daten befüllen
        bindViews();

        // Visibilities überprüfen
        setVisibilities();
    }

    /**
     * Lädt in einem Spinner die einzelnen View-Objekte und wird als ObjectAdapter an den Spinner gebunden.
     *
     * @param idSpinner id des Spinners der die Items anzeigt
     * @param items Liste der Items
     * @param displayMember wird als Name gesetzt
     * @param addEmptyItem wenn true wird ein leeres erstes Items der Liste ermöglicht
     */
    protected <T extends IDataObject> void initSpinner(int idSpinner, List<T> items, String displayMember, String orderMember, boolean addEmptyItem) {

        // Does nothing when the layout has no such spinner or items is null.
        Spinner spinner = (Spinner) findViewById(idSpinner);

        if (spinner != null && items != null) {
            DataObjectAdapter<T> adapter = new DataObjectAdapter<>(this, android.R.layout.simple_spinner_item, items, displayMember, addEmptyItem);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The list is sorted by orderMember, which may differ from the shown displayMember,
            // for example showing a name while ordering by a number.
            adapter.sort(DataObject.<T>getComparator(orderMember));
            spinner.setAdapter(adapter);
            // _itemSelectedListener is read at this moment, so a subclass must assign it before
            // calling initSpinner.
            spinner.setOnItemSelectedListener(_itemSelectedListener);
        }
    }

    /**
     * Orders the items by the same member that is displayed.
     */
    protected <T extends IDataObject> void initSpinner(int idSpinner, List<T> items, String displayMember, boolean addEmptyItem) {
        initSpinner(idSpinner, items, displayMember, displayMember, addEmptyItem);
    }

    /**
     * The strings appear in list order, unsorted.
     */
    protected void initSpinner(int idSpinner, List<String> items) {

        Spinner spinner = (Spinner) findViewById(idSpinner);

        if (spinner != null && items != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(_itemSelectedListener);
        }
    }

    protected <T extends IDataObject> void initAutoCompleteTextView(int idAutoCompleteTextView, List<T> items, String displayMember, TextWatcher watcher) {
        // Uses the shared _itemClickListener as it is at call time.
        initAutoCompleteTextView(idAutoCompleteTextView, items, displayMember, watcher, _itemClickListener);
    }

    protected <T extends IDataObject> void initAutoCompleteTextView(int idAutoCompleteTextView, List<T> items, String displayMember, TextWatcher watcher, AdapterView.OnItemClickListener itemClickListener) {

        // Listeners are added only when the view exists; setAutoCompleteTextViewItems looks the
        // view up again to set the items.
        AutoCompleteTextViewExtended autoCompleteTextView = (AutoCompleteTextViewExtended) findViewById(idAutoCompleteTextView);

        if (autoCompleteTextView != null) {
            setAutoCompleteTextViewItems(idAutoCompleteTextView, items, displayMember);
            // addTextChangedListener adds to the view's watchers rather than replacing them, so
            // calling this twice on one view registers the watcher twice.
            autoCompleteTextView.addTextChangedListener(watcher);
            autoCompleteTextView.setOnItemClickListener(itemClickListener);
        }
    }

    /** A new list for the autocomplete field, sorted by its display member; its listeners stay. */
    protected <T extends IDataObject> void setAutoCompleteTextViewItems(int idAutoCompleteTextView, List<T> items, String displayMember) {
        DataObjectAdapter<T> adapter = new DataObjectAdapter<>(this, android.R.layout.simple_dropdown_item_1line, items, displayMember, false);
        adapter.sort(DataObject.<T>getComparator(displayMember));
        ((AutoCompleteTextViewExtended) findViewById(idAutoCompleteTextView)).setAdapter(adapter);
    }

    /**
     * The spinner needs a DataObjectAdapter from the generic initSpinner, or the cast throws; the
     * item is found by matching value against fieldName.
     */
    protected void bindSpinner(int idSpinner, String value, String fieldName) {
        Spinner spinner = (Spinner) findViewById(idSpinner);
        if (spinner != null) {
            // The listener is taken off while the selection is set from the data and restored
            // afterwards.
            AdapterView.OnItemSelectedListener onItemSelectedListener = spinner.getOnItemSelectedListener();
            spinner.setOnItemSelectedListener(null);
            DataObjectAdapter adapter = (DataObjectAdapter) spinner.getAdapter();
            int pos = adapter.getPosition(value, fieldName);
            // A value that is not in the adapter gives -1 and leaves the previous selection.
            if (pos != -1)
                spinner.setSelection(pos, true);
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    protected void bindSpinner(int idSpinner, String value) {
        Spinner spinner = (Spinner) findViewById(idSpinner);
        if (spinner != null) {
            AdapterView.OnItemSelectedListener onItemSelectedListener = spinner.getOnItemSelectedListener();
            spinner.setOnItemSelectedListener(null);
            // Needs the ArrayAdapter set by the String-list initSpinner.
            ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
            int pos = adapter.getPosition(value);
            if (pos != -1)
                spinner.setSelection(pos, true);
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }
    /**
     * Layout initialisieren
     */
    protected abstract void initViews();

    /**
     * View mit Daten füllen
     */
    protected abstract void bindViews();

    /**
     * Visibility der View-Objekte setzen
     */
    protected abstract void setVisibilities();

    /**
     * Shows the message in a dialog with OK only; the activity stays open and the data stays
     * unstored.
     */
    protected void validationFailed(String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", null);
        builder.setMessage(result);
        builder.show();
    }

    protected boolean hasWarnings() {
        return (warnings.size() > 0);
    }

    /**
     * Precondition: warnings is not empty, since get(0) throws otherwise. With [A, B], A is shown
     * and [B] is left; Yes shows B and leaves []; a second Yes stores.
     */
    protected void showWarnings(final boolean finish) {
        // hole erste Warnung aus Liste
        String warning = warnings.get(0);
        warnings.remove(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setMessage(String.format(Locale.GERMAN, "%s\n%s", warning, getString(R.string.validation_proceed)))
            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // wenn mehr Warnungen, diese einzeln anzeigen
                    if (warnings.size() > 0) {
                        dialog.cancel();
                        showWarnings(finish);
                    }
                    else {
                        // Warning Liste löschen, dh Warnings bestätigt
                        warnings.clear();

                        // weitermachen wie bisher
                        new StoreDataTask(DetailsActivity.this, finish).execute();
                        // StoreDataTask reads _progressDialog only in onPostExecute, which runs
                        // after this handler returns, so it dismisses this new dialog.
                        _progressDialog = new ProgressDialog(DetailsActivity.this);
                        _progressDialog.setMessage(getString(R.string.progress_data_storing));
                        _progressDialog.show();
                    }
                }
            })
            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                // No ends the whole save: the remaining warnings are dropped, nothing is stored,
                // and the changes stay in the open activity.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Warnung abgebrochen, wenn noch Warnungen in Liste, diese überspringen
                    warnings.clear();
                    // Box schließen
                    dialog.cancel();
                }
            });
        builder.show();
    }

    /**
     * Only a dirty controller is stored; a clean one returns true without writing. An exception is
     * logged and the result becomes false, and endUpdate runs in every case, even when beginUpdate
     * throws.
     */
    private boolean store() {
        boolean success = true;

        if (_controller.isDirty()) {
            try {
                _controller.beginUpdate();
                // Speichern
                _controller.store();
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
                success = false;
            } finally {
                _controller.endUpdate();
            }
        }
        return success;
    }

    /**
     * Hands the caller RESULT_OK with Refresh set to true.
     */
    public void onStoreSuccessful() {
        Intent intent = new Intent();
        intent.putExtra("Refresh", true);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Starts the validate, warnings, store chain. The dialog stays up through StoreDataTask unless
     * failed validation or warnings dismiss it first.
     */
    protected void store(final boolean finish) {
        new ValidateDataTask(finish).execute();

        _progressDialog = new ProgressDialog(this);
        _progressDialog.setCancelable(false);
        _progressDialog.setMessage(getString(R.string.progress_data_storing));
        _progressDialog.show();
    }

    /**
     * Fills a freshly created controller by guid when one was given, else by id. Its own _itemId
     * and _itemGuid shadow the activity fields.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {
        int _itemId = -1;
        String _itemGuid = null;

        public LoadDataTask(int itemId) {
            _itemId = itemId;
        }

        public LoadDataTask(String itemGuid) {
            _itemGuid = itemGuid;
        }

        @Override
        protected void onPreExecute() {
            // The controller is created on the UI thread before the background work starts, so
            // doInBackground and onPostExecute both see it.
            _controller = createController();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Looper.prepare throws if the thread already has a Looper, and pool threads are
            // reused across tasks, so it runs only when one is missing.
            if(Looper.myLooper() == null)
            {
                Looper.prepare();
            }

            // Listeners are attached before initData, so callbacks raised while loading reach this
            // activity.
            _controller.setOnDataChangedListener(DetailsActivity.this);
            _controller.setOnValidationWarningListener(DetailsActivity.this);

            if (_itemGuid != null)
                _controller.initData(_itemGuid);
            else
                _controller.initData(_itemId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Views are built only once the controller holds the data.
            initGUI();
            _progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    class ValidateDataTask extends AsyncTask<Void, Void, Void> {

        private boolean _finish = false;

        public ValidateDataTask(boolean finish) {
            _finish = finish;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Validation runs off the UI thread; a null result counts as valid.
            _validationResult = _controller.validate();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An error is checked first, then warnings, then the store. Only the store path keeps
            // the progress dialog, which StoreDataTask dismisses.
            if (_validationResult != null) {
                _progressDialog.dismiss();
                validationFailed(_validationResult);
            }
            else if (warnings.size() > 0) {
                _progressDialog.dismiss();
                showWarnings(_finish);
            }
            else {
                new StoreDataTask(DetailsActivity.this, _finish).execute();
            }
            super.onPostExecute(result);
        }
    }

    public class StoreDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Activity to close after a successful store; both callers pass DetailsActivity.this.
         */
        private Activity _activity;
        private boolean _finish = false;

        public StoreDataTask(Activity activity, boolean finish) {
            _activity = activity;
            _finish = finish;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(Looper.myLooper() == null)
            {
                Looper.prepare();
            }

            // try to store the data
            _storeSuccessful = store();
            // Closing needs both a finish request and a successful store. With finish true and a
            // failed store, _finish becomes false and the screen stays open with its changes.
            _finish = _finish & _storeSuccessful;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            _progressDialog.dismiss();
            // Both paths that start this task do so only when _validationResult is null, so the
            // store outcome decides what is shown.
            if (_validationResult != null)
                validationFailed(_validationResult);
            else {
                if (_storeSuccessful)
                    onStoreSuccessful();
                else
                    validationFailed("The data could not be saved.");
                // & on booleans evaluates both sides, and != binds tighter, so this reads _finish
                // & (_activity != null).
                if (_finish & _activity != null) {
                    _activity.finish();
                }
            }
        }
    }

    /**
     * A clean controller leaves at once when finish is set. With unsaved changes a dialog asks:
     * Yes runs store(finish), No discards the changes, and cancelling the dialog keeps the
     * activity open.
     */
    protected void storeOnBackButton(final boolean finish) {
        if (!_controller.isDirty()) {
            if (finish)
                finish();
        }
        // unsaved changes --> ask whether to store them
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
            builder.setMessage(getText(R.string.details_question_store))
                    .setCancelable(true)
                    .setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            store(finish);
                        }
                    })
                    .setNegativeButton(getText(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (finish)
                                finish();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Loads another record by id on the calling thread and refills the views; initialize and
     * setVisibilities do not run.
     */
    protected void reinit(int itemId) {
        _itemId = itemId;
        _controller.initData(itemId);
        initViews();
        bindViews();
    }

    /**
     * Has the controller reload its current record, then refreshes the views the same way.
     */
    protected void reinit() {
        _controller.reinit();
        initViews();
        bindViews();
    }
}
