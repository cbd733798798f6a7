/*
 * Edits one exam record through a PruefungDetailsController, which createController builds and
 * keeps as a typed reference. In create mode, initialize presets the date, start time and booking
 * flag from the launching Intent. initViews wires the spinners, text fields, check boxes and
 * buttons so that each user change is written straight into the controller, and bindViews copies
 * the controller's values back into the views. Date and start time are picked in dialog fragments
 * whose listeners update the controller and the cached _year, _month, _day and _timeStart fields.
 * The start time survives recreation through StateSaver: onSaveInstanceState puts it there and
 * onCreate reads it back.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.DetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.PruefungDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefer;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefergebnis;
import com.dallenix.android.fsmMobileOffice.DateSlider.DateSlider;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Fragments.TimeSliderDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.fsmMobileOffice.Time;

import java.util.Calendar;
import java.util.Date;

public class PruefungDetailsActivity extends LeistungDetailsActivity
{
	/**
	 * Uses the runtime class name, so a subclass would log under its own name.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * Typed view of the controller, used by every listener below; it is set in createController,
	 * or re-cast from the base _controller when the activity is restored.
	 */
	private PruefungDetailsController _specificController;

	/**
	 * Date parts cached from the bound start date or from the last date dialog; _month is
	 * zero-based, as in Calendar and DatePicker.
	 */
	private int _year;
	private int _month;
	private int _day;

	/**
	 * Start time the time dialog opens on; it must be non-null before showDialogFragment handles
	 * TIME_START_DIALOG_ID, and bindViews, the time listener or a restore sets it.
	 */
	private Time _timeStart;

	//region Konstruktor "PruefungDetailsActivity"
	public PruefungDetailsActivity()
	{
		// Hands the exam details layout resource to the base class.
		super(R.layout.details_pruefung);
	}
	//endregion

	//region ListenerStuff
	//region DateListener "_dateSetListener"
	protected DatePickerDialog.OnDateSetListener _dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// DatePicker reports a zero-based month, and the deprecated Date constructor takes years
		// since 1900 plus a zero-based month, so 2024, 2, 5 becomes new Date(124, 2, 5), which is
		// 5 March 2024.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			_year = year;
			_month = monthOfYear;
			_day = dayOfMonth;

			_specificController.setDatum(new Date(_year - 1900, _month, _day));

			// Outside the restored mode this listener only updates the cached fields and the
			// controller, not the views.
			if (_restoredFromStateSaverModus)
			{
				// only if restored from orientation changes
				bindViews();
			}
		}
	};
	//endregion

	//region TimeListener "_timeSetListenerStart"
	protected DateSlider.OnDateSetListener _timeSetListenerStart = new DateSlider.OnDateSetListener()
	{
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate)
		{
			// Only hour and minute are read here; the date part of the selected calendar is
			// ignored.
			int hourOfDay = selectedDate.get(Calendar.HOUR_OF_DAY);
			int minute = selectedDate.get(Calendar.MINUTE);

			_timeStart = new Time(hourOfDay, minute);
			_specificController.setBeginn(_timeStart);

			if (_restoredFromStateSaverModus)
			{
				// only if restored from orientation changes
				bindViews();
			}
		}
	};
	//endregion
	//endregion ListenerStuff

	//region Lifecycle-Stuff
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// On restore, the typed field is re-cast from the base _controller and _timeStart is read
		// back from StateSaver, which must hold what onSaveInstanceState put there, before initGUI
		// rebuilds the views.
		if (_restoredFromStateSaver) // if we are restoring active elements, we need to restore them here
		{
			_specificController = (PruefungDetailsController) _controller;

			_timeStart = (Time) StateSaver.get();

			initGUI();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Clears focus from the examiner auto-complete field and hands it to the dummy layout, so
		// the screen does not resume with focus in that field; both views are null-checked.
		AutoCompleteTextViewExtended autoCompleteTextViewPruefer = (AutoCompleteTextViewExtended) findViewById(R.id.instantAutoCompleteDetailsPruefungPruefer);
		if (autoCompleteTextViewPruefer != null)
		{
			autoCompleteTextViewPruefer.clearFocus();
		}
		LinearLayout llayFocusDummy = (LinearLayout) findViewById(R.id.llayFocusDummy);
		if (llayFocusDummy != null)
		{
			llayFocusDummy.requestFocus();
		}
	}

	// activity "dies" -> save state with statesaver
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the start time before the base class saves its own state; onCreate reads it back
		// with StateSaver.get on restore.
		StateSaver.put(_timeStart);
		super.onSaveInstanceState(outState);
	}
	//endregion

	@Override
	protected IDetailsController createController()
	{
		// Keeps the typed reference before returning it, so later methods can call exam-specific
		// setters without casting.
		_specificController = new PruefungDetailsController(this);

		return _specificController;
	}

	@Override
	protected void initialize()
	{
		_specificController.beginUpdate();

		// übergebene Daten laden
		String datum = getIntent().getStringExtra("datum");
		String uhrzeit = getIntent().getStringExtra("uhrzeit");
		// A missing gebucht extra defaults to true; the date and time strings are null when their
		// extras are absent.
		boolean gebucht = getIntent().getBooleanExtra("gebucht", true);

		// The extras are used only when creating; in any other edit mode they are read but
		// ignored.
		if (getEditMode() == DetailsController.EditMode.Create)
		{
			_specificController.setDatum(datum);
			_specificController.setBeginn(uhrzeit);
			_specificController.setGebucht(gebucht);
		}

		_specificController.endUpdate();

		super.initialize();
	}

	@Override
	protected void initViews()
	{
		// Any exception here is only logged, and every step after the failing one is skipped, so
		// one missing view leaves all the following listeners unattached.
		try
		{
			//region OnItemSelected_Listener "_itemSelectedListener"
			_itemSelectedListener = new AdapterView.OnItemSelectedListener()
			{
				// One listener serves all four spinners and branches on the spinner id: the class
				// spinner stores the item's guid, while the three result spinners store the
				// selected Pruefergebnis object itself. Spinners with any other id are ignored.
				@SuppressWarnings("unchecked")
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
				{
					if (adapterView.getId() == R.id.spinnerDetailsPruefungKlasse)
					{
						DataObjectAdapter<Ausbildungsklasse> adapter;
						adapter = (DataObjectAdapter<Ausbildungsklasse>) adapterView.getAdapter();
						_specificController.setAusbildungsklasse(adapter.getItemGuid(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsPruefungAbfahrtkontrolle)
					{
						DataObjectAdapter<Pruefergebnis> adapter;
						adapter = (DataObjectAdapter<Pruefergebnis>) adapterView.getAdapter();
						_specificController.setErgebnisAbfahrtkontrolle(adapter.getItem(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsPruefungFahrenGrundaufgaben)
					{
						DataObjectAdapter<Pruefergebnis> adapter;
						adapter = (DataObjectAdapter<Pruefergebnis>) adapterView.getAdapter();
						_specificController.setErgebnisPraxis(adapter.getItem(position));
					}
					else if (adapterView.getId() == R.id.spinnerDetailsPruefungTheorie)
					{
						DataObjectAdapter<Pruefergebnis> adapter;
						adapter = (DataObjectAdapter<Pruefergebnis>) adapterView.getAdapter();
						_specificController.setErgebnisTheorie(adapter.getItem(position));
					}
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			};
			//endregion OnItemSelected_Listener "_itemSelectedListener"

			//region OnItemClick_Listener "_itemClickListener"
			_itemClickListener = new AdapterView.OnItemClickListener()
			{
				// Picking a suggestion passes the whole Pruefer object, while the text watcher
				// below passes the typed text, so both paths write the examiner.
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					DataObjectAdapter<Pruefer> adapter;
					adapter = (DataObjectAdapter<Pruefer>) adapterView.getAdapter();
					_specificController.setPruefer(adapter.getItem(position));
				}
			};
			//endregion OnItemClick_Listener "_itemClickListener"

			//region TextChangedListener - Pruefer
			TextWatcher textWatcherPruefer = new TextWatcher()
			{
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				// Every text change, down to a single keystroke, is written to the controller
				// inside its own beginUpdate/endUpdate bracket.
				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setPruefer(s.toString());
					_specificController.endUpdate();
				}
			};
			//endregion

			//region TextChangedListener - TUEVGebuehr
			TextWatcher textWatcherTUEVGebuehr = new TextWatcher()
			{
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setTUEVGebuehr(s.toString());
					_specificController.endUpdate();
				}
			};
			//endregion

			//region TextChangedListener - Preis
			TextWatcher textWatcherPreis = new TextWatcher()
			{
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				public void afterTextChanged(Editable s)
				{
					_specificController.beginUpdate();
					_specificController.setPreis(s.toString());
					_specificController.endUpdate();
				}
			};
			//endregion

			EditText editTextTUEVGebuehr = (EditText)findViewById(R.id.editTextDetailsPruefungTUEVGebuehr);
			// Once attached, every setText on these fields, including the ones in bindViews, also
			// runs the watcher and writes the text back to the controller.
			editTextTUEVGebuehr.addTextChangedListener(textWatcherTUEVGebuehr);

			EditText editTextPreis = (EditText)findViewById(R.id.editTextDetailsPruefungPreis);
			editTextPreis.addTextChangedListener(textWatcherPreis);

			initSpinner(R.id.spinnerDetailsPruefungKlasse, _specificController.getAusbildungsklassenList(), "Kennung", false);
			// All three result spinners share the same result list and display it by Bezeichnung,
			// while the class spinner displays Kennung.
			initSpinner(R.id.spinnerDetailsPruefungTheorie, _specificController.getPruefergebnisse(), "Bezeichnung", false);
			initSpinner(R.id.spinnerDetailsPruefungFahrenGrundaufgaben, _specificController.getPruefergebnisse(), "Bezeichnung", false);
			initSpinner(R.id.spinnerDetailsPruefungAbfahrtkontrolle, _specificController.getPruefergebnisse(), "Bezeichnung", false);

			// The examiner watcher is handed to initAutoCompleteTextView rather than attached
			// here.
			initAutoCompleteTextView(R.id.instantAutoCompleteDetailsPruefungPruefer, _specificController.getPrueferList(), "Name",
					textWatcherPruefer);

			Button buttonDate = (Button) findViewById(R.id.buttonDetailsPruefungDatum);
			buttonDate.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					showDialogFragment(DATE_DIALOG_ID);
				}
			});

			Button buttonTimeVon = (Button) findViewById(R.id.buttonDetailsPruefungZeit);
			buttonTimeVon.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					showDialogFragment(TIME_START_DIALOG_ID);
				}
			});

			Button buttonSchueler = (Button) findViewById(R.id.buttonDetailsPruefungSchueler);
			buttonSchueler.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Student selection runs in a separate activity; its ItemId result comes back
					// through onActivityResult under REQUEST_CODE_SELECT_SCHUELER.
					Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER");
					startActivityForResult(intent, Global.REQUEST_CODE_SELECT_SCHUELER);
				}
			});

			CheckBox checkBoxTheorie = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungTheorie);
			checkBoxTheorie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// INVISIBLE rather than GONE keeps the spinner's space, so the layout does not
					// shift when the box is toggled.
					_specificController.setTheorie(isChecked);

					Spinner spinnerErgebnisTheorie = (Spinner)findViewById(R.id.spinnerDetailsPruefungTheorie);
					spinnerErgebnisTheorie.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
				}
			});

			CheckBox checkBoxPraxis = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungFahrenGrundaufgaben);
			checkBoxPraxis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					_specificController.setPraxis(isChecked);

					Spinner spinnerErgebnisPraxis = (Spinner)findViewById(R.id.spinnerDetailsPruefungFahrenGrundaufgaben);
					spinnerErgebnisPraxis.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);					
				}
			});

			CheckBox checkBoxAbfahrtkontrolle = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungAbfahrtkontrolle);
			checkBoxAbfahrtkontrolle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					_specificController.setAbfahrtkontrolle(isChecked);

					Spinner spinnerErgebnisAbfahrtkontrolle = (Spinner)findViewById(R.id.spinnerDetailsPruefungAbfahrtkontrolle);
					spinnerErgebnisAbfahrtkontrolle.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}

	@Override
	protected void bindViews()
	{
		// The whole copy runs inside one beginUpdate/endUpdate bracket, which also encloses any
		// controller writes made by listeners that fire during binding.
		_specificController.beginUpdate();

		// One Calendar supplies both the date button text and the time button text.
		Calendar dateVon = _specificController.getBeginn();

		Button buttonDate = (Button) findViewById(R.id.buttonDetailsPruefungDatum);
		buttonDate.setText(Global.StandardDateFormat.format(dateVon.getTime()));

		Button buttonTimeVon = (Button) findViewById(R.id.buttonDetailsPruefungZeit);
		buttonTimeVon.setText(Global.StandardTimeFormat.format(dateVon.getTime()));

		Button buttonSchueler = (Button) findViewById(R.id.buttonDetailsPruefungSchueler);
		// Shows the select_schueler prompt when no student name is set, while the name TextView
		// receives the raw value, null included.
		buttonSchueler.setText((_specificController.getSchuelerName() != null) ? _specificController.getSchuelerName() : getString(R.string.select_schueler));

		TextView textViewSchuelerName = (TextView) findViewById(R.id.textViewDetailsPruefungName);
		textViewSchuelerName.setText(_specificController.getSchuelerName());

		CheckBox checkBoxTheorie = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungTheorie);
		// setChecked runs the check box listener only when the state actually changes, so the
		// matching result spinner's visibility is updated here only in that case.
		checkBoxTheorie.setChecked(_specificController.getTheorie());

		CheckBox checkBoxPraxis = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungFahrenGrundaufgaben);
		checkBoxPraxis.setChecked(_specificController.getPraxis());

		CheckBox checkBoxAbfahrtkontrolle = (CheckBox) findViewById(R.id.checkBoxDetailsPruefungAbfahrtkontrolle);
		checkBoxAbfahrtkontrolle.setChecked(_specificController.getAbfahrtkontrolle());

		EditText editTextTUEVGebuehr = (EditText)findViewById(R.id.editTextDetailsPruefungTUEVGebuehr);
		editTextTUEVGebuehr.setText(Global.getDoubleString(_specificController.getTUEVGebuehr()));

		EditText editTextPreis = (EditText)findViewById(R.id.editTextDetailsPruefungPreis);
		editTextPreis.setText(Global.getDoubleString(_specificController.getPreis()));

		AutoCompleteTextViewExtended autoCompleteTextView;
		autoCompleteTextView = (AutoCompleteTextViewExtended) findViewById(R.id.instantAutoCompleteDetailsPruefungPruefer);
		autoCompleteTextView.setText(_specificController.getPruefer());

		// Refreshes the cached date parts and start time from the bound value, so the dialogs open
		// on what is displayed.
		_year = dateVon.get(Calendar.YEAR);
		_month = dateVon.get(Calendar.MONTH);
		_day = dateVon.get(Calendar.DAY_OF_MONTH);
		_timeStart = new Time(dateVon);

		// Spinners are matched by a different field than they display: the class spinner by Guid,
		// and the result spinners by Kennung.
		bindSpinner(R.id.spinnerDetailsPruefungKlasse, _specificController.getAusbildungsklasse(), "Guid");
		bindSpinner(R.id.spinnerDetailsPruefungTheorie, _specificController.getErgebnisTheorie(), "Kennung");
		bindSpinner(R.id.spinnerDetailsPruefungFahrenGrundaufgaben, _specificController.getErgebnisPraxis(), "Kennung");
		bindSpinner(R.id.spinnerDetailsPruefungAbfahrtkontrolle, _specificController.getErgebnisAbfahrtkontrolle(), "Kennung");

		_specificController.endUpdate();
	}

	/**
	 * Builds the dialog for the given id and shows it under the tag dialog; an unknown id leaves
	 * dialogFragment null, and nothing is shown.
	 */
	protected void showDialogFragment(int id)
	{
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    
	    DialogFragment dialogFragment = null;
	    
	    Calendar calendar;

		switch (id)
		{
		case DATE_DIALOG_ID:

			dialogFragment = new DatePickerDialogFragment();
			
			calendar = Calendar.getInstance();
			
			// The date dialog starts from the controller's current date.
			calendar.setTime(_specificController.getDatum());
			
			((DatePickerDialogFragment)dialogFragment).setArguments(calendar, _dateSetListener);
			
			break;

		case TIME_START_DIALOG_ID:

			dialogFragment = new TimeSliderDialogFragment();

			calendar = Calendar.getInstance();
			// Only hour and minute come from _timeStart; the rest of the calendar stays at the
			// current moment.
			calendar.set(Calendar.HOUR_OF_DAY, _timeStart.getHour());
			calendar.set(Calendar.MINUTE, _timeStart.getMinute());

			((TimeSliderDialogFragment)dialogFragment).setArguments(calendar, _timeSetListenerStart);

			break;
		}

		if(dialogFragment != null) {
			dialogFragment.show(fragmentManager, "dialog");
		}	
	}

	//region ActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the request code and a non-null result Intent are checked; a missing ItemId extra
		// passes -1 to setSchueler.
		if (requestCode == Global.REQUEST_CODE_SELECT_SCHUELER && data != null)
		{
			long itemId = data.getLongExtra("ItemId", -1);
			_specificController.setSchueler(itemId);

			// The class spinner is rebuilt after setSchueler, so its list is fetched again from
			// the controller for the newly chosen student.
			initSpinner(R.id.spinnerDetailsPruefungKlasse, _specificController.getAusbildungsklassenList(), "Kennung", false);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	//endregion

	//region Sichtbarkeitenregelung
	@Override
	protected void setVisibilities()
	{
		int visibility;

		// TUEV-Gebühr
		visibility = (SettingsGeneral.getInstance().tuevGebuehrErfassen()) ? View.VISIBLE : View.GONE;

		// Each optional field hides its label and input together with GONE, which frees their
		// space; the two SettingsGeneral flags decide which fields are shown.
		TextView textViewTuevGebuehrErfassenLabel = (TextView)findViewById(R.id.textViewDetailsPruefungTUEVGebuehrLabel);
		EditText editTextTuevGebuehr = (EditText)findViewById(R.id.editTextDetailsPruefungTUEVGebuehr);

		textViewTuevGebuehrErfassenLabel.setVisibility(visibility);
		editTextTuevGebuehr.setVisibility(visibility);

		// Preis
		visibility = (SettingsGeneral.getInstance().pruefungspreisErfassen()) ? View.VISIBLE : View.GONE;

		TextView textViewPreisLabel = (TextView)findViewById(R.id.textViewDetailsPruefungPreisLabel);
		EditText editTextPreis = (EditText)findViewById(R.id.editTextDetailsPruefungPreis);

		textViewPreisLabel.setVisibility(visibility);
		editTextPreis.setVisibility(visibility);
	}
	//endregion
}
