/*
 * Screen for creating or editing a Fahrstunde through a FahrstundenDetailsController. initViews
 * wires spinners, text fields, checkboxes and buttons so that user edits are pushed into the
 * controller. bindViews copies controller state back into the widgets and into local date, time
 * and duration fields, which seed the picker dialogs and the defaults for the next record. The
 * signature flow validates in the background, opens the signature activity and stores the returned
 * signature in the controller. After a successful store, the end time and date are kept, so the
 * next new record in Create mode continues where the previous one ended.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.controls.NumberPickerDialog;
import com.dallenix.android.fsmMobileOffice.Controller.DetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.FahrstundenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Inhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.DateSlider.DateSlider;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.NumberPickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.TimeSliderDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for creating/editing of a Fahrstunde.
 *
 */
public class FahrstundenDetailsActivity extends LeistungDetailsActivity implements FahrstundenDetailsController.OnUnterschriftInvalidatedListener
{
	/**
	 * Log tag used when initViews catches an exception.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
	// THE CONTROLLER
	private FahrstundenDetailsController _specificController;
	
	// MISC
	private int _orientationBeforeUnterschrift = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// On restore, the base class has already reused the old controller as _controller. This
		// new activity instance must cast it and register itself as the listener again. The values
		// are read back in the exact reverse of the order onSaveInstanceState writes them, so the
		// two sequences must stay mirrored when a field is added.
		if (_restoredFromStateSaver)
		{
			this._specificController = (FahrstundenDetailsController)_controller;
			this._specificController.setOnUnterschriftInvalidatedListener(this);
			
			_timeStart = (Time)StateSaver.get();
			_timeEnd = (Time)StateSaver.get();
			_lastTimeEnd = (Time)StateSaver.get();
			_lastDate = (Date)StateSaver.get();
			_orientationBeforeUnterschrift = (Integer)StateSaver.get();
			
			// VIEW INIT
			initGUI();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Clears focus from the Inhalt field and moves it to a dummy layout, so that no input
		// field holds focus when the screen returns; both views are null-checked before use.
		AutoCompleteTextViewExtended autoCompleteTextViewInhalt = (AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsFahrstundeInhalt);
		if(autoCompleteTextViewInhalt != null)
			autoCompleteTextViewInhalt.clearFocus();
		
		LinearLayout llayFocusDummy = (LinearLayout)findViewById(R.id.llayFocusDummy);
		if(llayFocusDummy != null)
			llayFocusDummy.requestFocus();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		StateSaver.put(_orientationBeforeUnterschrift);
		StateSaver.put(_lastDate);
		StateSaver.put(_lastTimeEnd);
		StateSaver.put(_timeEnd);
		StateSaver.put(_timeStart);
		
		// The super call comes after these puts, while super.onCreate runs before the matching
		// gets, which keeps the mirrored order intact.
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy()
	{
		// Detaches this activity from the controller, because the same controller object can be
		// handed to the next instance on restore and must not call back into a destroyed one.
		this._specificController.setOnUnterschriftInvalidatedListener(null);
		
		super.onDestroy();
	}
	
	public FahrstundenDetailsActivity()
	{
		// Passes the layout resource to the base class, which inflates it.
		super(R.layout.details_fahrstunde);
	}
	
	// CONTROLLER
	
	@Override
	protected IDetailsController createController()
	{
		// Keeps a typed reference so that Fahrstunde-specific setters can be called without
		// casting _controller.
		this._specificController = new FahrstundenDetailsController(this);
		this._specificController.setOnUnterschriftInvalidatedListener(this);
		return this._specificController;
	}
	
	// VIEWS
	
	@Override
	protected void initViews()
	{
		try
		{
			// A single selection listener serves all four spinners and dispatches on the view id.
			// A new spinner needs its own branch here, or its selection never reaches the
			// controller.
			this._itemSelectedListener = new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id)
				{
					if (adapterView.getId() == R.id.spinnerDetailsFahrstundeFahrlehrer)
					{
						DataObjectAdapter<Fahrlehrer> adapter = (DataObjectAdapter<Fahrlehrer>)adapterView.getAdapter();
						_specificController.setFahrlehrer(adapter.getItem(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsFahrstundeFahrzeug)
					{
						DataObjectAdapter<Fahrzeug> adapter = (DataObjectAdapter<Fahrzeug>)adapterView.getAdapter();
						_specificController.setFahrzeug(adapter.getItem(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsFahrstundeBegleitfahrzeug)
					{
						DataObjectAdapter<Fahrzeug> adapter = (DataObjectAdapter<Fahrzeug>)adapterView.getAdapter();
						_specificController.setBegleitfahrzeug(adapter.getItem(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsFahrstundeFahrstundenart)
					{
						DataObjectAdapter<Fahrstundenart> adapter = (DataObjectAdapter<Fahrstundenart>)adapterView.getAdapter();
						_specificController.setFahrstundenart(adapter.getItem(position));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{}
			};
			
			TextWatcher textWatcherKilometer = new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					// Each text change is pushed into the controller inside a
					// beginUpdate/endUpdate bracket, the same bracket bindViews puts around its
					// whole refresh.
					_specificController.beginUpdate();
					_specificController.setKilometer(s.toString());
					_specificController.endUpdate();
				}
			};
			
			TextWatcher textWatcherInhalt = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setInhalt(s.toString());
					_specificController.endUpdate();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{}
			};
			
			TextWatcher textWatcherBemerkung = new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setBemerkung(s.toString());
					_specificController.endUpdate();
				}
			};
			
			TextWatcher textWatcherScheckNr = new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setScheckNr(s.toString());
					_specificController.endUpdate();					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{}
			};
			
			// Picking a suggestion from the list sets the Inhalt object itself, while typing goes
			// through textWatcherInhalt and sets only the string.
			this._itemClickListener = new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					DataObjectAdapter<Inhalt> adapter = (DataObjectAdapter<Inhalt>)adapterView.getAdapter();
					_specificController.setInhalt(adapter.getItem(position));
				}
			};
			
			// Both vehicle spinners start from getFahrzeugeList, and the final flag is true only
			// for the Begleitfahrzeug spinner. bindViews later re-initialises the Begleitfahrzeug
			// spinner from getBegleitfahrzeugeList.
			this.initSpinner(R.id.spinnerDetailsFahrstundeFahrlehrer, _specificController.getFahrlehrerList(), "ListItemName", false);
			this.initSpinner(R.id.spinnerDetailsFahrstundeFahrstundenart, _specificController.getFahrstundenartenList(), "Bezeichnung", false);
			this.initSpinner(R.id.spinnerDetailsFahrstundeFahrzeug, _specificController.getFahrzeugeList(), "ListItemName", false);
			this.initSpinner(R.id.spinnerDetailsFahrstundeBegleitfahrzeug, _specificController.getFahrzeugeList(), "ListItemName", true);
			
			this.initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsFahrstundeInhalt, _specificController.getInhalteList(), "Bezeichnung", textWatcherInhalt);
			
			EditText editTextKilometer = (EditText)findViewById(R.id.editTextDetailsFahrstundeKilometer);
			editTextKilometer.addTextChangedListener(textWatcherKilometer);
			
			EditText editTextBemerkung = (EditText)findViewById(R.id.editTextDetailsFahrstundeBemerkung);
			editTextBemerkung.addTextChangedListener(textWatcherBemerkung);
			
			EditText editTextScheckNr = (EditText)findViewById(R.id.editTextDetailsFahrstundeScheckNr);
			editTextScheckNr.addTextChangedListener(textWatcherScheckNr);
			
			Button buttonDauer = (Button)findViewById(R.id.buttonDetailsFahrstundeDauer);
			buttonDauer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDialogFragment(DURATION_DIALOG_ID);
				}
			});
			
			Button buttonUnterschrift = (Button)findViewById(R.id.buttonDetailsFahrstundeUnterschrift);
			buttonUnterschrift.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// validate in the background before opening the signature screen
					new ValidateBeforeUnterschriftTask().execute();

					// Showing the dialog after execute() is fine: onPostExecute runs on the UI
					// thread, so it cannot dismiss the dialog before this click handler has
					// returned.
					_progressDialog.setCancelable(false);
					_progressDialog.setMessage(getString(R.string.progress_data_validating));
					_progressDialog.show();
				}
			});
			
			Button buttonDate = (Button)findViewById(R.id.buttonDetailsFahrstundeDatum);
			buttonDate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDialogFragment(DATE_DIALOG_ID);
				}
			});
			
			Button buttonTimeVon = (Button)findViewById(R.id.buttonDetailsFahrstundeZeitVon);
			buttonTimeVon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDialogFragment(TIME_START_DIALOG_ID);
				}
			});
			
			Button buttonSchueler = (Button)findViewById(R.id.buttonDetailsFahrstundeSchueler);
			buttonSchueler.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The chosen Schueler comes back in onActivityResult under
					// REQUEST_CODE_SELECT_SCHUELER as the long extra "ItemId".
					Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER");
					startActivityForResult(intent, Global.REQUEST_CODE_SELECT_SCHUELER);
				}
			});
			
			Button buttonDiagrammkarte = (Button)findViewById(R.id.buttonDetailsFahrstundeDiagrammkarte);
			buttonDiagrammkarte.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The Diagrammkarte activity opens only when a Schueler with a guid is set;
					// otherwise the click does nothing.
					String fidSchueler = null;
					if (_specificController.getSchueler() != null)
						fidSchueler = _specificController.getSchueler().getGuid();
					
					if (fidSchueler != null)
					{
						Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_DIAGRAMMKARTE");
						intent.putExtra("fidSchueler", fidSchueler);
						startActivity(intent);
					}
				}
			});
			
			CheckBox checkBoxBezahlt = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeBezahlt);
			checkBoxBezahlt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					_specificController.setBezahlt(isChecked);
				}
			});
			
			CheckBox checkBoxGeplant = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeGeplant);
			checkBoxGeplant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					_specificController.setGeplant(isChecked);
				}
			});
			
			// Defaults are applied only for a new record that is not being restored, so a rotation
			// does not overwrite values the user already entered. With no earlier store, the start
			// is the current time rounded by Utils.roundMinute to 15 minutes, with the device
			// default duration. After a store that ended at 11:30, the start is 11:30, and the
			// duration is getZeitZumVerbuchen when it is above 0, for example 45, and the default
			// otherwise.
			if (this.getEditMode() == DetailsController.EditMode.Create && _restoredFromStateSaver == false)
			{
				Calendar now = Calendar.getInstance();
				
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minute = now.get(Calendar.MINUTE);
				int day = now.get(Calendar.DAY_OF_MONTH);
				int month = now.get(Calendar.MONTH);
				int year = now.get(Calendar.YEAR);
				
				Time timeStart = new Time(hour, minute);
				timeStart = Utils.roundMinute(timeStart, 15);
				int intDuration = SettingsDevice.getInstance().getDefaultFahrstundenDuration();
				
				if (_lastTimeEnd != null)
				{
					if (_specificController.getZeitZumVerbuchen() > 0)
						intDuration = _specificController.getZeitZumVerbuchen();
					else
						intDuration = SettingsDevice.getInstance().getDefaultFahrstundenDuration();
					timeStart = _lastTimeEnd;
				}
				
				// Uses the date of the last stored record when there is one, and today at midnight
				// otherwise.
				_specificController.setDatum(_lastDate != null ? _lastDate : new Date(year - 1900, month, day));
				_specificController.setDauer(intDuration);
				_specificController.setTimeVon(timeStart);

				// Both intent extras fall back to -1 when absent, and that value is passed on to
				// the controller unchanged. The Termin data is applied last, after all the
				// defaults above.
				int schuelerId = this.getIntent().getIntExtra("SchuelerId", -1);
				_specificController.setSchueler(schuelerId);

				int terminId = this.getIntent().getIntExtra("TerminId", -1);
				_specificController.setDataFromTermin(terminId);
			}
		}
		catch (Exception ex)
		{
			// Any exception is only logged, and the wiring steps after the one that failed are
			// skipped.
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}
	
	/**
	 * Keeps _year/_month/_day in step with the controller, because onStoreSuccessful builds
	 * _lastDate from them. The views are rebound here only when _restoredFromStateSaverModus is
	 * set.
	 */
	protected DatePickerDialog.OnDateSetListener _dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth)
        {
        	_year = year;
        	_month = monthOfYear;
        	_day = dayOfMonth;
        	_specificController.setDatum(new Date(_year - 1900, _month, _day)); // year - 1900 because java.util.Date counts years since 1900
        	
        	if(_restoredFromStateSaverModus)
				bindViews();
        }
    };
	
	/**
	 * _duration seeds the next duration picker, and the controller receives the same value.
	 */
	protected NumberPickerDialog.OnNumberSetListener _durationSetListener = new NumberPickerDialog.OnNumberSetListener()
	{
		@Override
		public void onNumberSet(int selectedNumber)
		{
			_duration = selectedNumber;
			_specificController.setDauer(selectedNumber);
			
			if(_restoredFromStateSaverModus)
				bindViews();
		}
	};
	
	/**
	 * The new end time is derived from the device default duration, not from _duration. For
	 * example, a 10:00 start with a default of 45 gives 10:45. bindViews later replaces _timeEnd
	 * with the controller's getDateBis if it runs.
	 */
	protected DateSlider.OnDateSetListener _timeSetListenerStart = new DateSlider.OnDateSetListener()
	{
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate)
		{
			int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
			int minute = selectedDate.get(Calendar.MINUTE);
			
			_timeStart = new Time(hour, minute);
			_specificController.setTimeVon(_timeStart);
			
			_timeEnd = _timeStart.addMinutes(SettingsDevice.getInstance().getDefaultFahrstundenDuration());
			
			if(_restoredFromStateSaverModus)
				bindViews();
		}	 
	};
	
	/**
	 * Refreshes every widget from the controller inside one beginUpdate/endUpdate bracket. It also
	 * resets the local date, time and duration fields that the dialogs and onStoreSuccessful read.
	 */
	@Override
	protected void bindViews()
	{
		_specificController.beginUpdate();
		
		Calendar dateVon = _specificController.getDateVon();
		Calendar dateBis = _specificController.getDateBis();
		
		// Date
		Button buttonDate = (Button)findViewById(R.id.buttonDetailsFahrstundeDatum);
		buttonDate.setText(Global.StandardDateFormat.format(dateVon.getTime()));
		// Time von
		Button buttonTimeVon = (Button)findViewById(R.id.buttonDetailsFahrstundeZeitVon);
		buttonTimeVon.setText(Global.StandardTimeFormat.format(dateVon.getTime()));
		// Schüler
		Button buttonSchueler = (Button)findViewById(R.id.buttonDetailsFahrstundeSchueler);
		// Falls back to the "select Schueler" prompt when no Schueler name is set yet.
		buttonSchueler.setText(_specificController.getSchuelerName() != null ? _specificController.getSchuelerName() : getString(R.string.select_schueler));
		// Unterschrift
		Button buttonUnterschrift = (Button)findViewById(R.id.buttonDetailsFahrstundeUnterschrift);
		// The signature button stays enabled only while the record is unsigned.
		buttonUnterschrift.setEnabled(!_specificController.getUnterschrieben());

		// Inhalte
		AutoCompleteTextViewExtended autoCompleteTextView = (AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsFahrstundeInhalt);
		autoCompleteTextView.setText(_specificController.getInhalt());
		
		// Calendar.MONTH is zero-based, the same base as the month argument of the Date
		// constructor used in the date listener and in onStoreSuccessful.
		_year = dateVon.get(Calendar.YEAR);
		_month = dateVon.get(Calendar.MONTH);
		_day = dateVon.get(Calendar.DAY_OF_MONTH);
		_timeStart = new Time(dateVon);
		_timeEnd = new Time(dateBis);
		_duration = _specificController.getDauer();
		
		TextView textViewSchuelerName = (TextView)findViewById(R.id.textViewDetailsFahrstundeName);
		textViewSchuelerName.setText(_specificController.getSchuelerName());
		
		EditText editTextKilometer = (EditText)findViewById(R.id.editTextDetailsFahrstundeKilometer);
		editTextKilometer.setText(Global.getIntString(_specificController.getKilometer()));
		
		EditText editTextBemerkung = (EditText)findViewById(R.id.editTextDetailsFahrstundeBemerkung);
		editTextBemerkung.setText(_specificController.getBemerkung());
		
		Button buttonDauer = (Button)findViewById(R.id.buttonDetailsFahrstundeDauer);
		buttonDauer.setText(Global.getIntString(_specificController.getDauer()));
		
		CheckBox checkBoxBezahlt = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeBezahlt);
		checkBoxBezahlt.setChecked(_specificController.isBezahlt());
		
		CheckBox checkBoxGeplant = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeGeplant);
		checkBoxGeplant.setChecked(_specificController.isGeplant());
		
		bindSpinner(R.id.spinnerDetailsFahrstundeFahrlehrer, _specificController.getFidFahrlehrer(), "Guid");
		// The vehicle spinners are re-initialised before binding, so their lists reflect the
		// controller's current lists before a Guid is selected in them.
		initSpinner(R.id.spinnerDetailsFahrstundeFahrzeug, _specificController.getFahrzeugeList(), "ListItemName", false);
		bindSpinner(R.id.spinnerDetailsFahrstundeFahrzeug, _specificController.getFidFahrzeug(), "Guid");
		initSpinner(R.id.spinnerDetailsFahrstundeBegleitfahrzeug, _specificController.getBegleitfahrzeugeList(), "ListItemName", true);
		bindSpinner(R.id.spinnerDetailsFahrstundeBegleitfahrzeug, _specificController.getFidBegleitfahrzeug(), "Guid");
		bindSpinner(R.id.spinnerDetailsFahrstundeFahrstundenart, _specificController.getFidFahrstundenart(), "Guid");
		
		_specificController.endUpdate();
	}
	
	// INTENT-RESULT
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Restores the orientation saved before the signature screen opened. The button is
		// disabled only when a non-null Unterschrift parcelable came back under the "Unterschrift"
		// key.
		if (requestCode == Global.REQUEST_CODE_UNTERSCHRIFT)
		{
			if (_orientationBeforeUnterschrift > -1)
				setRequestedOrientation(_orientationBeforeUnterschrift);
			
			Bundle bundle = data.getExtras();
			Unterschrift unterschrift = null;
			if (bundle != null && bundle.containsKey("Unterschrift"))
				unterschrift = bundle.getParcelable("Unterschrift");

			if (unterschrift != null)
			{
				_specificController.setUnterschrift(unterschrift);
				
				Button buttonUnterschrift = (Button)findViewById(R.id.buttonDetailsFahrstundeUnterschrift);
				buttonUnterschrift.setEnabled(false);
			}
		}
		else if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER)
		{
			if (data != null)
			{
				// A missing "ItemId" extra yields -1, which is passed to setSchueler as is.
				long itemId = data.getLongExtra("ItemId", -1);
				_specificController.setSchueler(itemId);
			}
		}
		
		// The super call runs for every request code, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs the controller's validate() off the UI thread. A null result means the data is valid; a
	 * non-null result is a message handed to validationFailed.
	 */
	class ValidateBeforeUnterschriftTask extends AsyncTask<Void, Void, String>
	{	
		@Override
		protected String doInBackground(Void... params)
		{
			return _specificController.validate();
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			_progressDialog.dismiss();

			if (result != null)
				validationFailed(result);
			else
			{
				// The orientation is recorded before the signature activity starts, so that
				// onActivityResult can restore it afterwards.
				_orientationBeforeUnterschrift = getResources().getConfiguration().orientation;
				
				Bundle bundleStartupData = new Bundle();
				
				// The signature activity receives the text, Saldo, the Leistung guid and any
				// existing Unterschrift under these keys.
				bundleStartupData.putString("UnterschriftText", _specificController.getUnterschriftText());
				bundleStartupData.putDouble("Saldo", _specificController.getSaldo());
				bundleStartupData.putString("LeistungId", _specificController.getLeistungGuid());
				bundleStartupData.putParcelable("Unterschrift", _specificController.getUnterschrift());
				
				openActivity(Global.REQUEST_CODE_UNTERSCHRIFT, "android.intent.action.fsmMobileOffice.ACTION_UNTERSCHRIFT", bundleStartupData);
				
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Called by the controller before an existing signature is dropped. It warns only if the
	 * record is currently signed, and the dialog's OK button just closes it.
	 */
	@Override
	public void beforeUnterschriftInvalidated()
	{
		if (_specificController.getUnterschrieben())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.unterschrift_ungueltig))
				.setNeutralButton(getString(R.string.msgBoxButtonOk), null)
				.setTitle(getString(R.string.unterschrift))
				.setIcon(android.R.drawable.ic_dialog_alert).create().show();
		}
	}
	
	@Override
	public void afterUnterschriftInvalidated()
	{
		// do nothing
	}
	
	/**
	 * Builds the dialog for the given id, each seeded from current state: the date from
	 * getDateVon, the start time from _timeStart, and the duration from _duration with the minute
	 * step from spinwertMinuten. An unknown id shows nothing, and every dialog uses the tag
	 * "dialog".
	 */
	protected void showDialogFragment(int id)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		DialogFragment dialogFragment = null;

		switch (id)
		{
		case DATE_DIALOG_ID:
			dialogFragment = new DatePickerDialogFragment();
			((DatePickerDialogFragment)dialogFragment).setArguments(_specificController.getDateVon(), _dateSetListener);
			break;
		case TIME_START_DIALOG_ID:
			dialogFragment = new TimeSliderDialogFragment();
			// Only the hour and minute of this calendar matter, since the start-time listener
			// reads nothing else from the selected value.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, _timeStart.getHour());
			calendar.set(Calendar.MINUTE, _timeStart.getMinute());
			((TimeSliderDialogFragment)dialogFragment).setArguments(calendar, _timeSetListenerStart);
			break;
		case DURATION_DIALOG_ID:
			dialogFragment = new NumberPickerDialogFragment();
			((NumberPickerDialogFragment)dialogFragment).setArguments(_duration, SettingsGeneral.getInstance().spinwertMinuten(), R.string.dialog_numberpicker_dauer, _durationSetListener);
			break;
		}

		if (dialogFragment != null)
			dialogFragment.show(fragmentManager, "dialog");
	}

	/**
	 * Each optional group of label and field is shown or removed by one setting, and View.GONE
	 * also frees its layout space. The Schueler button is enabled only in Create mode, so an
	 * existing record keeps its Schueler.
	 */
	@Override
	protected void setVisibilities()
	{
		// Views
		TextView textViewLabelScheckNr = (TextView)findViewById(R.id.textViewDetailsFahrstundeScheckNrLabel);
		EditText editTextScheckNr = (EditText)findViewById(R.id.editTextDetailsFahrstundeScheckNr);
		TextView textViewLabelBemerkung = (TextView)findViewById(R.id.textViewDetailsFahrstundeBemerkungLabel);
		EditText editTextBemerkung = (EditText)findViewById(R.id.editTextDetailsFahrstundeBemerkung);
		TextView textViewLabelKilometer = (TextView)findViewById(R.id.textViewDetailsFahrstundeKilometerLabel);
		EditText editTextKilometer = (EditText)findViewById(R.id.editTextDetailsFahrstundeKilometer);
		TextView textViewLabelInhalte = (TextView)findViewById(R.id.textViewDetailsFahrstundeInhaltLabel);
		AutoCompleteTextViewExtended autoCompleteTextViewInhalt = (AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsFahrstundeInhalt);
		TextView textViewLabelBegleitfahrzeug = (TextView)findViewById(R.id.textViewDetailsFahrstundeBegleitfahrzeugLabel);
		Spinner spinnerBegleitfahrzeug = (Spinner)findViewById(R.id.spinnerDetailsFahrstundeBegleitfahrzeug);
		CheckBox checkBoxGeplant = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeGeplant);
		CheckBox checkBoxBezahlt = (CheckBox)findViewById(R.id.checkBoxDetailsFahrstundeBezahlt);
		Button buttonDiagrammkarten = (Button)findViewById(R.id.buttonDetailsFahrstundeDiagrammkarte);
		
		// Schecks
		int visibility = SettingsGeneral.getInstance().schecksAktiv() ? View.VISIBLE : View.GONE;
		textViewLabelScheckNr.setVisibility(visibility);
		editTextScheckNr.setVisibility(visibility);
		
		// Bemerkungen
		visibility = SettingsGeneral.getInstance().bemerkungenBeiFahrstundenErfassen() ? View.VISIBLE : View.GONE;
		textViewLabelBemerkung.setVisibility(visibility);
		editTextBemerkung.setVisibility(visibility);
		
		// Kilometer
		visibility = SettingsGeneral.getInstance().kmErfassen() ? View.VISIBLE : View.GONE;
		textViewLabelKilometer.setVisibility(visibility);
		editTextKilometer.setVisibility(visibility);
		
		// Inhalt
		visibility = SettingsGeneral.getInstance().inhaltErfassen() ? View.VISIBLE : View.GONE;
		textViewLabelInhalte.setVisibility(visibility);
		autoCompleteTextViewInhalt.setVisibility(visibility);
		
		// Begleitfahrzeug
		visibility = SettingsGeneral.getInstance().begleitfahrzeugErfassen() ? View.VISIBLE : View.GONE;
		textViewLabelBegleitfahrzeug.setVisibility(visibility);
		spinnerBegleitfahrzeug.setVisibility(visibility);
		
		// Planungsfeld
		visibility = SettingsGeneral.getInstance().planungsfeldErfassen() ? View.VISIBLE : View.GONE;
		checkBoxGeplant.setVisibility(visibility);
		
		// Zahlung
		visibility = SettingsGeneral.getInstance().zahlungErfassen() ? View.VISIBLE : View.GONE;
		checkBoxBezahlt.setVisibility(visibility);
		
		// Diagrammkarten
		visibility = SettingsDevice.getInstance().diagrammkartenAktiv() ? View.VISIBLE : View.GONE;
		buttonDiagrammkarten.setVisibility(visibility);
		
		Button buttonSchueler = (Button)findViewById(R.id.buttonDetailsFahrstundeSchueler);
		buttonSchueler.setEnabled(_specificController.getEditMode() == DetailsController.EditMode.Create);
	}

	@Override
	public void onStoreSuccessful()
	{
		// These fields drive the Create defaults in initViews. After storing a record that ended
		// at 11:30, the next new record starts at 11:30 on the same date.
		_lastTimeEnd = _timeEnd;
		_lastDate = new Date(_year - 1900, _month, _day);
		
		Button buttonUnterschrift = (Button)findViewById(R.id.buttonDetailsFahrstundeUnterschrift);
		buttonUnterschrift.setEnabled(!_specificController.getUnterschrieben());
		
		// The deviating-payment activity opens only when both payment settings are on and the
		// record is marked paid, using request code 0.
		if (SettingsGeneral.getInstance().zahlungErfassen() && SettingsGeneral.getInstance().abweichendeZahlungErfassen())
		{
			if (_specificController.isBezahlt())
			{
				Bundle bundleOtherDataStartup = new Bundle();
				bundleOtherDataStartup.putString("LeistungGuid", this._specificController.getGuidLeistung());
				
				openActivity(0, 
						"android.intent.action.fsmMobileOffice.ACTION_ABWEICHENDE_ZAHLUNG_ERFASSEN", bundleOtherDataStartup);
			}
		}
		
		// When a new record was requested after storing, the screen is reinitialised and the flag
		// is reset, so only one reinit follows each request.
		if (_newAfterStore)
		{
			this.reinit();
			_newAfterStore = false;
		}
		
		// Signals to the calling activity that its data should be refreshed.
		Intent intent = new Intent();
		intent.putExtra("Refresh", true);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Local copies of the start and end time, kept in step by bindViews and the picker listeners,
	 * and carried across restores through StateSaver.
	 */
	private Time _timeStart;
	private Time _timeEnd;	
	/**
	 * Day, zero-based month and year of the current date, set by bindViews and the date listener.
	 */
	private int _day;
	private int _month;
	private int _year;
	private int _duration;
	
	/**
	 * Null until a store succeeds (or until they are restored through StateSaver). A non-null
	 * _lastTimeEnd switches initViews to continue from the previous record.
	 */
	private Date _lastDate;
	private Time _lastTimeEnd;
}
