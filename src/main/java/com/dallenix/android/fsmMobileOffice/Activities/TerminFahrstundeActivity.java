package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminFahrstundeActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Treffpunkt;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;

/**
 * Driving-lesson appointment: pupil, lesson type, vehicle and meeting point beside the common
 * appointment fields.
 */
public class TerminFahrstundeActivity extends TerminActivity {

	private TerminFahrstundeActivityController _specificController;

	public TerminFahrstundeActivity() {
		super(R.layout.termin_fahrstunde, R.id.buttonTerminFahrstundeDatum, R.id.buttonTerminFahrstundeZeitVon,
				R.id.buttonTerminFahrstundeDauer, R.id.spinnerTerminFahrstundeFahrlehrer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver)
			_specificController = (TerminFahrstundeActivityController) _controller;
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new TerminFahrstundeActivityController(this);
		return _specificController;
	}

	@Override
	protected int getDefaultDauer() {
		return SettingsDevice.getInstance().getDefaultFahrstundenDuration();
	}

	@Override
	protected void initViews() {
		super.initViews();
		_itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				_specificController.setTreffpunkt(((DataObjectAdapter<Treffpunkt>) adapterView.getAdapter()).getItem(position));
			}
		};
		initSpinner(R.id.spinnerTerminFahrstundeFahrstundenart, _specificController.getFahrstundenartenList(), "Bezeichnung", false);
		initSpinner(R.id.spinnerTerminFahrstundeFahrzeug, _specificController.getFahrzeugeList(), "ListItemName", true);
		initAutoCompleteTextView(R.id.autoCompleteTextViewTerminFahrstundeTreffpunkt, _specificController.getTreffpunkteList(), "Name", new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setTreffpunkt(s.toString());
				_specificController.endUpdate();
			}
		});
		findViewById(R.id.buttonTerminFahrstundeSchueler).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openActivity(Global.REQUEST_CODE_SELECT_SCHUELER, "android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER");
			}
		});
	}

	@Override
	protected void onSpinnerItemSelected(int idSpinner, Object item, int position) {
		if (idSpinner == R.id.spinnerTerminFahrstundeFahrstundenart)
			_specificController.setFahrstundenart((Fahrstundenart) item);
		else if (idSpinner == R.id.spinnerTerminFahrstundeFahrzeug)
			_specificController.setFahrzeug((Fahrzeug) item);
	}

	@Override
	protected void bindSpecificViews() {
		String name = _specificController.getFahrschuelerName();
		((Button) findViewById(R.id.buttonTerminFahrstundeSchueler)).setText(name != null ? name : getString(R.string.select_schueler));
		((AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewTerminFahrstundeTreffpunkt)).setText(_specificController.getTreffpunkt());
		bindSpinner(R.id.spinnerTerminFahrstundeFahrstundenart, _specificController.getFahrstundenart(), "Guid");
		bindSpinner(R.id.spinnerTerminFahrstundeFahrzeug, _specificController.getFidFahrzeug(), "Guid");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER && data != null && data.hasExtra("ItemId")) {
			_specificController.beginUpdate();
			_specificController.setFahrschueler(data.getLongExtra("ItemId", -1));
			_specificController.endUpdate();
			// the vehicles offered follow the pupil's classes
			initSpinner(R.id.spinnerTerminFahrstundeFahrzeug, _specificController.getFahrzeugeList(), "ListItemName", true);
			bindViews();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
