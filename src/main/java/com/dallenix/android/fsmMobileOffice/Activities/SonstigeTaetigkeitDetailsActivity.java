/*
 * Edit screen for a miscellaneous-activity record, built on LeistungDetailsActivity, that hands
 * its values to a SonstigeTaetigkeitDetailsController. initViews wires spinners, text fields,
 * checkboxes and buttons so that user edits are pushed into the controller. bindViews pulls the
 * controller's values back into the widgets and also caches date, start time and duration in
 * fields. Those cached fields seed the date, time and number picker dialogs, whose listeners write
 * the chosen value back to the controller. Start time and duration are carried across recreation
 * through StateSaver, and they are read back in the reverse order of writing.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.controls.NumberPickerDialog;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.SonstigeTaetigkeitDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DateSlider.DateSlider;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.NumberPickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.TimeSliderDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.fsmMobileOffice.Time;

import java.util.Calendar;
import java.util.Date;

public class SonstigeTaetigkeitDetailsActivity extends LeistungDetailsActivity {

	/**
	 * Calendar-style date parts: _month is 0-based, as both Calendar.MONTH and DatePicker deliver
	 * it.
	 */
	private int _day;
	private int _month;
	private int _year;
	/**
	 * Cached start time used to seed the time slider; it must be non-null before DIALOG_TIME_VON
	 * is shown, which bindViews or a restore ensures.
	 */
	private Time _timeStart;
	/**
	 * Cached duration used as the starting value of the number picker; it is refreshed from the
	 * controller in bindViews and from the picker in _durationSetListener.
	 */
	private int _duration;
	/**
	 * Same object as the base class's _controller, held with its concrete type so the
	 * subclass-specific setters and getters can be called without casting each time.
	 */
	SonstigeTaetigkeitDetailsController _specificController;

	public SonstigeTaetigkeitDetailsActivity() {
		// The layout resource for this screen is handed to the base class instead of calling
		// setContentView here.
		super(R.layout.details_sonstigetaetigkeit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (_restoredFromStateSaver)
		{
			// On the restore path the typed reference is re-derived by casting the base
			// controller, so both references point at one controller.
			_specificController = (SonstigeTaetigkeitDetailsController)_controller;
			// These reads run in the reverse order of the puts in onSaveInstanceState (duration,
			// then start time); the casts depend on that pairing, so both methods must change
			// together.
			_timeStart = (Time)StateSaver.get();
			_duration = (Integer) StateSaver.get();

			initGUI();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Both puts happen before super.onSaveInstanceState, so anything the base class stores
		// into StateSaver follows them.
		StateSaver.put(_duration);
		StateSaver.put(_timeStart);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected IDetailsController createController() {
		// The controller is stored in the typed field and returned through the interface the base
		// class works with.
		_specificController = new SonstigeTaetigkeitDetailsController(this);
		return _specificController;
	}

	@Override
	protected void initViews() {

		// One listener serves all three spinners and branches on the spinner's view id; an id that
		// matches none of the three is ignored.
		_itemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if (adapterView.getId() == R.id.spinnerDetailsSonstigeTaetigkeitFahrlehrer) {
					DataObjectAdapter<Fahrlehrer> adapter = (DataObjectAdapter<Fahrlehrer>)adapterView.getAdapter();
					// The selected data object itself, taken from the adapter at the selected
					// position, goes to the controller.
					_specificController.setFahrlehrer(adapter.getItem(position));
				} else if (adapterView.getId() == R.id.spinnerDetailsSonstigeTaetigkeitFahrzeug) {
					DataObjectAdapter<Fahrzeug> adapter = (DataObjectAdapter<Fahrzeug>)adapterView.getAdapter();
					_specificController.setFahrzeug(adapter.getItem(position));
				} else if (adapterView.getId() == R.id.spinnerDetailsSonstigeTaetigkeitFiliale) {
					DataObjectAdapter<Filiale> adapter = (DataObjectAdapter<Filiale>)adapterView.getAdapter();
					_specificController.setFiliale(adapter.getItem(position));
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		TextWatcher textWatcherKilometer = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				// The raw text is passed on unparsed; an empty field reaches the controller as an
				// empty string.
				_specificController.setKilometer(s.toString());
				_specificController.endUpdate();
			}
		};

		TextWatcher textWatcherBemerkung = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setBemerkung(s.toString());
				_specificController.endUpdate();
			}
		};

		// The third argument names the property shown for each item; Fahrzeug is the only spinner
		// initialised with true as the last argument.
		initSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFahrlehrer, _specificController.getFahrlehrerList(), "ListItemName", false);
		initSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFahrzeug, _specificController.getFahrzeugeList(), "ListItemName", true);
		initSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFiliale, _specificController.getFilialenList(), "Bezeichnung", false);

		// bindViews later sets this field's text itself, so this watcher also fires during binding
		// and writes the same value back, nested inside bindViews' own beginUpdate/endUpdate.
		EditText editTextKilometer = (EditText)findViewById(R.id.editTextDetailsSonstigeTaetigkeitKilometer);
		editTextKilometer.addTextChangedListener(textWatcherKilometer);

		initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsSonstigeTaetigkeitBemerkung, _specificController.getTaetigkeitenList(),"Name", textWatcherBemerkung); 

		Button buttonDauer = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitDauer);
		buttonDauer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogFragment(DIALOG_DAUER);
			}
		});

		CheckBox checkBoxBezahlt = (CheckBox)findViewById(R.id.checkBoxDetailsSonstigeTaetigkeitBezahlt);
		// The same applies here: setChecked in bindViews triggers this listener whenever the state
		// changes, which writes the value straight back to the controller.
		checkBoxBezahlt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				_specificController.setBezahlt(isChecked);
			}
		});

		CheckBox checkBoxPraktischeTaetigkeit = (CheckBox)findViewById(R.id.checkBoxDetailsSonstigeTaetigkeitPraktischeAusbildungstaetigkeit);
		checkBoxPraktischeTaetigkeit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				_specificController.setPraktischeTaetigkeit(isChecked);
			}
		});

		Button buttonDate = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitDatum);
		buttonDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogFragment(DIALOG_DATE);
			}
		});

		Button buttonTimeVon = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitZeitVon);
		buttonTimeVon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogFragment(DIALOG_TIME_VON);
			}
		});

	}

	/**
	 * The picked date goes to the controller as a Date at midnight; the deprecated constructor
	 * expects the year minus 1900 and a 0-based month, so a year Y is passed as Y-1900 and the
	 * month unchanged.
	 */
	protected DatePickerDialog.OnDateSetListener _dateSetListener = 
		new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, 
				int dayOfMonth) {
			_year = year;
			_month = monthOfYear;
			_day = dayOfMonth;
			_specificController.setDatum(new Date(_year-1900, _month, _day));
			// The widgets are refreshed from the controller only when _restoredFromStateSaverModus
			// is set; otherwise this listener leaves the button texts as they are.
			if (_restoredFromStateSaverModus)
				bindViews();
		}
	};

	/**
	 * Only hour and minute of the slider's calendar are kept; its date and seconds are discarded
	 * when the Time is built.
	 */
	protected DateSlider.OnDateSetListener _timeSetListenerStart = new DateSlider.OnDateSetListener() {

		public void onDateSet(DateSlider view, Calendar selectedDate) {
			int hours = selectedDate.get(Calendar.HOUR_OF_DAY);
			int minutes = selectedDate.get(Calendar.MINUTE);
			_timeStart = new Time(hours, minutes);
			_specificController.setTimeVon(_timeStart);
			if (_restoredFromStateSaverModus)
				bindViews();
		}
	};

	protected NumberPickerDialog.OnNumberSetListener _durationSetListener =
		new NumberPickerDialog.OnNumberSetListener() {
		public void onNumberSet(int selectedNumber) {
			// Both the cache and the controller are updated, so reopening the picker starts at the
			// value just chosen.
			_duration = selectedNumber;
			_specificController.setDauer(selectedNumber);
			if (_restoredFromStateSaverModus)
				bindViews();
		}
	};	

	@Override
	protected void bindViews() {

		// The whole binding runs between beginUpdate and endUpdate, and the watchers and checkbox
		// listeners that fire on programmatic changes make nested calls inside it.
		_specificController.beginUpdate();

		// The date and start-time buttons are both formatted from this one calendar, so the
		// controller's date and time of day must be set on it together.
		Calendar dateVon = _specificController.getDateVon();

		Button buttonDate = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitDatum);
		buttonDate.setText(Global.StandardDateFormat.format(dateVon.getTime()));

		Button buttonTimeVon = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitZeitVon);
		buttonTimeVon.setText(Global.StandardTimeFormat.format(dateVon.getTime()));

		// The cached fields are refreshed here so that the next date, time or duration dialog
		// opens on the controller's current values.
		_year = dateVon.get(Calendar.YEAR);
		_month = dateVon.get(Calendar.MONTH);
		_day = dateVon.get(Calendar.DAY_OF_MONTH);
		_timeStart = new Time(dateVon);

		_duration = _specificController.getDauer();

		EditText editTextKilometer = (EditText)findViewById(R.id.editTextDetailsSonstigeTaetigkeitKilometer);
		editTextKilometer.setText(Global.getIntString(_specificController.getKilometer()));

		AutoCompleteTextViewExtended editTextBemerkung = (AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsSonstigeTaetigkeitBemerkung);
		editTextBemerkung.setText(_specificController.getBemerkung());

		Button buttonDauer = (Button)findViewById(R.id.buttonDetailsSonstigeTaetigkeitDauer);
		buttonDauer.setText(Global.getIntString(_specificController.getDauer()));

		CheckBox checkBoxBezahlt = (CheckBox)findViewById(R.id.checkBoxDetailsSonstigeTaetigkeitBezahlt);
		checkBoxBezahlt.setChecked(_specificController.isBezahlt());

		CheckBox checkBoxPraktischeTaetigkeit = (CheckBox)findViewById(R.id.checkBoxDetailsSonstigeTaetigkeitPraktischeAusbildungstaetigkeit);
		checkBoxPraktischeTaetigkeit.setChecked(_specificController.isPraktischeTaetigkeit());

		// Each spinner is positioned on the item whose Guid property equals the controller's
		// stored foreign id.
		bindSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFahrlehrer, _specificController.getFidFahrlehrer(), "Guid");
		bindSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFahrzeug, _specificController.getFidFahrzeug(), "Guid");
		bindSpinner(R.id.spinnerDetailsSonstigeTaetigkeitFiliale, _specificController.getFidfiliale(), "Guid");

		_specificController.endUpdate();
	}

	@Override
	protected void setVisibilities() {
	}

	/* DialogFragment related code */
	protected static final int DIALOG_DATE = 0;
	protected static final int DIALOG_TIME_VON = 1;
	protected static final int DIALOG_DAUER = 3;

	protected void showDialogFragment(int id) {

		FragmentManager fragmentManager = getSupportFragmentManager();

		DialogFragment dialogFragment = null;
		// An id that matches no case leaves dialogFragment null, so nothing is shown.
		switch (id) {
		case DIALOG_DATE:
			dialogFragment = new DatePickerDialogFragment();
			((DatePickerDialogFragment) dialogFragment).setArguments(_specificController.getDateVon(), _dateSetListener);
			break;
		case DIALOG_TIME_VON:
			dialogFragment = new TimeSliderDialogFragment();
			// Calendar.getInstance() starts at the current moment; only hour and minute are
			// overwritten, so the slider's date part stays today.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, _timeStart.getHour());
			calendar.set(Calendar.MINUTE, _timeStart.getMinute());
			((TimeSliderDialogFragment)dialogFragment).setArguments(calendar, _timeSetListenerStart);
			break;
		case DIALOG_DAUER:
			dialogFragment = new NumberPickerDialogFragment();
			((NumberPickerDialogFragment) dialogFragment).setArguments(_duration, SettingsGeneral.getInstance().spinwertMinuten(), R.string.dialog_numberpicker_dauer, _durationSetListener);
			break;
		}
		if (dialogFragment != null)
			dialogFragment.show(fragmentManager, "dialog");
	}	
}
