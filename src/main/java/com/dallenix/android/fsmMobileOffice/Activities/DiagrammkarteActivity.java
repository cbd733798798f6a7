/*
 * Shows a DiagrammkartenView for the fidSchueler given in the intent. A Klasse spinner fills an
 * Ausbildungsstufe spinner, which in turn picks what the view shows. The back key stores the
 * view's data in a background task and closes the activity whatever the outcome. Across a restart
 * the view and both selected numbers travel through StateSaver next to the controller stored by
 * the base class.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dallenix.android.fsmMobileOffice.Controller.DiagrammkartenController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.fsmMobileOffice.Views.DiagrammkartenView;

public class DiagrammkarteActivity extends DetailsActivity {

    private DiagrammkartenView _diagrammkartenView;
    private DiagrammkartenController _diagrammkartenController;
    /**
     * 1-based numbers derived from spinner positions; both start at 1.
     */
    private int _currentDiagrammkartenklasse = 1;
    private int _currentDiagrammkartenausbildungsstufe = 1;

    public DiagrammkarteActivity() {
        super(R.layout.details_diagrammkarte);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The base class has already taken the controller from StateSaver; the other values come
        // out in the reverse of their put order in onSaveInstanceState.
        if (_restoredFromStateSaver) {
            _diagrammkartenController = (DiagrammkartenController) _controller;
            _diagrammkartenView = (DiagrammkartenView) StateSaver.get();
            _currentDiagrammkartenklasse = (Integer) StateSaver.get();
            _currentDiagrammkartenausbildungsstufe = (Integer) StateSaver.get();
            initGUI();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are put before super stores the controller, so they come back after it.
        StateSaver.put(_currentDiagrammkartenausbildungsstufe);
        StateSaver.put(_currentDiagrammkartenklasse);
        StateSaver.put(_diagrammkartenView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        boolean returnValue = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Skips storeOnBackButton: there is no dirty check, validation or question, and the
            // view is always stored.
            new StoreDiagrammkarteTask().execute();
        }
        else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected IDetailsController createController() {
        // Without the fidSchueler extra, no controller is created and null is returned.
        String fidSchueler = getIntent().getStringExtra("fidSchueler");
        if (fidSchueler == null)
            return null;
        else {
            _diagrammkartenController = new DiagrammkartenController(this, fidSchueler);
            return _diagrammkartenController;
        }
    }

    @Override
    protected void initViews() {

        // Each call creates a new view and appends it to the layout.
        _diagrammkartenView = new DiagrammkartenView(this, _diagrammkartenController);
        LinearLayout llayDiagrammkarten = (LinearLayout) findViewById(R.id.llayDiagrammkarte);
        llayDiagrammkarten.addView(_diagrammkartenView.getView());

        // Assigned before the initSpinner call below, because initSpinner attaches
        // _itemSelectedListener as it is at that moment.
        _itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.spinnerDiagrammkarteKlasse) {
                    // Position 0 is Klasse 1. A new Klasse resets the Ausbildungsstufe to 1 and
                    // refills its spinner, which shows Bezeichnung and is sorted by
                    // Ausbildungsstufe.
                    _currentDiagrammkartenklasse = position + 1;
                    _currentDiagrammkartenausbildungsstufe = 1;
                    initSpinner(R.id.spinnerDiagrammkarteAusbildungsstufe, _diagrammkartenController.getAusbildungsstufen(_currentDiagrammkartenklasse),
                            "Bezeichnung", "Ausbildungsstufe", false);
                }
                else if (parent.getId() == R.id.spinnerDiagrammkarteAusbildungsstufe) {
                    // Position 2 becomes Ausbildungsstufe 3, which the view then shows for the
                    // current Klasse.
                    _currentDiagrammkartenausbildungsstufe = position + 1;
                    _diagrammkartenView.setAusbildungsstufe(_currentDiagrammkartenklasse, _currentDiagrammkartenausbildungsstufe);
                }
            }
            @Override
            public void onNothingSelected(AdapterView <?> adapterView) {}
        };

        initSpinner(R.id.spinnerDiagrammkarteKlasse, _diagrammkartenController.getKlassen());
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void setVisibilities() {
    }

    class StoreDiagrammkarteTask extends AsyncTask<Void, Void, Void> {

        private Exception _storeException;

        @Override
        protected void onPreExecute() {
            // Reuses the progress dialog created in DetailsActivity.onCreate.
            _progressDialog.setMessage(getString(R.string.progress_data_storing));
            _progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A failed store is logged and reported in onPostExecute. The activity closes anyway.
                _diagrammkartenView.store();
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
                _storeException = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            _progressDialog.dismiss();
            // A failure shows the exception text in a toast, and finish follows either way.
            if (_storeException != null) {
                Toast.makeText(DiagrammkarteActivity.this,
                        "Diagrammkarte could not be stored: " + _storeException, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }
}
