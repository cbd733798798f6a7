package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminTheoriestundeActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriekapitel;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;

/**
 * Theory appointment: class, branch and chapter beside the common appointment fields.
 */
public class TerminTheoriestundeActivity extends TerminActivity {

	private TerminTheoriestundeActivityController _specificController;

	public TerminTheoriestundeActivity() {
		super(R.layout.termin_theoriestunde, R.id.buttonTheoriestundeDatum, R.id.buttonTheoriestundeZeitVon,
				R.id.buttonTerminTheoriestundeDauer, R.id.spinnerTheoriestundeFahrlehrer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver)
			_specificController = (TerminTheoriestundeActivityController) _controller;
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new TerminTheoriestundeActivityController(this);
		return _specificController;
	}

	@Override
	protected int getDefaultDauer() {
		return SettingsDevice.getInstance().getDefaultTheoriestundenDuration();
	}

	@Override
	protected void initViews() {
		super.initViews();
		_itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				_specificController.setTheoriekapitel(((DataObjectAdapter<Theoriekapitel>) adapterView.getAdapter()).getItem(position));
			}
		};
		initSpinner(R.id.spinnerTheoriestundeAusbildungsklasse, _specificController.getTheorieklassenList());
		initSpinner(R.id.spinnerTheoriestundeFiliale, _specificController.getFilialenList(), "Bezeichnung", false);
		initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel, _specificController.getTheoriekapitelList(), "Bezeichnung", new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setTheoriekapitel(s.toString());
				_specificController.endUpdate();
			}
		});
	}

	@Override
	protected void onSpinnerItemSelected(int idSpinner, Object item, int position) {
		if (idSpinner == R.id.spinnerTheoriestundeAusbildungsklasse) {
			_specificController.setAusbildungsklasse(position);
			// the chapters offered are those of the class chosen
			setAutoCompleteTextViewItems(R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel, _specificController.getTheoriekapitelList(), "Bezeichnung");
		} else if (idSpinner == R.id.spinnerTheoriestundeFiliale)
			_specificController.setFiliale((Filiale) item);
	}

	@Override
	protected void bindSpecificViews() {
		((AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewDetailsTerminTheoriestundeKapitel)).setText(_specificController.getTheoriekapitel());
		bindSpinner(R.id.spinnerTheoriestundeAusbildungsklasse, _specificController.getAusbildungsklasse());
		bindSpinner(R.id.spinnerTheoriestundeFiliale, _specificController.getFidFiliale(), "Guid");
	}
}
