package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Adapters.SchuelerCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.SchuelerListController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pupil lists (own pupils, all pupils, further-training participants, cost bearers) and the pupil
 * pickers; the mode comes from the action. Pickers return "ItemId" (single) or "ItemIds" (multi).
 */
public class SchuelerListActivity extends ListActivity {

	private static final String ACTION = "android.intent.action.fsmMobileOffice.";
	// Kostenträger sind Schüler, deren Karteinummer ein anderer Schüler als Kostenträger eingetragen hat
	private static final String KOSTENTRAEGER = "IFNULL(karteinr, 0) IN (SELECT kostentraeger FROM schuelerstammdaten WHERE kostentraeger > 0)";
	private static final String WEITERBILDUNG = "atype = 'T'";
	private static final String SCHUELER = "IFNULL(atype, '') <> 'T' AND NOT " + KOSTENTRAEGER;

	private SchuelerListController _controller;
	private ListView _listView;
	private String _where;
	private String[] _args = new String[0];
	private boolean _select;
	private boolean _multiSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_schueler);

		String action = getIntent().getAction() != null ? getIntent().getAction().replace(ACTION, "") : "";
		_multiSelect = action.equals("ACTION_SELECT_SCHUELER") || action.equals("ACTION_SELECT_WEITERBILDUNGSTEILNEHMER");
		_select = _multiSelect || action.equals("ACTION_SELECT_ALL_SCHUELER");
		switch (action) {
		case "ACTION_SHOW_ALL_SCHUELER_LIST":
			_where = SCHUELER;
			setTitle(R.string.fahrschueler);
			break;
		case "ACTION_SHOW_WEITERBILDUNGSTEILNEHMER_LIST":
			_where = WEITERBILDUNG;
			setTitle(R.string.weiterbildungsteilnehmer);
			break;
		case "ACTION_SHOW_KOSTENTRAEGER_LIST":
			_where = KOSTENTRAEGER;
			setTitle(R.string.kostentraeger);
			break;
		case "ACTION_SELECT_SCHUELER":
			_where = SCHUELER;
			setTitle(R.string.select_schueler);
			break;
		case "ACTION_SELECT_ALL_SCHUELER":
			_where = "1 = 1";
			setTitle(R.string.select_schueler);
			break;
		case "ACTION_SELECT_WEITERBILDUNGSTEILNEHMER":
			_where = WEITERBILDUNG;
			setTitle(R.string.weiterbildungsteilnehmer);
			break;
		default:
			// eigene Schüler: Fahrlehrer 1 oder 2 ist der Fahrlehrer des Geräts
			_where = SCHUELER + " AND ? IN (SELECT kennung FROM fahrlehrer WHERE guid IN (fidfahrlehrer1, fidfahrlehrer2))";
			_args = new String[] { SettingsDevice.getInstance().getDefaultFahrlehrer() };
			setTitle(R.string.fahrschueler);
		}

		_controller = new SchuelerListController(this);
		_listView = (ListView) findViewById(R.id.listViewSchueler);
		_listView.setEmptyView(findViewById(android.R.id.empty));
		_listView.setFastScrollEnabled(true);
		_listView.setOnItemClickListener(this);
		if (!_select)
			_listView.setOnCreateContextMenuListener(this);
		loadList("");
		if (_adapter != null)
			initLetters();

		((EditText) findViewById(R.id.editTextSchueler)).addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				loadList(s.toString().trim());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		Button buttonOk = (Button) findViewById(R.id.buttonSchuelerListOk);
		buttonOk.setVisibility(_multiSelect ? View.VISIBLE : View.GONE);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("ItemIds", ((SchuelerCursorAdapter) _adapter).getCheckedItems());
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}

	/**
	 * Loads the list for the mode; a search text narrows it to names containing the text.
	 */
	private void loadList(String suche) {
		try {
			String where = _where;
			List<String> args = new ArrayList<>(Arrays.asList(_args));
			if (suche.length() > 0) {
				where += " AND name || ' ' || IFNULL(vornamen, '') LIKE ?";
				args.add("%" + suche + "%");
			}
			Cursor cursor = _controller.getListCursor(where, args.toArray(new String[0]));
			if (_adapter == null) {
				long[] preChecked = getIntent().getLongArrayExtra("ItemIds");
				_adapter = new SchuelerCursorAdapter(this, cursor, _multiSelect, _listView, _multiSelect ? (preChecked != null ? preChecked : new long[0]) : null);
				_listView.setAdapter(_adapter);
			}
			else
				_adapter.changeCursor(cursor);
			_cursor = cursor;
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}

	/**
	 * A-Z index beside the list: a tap on a letter scrolls to the first name with it.
	 */
	private void initLetters() {
		final SchuelerCursorAdapter adapter = (SchuelerCursorAdapter) _adapter;
		LinearLayout letters = new LinearLayout(this);
		letters.setOrientation(LinearLayout.VERTICAL);
		Object[] sections = adapter.getSections();
		// Abschnitt 0 (Leerzeichen) sammelt Namen, die nicht mit A-Z beginnen
		for (int i = 1; i < sections.length; i++) {
			final int section = i;
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.letter_item, letters, false);
			textView.setText(sections[i].toString());
			textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_listView.setSelection(adapter.getPositionForSection(section));
				}
			});
			letters.addView(textView);
		}
		((LinearLayout) findViewById(R.id.llayListSchueler)).addView(letters, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected String getDetailsAction() {
		return ACTION + (SettingsDevice.getInstance().karteikarte2Aktiv() ? "ACTION_SCHUELER_DETAILS_TABLET" : "ACTION_SCHUELER_DETAILS");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (_multiSelect) {
			SchuelerCursorAdapter adapter = (SchuelerCursorAdapter) _adapter;
			if (adapter.isPreChecked(id))
				adapter.getCheckedItemsList().remove(Long.valueOf(id));
			else
				adapter.addCheckedItem(id);
			adapter.notifyDataSetChanged();
		}
		else if (_select) {
			Intent i = new Intent();
			i.putExtra("ItemId", id);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
		else
			super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.schueler_list_contextmenu, menu);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.Anrufen)) {
			menu.removeItem(R.id.menuitem_schuelerlist_call);
			menu.removeItem(R.id.menuitem_schuelerlist_sendsms);
		}
		if (!SettingsDevice.getInstance().allowed(Sicherheit.LeistungenErfassen)) {
			menu.removeItem(R.id.menuitem_schuelerlist_new_fahrstunde);
			menu.removeItem(R.id.menuitem_schuelerlist_new_zahlung);
			menu.removeItem(R.id.menuitem_schuelerlist_new_leistung);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int id = (int) info.id;
		Bundle bundleStartupData = new Bundle();
		bundleStartupData.putInt("SchuelerId", id);
		try {
			switch (item.getItemId()) {
			case R.id.menuitem_schuelerlist_open:
				openActivity(0, getDetailsAction(), info.id);
				break;
			case R.id.menuitem_schuelerlist_call:
				Global.call(this, _controller.getTelefonPrivat(id));
				break;
			case R.id.menuitem_schuelerlist_sendsms:
				Global.sendSMS(this, _controller.getTelefonMobil(id));
				break;
			case R.id.menuitem_schuelerlist_new_fahrstunde:
				openActivity(0, ACTION + "ACTION_FAHRSTUNDE_NEW", bundleStartupData);
				break;
			case R.id.menuitem_schuelerlist_new_zahlung:
				openActivity(0, ACTION + "ACTION_ZAHLUNG_NEW", bundleStartupData);
				break;
			case R.id.menuitem_schuelerlist_new_leistung:
				Global.setLastUsedSchueler(this, id);
				openActivity(0, ACTION + "ACTION_LEISTUNG_ERFASSEN");
				break;
			default:
				return super.onContextItemSelected(item);
			}
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Die Karteikarte meldet geänderte Stammdaten mit "Refresh"
		if (data != null && data.getBooleanExtra("Refresh", false))
			loadList(((EditText) findViewById(R.id.editTextSchueler)).getText().toString().trim());
		super.onActivityResult(requestCode, resultCode, data);
	}
}
