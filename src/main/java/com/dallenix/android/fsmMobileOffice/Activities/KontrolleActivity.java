package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Adapters.BaseLeistungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungFahrstundeCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungGebuehrCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungPruefungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungSonstigeTaetigkeitCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungTheoriestundeCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungZahlungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.FahrlehrerArbeitszeitenCalculator;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.KontrolleController;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Daily check: the services of one day and one instructor, filtered by type, with the
 * instructor's practical and total working time.
 */
public class KontrolleActivity extends DetailsActivity {

	private KontrolleController _specificController;
	private Cursor _leistungenCursor;
	private BaseLeistungCursorAdapter _adapter;
	/** The filter in use, given by the string of its entry in dialogmenu_leistungen_items. */
	private int _viewMode = R.string.dialogmenu_leistungen_alle;

	public KontrolleActivity() {
		super(R.layout.kontrolle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver)
			_specificController = (KontrolleController) _controller;
	}

	@Override
	protected void onDestroy() {
		if (_leistungenCursor != null)
			_leistungenCursor.close();
		super.onDestroy();
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new KontrolleController(this);
		return _specificController;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kontrolle_optionsmenu, menu);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.LeistungenErfassen))
			menu.removeItem(R.id.menuitem_kontrolle_new_leistung);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_kontrolle_new_leistung)
			openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_LEISTUNG_ERFASSEN");
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The instructor list returns the picked instructor's guid; any other screen reports
			// a change through Refresh.
			if (requestCode == Global.REQUEST_CODE_SELECT_LEHRER && data.getStringExtra("ItemGuid") != null)
				_specificController.setFahrlehrer(data.getStringExtra("ItemGuid"));
			else if (data.getBooleanExtra("Refresh", false))
				bindViews();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.buttonKontrolleLehrer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(Global.REQUEST_CODE_SELECT_LEHRER, "android.intent.action.fsmMobileOffice.ACTION_SELECT_LEHRER");
			}
		});

		findViewById(R.id.buttonKontrolleDatum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
				dialogFragment.setArguments(_specificController.getDate(), new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						_specificController.setDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
					}
				});
				dialogFragment.show(getSupportFragmentManager(), "dialog");
			}
		});

		findViewById(R.id.buttonKontrolleLeistungenCaption).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CharSequence[] items = getResources().getTextArray(R.array.dialogmenu_leistungen_items);
				final int[] viewModes = { R.string.dialogmenu_leistungen_alle, R.string.dialogmenu_leistungen_fahrstunden,
						R.string.dialogmenu_leistungen_zahlungen, R.string.dialogmenu_leistungen_theoriestunden,
						R.string.dialogmenu_leistungen_pruefungen, R.string.dialogmenu_leistungen_sonstigetaetigkeiten,
						R.string.dialogmenu_leistungen_gebuehren };
				new AlertDialog.Builder(KontrolleActivity.this).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Entries are matched by their text, as the pupil card does.
						for (int viewMode : viewModes) {
							if (getString(viewMode).equals(items[item].toString()))
								setViewMode(viewMode);
						}
					}
				}).show();
			}
		});

		ListView listViewLeistungen = (ListView) findViewById(R.id.listViewKontrolleLeistungen);
		listViewLeistungen.setEmptyView(findViewById(R.id.textViewKontrolleLeistungenListEmpty));
		listViewLeistungen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (!SettingsDevice.getInstance().allowed(Sicherheit.LeistungenAendern))
					return;
				String action = getAction(_adapter.getLeistungstypkennzeichen(pos));
				if (action == null)
					return;
				// The combined list opens by guid, the filtered lists by the id of the detail record.
				if (_viewMode == R.string.dialogmenu_leistungen_alle)
					openActivity(0, action, ((LeistungCursorAdapter) _adapter).getGuid(pos));
				else
					openActivity(0, action, id);
			}
		});
	}

	@Override
	protected void bindViews() {
		Fahrlehrer fahrlehrer = _specificController.getFahrlehrer();
		((Button) findViewById(R.id.buttonKontrolleLehrer)).setText(fahrlehrer != null
				? String.format(Locale.GERMAN, "%s, %s", Global.getString(fahrlehrer.getName()), Global.getString(fahrlehrer.getVorname()))
				: getString(R.string.select_lehrer));
		((Button) findViewById(R.id.buttonKontrolleDatum)).setText(Global.StandardDateFormat.format(_specificController.getDate().getTime()));

		int minutenPraktisch = 0;
		int minutenGesamt = 0;
		if (fahrlehrer != null) {
			try {
				FahrlehrerArbeitszeitenCalculator calculator = new FahrlehrerArbeitszeitenCalculator(this, _specificController.getDate().getTime(), fahrlehrer.getGuid());
				calculator.calculateByLeistungen();
				minutenPraktisch = calculator.getMinutenPraktischeTaetigkeiten();
				minutenGesamt = calculator.getMinutenGesamt();
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(this, ex));
			}
		}
		((TextView) findViewById(R.id.textViewKontrolleArbeitszeitPraktisch)).setText(String.format(Locale.GERMAN,
				"%s: %d:%02d h", getString(R.string.praktische_taetigkeiten), minutenPraktisch / 60, minutenPraktisch % 60));
		((TextView) findViewById(R.id.textViewKontrolleArbeitszeitGesamt)).setText(String.format(Locale.GERMAN,
				"%s: %d:%02d h", getString(R.string.arbeitszeit), minutenGesamt / 60, minutenGesamt % 60));

		setViewMode(_viewMode);
	}

	@Override
	protected void setVisibilities() {
	}

	private void setViewMode(int viewMode) {
		_viewMode = viewMode;
		LinearLayout llayHeader = (LinearLayout) findViewById(R.id.llayKontrolleLeistungenHeader);
		llayHeader.removeAllViews();
		if (_leistungenCursor != null && !_leistungenCursor.isClosed())
			_leistungenCursor.close();

		int header;
		switch (viewMode) {
		case R.string.dialogmenu_leistungen_fahrstunden:
			_leistungenCursor = _specificController.getLeistungenFahrstundenListCursor();
			_adapter = new LeistungFahrstundeCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_fahrstunden1;
			break;
		case R.string.dialogmenu_leistungen_zahlungen:
			_leistungenCursor = _specificController.getLeistungenZahlungenListCursor();
			_adapter = new LeistungZahlungCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_zahlungen1;
			break;
		case R.string.dialogmenu_leistungen_theoriestunden:
			_leistungenCursor = _specificController.getLeistungenTheoriestundenListCursor();
			_adapter = new LeistungTheoriestundeCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_theoriestunden1;
			break;
		case R.string.dialogmenu_leistungen_pruefungen:
			_leistungenCursor = _specificController.getLeistungenPruefungenListCursor();
			_adapter = new LeistungPruefungCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_pruefungen1;
			break;
		case R.string.dialogmenu_leistungen_sonstigetaetigkeiten:
			_leistungenCursor = _specificController.getLeistungenSonstigeTaetigkeitenListCursor();
			_adapter = new LeistungSonstigeTaetigkeitCursorAdapter(this, _leistungenCursor);
			header = R.layout.header_leistungen_sonstigetaetigkeiten;
			break;
		case R.string.dialogmenu_leistungen_gebuehren:
			_leistungenCursor = _specificController.getLeistungenGebuehrenListCursor();
			_adapter = new LeistungGebuehrCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_gebuehren1;
			break;
		default:
			_leistungenCursor = _specificController.getLeistungenListCursor();
			_adapter = new LeistungCursorAdapter(this, _leistungenCursor, true);
			header = R.layout.header_leistungen_all1;
			break;
		}
		LayoutInflater.from(this).inflate(header, llayHeader);
		((ListView) findViewById(R.id.listViewKontrolleLeistungen)).setAdapter(_adapter);
		((Button) findViewById(R.id.buttonKontrolleLeistungenCaption)).setText(viewMode);
	}

	/**
	 * Edit action by type code, as the pupil card has it, plus the instructor's other work.
	 */
	private String getAction(String leistungstypkennzeichen) {
		switch (Leistung.getLeistungstyp(leistungstypkennzeichen)) {
		case Fahrstunde:
			return "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_EDIT";
		case Theoriestunde:
			return "android.intent.action.fsmMobileOffice.ACTION_THEORIESTUNDE_EDIT";
		case Pruefung:
			return "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_EDIT";
		case Grundgebuehr:
		case SonstigeGebuehr:
		case Lehrmaterial:
			return "android.intent.action.fsmMobileOffice.ACTION_GEBUEHR_EDIT";
		case Zahlung:
			return "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_EDIT";
		case Bemerkung:
			return "android.intent.action.fsmMobileOffice.ACTION_BEMERKUNG_EDIT";
		case SonstigeTaetigkeit:
			return "android.intent.action.fsmMobileOffice.ACTION_SONSTIGETAETIGKEIT_EDIT";
		default:
			return null;
		}
	}
}
