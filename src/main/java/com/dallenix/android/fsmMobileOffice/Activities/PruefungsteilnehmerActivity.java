package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallenix.android.fsmMobileOffice.Adapters.LeistungPruefungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.PruefungDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.PruefungsteilnehmerDetailsController;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;

import java.util.Locale;

/**
 * The participants of one exam date (ItemId = Prueftermin id): open, add and delete their exams.
 */
public class PruefungsteilnehmerActivity extends DetailsActivity {

	private PruefungsteilnehmerDetailsController _specificController;
	private Cursor _teilnehmerCursor;

	public PruefungsteilnehmerActivity() {
		super(R.layout.list_pruefungsteilnehmer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver)
			_specificController = (PruefungsteilnehmerDetailsController) _controller;
	}

	@Override
	protected void onDestroy() {
		if (_teilnehmerCursor != null)
			_teilnehmerCursor.close();
		super.onDestroy();
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new PruefungsteilnehmerDetailsController(this);
		return _specificController;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pruefungsteilnehmer_optionsmenu, menu);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.LeistungenErfassen))
			menu.removeItem(R.id.menuitem_new);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_new) {
			Bundle bundle = new Bundle();
			bundle.putString("datum", _specificController.getPruefungsdatum());
			bundle.putString("uhrzeit", _specificController.getPruefungszeit());
			bundle.putBoolean("gebucht", _specificController.getPruefungGebucht());
			openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_NEW", bundle);
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.pruefungsteilnehmer_list_contextmenu, menu);
		menu.findItem(R.id.menuitem_pruefungsteilnehmer_delete).setEnabled(SettingsDevice.getInstance().allowed(Sicherheit.LeistungenLoeschen));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int itemId = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
		if (item.getItemId() == R.id.menuitem_pruefungsteilnehmer_delete) {
			new AlertDialog.Builder(this)
					.setMessage(getText(R.string.details_question_delete))
					.setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PruefungDetailsController.pruefungLoeschen(PruefungsteilnehmerActivity.this, itemId);
							bindViews();
						}
					})
					.setNegativeButton(getText(R.string.no), null)
					.show();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getBooleanExtra("Refresh", false))
			bindViews();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView) findViewById(R.id.listViewPruefungsteilnehmer);
		listView.setEmptyView(findViewById(R.id.textViewPruefungsteilnehmerListEmpty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (SettingsDevice.getInstance().allowed(Sicherheit.LeistungenAendern))
					openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_EDIT", id);
			}
		});
		registerForContextMenu(listView);
	}

	@Override
	protected void bindViews() {
		setTitle(String.format(Locale.GERMAN, "%s %s %s", getString(R.string.pruefungsteilnehmer),
				_specificController.getPruefungsdatum(), _specificController.getPruefungszeit()));
		if (_teilnehmerCursor != null && !_teilnehmerCursor.isClosed())
			_teilnehmerCursor.close();
		_teilnehmerCursor = _specificController.getPruefteilnehmerListCursor();
		((ListView) findViewById(R.id.listViewPruefungsteilnehmer)).setAdapter(new LeistungPruefungCursorAdapter(this, _teilnehmerCursor, true));
	}

	@Override
	protected void setVisibilities() {
	}
}
