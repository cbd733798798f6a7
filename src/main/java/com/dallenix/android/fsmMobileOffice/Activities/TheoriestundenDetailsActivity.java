package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.controls.NumberPickerDialog;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TheoriestundenDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriekapitel;
import com.dallenix.android.fsmMobileOffice.DateSlider.DateSlider;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.NumberPickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.TimeSliderDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Time;

import java.util.Calendar;
import java.util.Date;

/**
 * Theory lesson: one lesson for several participants, who are picked in the pupil list.
 */
public class TheoriestundenDetailsActivity extends LeistungDetailsActivity {

	private TheoriestundenDetailsController _specificController;

	public TheoriestundenDetailsActivity() {
		super(R.layout.details_theoriestunde);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver) {
			_specificController = (TheoriestundenDetailsController) _controller;
			initGUI();
		}
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new TheoriestundenDetailsController(this);
		return _specificController;
	}

	@Override
	protected void initViews() {
		_itemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if (adapterView.getId() == R.id.spinnerDetailsTheoriestundeAusbildungsklasse) {
					_specificController.setAusbildungsklasse(position);
					// the chapters offered are those of the class chosen
					setAutoCompleteTextViewItems(R.id.autoCompleteTextViewDetailsTheoriestundeKapitel, _specificController.getTheoriekapitelList(), "Bezeichnung");
				} else if (adapterView.getId() == R.id.spinnerDetailsTheoriestundeFahrlehrer)
					_specificController.setFahrlehrer(((DataObjectAdapter<Fahrlehrer>) adapterView.getAdapter()).getItem(position));
				else if (adapterView.getId() == R.id.spinnerDetailsTheoriestundeFiliale)
					_specificController.setFiliale(((DataObjectAdapter<Filiale>) adapterView.getAdapter()).getItem(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		_itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				_specificController.setTheoriekapitel(((DataObjectAdapter<Theoriekapitel>) adapterView.getAdapter()).getItem(position));
			}
		};

		TextWatcher textWatcherKapitel = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setTheoriekapitel(s.toString());
				_specificController.endUpdate();
			}
		};

		initSpinner(R.id.spinnerDetailsTheoriestundeAusbildungsklasse, _specificController.getTheorieklassenList());
		initSpinner(R.id.spinnerDetailsTheoriestundeFahrlehrer, _specificController.getFahrlehrerList(), "ListItemName", false);
		initSpinner(R.id.spinnerDetailsTheoriestundeFiliale, _specificController.getFilialenList(), "Bezeichnung", false);
		initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsTheoriestundeKapitel, _specificController.getTheoriekapitelList(), "Bezeichnung", textWatcherKapitel);

		setDialogButton(R.id.buttonDetailsTheoriestundeDatum, DATE_DIALOG_ID);
		setDialogButton(R.id.buttonDetailsTheoriestundeZeitVon, TIME_START_DIALOG_ID);
		setDialogButton(R.id.buttonDetailsTheoriestundeDauer, DURATION_DIALOG_ID);

		findViewById(R.id.buttonDetailsTheoriestundeSchueler).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// multi pick: the current participants come checked, the checked ones come back
				Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_SCHUELER");
				intent.putExtra("ItemIds", _specificController.getSchuelerIds());
				startActivityForResult(intent, Global.REQUEST_CODE_SELECT_SCHUELER);
			}
		});
	}

	private void setDialogButton(int idButton, final int dialogId) {
		findViewById(idButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogFragment(dialogId);
			}
		});
	}

	@Override
	protected void bindViews() {
		_specificController.beginUpdate();

		Calendar dateVon = _specificController.getDateVon();
		((Button) findViewById(R.id.buttonDetailsTheoriestundeDatum)).setText(Global.StandardDateFormat.format(dateVon.getTime()));
		((Button) findViewById(R.id.buttonDetailsTheoriestundeZeitVon)).setText(Global.StandardTimeFormat.format(dateVon.getTime()));
		((Button) findViewById(R.id.buttonDetailsTheoriestundeDauer)).setText(Global.getIntString(_specificController.getDauer()));
		((TextView) findViewById(R.id.textViewDetailsTheoriestundeTeilnehmerzahl)).setText(Global.getIntString(_specificController.getTeilnehmerzahl()));
		((AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewDetailsTheoriestundeKapitel)).setText(_specificController.getTheoriekapitel());

		bindSpinner(R.id.spinnerDetailsTheoriestundeAusbildungsklasse, _specificController.getAusbildungsklasse());
		bindSpinner(R.id.spinnerDetailsTheoriestundeFahrlehrer, _specificController.getFidfahrlehrer(), "Guid");
		bindSpinner(R.id.spinnerDetailsTheoriestundeFiliale, _specificController.getFidfiliale(), "Guid");

		_specificController.endUpdate();
	}

	/**
	 * 0 date, 1 start time, 3 duration
	 */
	protected void showDialogFragment(int id) {
		DialogFragment dialogFragment = null;
		Calendar dateVon = _specificController.getDateVon();

		switch (id) {
		case DATE_DIALOG_ID:
			dialogFragment = new DatePickerDialogFragment();
			((DatePickerDialogFragment) dialogFragment).setArguments(dateVon, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					_specificController.setDatum(new Date(year - 1900, monthOfYear, dayOfMonth));
				}
			});
			break;
		case TIME_START_DIALOG_ID:
			dialogFragment = new TimeSliderDialogFragment();
			((TimeSliderDialogFragment) dialogFragment).setArguments(dateVon, new DateSlider.OnDateSetListener() {
				public void onDateSet(DateSlider view, Calendar selectedDate) {
					_specificController.setTimeVon(new Time(selectedDate));
				}
			});
			break;
		case DURATION_DIALOG_ID:
			dialogFragment = new NumberPickerDialogFragment();
			((NumberPickerDialogFragment) dialogFragment).setArguments(_specificController.getDauer(), SettingsGeneral.getInstance().spinwertMinuten(), R.string.dialog_numberpicker_dauer, new NumberPickerDialog.OnNumberSetListener() {
				public void onNumberSet(int selectedNumber) {
					_specificController.setDauer(selectedNumber);
				}
			});
			break;
		}

		if (dialogFragment != null)
			dialogFragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER && data != null && data.getLongArrayExtra("ItemIds") != null) {
			long[] ids = data.getLongArrayExtra("ItemIds");
			Long[] schuelerIds = new Long[ids.length];
			for (int i = 0; i < ids.length; i++)
				schuelerIds[i] = ids[i];
			_specificController.setSchuelerList(schuelerIds);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
