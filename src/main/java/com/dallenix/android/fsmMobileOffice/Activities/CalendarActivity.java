package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.AgendaViewDay;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.FahrlehrerArbeitszeitenCalculator;
import com.dallenix.android.fsmMobileOffice.Controller.TerminActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.Feiertage;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Appointment calendar: one day in slots, moved by the arrows or the date button, with the
 * holiday, the working time of the filtered (or the device's) instructor and an optional vehicle
 * filter. A free slot creates an appointment, an appointment opens on its own screen.
 */
public class CalendarActivity extends CommonActivity {

	private static final String ACTION = "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_";
	/** The screens in the order of dialogmenu_terminkalender_items. */
	private static final String[] TERMINARTEN = { "FAHRSTUNDE", "THEORIESTUNDE", "SONSTIGES", "PRIVAT" };

	private final String TAG = getClass().getSimpleName();
	private AgendaViewDay _agendaView;
	private Cursor _cursor;
	private LoadTermineTask _loadTask;
	private String _fidFahrlehrer;
	private String _fidFahrzeug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminkalender);

		// without the right for everybody's plan only the own appointments are shown
		if (!SettingsDevice.getInstance().allowed(Sicherheit.TerminplanFuerAlle))
			_fidFahrlehrer = getFahrlehrerGuid(SettingsDevice.getInstance().getDefaultFahrlehrer());

		_agendaView = new AgendaViewDay(this);
		_agendaView.SetOnTouchListener(new View.OnTouchListener() {
			// a fling to the left shows the next day, to the right the previous day, as the arrows do
			private final GestureDetector _detector = new GestureDetector(CalendarActivity.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (Math.abs(velocityX) <= Math.abs(velocityY))
						return false;
					moveDays(velocityX < 0 ? 1 : -1);
					return true;
				}
			});

			public boolean onTouch(View v, MotionEvent event) {
				// the slot or appointment gets a fling's lift as a cancel, so it takes no tap from it
				if (_detector.onTouchEvent(event))
					event.setAction(MotionEvent.ACTION_CANCEL);
				return false;
			}
		});
		_agendaView.Rebuild();

		findViewById(R.id.buttonTerminkalenderPrev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveDays(-1);
			}
		});
		findViewById(R.id.buttonTerminkalenderNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveDays(1);
			}
		});
		findViewById(R.id.buttonTerminkalenderCurrentViewItemDate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
				dialogFragment.setArguments(_agendaView.GetViewStartDate(), new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						_agendaView.GetViewStartDate().set(year, monthOfYear, dayOfMonth);
						loadDay();
					}
				});
				dialogFragment.show(getSupportFragmentManager(), "dialog");
			}
		});
		loadDay();
	}

	@Override
	protected void onDestroy() {
		if (_loadTask != null)
			_loadTask.cancel(false);
		if (_cursor != null)
			_cursor.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.terminkalender_optionsmenu, menu);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.TermineErfassen))
			menu.removeItem(R.id.menuitem_terminakalender_neuertermin);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.TerminplanFuerAlle))
			menu.removeItem(R.id.menuitem_terminkalender_filterfahrlehrer);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_terminakalender_neuertermin:
			onHourOfDayClick(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);
			break;
		case R.id.menuitem_terminkalender_day:
			Calendar today = Calendar.getInstance();
			_agendaView.GetViewStartDate().set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			loadDay();
			break;
		case R.id.menuitem_terminkalender_filterfahrlehrer:
			openActivity(Global.REQUEST_CODE_SELECT_LEHRER, "android.intent.action.fsmMobileOffice.ACTION_SELECT_LEHRER");
			break;
		case R.id.menuitem_terminkalender_filterfahrzeuge:
			openActivity(Global.REQUEST_CODE_SELECT_FAHRZEUG, "android.intent.action.fsmMobileOffice.ACTION_FAHRZEUG_SELECT");
			break;
		case R.id.menuitem_terminkalender_filterloeschen:
			if (SettingsDevice.getInstance().allowed(Sicherheit.TerminplanFuerAlle))
				_fidFahrlehrer = null;
			_fidFahrzeug = null;
			loadDay();
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// the pickers return the chosen guid, the appointment screens ask for a reload
			if (requestCode == Global.REQUEST_CODE_SELECT_LEHRER && data.getStringExtra("ItemGuid") != null)
				_fidFahrlehrer = data.getStringExtra("ItemGuid");
			else if (requestCode == Global.REQUEST_CODE_SELECT_FAHRZEUG && data.getStringExtra("ItemGuid") != null)
				_fidFahrzeug = data.getStringExtra("ItemGuid");
			if (requestCode != 0 || data.getBooleanExtra("Refresh", false))
				loadDay();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A tap on a free slot asks for the kind of appointment and opens its screen on the slot's
	 * day and time.
	 */
	public void onHourOfDayClick(final int hour, final int minutes) {
		if (!SettingsDevice.getInstance().allowed(Sicherheit.TermineErfassen))
			return;
		new AlertDialog.Builder(this).setTitle(R.string.dialogmenu_terminkalender_caption)
			.setItems(R.array.dialogmenu_terminkalender_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Bundle bundle = new Bundle();
					bundle.putString("datum", Global.StandardDateFormat.format(_agendaView.GetViewStartDate().getTime()));
					bundle.putString("uhrzeit", String.format(Locale.GERMAN, "%02d:%02d", hour, minutes));
					openActivity(0, ACTION + TERMINARTEN[item] + "_NEW", bundle);
				}
			}).show();
	}

	public void onAppointmentClick(long terminId) {
		String action = TerminEditActivity.getEditAction(this, (int) terminId);
		if (action != null && SettingsDevice.getInstance().allowed(Sicherheit.TermineAendern))
			openActivity(0, action, terminId);
	}

	/**
	 * The context menu of an appointment: open it, or delete it after asking.
	 */
	public void onAppointmentLongClick(final long terminId) {
		new AlertDialog.Builder(this).setItems(R.array.contextmenu_terminkalender_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0)
					onAppointmentClick(terminId);
				else if (SettingsDevice.getInstance().allowed(Sicherheit.TermineLoeschen))
					new AlertDialog.Builder(CalendarActivity.this).setMessage(R.string.details_question_delete)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								TerminActivityController.delete(CalendarActivity.this, (int) terminId);
								loadDay();
							}
						})
						.setNegativeButton(R.string.no, null).show();
			}
		}).show();
	}

	private void moveDays(int days) {
		_agendaView.GetViewStartDate().add(Calendar.DAY_OF_MONTH, days);
		loadDay();
	}

	private void loadDay() {
		Date day = _agendaView.GetViewStartDate().getTime();
		((Button) findViewById(R.id.buttonTerminkalenderCurrentViewItemDate)).setText(new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(day));

		String feiertag = Feiertage.getFeiertagName(day, SettingsDevice.getInstance().getBundeslandFilter(this));
		TextView textViewFeiertag = (TextView) findViewById(R.id.textViewTerminkalenderFeiertag);
		textViewFeiertag.setText(feiertag);
		textViewFeiertag.setVisibility(feiertag.length() > 0 ? View.VISIBLE : View.GONE);

		if (_loadTask != null)
			_loadTask.cancel(false);
		_loadTask = new LoadTermineTask(day);
		_loadTask.execute();
	}

	private String getFahrlehrerGuid(String kennung) {
		try {
			Fahrlehrer fahrlehrer = Fahrlehrer.getItem(this, Fahrlehrer.class, "kennung = ?", new String[] { kennung });
			return fahrlehrer != null ? fahrlehrer.getGuid() : null;
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
			return null;
		}
	}

	/**
	 * Reads the day's appointments (vehicle filter: only the lessons with that vehicle) and the
	 * working time of the filtered instructor, or of the device's instructor without a filter.
	 */
	private class LoadTermineTask extends AsyncTask<Void, Void, Cursor> {
		private final Date _day;
		private Fahrlehrer _fahrlehrer;
		private String _fahrzeug;
		private int _minutenPraktisch;
		private int _minutenGesamt;

		LoadTermineTask(Date day) {
			_day = day;
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			try {
				String where = "datum LIKE ?";
				List<String> args = new ArrayList<String>();
				args.add(Global.StandardDbDateFormat.format(_day) + "%");
				if (_fidFahrlehrer != null) {
					where += " AND fidfahrlehrer = ?";
					args.add(_fidFahrlehrer);
				}
				String fidFahrlehrer = _fidFahrlehrer != null ? _fidFahrlehrer : getFahrlehrerGuid(SettingsDevice.getInstance().getDefaultFahrlehrer());
				if (fidFahrlehrer != null) {
					_fahrlehrer = Fahrlehrer.getItemByGuid(CalendarActivity.this, Fahrlehrer.class, fidFahrlehrer);
					FahrlehrerArbeitszeitenCalculator calculator = new FahrlehrerArbeitszeitenCalculator(CalendarActivity.this, _day, fidFahrlehrer);
					calculator.calculateByTermine(this);
					_minutenPraktisch = calculator.getMinutenPraktischeTaetigkeiten();
					_minutenGesamt = calculator.getMinutenGesamt();
				}
				if (_fidFahrzeug != null) {
					_fahrzeug = Fahrzeug.getItemByGuid(CalendarActivity.this, Fahrzeug.class, _fidFahrzeug).getListItemName();
					args.add(_fidFahrzeug);
					args.add(_fidFahrzeug);
					return RepositoryFactory.createRepository(CalendarActivity.this, ViewTerminFahrstunde.class)
							.getCursor(where + " AND (fidfahrzeug = ? OR fidfahrzeug2 = ?)", args.toArray(new String[0]), null);
				}
				return RepositoryFactory.createRepository(CalendarActivity.this, Termin.class).getCursor(where, args.toArray(new String[0]), null);
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(CalendarActivity.this, ex));
				return null;
			}
		}

		@Override
		protected void onCancelled(Cursor cursor) {
			if (cursor != null)
				cursor.close();
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			if (_cursor != null)
				_cursor.close();
			_cursor = cursor;
			_agendaView.RebuildViewAppointments(_agendaView.GetViewStartDate(), cursor);

			findViewById(R.id.tlayArbeitszeit).setVisibility(_fahrlehrer != null ? View.VISIBLE : View.GONE);
			if (_fahrlehrer != null) {
				((TextView) findViewById(R.id.textViewTerminkalenderArbeitszeitLabel)).setText(String.format(Locale.GERMAN, "%s %s", getString(R.string.arbeitszeit), _fahrlehrer.getKennung()));
				((TextView) findViewById(R.id.textViewTerminkalenderArbeitszeitPraktisch)).setText(String.format(Locale.GERMAN,
						"%s: %d:%02d h", getString(R.string.praktische_taetigkeiten), _minutenPraktisch / 60, _minutenPraktisch % 60));
				((TextView) findViewById(R.id.textViewTerminkalenderArbeitszeitGesamt)).setText(String.format(Locale.GERMAN,
						"%s: %d:%02d h", getString(R.string.gesamt), _minutenGesamt / 60, _minutenGesamt % 60));
			}
			TextView textViewFahrzeug = (TextView) findViewById(R.id.textViewTerminkalenderFahrzeugFilter);
			textViewFahrzeug.setText(String.format(Locale.GERMAN, "%s: %s", getString(R.string.fahrzeug), _fahrzeug));
			textViewFahrzeug.setVisibility(_fahrzeug != null ? View.VISIBLE : View.GONE);
		}
	}
}
