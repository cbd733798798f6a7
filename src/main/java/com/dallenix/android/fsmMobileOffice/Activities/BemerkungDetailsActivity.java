package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Controller.BemerkungenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A remark on a pupil: pupil, date and text.
 */
public class BemerkungDetailsActivity extends LeistungDetailsActivity {

	private BemerkungenDetailsController _specificController;

	public BemerkungDetailsActivity() {
		super(R.layout.details_bemerkung);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver) {
			_specificController = (BemerkungenDetailsController) _controller;
			initGUI();
		}
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new BemerkungenDetailsController(this);
		return _specificController;
	}

	@Override
	protected void initViews() {
		((EditText) findViewById(R.id.editTextDetailsBemerkungText)).addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setText(s.toString());
				_specificController.endUpdate();
			}
		});

		findViewById(R.id.buttonDetailsBemerkungSchueler).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER"), Global.REQUEST_CODE_SELECT_SCHUELER);
			}
		});

		findViewById(R.id.buttonDetailsBemerkungDatum).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(_specificController.getDatum());
				DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
				dialogFragment.setArguments(calendar, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						_specificController.setDatum(new Date(year - 1900, monthOfYear, dayOfMonth));
					}
				});
				dialogFragment.show(getSupportFragmentManager(), "dialog");
			}
		});
	}

	@Override
	protected void bindViews() {
		_specificController.beginUpdate();
		((TextView) findViewById(R.id.textViewDetailsBemerkungName)).setText(_specificController.getSchuelerName());
		((Button) findViewById(R.id.buttonDetailsBemerkungSchueler)).setText(_specificController.getSchuelerName());
		((Button) findViewById(R.id.buttonDetailsBemerkungDatum)).setText(Global.StandardDateFormat.format(_specificController.getDatum()));
		((EditText) findViewById(R.id.editTextDetailsBemerkungText)).setText(_specificController.getText());
		_specificController.endUpdate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER && data != null)
			_specificController.setSchueler(data.getLongExtra("ItemId", -1));
		super.onActivityResult(requestCode, resultCode, data);
	}
}
