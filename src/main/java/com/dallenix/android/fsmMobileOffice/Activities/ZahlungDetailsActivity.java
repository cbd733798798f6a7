/*
 * Edits a payment record on the screen built from the details_zahlung layout, on top of the
 * inherited LeistungDetailsActivity flow. createController builds the ZahlungDetailsController and
 * keeps a typed reference to it. initViews wires spinners, text fields and buttons so each user
 * edit is pushed into that controller, and bindViews copies the controller's values back into the
 * views. The date comes from a DatePickerDialogFragment and the student from a separate selection
 * activity; both end in controller setters. setVisibilities hides the remark, tax-rate and account
 * rows according to SettingsGeneral.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.DetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.ZahlungDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Kassenbuch;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlungsbemerkung;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

import java.util.Calendar;
import java.util.Date;

public class ZahlungDetailsActivity extends LeistungDetailsActivity {

    public ZahlungDetailsActivity() {
        super(R.layout.details_zahlung);
    }

    /**
     * Typed reference to the controller, set in createController or, after a restore, cast from
     * the inherited _controller.
     */
    private ZahlungDetailsController _specificController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored, the typed reference is cast from the inherited _controller before initGUI
        // runs, so the handlers set up afterwards use that controller.
        if ( _restoredFromStateSaver ) {
            _specificController = (ZahlungDetailsController) _controller;
            initGUI();
        }
    }

    @Override
    protected IDetailsController createController() {
        // Stores the new controller in the typed field as well as returning it, so the
        // Zahlung-specific getters and setters can be called without casting.
        _specificController = new ZahlungDetailsController(this);
        return _specificController;
    }

    @Override
    protected void initViews(){

        try {

            // One listener serves both spinners and tells them apart by view id. The account
            // spinner passes the whole Kassenbuch item, but the tax-rate spinner passes only the
            // Steuersatz guid. Selections on any other spinner are ignored.
            _itemSelectedListener = new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    if (adapterView.getId() == R.id.spinnerDetailsZahlungKonto){
                        DataObjectAdapter<Kassenbuch> adapter = (DataObjectAdapter<Kassenbuch>) adapterView.getAdapter();
                        _specificController.setKonto(adapter.getItem(position));
                    }
                    else if (adapterView.getId() == R.id.spinnerDetailsZahlungSteuersatz){
                        DataObjectAdapter<Steuersatz> adapter = (DataObjectAdapter<Steuersatz>) adapterView.getAdapter();
                        _specificController.setSteuersatz(adapter.getItemGuid(position));
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

            final TextWatcher textWatcherBemerkung = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,int count) { }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                // Runs after every edit, so each keystroke writes the full current text to the
                // controller, bracketed by beginUpdate and endUpdate.
                public void afterTextChanged(Editable s) {
                    _specificController.beginUpdate();
                    _specificController.setBemerkung(s.toString());
                    _specificController.endUpdate();
                }

            };

            final TextWatcher textWatcherBetrag = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before,int count) { }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                public void afterTextChanged(Editable s) {
                    _specificController.beginUpdate();
                    // The raw text is handed over as a string; turning it into an amount is left
                    // to setBetrag.
                    _specificController.setBetrag(s.toString());
                    _specificController.endUpdate();
                }

            };

            _itemClickListener = new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    DataObjectAdapter<Zahlungsbemerkung> adapter = (DataObjectAdapter<Zahlungsbemerkung>) adapterView.getAdapter();
                    // Picking a suggestion passes the Zahlungsbemerkung item itself rather than
                    // its text.
                    _specificController.setBemerkung(adapter.getItem(position));
                }
            };

            EditText editTextBetrag = (EditText) findViewById(R.id.editTextZahlungBetrag);
            editTextBetrag.addTextChangedListener(textWatcherBetrag);

            initSpinner(R.id.spinnerDetailsZahlungSteuersatz, _specificController.getSteuersaetzeList(), "Bezeichnung", false);
            initSpinner(R.id.spinnerDetailsZahlungKonto, _specificController.getKontenList(), "Bezeichnung", true);
            initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsZahlungBemerkung, _specificController.getZahlungsbemerkungenList(), "Bemerkung", textWatcherBemerkung);

            final Button buttonDate = (Button) findViewById(R.id.buttonDetailsZahlungDatum);
            buttonDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen date arrives later in _dateSetListener.
                    showDialogFragment(DATE_DIALOG_ID);
                }
            });

            final Button buttonSchueler = (Button) findViewById(R.id.buttonDetailsZahlungSchueler);
            buttonSchueler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the student picker through a custom action string; the chosen student
                    // comes back in onActivityResult under REQUEST_CODE_SELECT_SCHUELER.
                    Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER");
                    startActivityForResult(intent, Global.REQUEST_CODE_SELECT_SCHUELER);
                }
            });

            // Defaults are set only for a new record that was not restored, so a restored or
            // edited payment keeps its stored date and student.
            if ( getEditMode() == DetailsController.EditMode.Create && _restoredFromStateSaver == false ) {
                // Set the date to now
                final Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_MONTH);
                int month = now.get(Calendar.MONTH);
                int year = now.get(Calendar.YEAR);
                // The Date constructor takes the year as an offset from 1900 and a zero-based
                // month, the same base Calendar.MONTH uses, so the month passes through unchanged.
                // The time of day is dropped, which gives midnight of today.
                _specificController.setDatum(new Date(year-1900, month, day));

                // Preselect student ID if ID is submitted in extra.
                int schuelerId = getIntent().getIntExtra("SchuelerId", -1);
                // Without the SchuelerId extra this passes -1 to setSchueler.
                _specificController.setSchueler(schuelerId);
            }


        } catch (Exception ex ) {
            // Any failure during setup is only logged, and the screen stays open with whatever was
            // wired before the exception.
            Log.e(TAG, Global.getExceptionString(this, ex));
        }

    }

    @Override
    protected void bindViews() {

        // The whole binding runs inside one beginUpdate/endUpdate pair. The setText calls below
        // fire the text watchers from initViews, which write the same values back to the
        // controller inside their own nested pair.
        _specificController.beginUpdate();

        // Leistungsdatum
        Calendar date = Calendar.getInstance();
        date.setTime ( _specificController.getDatum() );

        // LeistungsDatum
        Button buttonDate = (Button) findViewById(R.id.buttonDetailsZahlungDatum);
        buttonDate.setText(Global.StandardDateFormat.format(date.getTime()));

        // Student
        final Button buttonSchueler = (Button) findViewById(R.id.buttonDetailsZahlungSchueler);
        // Falls back to the select_schueler prompt when no student name is set.
        buttonSchueler.setText(_specificController.getSchuelerName() != null ? _specificController.getSchuelerName() : getString(R.string.select_schueler));

        AutoCompleteTextViewExtended autoCompleteTextViewBemerkung = (AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewDetailsZahlungBemerkung);
        autoCompleteTextViewBemerkung.setText(_specificController.getBemerkung());

        // Steuersatz
        bindSpinner(R.id.spinnerDetailsZahlungSteuersatz, _specificController.getSteuersatz(), "Guid" );

        // Konto
        bindSpinner(R.id.spinnerDetailsZahlungKonto, _specificController.getKontoname(), "Identifier" );

        TextView textViewSchuelerName = (TextView) findViewById(R.id.textViewDetailsZahlungName);
        textViewSchuelerName.setText(_specificController.getSchuelerName());
        EditText editTextBetrag = (EditText)findViewById(R.id.editTextZahlungBetrag);
        // The amount is formatted with Global.getDoubleString, and the Betrag watcher then
        // receives that formatted text.
        editTextBetrag.setText(Global.getDoubleString(_specificController.getBetrag()));
        // Caches the parts of the bound date; the month stays zero-based as Calendar returns it.
        _year = date.get(Calendar.YEAR);
        _month = date.get(Calendar.MONTH);
        _day = date.get(Calendar.DAY_OF_MONTH);

        _specificController.endUpdate();

    }

    /**
     * Parts of the date last bound or picked; _month uses Calendar's zero-based numbering.
     */
    private int _day;
    private int _month;
    private int _year;

    /**
     * Only DATE_DIALOG_ID yields a dialog; any other id leaves dialogFragment null and shows
     * nothing. The picker is seeded with the controller's current date, not with the cached _year,
     * _month and _day.
     */
    protected void showDialogFragment(int id) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialogFragment = null;

        switch (id) {

            case DATE_DIALOG_ID:
                dialogFragment = new DatePickerDialogFragment();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(_specificController.getDatum());
                ((DatePickerDialogFragment)dialogFragment).setArguments(calendar, _dateSetListener);
                break;

            default:
                // Do nothing...
                break;
        }

        if (dialogFragment != null)
            dialogFragment.show(fragmentManager, "dialog");
    }

    /**
     * DatePicker reports monthOfYear zero-based, which matches the Date constructor, and the year
     * is shifted by 1900 as in initViews. After the date is stored, the views are rebound only
     * when _restoredFromStateSaverModus is set.
     */
    protected DatePickerDialog.OnDateSetListener _dateSetListener=
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    _year = year;
                    _month = monthOfYear;
                    _day = dayOfMonth;

                    _specificController.setDatum(new java.util.Date(_year-1900, _month, _day));
                    if (_restoredFromStateSaverModus)
                        bindViews();
                }
            };

    /**
     * Called when returning from a called Activity. Request code 0 is the selection
     * of the student.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        // Handles only the student request that comes back with data, whatever the resultCode; a
        // missing ItemId extra becomes -1. Every result is still passed on to the base class
        // afterwards.
        if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER && data != null) {
            long itemId = data.getLongExtra("ItemId", -1);
            _specificController.setSchueler(itemId);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setVisibilities() {
        // Each label is switched together with its input. GONE removes the views from the layout
        // instead of leaving empty space.
        int visibility = SettingsGeneral.getInstance().bemerkungenBeiZahlungenErfassen() ? View.VISIBLE : View.GONE;

        TextView textViewLabelBemerkung = (TextView) findViewById(R.id.textViewDetailsZahlungBemerkungLabel);
        AutoCompleteTextViewExtended autoCompleteTextViewBemerkung = (AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewDetailsZahlungBemerkung);
        textViewLabelBemerkung.setVisibility(visibility);
        autoCompleteTextViewBemerkung.setVisibility(visibility);

        visibility = SettingsGeneral.getInstance().isSteuersatzAuswaehlenVisible() ? View.VISIBLE : View.GONE;

        TextView textViewLabelSteuersatz = (TextView) findViewById(R.id.textViewDetailsZahlungSteuersatzLabel);
        Spinner spinnerSteuersatz = (Spinner) findViewById(R.id.spinnerDetailsZahlungSteuersatz);
        textViewLabelSteuersatz.setVisibility(visibility);
        spinnerSteuersatz.setVisibility(visibility);

        // The account row is shown when either bookkeeping or the cash book is active.
        visibility = SettingsGeneral.getInstance().isBuchhaltungAktiv() || SettingsGeneral.getInstance().isKassenbuchAktiv()  ? View.VISIBLE : View.GONE;

        TextView textViewKontoLabel = (TextView) findViewById(R.id.textViewDetailsZahlungKontoLabel);
        Spinner spinnerKonto = (Spinner) findViewById(R.id.spinnerDetailsZahlungKonto);

        textViewKontoLabel.setVisibility(visibility);
        spinnerKonto.setVisibility(visibility);
    }

}
