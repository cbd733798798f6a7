/*
 * Shows one student's record as a detail screen with swipeable pages: base data, a
 * training-progress view, diagram cards, a list of services and payments, appointments, and
 * optional statistics and pre-exam pages. The superclass drives the lifecycle and calls
 * createController, initialize, initViews, setVisibilities and bindViews, which build and fill the
 * views from SchuelerDetailsController. The services list is rebuilt by setViewMode whenever the
 * user picks a filter; its cursor and adapter are fields shared with the context-menu and click
 * handlers. Deletions run as AsyncTasks that show the shared progress dialog and call reinit when
 * they finish, so the screen reloads from the database. Some UI state goes through StateSaver on
 * save and is read back in the mirrored order in onCreate.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallenix.android.controls.FlingAndScrollViewer;
import com.dallenix.android.fsmMobileOffice.Adapters.BaseLeistungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.FlMaxStatistikAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungBemerkungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungFahrstundeCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungGebuehrCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungPruefungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungTheoriestundeCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungZahlungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.SchuelerTerminCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.VorpruefungAdapter;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungDetailCalculator;
import com.dallenix.android.fsmMobileOffice.Controller.BemerkungenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.DiagrammkartenController;
import com.dallenix.android.fsmMobileOffice.Controller.FahrstundenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.GebuehrenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.PruefungDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.SchuelerDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminFahrstundeActivityController;
import com.dallenix.android.fsmMobileOffice.Controller.TheoriestundenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.ZahlungDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.StateSaver;
import com.dallenix.android.fsmMobileOffice.Views.AusbildungsstandView;
import com.dallenix.android.fsmMobileOffice.Views.DiagrammkartenView;
import com.dallenix.android.fsmMobileOffice.Views.WeiterbildungsstandView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SchuelerDetailsActivity extends DetailsActivity {
	protected final String TAG = getClass().getSimpleName();
	
	/**
	 * Owned by this activity and closed in onDestroy; the services cursor is also closed and
	 * replaced on every setViewMode call.
	 */
	protected Cursor _termineCursor;
	protected Cursor _leistungenCursor;

	/**
	 * Screen numbers for FlingAndScrollViewer; onContextItemSelected compares the current screen
	 * against SCREEN_LEISTUNGEN - 1, while setVisibilities passes the other values straight to
	 * removeScreen.
	 */
	protected int SCREEN_LEISTUNGEN = 3;

	protected int SCREEN_DIAGRAMMKARTEN = 5;
	protected int SCREEN_FLMAX = 6;
	protected int SCREEN_VORPRUEFUNGEN = 7;
	protected SchuelerDetailsController _specificController;
	protected AusbildungsstandView _ausbildungsstandView;
	protected WeiterbildungsstandView _weiterbildungsstandView;
	protected DiagrammkartenView _diagrammkartenView;
	protected DiagrammkartenController _diagrammkartenController;
	/**
	 * Selects which cursor, adapter and header setViewMode loads, and decides in the click and
	 * context-menu handlers whether a row id is a generic Leistung or already a detail record.
	 */
	protected ViewModeLeistung _currentViewMode = ViewModeLeistung.AlleLeistungen;

	/**
	 * One-based selections of the spinners: the item listener stores position + 1, so spinner
	 * position 0 is value 1.
	 */
	protected int _currentDiagrammkartenklasse = 1;

	protected int _currentDiagrammkartenausbildungsstufe = 1;

	protected int _currentAusbildungsstandklasse = 1;

	/**
	 * The adapter currently bound to the services list; onContextItemSelected reads the type code
	 * of the long-pressed row from it.
	 */
	protected BaseLeistungCursorAdapter _adapter = null;
	
	public SchuelerDetailsActivity(){
		super(R.layout.details_schueler);					
	}
	
	protected SchuelerDetailsActivity(int viewResourceId) {
		super(viewResourceId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only on a restore from StateSaver are the fields read back here; the read order must
		// stay the exact reverse of the puts in onSaveInstanceState, because each result is cast
		// to a fixed type.
		if (_restoredFromStateSaver)
		{
			// The superclass already holds the restored controller, so the typed reference is
			// re-derived by cast rather than by calling createController again.
			_specificController = (SchuelerDetailsController)_controller;
			_currentViewMode = (ViewModeLeistung) StateSaver.get();
			_diagrammkartenView = (DiagrammkartenView) StateSaver.get();
			_diagrammkartenController = (DiagrammkartenController) StateSaver
					.get();
			_currentDiagrammkartenklasse = (Integer) StateSaver.get();
			_currentDiagrammkartenausbildungsstufe = (Integer) StateSaver.get();
			_ausbildungsstandView = (AusbildungsstandView) StateSaver.get();
			_weiterbildungsstandView = (WeiterbildungsstandView) StateSaver.get();
			_currentAusbildungsstandklasse = (Integer) StateSaver.get();
			// initGUI runs after all fields are restored so that the views are built and bound
			// with the saved view mode, classes and diagram-card state.
			initGUI();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The puts run in the reverse order of the StateSaver.get calls in onCreate; add or remove
		// a value in both places together.
		StateSaver.put(_currentAusbildungsstandklasse);
		StateSaver.put(_weiterbildungsstandView);
		StateSaver.put(_ausbildungsstandView);
		StateSaver.put(_currentDiagrammkartenausbildungsstufe);
		StateSaver.put(_currentDiagrammkartenklasse);
		StateSaver.put(_diagrammkartenController);
		StateSaver.put(_diagrammkartenView);
		StateSaver.put(_currentViewMode);

		// The superclass call comes last, after this class's values are queued.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected IDetailsController createController() {
		// Keeps a typed reference next to the one the superclass stores, so this class can call
		// student-specific getters without casting.
		_specificController = new SchuelerDetailsController(this);
		return _specificController;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		LinearLayout llayAusbildungsstand = (LinearLayout) findViewById(R.id.llayAusbildungsstand);
		// The layout may lack this container; then neither progress view is created and both
		// fields stay null, which is why later code null-checks _ausbildungsstandView.
		if (llayAusbildungsstand != null) {
			// Exactly one of the two progress views is built, depending on whether the student is
			// a further-training participant.
			if (!_specificController.isWeiterbildungsteilnehmer()) {
				_ausbildungsstandView = new AusbildungsstandView(this,
						_specificController);
				llayAusbildungsstand.addView(_ausbildungsstandView.getView());
			} 
			else
			{
				_weiterbildungsstandView = new WeiterbildungsstandView(this,
						_specificController);
				llayAusbildungsstand.addView(_weiterbildungsstandView.getView());
			}

		}

		// The diagram-card controller is keyed by the student's GUID, not by the numeric _itemId.
		_diagrammkartenController = new DiagrammkartenController(this,
				_specificController.getSchuelerGuid());
		_diagrammkartenView = new DiagrammkartenView(this,
				_diagrammkartenController);
		LinearLayout llayDiagrammkarten = (LinearLayout) findViewById(R.id.llayDiagrammkarte);
		llayDiagrammkarten.addView(_diagrammkartenView.getView());
	}
	
	@Override
	protected void onDestroy() {
		// Diagram-card edits are stored before the cursors are closed and the view is told to
		// close.
		storeDiagrammkarten();

		if (_termineCursor != null)
		{
			_termineCursor.close();
		}
		if (_leistungenCursor != null)
		{
			_leistungenCursor.close();
		}
		_diagrammkartenView.onClose();

		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Stores diagram-card edits on a configuration change, since such a change may rebuild the
		// views.
		storeDiagrammkarten();

		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.schueler_details_optionsmenu, menu);
		// Calling and SMS entries are removed when the device security settings forbid calls; the
		// three create entries when recording services is forbidden.
		if (!SettingsDevice.getInstance().allowed(Sicherheit.Anrufen)) {
			menu.removeItem(R.id.menuitem_schuelerdetails_call);
			menu.removeItem(R.id.menuitem_schuelerdetails_sendsms);
		}
		
		if (!SettingsDevice.getInstance().allowed(Sicherheit.LeistungenErfassen)){
			menu.removeItem(R.id.menuitem_schuelerdetails_new_fahrstunde);
			menu.removeItem(R.id.menuitem_schuelerdetails_new_zahlung);
			menu.removeItem(R.id.menuitem_schuelerdetails_new_leistung);
		}
		
		// Returning true shows the menu even if every optional entry was removed.
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			Bundle bundleStartupData;

			switch (item.getItemId()) {
			case R.id.menuitem_schuelerdetails_new_fahrstunde:
				bundleStartupData = new Bundle();

				// The new driving lesson and new payment screens receive the student as an int
				// under "SchuelerId".
				bundleStartupData.putInt(
						"SchuelerId",
						_itemId);
				openActivity(
						0,
						"android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_NEW",
						bundleStartupData);
				break;
			case R.id.menuitem_schuelerdetails_new_zahlung:
				bundleStartupData = new Bundle();

				bundleStartupData.putInt(
						"SchuelerId",
						_itemId);
				openActivity(0,
						"android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_NEW",
						bundleStartupData);
				break;
			case R.id.menuitem_schuelerdetails_new_leistung:
				// The generic service capture screen gets no bundle; the student is handed over
				// through Global.setLastUsedSchueler instead.
				Global.setLastUsedSchueler(this,
						_specificController.getId());
				openActivity(0,
						"android.intent.action.fsmMobileOffice.ACTION_LEISTUNG_ERFASSEN");
				break;
			case R.id.menuitem_schuelerdetails_call:
				Global.call(this,
						_specificController
								.getTelefonPrivat());
				break;
			case R.id.menuitem_schuelerdetails_sendsms:
				Global.sendSMS(this,
						_specificController.getTelefonMobil());
				break;
			case R.id.menuitem_schuelerdetails_more:
			
			// A LinkedList copy of the resource array is made because the list returned by
			// Arrays.asList cannot have items removed.
			List<CharSequence> list = new LinkedList<CharSequence>(Arrays.asList(this.getResources().getTextArray(R.array.dialogmenu_schueler_more)));
			if (!SettingsDevice.getInstance().allowed(Sicherheit.SchuelerBearbeiten)){
				// Without edit permission the first entry of the array is dropped; the click
				// handler matches items by their text, not their index, so the removal does not
				// shift which action each remaining entry runs.
				list.remove(0);
			}
				
			final CharSequence[] items = list.toArray(new CharSequence[list.size()]);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.dialogmenu_schuelerdetails_more_caption));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (items[item].equals(getString(R.string.dialogmenu_schuelerdetails_more_edit))) {
							Bundle bundleStartupData = new Bundle();
							bundleStartupData.putLong("ItemId", _itemId);

							openActivity(
									0,
									"android.intent.action.fsmMobileOffice.ACTION_SCHUELER_EDIT",
									bundleStartupData);
						} else if (items[item].equals(getString(R.string.dialogmenu_schuelerdetails_more_nav))) {
							// Builds a navigation URI from street and town, for example
							// "google.navigation:q=Hauptstr. 1 Musterstadt"; the Locale fixes the
							// formatting used.
							String uri = String.format(Locale.GERMAN,
									"google.navigation:q=%s %s",
									_specificController.getStrasse(),
									_specificController.getOrt());
							Intent navIntent = new Intent(
									android.content.Intent.ACTION_VIEW,
									Uri.parse(uri));
							// If no app handles the navigation intent, startActivity throws and
							// the failure is only logged.
							try {
								startActivity(navIntent);
							} catch (Exception ex) {
								Log.e(TAG, Global.getExceptionString(ex));
							}
						}
					}
				});
				builder.create().show();
			}
		}

		catch (Exception ex) {
			// Any exception from a menu action is logged and the item still counts as handled.
			Log.e(TAG, ex.toString());
		}

		return true;	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen asks for a reload by setting the boolean extra "Refresh"; without it, or
		// with no data, nothing is reloaded.
		boolean reinit = false;
		if (data != null)
		{
			reinit = data.getBooleanExtra("Refresh", false);
		}

		if (reinit) {
			// After reloading, "Refresh" is passed on in this activity's own result so the screen
			// that opened it can reload as well.
			reinit(_itemId);

			Intent intent = new Intent();
			intent.putExtra("Refresh", true);
			setResult(RESULT_OK, intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		switch (v.getId()) {
		case R.id.listViewSchuelerDetailsLeistungen:
			inflater.inflate(R.menu.leistungen_list_contextmenu, menu);		
			break;
		case R.id.listViewSchuelerDetailsTermine:
			inflater.inflate(R.menu.termine_list_contextmenu, menu);
			// For the appointments list the row id from the adapter is the appointment id, used
			// for the booking and driving-lesson checks.
			AdapterContextMenuInfo adapterMenuInfo = (AdapterContextMenuInfo) menuInfo;
			int itemId = (int) adapterMenuInfo.id;
			if (!TerminFahrstundeActivityController
					.isBuchbar(this, itemId) && SettingsDevice.getInstance().allowed(Sicherheit.TermineAlsLeistungenVerbuchen)) {
				menu.removeItem(R.id.menuitem_termin_buchen);
			}
			// SMS and mail entries are only kept for appointments that are driving lessons.
			if (!TerminFahrstundeActivityController.isFahrstunde(this,
					itemId)) {
				menu.removeItem(R.id.menuitem_termin_send_sms);
				menu.removeItem(R.id.menuitem_termin_send_mail);
			}
			if (!SettingsDevice.getInstance().allowed(Sicherheit.TermineAendern)){
				menu.removeItem(R.id.menuitem_termin_open);
			}
			break;
		}
		// Runs for both lists; it null-checks every item, so entries from the other list's menu
		// are skipped.
		setContextMenuVisibilities(menu);		
	}
	
	/**
	 * Dispatches a delete by the type decoded from the type code; each branch ends in a background
	 * task that calls reinit, and the default branch deletes nothing.
	 */
	private void deleteLeistung(String leistungstypkennzeichen, final int itemId) {
		switch (Leistung.getLeistungstyp(leistungstypkennzeichen)) {
		case Bemerkung:
			bemerkungLoeschen(itemId);
			break;
		case Fahrstunde:
			// The task is started before the dialog is created; this is safe because onPostExecute
			// runs on the UI thread only after this method has returned and _progressDialog has
			// been assigned.
			new FahrstundeAbgerechnetTask(itemId).execute();
			_progressDialog = new ProgressDialog(this);
			_progressDialog.setMessage(getString(R.string.progress_data_deleting));
			_progressDialog.show();
			break;
		case Grundgebuehr:
		// The three fee kinds share one delete path through GebuehrenDetailsController.
		case SonstigeGebuehr:
		case Lehrmaterial:
			gebuehrLoeschen(itemId);
			break;
		case Pruefung:
		// A planned exam is deleted the same way as a held exam.
		case GeplantePruefung:
			pruefungLoeschen(itemId);
			break;
		case Theoriestunde:
			theoriestundeLoeschen(itemId);
			break;
		case Zahlung:
			// For a correction-booking payment the user decides whether the correction is deleted
			// as well: yes passes true to zahlungLoeschen, no passes false; other payments pass
			// false without asking.
			if (ZahlungDetailsController.korrekturBuchung(this, itemId)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						this.getText(R.string.details_question_korrekturbuchung))
						.setCancelable(false)
						.setPositiveButton(this.getText(R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										zahlungLoeschen(itemId, true);
									}
								})
						.setNegativeButton(this.getText(R.string.no),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										zahlungLoeschen(itemId, false);
									}
								}).show();
			} else {
				zahlungLoeschen(itemId, false);
			}

			break;
		default:
			break;

		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();

		// Only the Leistung menu items read the type, and only they belong to the Leistungen list.
		String leistungstypkennzeichen = item.getItemId() == R.id.menuitem_leistung_open || item.getItemId() == R.id.menuitem_leistung_delete ? _adapter.getLeistungstypkennzeichen(menuInfo.position) : null;

		// The row id of the long-pressed item; in the combined list it may be replaced below by
		// the detail record id.
		int itemId = (int) menuInfo.id;

		FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);
		// The lookup only applies when the combined list is shown and the services page is
		// current: with SCREEN_LEISTUNGEN = 3 this means getCurrentScreen() == 2; appointment
		// menus raised on other pages keep the raw id.
		if (_currentViewMode == ViewModeLeistung.AlleLeistungen
				&& flingAndScrollViewer.getCurrentScreen() == SCREEN_LEISTUNGEN - 1) {

			// In the combined list the row id belongs to the generic Leistung; resolve the id of its detail record
			try {
				Leistung leistung = Leistung.getItem(this, Leistung.class,
						itemId);
				LeistungDetailCalculator leistungDetailCalculator = new LeistungDetailCalculator(
						this);
				// The calculator visits the Leistung and yields the id of its typed detail record,
				// such as the driving lesson or payment row.
				leistung.accept(leistungDetailCalculator);
				itemId = leistungDetailCalculator.getDetailItemId();
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(this, ex));
				// If the detail id cannot be resolved, the menu action is dropped instead of
				// running on the wrong id.
				return false;
			}
		}
		if (_currentViewMode != ViewModeLeistung.AlleLeistungen) {
			itemId = (int) menuInfo.id;
		}

		switch (item.getItemId()) {
		case R.id.menuitem_leistung_open:
			// getAction returns null for types without an edit screen, and then nothing opens.
			String action = getAction(leistungstypkennzeichen);
			if (action != null)
				openActivity(0, action, itemId);
			break;
		case R.id.menuitem_leistung_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);			
			// Copied into a final local so the dialog's listener can use the possibly rewritten
			// id.
			final int itemIdToDelete = itemId;		
			builder.setMessage(this.getText(R.string.details_question_delete))
				.setCancelable(false)
				.setPositiveButton(this.getText(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id){
								try
								{
									// Deletion only starts after the user confirms; errors thrown
									// while starting it are logged inside the listener.
									deleteLeistung(leistungstypkennzeichen, itemIdToDelete);
								}
								catch (Exception ex) {
									Log.e(TAG, Global.getExceptionString(SchuelerDetailsActivity.this, ex));								
								}
							}
						})
				.setNegativeButton(this.getText(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
			builder.create().show();
			break;
		case R.id.menuitem_termin_open:
			openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_TERMIN_EDIT", itemId);
			break;
		case R.id.menuitem_termin_buchen:
			Bundle bundle = new Bundle();
			// The booking screen gets the appointment id as an int under "TerminId".
			bundle.putInt("TerminId", itemId);
			openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_TERMIN_BUCHEN", bundle);
			break;
		case R.id.menuitem_termin_send_sms:
			TerminFahrstundeActivityController.sendAsSMS(this, itemId);
			break;
		case R.id.menuitem_termin_send_mail:
			TerminFahrstundeActivityController.sendAsMail(this, itemId);
			break;
		}
		return true;
	}

	@Override
	protected void initViews() {
		_itemSelectedListener = new OnItemSelectedListener() {

			// One listener serves all three spinners and tells them apart by view id.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getId() == R.id.spinnerSchuelerDetailsAusbildungsstand) {
					_currentAusbildungsstandklasse = position + 1;
					if (_ausbildungsstandView != null)
					{
						_ausbildungsstandView
								.setAusbildungsklasse(_currentAusbildungsstandklasse);
					}
				} else if (parent.getId() == R.id.spinnerSchuelerDetailsDiagrammkarteKlasse) {
					_currentDiagrammkartenklasse = position + 1;
					// Choosing a new class resets the stage to 1 and refills the stage spinner
					// with that class's stages; for example, choosing position 1 sets class 2 and
					// loads the stages of class 2.
					_currentDiagrammkartenausbildungsstufe = 1;
					initSpinner(
							R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe,
							_diagrammkartenController
									.getAusbildungsstufen(_currentDiagrammkartenklasse),
							"Bezeichnung", "Ausbildungsstufe", false);
				} else if (parent.getId() == R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe) {
					// The card view is given both the current class and the chosen stage, so the
					// stage is always read in the context of the class chosen last.
					_currentDiagrammkartenausbildungsstufe = position + 1;
					_diagrammkartenView
							.setAusbildungsstufe(
									_currentDiagrammkartenklasse,
									_currentDiagrammkartenausbildungsstufe);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		ListView leistungen = (ListView) findViewById(R.id.listViewSchuelerDetailsLeistungen);
		leistungen.setEmptyView(findViewById(R.id.textViewLeistungenListEmpty));
		leistungen
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// Rows only open for editing when the device allows changing services.
						if (SettingsDevice.getInstance().allowed(Sicherheit.LeistungenAendern))
						{
							if (_currentViewMode == ViewModeLeistung.AlleLeistungen) {
								LeistungCursorAdapter adapter = (LeistungCursorAdapter) parent
										.getAdapter();
								String leistungstypkennzeichen = adapter.getLeistungstypkennzeichen(pos);
								String action = getAction(leistungstypkennzeichen);

								// In the combined list the row is opened by its GUID, because the
								// row id belongs to the generic Leistung; in a filtered list the
								// row id is passed directly with the action for the current mode.
								String itemGuid = adapter.getGuid(pos);

								if (action != null)
									openActivity(0, action, itemGuid);
							} else {
								String action = getAction(_currentViewMode);
								if (action != null)
									openActivity(0, action, id);
							}
						}
					}

				});

		ListView termine = (ListView) findViewById(R.id.listViewSchuelerDetailsTermine);
		termine.setEmptyView(findViewById(R.id.textViewTermineListEmpty));

		// The appointments cursor is loaded once here and kept in a field so onDestroy can close
		// it.
		_termineCursor = _specificController.getTermineListCursor();
		final SchuelerTerminCursorAdapter adapter = new SchuelerTerminCursorAdapter(
				this, _termineCursor);

		termine.setAdapter(adapter);
		registerForContextMenu(termine);
		termine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (SettingsDevice.getInstance().allowed(Sicherheit.TermineAendern))
					openActivity(
						0,
						"android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_TERMIN_EDIT",
						id);
			}

		});

		ExpandableListView flMaxListView = (ExpandableListView) findViewById(R.id.listViewFlMax);
		// The statistics and pre-exam lists exist only in layouts that contain them, so both are
		// null-checked.
		if (flMaxListView != null) {
			flMaxListView.setEmptyView(findViewById(R.id.textViewFlMaxListEmpty));
			FlMaxStatistikAdapter flMaxStatistikAdapter = new FlMaxStatistikAdapter(
					this, _specificController.getFlMaxData());
			flMaxListView.setAdapter(flMaxStatistikAdapter);
			// Expanding the first group is wrapped so any failure there is only logged and the
			// remaining views are still set up.
			try {
				flMaxListView.expandGroup(0);
			} catch (Exception ex) {
				Log.e("SchuelerDetailsActivity", Global.getExceptionString(ex));
			}
		}

		ListView vorpruefungenListView = (ListView) findViewById(R.id.listViewVorpruefungen);
		if (vorpruefungenListView != null) {
			vorpruefungenListView.setEmptyView(findViewById(R.id.textViewVorpruefungenListEmpty));
			VorpruefungAdapter vorpruefungenAdapter = new VorpruefungAdapter(
					this, _specificController.getVorpruefungen());
			vorpruefungenListView.setAdapter(vorpruefungenAdapter);
		}

		ImageButton imageViewArrowRight = (ImageButton) findViewById(R.id.imageViewDetailsSchuelerArrowRight);
		ImageButton imageViewArrowLeft = (ImageButton) findViewById(R.id.imageViewDetailsSchuelerArrowLeft);

		// Declared final so the arrow and screen-change listeners below can use it.
		final FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);

		imageViewArrowLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flingAndScrollViewer.previousScreen();
			}

		});

		imageViewArrowRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flingAndScrollViewer.nextScreen();
			}

		});

		// Each arrow is hidden on the edge it cannot move past: the left one on the first screen,
		// the right one on the last.
		flingAndScrollViewer
				.setOnScreenChangedListener(new FlingAndScrollViewer.OnScreenChangedListener() {

					@Override
					public void onScreenChanged(int whichScreen,
							boolean firstScreen, boolean lastScreen) {
						imageViewArrowLeft
								.setVisibility(firstScreen ? View.INVISIBLE
										: View.VISIBLE);
						imageViewArrowRight
								.setVisibility(lastScreen ? View.INVISIBLE
										: View.VISIBLE);
					}

				});

		TextView textViewLabelZusatzfeld1 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld1Label);
		// A colon is appended to the configured label and a doubled colon folded back, so "Beruf"
		// and "Beruf:" both show as "Beruf:".
		textViewLabelZusatzfeld1
				.setText(String.format(
						Locale.GERMAN,
						"%s:",
						SettingsGeneral.getInstance()
								.getBeschriftungZusatzfeld1()).replace("::", ":"));

		TextView textViewLabelZusatzfeld2 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld2Label);
		textViewLabelZusatzfeld2
				.setText(String.format(
						Locale.GERMAN,
						"%s:",
						SettingsGeneral.getInstance()
								.getBeschriftungZusatzfeld2()).replace("::", ":"));

		TextView textViewLabelZusatzfeld3 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld3Label);
		textViewLabelZusatzfeld3
				.setText(String.format(
						Locale.GERMAN,
						"%s:",
						SettingsGeneral.getInstance()
								.getBeschriftungZusatzfeld3()).replace("::", ":"));

		initSpinner(R.id.spinnerSchuelerDetailsAusbildungsstand,
				_specificController.getKlassen());
		initSpinner(R.id.spinnerSchuelerDetailsDiagrammkarteKlasse,
				_specificController.getKlassen());
		// Loads the stage spinner for the current diagram-card class, which is 1 unless a value
		// was restored.
		initSpinner(
				R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe,
				_diagrammkartenController
						.getAusbildungsstufen(_currentDiagrammkartenklasse),
				"Bezeichnung", "Ausbildungsstufe", false);
		
		Button buttonLeistungenCaption = (Button) findViewById(R.id.buttonSchuelerDetailsLeistungenCaption);
		buttonLeistungenCaption.setOnClickListener
		( 
			new View.OnClickListener() 
			{		
				@Override
				public void onClick(View v) {
					// The filter dialog compares each picked item's text with the string resources
					// to choose the view mode, so the array and the strings must hold the same
					// texts.
					final CharSequence[] items = SchuelerDetailsActivity.this.getResources()
							.getTextArray(R.array.dialogmenu_schueler_leistungen_items);

					AlertDialog.Builder builder = new AlertDialog.Builder(SchuelerDetailsActivity.this);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (getString(R.string.dialogmenu_leistungen_alle).equals(items[item])) {										
								setViewMode(ViewModeLeistung.AlleLeistungen);																
							} else if (getString(R.string.dialogmenu_leistungen_fahrstunden).equals(items[item])) {
								setViewMode(ViewModeLeistung.Fahrstunden);																
							} else if (getString(R.string.dialogmenu_leistungen_zahlungen).equals(items[item])) {																						
								setViewMode(ViewModeLeistung.Zahlungen);																
							} else if (getString(R.string.dialogmenu_leistungen_theoriestunden).equals(items[item])) {																									
								setViewMode(ViewModeLeistung.Theoriestunden);
							} else if (getString(R.string.dialogmenu_leistungen_pruefungen).equals(items[item])) {					
								setViewMode(ViewModeLeistung.Pruefungen);
							} else if (getString(R.string.dialogmenu_leistungen_gebuehren).equals(items[item])) {									
								setViewMode(ViewModeLeistung.Gebuehren);
							} else if (getString(R.string.dialogmenu_leistungen_bemerkungen).equals(items[item])) {									
								setViewMode(ViewModeLeistung.Bemerkungen);
							}
						}
					});
					builder.create().show();				
				}
			}
		);
	}

	@Override
	protected void bindViews() {
		// beginUpdate and endUpdate bracket all getter calls; the finally block makes sure
		// endUpdate runs even if binding throws.
		_specificController.beginUpdate();
		try {
			if (_ausbildungsstandView != null) {
				_ausbildungsstandView
						.setAusbildungsklasse(_currentAusbildungsstandklasse);
			}

			TextView textViewSchuelerDetailsName = (TextView) findViewById(R.id.textViewSchuelerDetailsName);
			textViewSchuelerDetailsName.setText(_specificController.getName());

			TextView textViewSchuelerDetailsKarteinummer = (TextView) findViewById(R.id.textViewSchuelerDetailsKarteinummer);
			textViewSchuelerDetailsKarteinummer.setText(_specificController
					.getKarteinummer());

			TextView textViewSchuelerDetailsAusbildungsklassen = (TextView) findViewById(R.id.textViewSchuelerDetailsAusbildungsklassen);
			textViewSchuelerDetailsAusbildungsklassen
					.setText(_specificController.getAusbildungsklassen());

			TextView textViewSchuelerDetailsVorhandeneKlassen = (TextView) findViewById(R.id.textViewSchuelerDetailsVorhandeneKlassen);
			textViewSchuelerDetailsVorhandeneKlassen
					.setText(_specificController.getVorhandeneKlassen());

			TextView textViewSchuelerDetailsZuZahlen = (TextView) findViewById(R.id.textViewSchuelerDetailsZuZahlen);
			textViewSchuelerDetailsZuZahlen.setText(Global.getCurrencyString(
					_specificController.getZuZahlen()));

			TextView textViewSchuelerDetailsGezahlt = (TextView) findViewById(R.id.textViewSchuelerDetailsGezahlt);
			textViewSchuelerDetailsGezahlt.setText(Global.getCurrencyString(
					_specificController.getGezahlt()));

			TextView textViewSchuelerDetailsOffen = (TextView) findViewById(R.id.textViewSchuelerDetailsOffen);
			textViewSchuelerDetailsOffen.setText(Global.getCurrencyString(
					_specificController.getOffen()));
			// Only a positive open balance is coloured red; zero or a credit keeps the layout's
			// colour.
			if (_specificController.getOffen() > 0.0) {
				textViewSchuelerDetailsOffen.setTextColor(Color.RED);
			}

			TextView textViewSchuelerDetailsZahlungsart = (TextView) findViewById(R.id.textViewSchuelerDetailsZahlungsart);
			textViewSchuelerDetailsZahlungsart
					.setText(_specificController.getZahlungsart());

			TextView textViewSchuelerDetailsPapiere = (TextView) findViewById(R.id.textViewSchuelerDetailsPapiere);
			textViewSchuelerDetailsPapiere.setText(_specificController
					.getPapiere());

			TextView textViewSchuelerDetailsEmail = (TextView) findViewById(R.id.textViewSchuelerDetailsEmail);
			textViewSchuelerDetailsEmail.setText(_specificController.getEmail());

			TextView textViewSchuelerDetailsTelefon = (TextView) findViewById(R.id.textViewSchuelerDetailsTelefon);
			textViewSchuelerDetailsTelefon.setText(_specificController
					.getTelefonPrivat());

			TextView textViewSchuelerDetailsMobil = (TextView) findViewById(R.id.textViewSchuelerDetailsMobil);
			textViewSchuelerDetailsMobil.setText(_specificController
					.getTelefonMobil());

			TextView textViewSchuelerDetailsTelefonFirma = (TextView) findViewById(R.id.textViewSchuelerDetailsTelefonFirma);
			textViewSchuelerDetailsTelefonFirma.setText(_specificController
					.getTelefonFirma());

			TextView textViewSchuelerDetailsStrasse = (TextView) findViewById(R.id.textViewSchuelerDetailsStrasse);
			textViewSchuelerDetailsStrasse
					.setText(_specificController.getStrasse());

			TextView textViewSchuelerDetailsOrt = (TextView) findViewById(R.id.textViewSchuelerDetailsOrt);
			textViewSchuelerDetailsOrt.setText(_specificController.getOrt());

			TextView textViewSchuelerDetailsGeburtsdatum = (TextView) findViewById(R.id.textViewSchuelerDetailsGeburtsdatum);
			textViewSchuelerDetailsGeburtsdatum.setText(_specificController
					.getGeburtsdatum());

			TextView textViewSchuelerDetailsZusatzfeld1 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld1);
			textViewSchuelerDetailsZusatzfeld1.setText(_specificController
					.getZusatzfeld1());

			TextView textViewSchuelerDetailsZusatzfeld2 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld2);
			textViewSchuelerDetailsZusatzfeld2.setText(_specificController
					.getZusatzfeld2());

			TextView textViewSchuelerDetailsZusatzfeld3 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld3);
			textViewSchuelerDetailsZusatzfeld3.setText(_specificController
					.getZusatzfeld3());

			TextView textViewSchuelerDetailsAnmeldedatum = (TextView) findViewById(R.id.textViewSchuelerDetailsAnmeldedatum);
			textViewSchuelerDetailsAnmeldedatum
					.setText(_specificController.getAnmeldedatum());

			TextView textViewSchuelerDetailsFiliale = (TextView) findViewById(R.id.textViewSchuelerDetailsFiliale);
			textViewSchuelerDetailsFiliale.setText(_specificController
					.getFiliale());

			TextView textViewSchuelerDetailsBehoerde = (TextView) findViewById(R.id.textViewSchuelerDetailsBehoerde);
			textViewSchuelerDetailsBehoerde.setText(_specificController
					.getBehoerde());

			TextView textViewSchuelerDetailsFahrlehrer1 = (TextView) findViewById(R.id.textViewSchuelerDetailsFahrlehrer1);
			textViewSchuelerDetailsFahrlehrer1
					.setText(_specificController.getFahrlehrer1());

			TextView textViewSchuelerDetailsFahrlehrer2 = (TextView) findViewById(R.id.textViewSchuelerDetailsFahrlehrer2);
			textViewSchuelerDetailsFahrlehrer2
					.setText(_specificController.getFahrlehrer2());

			TextView textViewSchuelerDetailsPreisliste = (TextView) findViewById(R.id.textViewSchuelerDetailsPreisliste);
			textViewSchuelerDetailsPreisliste.setText(_specificController
					.getPreisliste());

			TextView textViewSchuelerDetailsKostentraeger = (TextView) findViewById(R.id.textViewSchuelerDetailsKostentraeger);
			textViewSchuelerDetailsKostentraeger
					.setText(_specificController.getKostentraeger());

			// Rebinding also reloads the services list for the current view mode, so after reinit
			// the list reflects deletions.
			setViewMode(_currentViewMode);
		} catch (Exception ex) {
			Log
					.e(TAG,
							Global.getExceptionString(this, ex));
		} finally {
			_specificController.endUpdate();
		}	
	}
	
	@Override
	protected void setVisibilities() {		
		View textViewKarteinummer = findViewById(R.id.textViewSchuelerDetailsKarteinummer);
		textViewKarteinummer.setVisibility(SettingsGeneral.getInstance().karteinummerAnzeigen() ? View.VISIBLE : View.GONE);
		
		// Without balance permission three rows of the base data table are hidden.
		if (!(SettingsDevice.getInstance().allowed(Sicherheit.SchuelerSaldoSichtbar))) {	
			TableRow tableRowSchuelerDetailsBasicData3 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData3);
			tableRowSchuelerDetailsBasicData3.setVisibility(View.GONE);
			
			TableRow tableRowSchuelerDetailsBasicData4 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData4);
			tableRowSchuelerDetailsBasicData4.setVisibility(View.GONE);
			
			TableRow tableRowSchuelerDetailsBasicData5 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData5);
			tableRowSchuelerDetailsBasicData5.setVisibility(View.GONE);
		}
				
		// An extra field's row is hidden when its label is null or only whitespace.
		if(SettingsGeneral.getInstance().getBeschriftungZusatzfeld1() == null || "".equals(SettingsGeneral.getInstance().getBeschriftungZusatzfeld1().trim()))
		{
			TableRow tableRowSchuelerDetailsBasicData15 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData15);
			tableRowSchuelerDetailsBasicData15.setVisibility(View.GONE);
		}
		
		if(SettingsGeneral.getInstance().getBeschriftungZusatzfeld2() == null || "".equals(SettingsGeneral.getInstance().getBeschriftungZusatzfeld2().trim()))
		{
			TableRow tableRowSchuelerDetailsBasicData16 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData16);
			tableRowSchuelerDetailsBasicData16.setVisibility(View.GONE);
		}
		
		if(SettingsGeneral.getInstance().getBeschriftungZusatzfeld3() == null || "".equals(SettingsGeneral.getInstance().getBeschriftungZusatzfeld3().trim()))
		{
			TableRow tableRowSchuelerDetailsBasicData17 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData17);
			tableRowSchuelerDetailsBasicData17.setVisibility(View.GONE);
		}
		
		if (!(SettingsGeneral.getInstance().bankeinzug())) {
			TableRow tableRowSchuelerDetailsBasicData6 = (TableRow) findViewById(R.id.tableRowSchuelerDetailsBasicData6);
			tableRowSchuelerDetailsBasicData6.setVisibility(View.GONE);
		}

		FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);
		// The higher screen number is removed first, so removing it cannot change which screen a
		// lower number refers to, even if removal renumbers later screens.
		if (!SettingsDevice.getInstance().showFlMaxData()) {

			flingAndScrollViewer.removeScreen(SCREEN_VORPRUEFUNGEN);
			flingAndScrollViewer.removeScreen(SCREEN_FLMAX);
		}

		if (!SettingsDevice.getInstance().diagrammkartenAktiv()) {
			flingAndScrollViewer.removeScreen(SCREEN_DIAGRAMMKARTEN);
		}	 
	}
	
	/**
	 * Rebuilds the services list for a filter: it clears the header placeholder, closes the old
	 * cursor, loads the matching cursor, adapter and header layout, then sets the caption and
	 * context-menu registration.
	 */
	protected void setViewMode(ViewModeLeistung viewMode) {
		boolean contextMenu = false;
		_currentViewMode = viewMode;
		ListView listViewLeistungen = (ListView) findViewById(R.id.listViewSchuelerDetailsLeistungen);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout llayHeaderPlaceholder = (LinearLayout) findViewById(R.id.llayLeistungenHeader);
		if (llayHeaderPlaceholder.getChildCount() > 0) {
			llayHeaderPlaceholder.removeAllViews();
		}
		// Testboegen and Rechnungen match no loading branch, so they keep this caption, load no
		// new cursor and leave the list unregistered for context menus.
		String buttonText = "Leistungen";		

		// The old cursor is closed before a new one replaces the field; the isClosed check means a
		// cursor closed elsewhere is not closed twice.
		if (_leistungenCursor != null && !_leistungenCursor.isClosed()) {
			_leistungenCursor.close();
		}
		
		switch (_currentViewMode) {
		case AlleLeistungen:
			_leistungenCursor = _specificController.getLeistungenListCursor();
			_adapter = new LeistungCursorAdapter(this, _leistungenCursor, false);
			layoutInflater.inflate(R.layout.header_leistungen_all2, llayHeaderPlaceholder);
			buttonText = getString(R.string.dialogmenu_leistungen_alle);
			contextMenu = true;
			break;
		case Fahrstunden:
			_leistungenCursor = _specificController.getLeistungenFahrstundenListCursor();
			_adapter = new LeistungFahrstundeCursorAdapter(this, _leistungenCursor, false);
			layoutInflater.inflate(R.layout.header_leistungen_fahrstunden2, llayHeaderPlaceholder);
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_fahrstunden);
			break;
		case Theoriestunden:
			_leistungenCursor = _specificController.getLeistungenTheoriestundenListCursor();
			_adapter = new LeistungTheoriestundeCursorAdapter(this,	_leistungenCursor, false);			
			layoutInflater.inflate(R.layout.header_leistungen_theoriestunden2, llayHeaderPlaceholder);			
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_theoriestunden);
			break;
		case Pruefungen:
			_leistungenCursor = _specificController.getLeistungenPruefungenListCursor();
			_adapter = new LeistungPruefungCursorAdapter(this, _leistungenCursor, false);
			layoutInflater.inflate(R.layout.header_leistungen_pruefungen2, llayHeaderPlaceholder);
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_pruefungen);
			break;
		case Zahlungen:
			_leistungenCursor = _specificController.getLeistungenZahlungenListCursor();
			_adapter = new LeistungZahlungCursorAdapter(this,_leistungenCursor,	false);
			layoutInflater.inflate(R.layout.header_leistungen_zahlungen2, llayHeaderPlaceholder);
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_zahlungen);
			break;
		case Gebuehren:
			_leistungenCursor = _specificController.getLeistungenGebuehrenListCursor();
			_adapter = new LeistungGebuehrCursorAdapter(this, _leistungenCursor, false);
			layoutInflater.inflate(R.layout.header_leistungen_gebuehren2, llayHeaderPlaceholder);
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_gebuehren);
			break;
		case Bemerkungen:
			_leistungenCursor = _specificController.getLeistungenBemerkungenListCursor();
			_adapter = new LeistungBemerkungCursorAdapter(this,	_leistungenCursor, false);
			layoutInflater.inflate(R.layout.header_leistungen_bemerkungen2, llayHeaderPlaceholder);
			contextMenu = true;
			buttonText = getString(R.string.dialogmenu_leistungen_bemerkungen);
			break;
		case Testboegen:
			break;
		case Rechnungen:
			break;
		case KeineLeistungen:
		default:
			buttonText = getString(R.string.leistungen_anzeigen);
			break;
		}
		if (_currentViewMode != ViewModeLeistung.KeineLeistungen) {
			listViewLeistungen = (ListView) findViewById(R.id.listViewSchuelerDetailsLeistungen);
			listViewLeistungen.setAdapter(_adapter);
		}
		// KeineLeistungen hides the list with INVISIBLE, so it keeps its place in the layout.
		listViewLeistungen.setVisibility(_currentViewMode == ViewModeLeistung.KeineLeistungen ? View.INVISIBLE : View.VISIBLE);
		
		Button buttonLeistungenCaption = (Button) findViewById(R.id.buttonSchuelerDetailsLeistungenCaption);
		buttonLeistungenCaption.setText(buttonText);
		
		// Registration follows the chosen mode, so long-presses only offer the menu in modes that
		// loaded a list.
		if (contextMenu) {
			registerForContextMenu(listViewLeistungen);
		} else {
			unregisterForContextMenu(listViewLeistungen);
		}
	}
	
	/**
	 * Asked after a driving lesson turned out to be billed: yes adjusts the invoice and then
	 * deletes the lesson passing true, no deletes it passing false.
	 */
	private void rechnungAnpassen(final int itemId){		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getText(R.string.details_question_leistung_abgrechnet))
			.setCancelable(false)
			.setPositiveButton(this.getText(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							FahrstundenDetailsController.rechnungAnpassen(SchuelerDetailsActivity.this, itemId);
							fahrstundeLoeschen(itemId, true);
						}
					})
			.setNegativeButton(this.getText(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							fahrstundeLoeschen(itemId, false);
							dialog.cancel();
						}
					}).show();
	}
	
	/**
	 * The dialog is assigned right after execute; the task's onPostExecute dismisses it and
	 * reloads the screen.
	 */
	private void fahrstundeLoeschen(int idFahrstunde, boolean deleteRechnung) {
		new FahrstundeLoeschenTask(idFahrstunde, deleteRechnung).execute();
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage(getString(R.string.progress_data_deleting));
		_progressDialog.show();		
	}
	
	private void zahlungLoeschen(int idZahlung, boolean korrekturBuchung) {
		new ZahlungLoeschenTask(idZahlung, korrekturBuchung).execute();
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setMessage(getString(R.string.progress_data_deleting));
		_progressDialog.show();		
	}
	
	/**
	 * The four wrappers below differ only in which controller's static delete runs inside
	 * LoeschenTask.
	 */
	private void theoriestundeLoeschen(int idTheoriestunde) {
		new LoeschenTask(idTheoriestunde,
				new IDeleteMethod() {					
					@Override
					public void delete(int itemId) {
						TheoriestundenDetailsController.theoriestundeLoeschen(
								SchuelerDetailsActivity.this, itemId);						
					}
				})
				.execute();				
	}
	
	private void pruefungLoeschen(int idPruefung) {
		new LoeschenTask(idPruefung,
				new IDeleteMethod() {					
					@Override
					public void delete(int itemId) {
						PruefungDetailsController.pruefungLoeschen(
								SchuelerDetailsActivity.this, itemId);						
					}
				})
				.execute();			
	}
	
	private void gebuehrLoeschen(int idGebuehr) {
		new LoeschenTask(idGebuehr,
				new IDeleteMethod() {						
					@Override
					public void delete(int itemId) {
						GebuehrenDetailsController.gebuehrLoeschen(
								SchuelerDetailsActivity.this, itemId);						
					}
				})
				.execute();				
	}
	
	private void bemerkungLoeschen(int idBemerkung) {
		new LoeschenTask(idBemerkung,
				new IDeleteMethod() {						
					@Override
					public void delete(int itemId) {
						BemerkungenDetailsController.bemerkungLoeschen(
								SchuelerDetailsActivity.this, itemId);						
					}
				})
				.execute();				
	}
		
	private void setContextMenuVisibilities(Menu menu){
		MenuItem menuItem = menu.findItem(R.id.menuitem_leistung_delete);
		if (menuItem != null){
			// Delete stays visible but is disabled without permission, while open and book are
			// hidden instead.
			menuItem.setEnabled(SettingsDevice.getInstance().allowed(Sicherheit.LeistungenLoeschen));
		}
		menuItem = menu.findItem(R.id.menuitem_leistung_open);
		if (menuItem != null){
			menuItem.setVisible(SettingsDevice.getInstance().allowed(Sicherheit.LeistungenAendern));
		}
		menuItem = menu.findItem(R.id.menuitem_termin_buchen);
		if (menuItem != null){
			menuItem.setVisible(SettingsDevice.getInstance().allowed(Sicherheit.TermineAlsLeistungenVerbuchen));
		}
	}
	
	/**
	 * Errors while storing are logged and reported, and do not block closing or rotating.
	 */
	private void storeDiagrammkarten() {
		try {
			_diagrammkartenView.store();
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(ex));
			Toast.makeText(getApplicationContext(), "Diagrammkarte could not be stored: " + ex, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Maps a filtered view mode to its edit action; AlleLeistungen, KeineLeistungen, Testboegen
	 * and Rechnungen return null, and callers then open nothing.
	 */
	protected String getAction(ViewModeLeistung viewMode)
	{
		String action;
		switch (viewMode)
		{
		case Fahrstunden:
			action = "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_EDIT";
			break;
		case Theoriestunden:
			action = "android.intent.action.fsmMobileOffice.ACTION_THEORIESTUNDE_EDIT";
			break;
		case Pruefungen:
			action = "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_EDIT";
			break;
		case Zahlungen:
			action = "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_EDIT";
			break;
		case Gebuehren:
			action = "android.intent.action.fsmMobileOffice.ACTION_GEBUEHR_EDIT";
			break;
		case Bemerkungen:
			action = "android.intent.action.fsmMobileOffice.ACTION_BEMERKUNG_EDIT";
			break;
		default:
			action = null;
			break;

		}
		return action;
	}
	
	/**
	 * Maps a type code to its edit action; types that reach the default branch, GeplantePruefung
	 * among them, return null.
	 */
	protected String getAction(String leistungstypkennzeichen)
	{
		String action;
		switch (Leistung.getLeistungstyp(leistungstypkennzeichen))
		{
			case Fahrstunde:
				action = "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_EDIT";
				break;
			case Theoriestunde:
				action = "android.intent.action.fsmMobileOffice.ACTION_THEORIESTUNDE_EDIT";
				break;
			case Pruefung:
				action = "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNG_EDIT";
				break;
			case Grundgebuehr:
			case SonstigeGebuehr:
			case Lehrmaterial:
				action = "android.intent.action.fsmMobileOffice.ACTION_GEBUEHR_EDIT";
				break;
			case Zahlung:
				action = "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_EDIT";
				break;
			case Bemerkung:
				action = "android.intent.action.fsmMobileOffice.ACTION_BEMERKUNG_EDIT";
				break;
			default:
				action = null;
				break;
		}
		return action;
	}
	
	/**
	 * Checks in the background whether the driving lesson is already billed; an exception counts
	 * as not billed.
	 */
	class FahrstundeAbgerechnetTask extends AsyncTask<Void, Void, Boolean> {
		private int _itemId;
		
		public FahrstundeAbgerechnetTask(int itemId) {
			_itemId = itemId;
		} 
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return FahrstundenDetailsController.fahrstundeabgerechnet(
						SchuelerDetailsActivity.this, _itemId);
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(ex));
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismisses the dialog shown by deleteLeistung before either showing the invoice
			// question or starting the delete, each of which creates its own dialog.
			_progressDialog.dismiss();
			if (result){
				rechnungAnpassen(_itemId);
			}else{
				fahrstundeLoeschen(_itemId, false);
			}
			super.onPostExecute(result);
		}
	}
	
	class FahrstundeLoeschenTask extends AsyncTask<Void, Void, Void>
	{
		private int _idFahrstunde;
		private boolean _deleteRechnung;
		
		public FahrstundeLoeschenTask(int idFahrstunde, boolean deleteRechnung)
		{
			_idFahrstunde = idFahrstunde;
			_deleteRechnung = deleteRechnung;
		}

		@Override
		protected Void doInBackground(Void... params) {			
			// The delete runs off the UI thread; onPostExecute then reloads the student by
			// controller id and closes the progress dialog.
			FahrstundenDetailsController.fahrstundeLoeschen(SchuelerDetailsActivity.this, _idFahrstunde, _deleteRechnung);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			reinit(_specificController.getId());
			_progressDialog.dismiss();		
			super.onPostExecute(result);
		}
	}	
	
	class ZahlungLoeschenTask extends AsyncTask<Void, Void, Void>
	{
		private int _idZahlung;
		private boolean _korrekturBuchung;
		
		public ZahlungLoeschenTask(int idZahlung, boolean korrekturBuchung)
		{
			_idZahlung = idZahlung;
			_korrekturBuchung = korrekturBuchung;
		}

		@Override
		protected Void doInBackground(Void... params) {			
			ZahlungDetailsController.zahlungLoeschen(SchuelerDetailsActivity.this, _idZahlung, _korrekturBuchung);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			reinit(_specificController.getId());
			_progressDialog.dismiss();		
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Stores the diagram cards in the background and optionally finishes the activity; it reuses
	 * the existing _progressDialog, so one must already be created before it runs.
	 */
	class StoreDiagrammkarteTask extends AsyncTask<Void, Void, Void> {
		boolean _finish = false;

		public StoreDiagrammkarteTask(boolean finish) {
			_finish = finish;
		}

		@Override
		protected void onPreExecute() {
			_progressDialog
					.setMessage(getString(R.string.progress_data_storing));
			_progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Store failures are only logged, and the progress dialog is still dismissed and, if
			// asked, the activity still finishes.
			if (_diagrammkartenView != null) {
				try {
					_diagrammkartenView.store();
				} catch (Exception ex) {
					Log.e(TAG, Global.getExceptionString(ex));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			_progressDialog.dismiss();
			if (_finish) {
				SchuelerDetailsActivity.this.finish();
			}
		}
	}
	
	/**
	 * Generic delete task: it shows its own progress dialog, runs the supplied delete method off
	 * the UI thread, then reloads the student; a null method skips the delete but still reloads.
	 */
	protected class LoeschenTask extends AsyncTask<Void, Void, Void> {
		private IDeleteMethod _deleteMethod;
		private int _itemId;

		public LoeschenTask(int itemId, IDeleteMethod deleteMethod) {
			_itemId = itemId;
			_deleteMethod = deleteMethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			_progressDialog = new ProgressDialog(SchuelerDetailsActivity.this);
			_progressDialog.setMessage(getString(R.string.progress_data_deleting));
			_progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (_deleteMethod != null) {
				_deleteMethod.delete(_itemId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			reinit(_specificController.getId());
			_progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * Filters for the services list; the order of the constants has no effect in this class, which
	 * uses them by name only.
	 */
	protected enum ViewModeLeistung {
		KeineLeistungen, AlleLeistungen, Fahrstunden, Theoriestunden, Pruefungen, Zahlungen, Gebuehren, Testboegen, Rechnungen, Bemerkungen
	}
}
