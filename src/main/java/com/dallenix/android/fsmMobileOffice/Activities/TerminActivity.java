package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;

import com.dallenix.android.controls.NumberPickerDialog;
import com.dallenix.android.fsmMobileOffice.Controller.DetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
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
 * Base of the appointment screens: date, start, duration and instructor, the options menu (save,
 * save and new), and for a new appointment the day and start the calendar passes as "datum"
 * (dd.MM.yyyy) and "uhrzeit" (HH:mm).
 */
public abstract class TerminActivity extends DetailsActivity {

	private final int _idButtonDatum;
	private final int _idButtonZeitVon;
	private final int _idButtonDauer;
	private final int _idSpinnerFahrlehrer;
	private boolean _newAfterStore;

	public TerminActivity(int layoutResourceId, int idButtonDatum, int idButtonZeitVon, int idButtonDauer, int idSpinnerFahrlehrer) {
		super(layoutResourceId);
		_idButtonDatum = idButtonDatum;
		_idButtonZeitVon = idButtonZeitVon;
		_idButtonDauer = idButtonDauer;
		_idSpinnerFahrlehrer = idSpinnerFahrlehrer;
	}

	/** Minutes a new appointment of this kind lasts. */
	protected abstract int getDefaultDauer();

	/** A pick in one of the screen's own spinners. */
	protected abstract void onSpinnerItemSelected(int idSpinner, Object item, int position);

	/** Fills the screen's own views; the controller's events are off meanwhile. */
	protected abstract void bindSpecificViews();

	protected TerminActivityController getTerminController() {
		return (TerminActivityController) _controller;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.termin_optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_termin_save) {
			store(true);
			return true;
		}
		if (item.getItemId() == R.id.menuitem_termin_save_and_new) {
			_newAfterStore = true;
			store(false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * After "save and new" the screen starts over on a new appointment that begins where the
	 * stored one ends.
	 */
	@Override
	public void onStoreSuccessful() {
		if (_newAfterStore) {
			_newAfterStore = false;
			Calendar ende = getTerminController().getDateBis();
			reinit(-1);
			setNewTermin(Global.StandardDateFormat.format(ende.getTime()), new Time(ende).toString());
			bindViews();
		}
		super.onStoreSuccessful();
	}

	@Override
	protected void initialize() {
		if (getEditMode() == DetailsController.EditMode.Create && !_restoredFromStateSaverModus)
			setNewTermin(getIntent().getStringExtra("datum"), getIntent().getStringExtra("uhrzeit"));
	}

	private void setNewTermin(String datum, String uhrzeit) {
		TerminActivityController controller = getTerminController();
		controller.beginUpdate();
		try {
			controller.setDatum(Global.StandardDateFormat.parse(datum != null ? datum : Global.StandardDateFormat.format(new Date())));
			controller.setDauer(getDefaultDauer());
			controller.setTimeVon(uhrzeit != null ? new Time(uhrzeit) : new Time(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0));
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
		controller.endUpdate();
	}

	@Override
	protected void initViews() {
		_itemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				Object item = adapterView.getAdapter().getItem(position);
				if (adapterView.getId() == _idSpinnerFahrlehrer)
					getTerminController().setFahrlehrer((Fahrlehrer) item);
				else
					onSpinnerItemSelected(adapterView.getId(), item, position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		initSpinner(_idSpinnerFahrlehrer, getTerminController().getFahrlehrerList(), "ListItemName", false);
		setDialogButton(_idButtonDatum, DATE_DIALOG_ID);
		setDialogButton(_idButtonZeitVon, TIME_START_DIALOG_ID);
		setDialogButton(_idButtonDauer, DURATION_DIALOG_ID);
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
		TerminActivityController controller = getTerminController();
		controller.beginUpdate();
		Calendar dateVon = controller.getDateVon();
		((Button) findViewById(_idButtonDatum)).setText(Global.StandardDateFormat.format(dateVon.getTime()));
		((Button) findViewById(_idButtonZeitVon)).setText(Global.StandardTimeFormat.format(dateVon.getTime()));
		((Button) findViewById(_idButtonDauer)).setText(Global.getIntString(controller.getDauer()));
		bindSpinner(_idSpinnerFahrlehrer, controller.getFidFahrlehrer(), "Guid");
		bindSpecificViews();
		controller.endUpdate();
	}

	@Override
	protected void setVisibilities() {
	}

	private void showDialogFragment(int id) {
		DialogFragment dialogFragment = null;
		Calendar dateVon = getTerminController().getDateVon();

		switch (id) {
		case DATE_DIALOG_ID:
			dialogFragment = new DatePickerDialogFragment();
			((DatePickerDialogFragment) dialogFragment).setArguments(dateVon, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					getTerminController().setDatum(new Date(year - 1900, monthOfYear, dayOfMonth));
				}
			});
			break;
		case TIME_START_DIALOG_ID:
			dialogFragment = new TimeSliderDialogFragment();
			((TimeSliderDialogFragment) dialogFragment).setArguments(dateVon, new DateSlider.OnDateSetListener() {
				public void onDateSet(DateSlider view, Calendar selectedDate) {
					getTerminController().setTimeVon(new Time(selectedDate));
				}
			});
			break;
		case DURATION_DIALOG_ID:
			dialogFragment = new NumberPickerDialogFragment();
			((NumberPickerDialogFragment) dialogFragment).setArguments(getTerminController().getDauer(), SettingsGeneral.getInstance().spinwertMinuten(), R.string.dialog_numberpicker_dauer, new NumberPickerDialog.OnNumberSetListener() {
				public void onNumberSet(int selectedNumber) {
					getTerminController().setDauer(selectedNumber);
				}
			});
			break;
		}
		if (dialogFragment != null)
			dialogFragment.show(getSupportFragmentManager(), "dialog");
	}
}
