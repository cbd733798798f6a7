/*
 * Shows a student's details on a tablet as swipeable screens inside a FlingAndScrollViewer, built
 * on SchuelerDetailsActivity. initViews wires lists, spinners, dialogs and click targets, and
 * inflates either the Ausbildungsstand or the Weiterbildungsstand block depending on the student
 * type. bindViews fills the text fields from _specificController between beginUpdate and
 * endUpdate. Screen numbers are 1-based fields, and every jump passes the number minus one to the
 * viewer; setVisibilities removes empty screens and renumbers the later ones. The two displayed
 * class indices are shared by the header click handler and the binding code, and they survive
 * recreation through StateSaver.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dallenix.android.controls.FlingAndScrollViewer;
import com.dallenix.android.controls.FlingAndScrollViewer.OnScreenChangedListener;
import com.dallenix.android.fsmMobileOffice.Adapters.FlMaxStatistikAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.LeistungCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.SchuelerTerminCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Adapters.VorpruefungAdapter;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.AusbildungsstandLogic;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsstand;
import com.dallenix.android.fsmMobileOffice.DataModels.Weiterbildungsstand;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.StateSaver;

import java.util.Date;
import java.util.Locale;

public class SchuelerDetailsActivityTablet extends SchuelerDetailsActivity
{
	/**
	 * 1-based number of the first screen, so jumping to it means setToScreen(0), which the back
	 * key handler relies on.
	 */
	private int SCREEN_OVERVIEW = 1;
	/**
	 * Set to 3 in the constructor; unlike the optional screens, setVisibilities never renumbers
	 * it.
	 */
	private int SCREEN_TERMINE;

	/**
	 * 0-based index of the class in the first Ausbildungsstand column. bindAusbildungsstand adds 1
	 * before asking the controller, and the header tap rotates it together with the second index.
	 */
	private int _currentAusbildungsstand1 = 0;
	/**
	 * 0-based index of the second column's class, starting one ahead of the first and kept one
	 * ahead (modulo the class count) by the header tap.
	 */
	private int _currentAusbildungsstand2 = 1;

	/**
	 * Passes the tablet layout to the base activity and fixes the screen order: overview 1,
	 * Leistungen 2, Termine 3, Diagrammkarten 4, FlMax 5, Vorpruefungen 6. setVisibilities may
	 * later remove the last three or shift them down.
	 */
	public SchuelerDetailsActivityTablet()
	{
		super(R.layout.details_schueler_tablet);
		SCREEN_TERMINE = 3;
		SCREEN_LEISTUNGEN = 2;
		SCREEN_DIAGRAMMKARTEN = 4;
		SCREEN_FLMAX = 5;
		SCREEN_VORPRUEFUNGEN = 6;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate runs first and the two indices are read only after it, which mirrors
		// onSaveInstanceState putting them before calling super.
		super.onCreate(savedInstanceState);

		if (_restoredFromStateSaver)
		{
			// The reads come in the opposite order to the puts in onSaveInstanceState, so the two
			// sequences must always be changed together or the indices come back swapped.
			_currentAusbildungsstand1 = (Integer) StateSaver.get();
			_currentAusbildungsstand2 = (Integer) StateSaver.get();

			// Runs only on the restore path, and only after both indices have been set from the
			// saved state.
			initGUI();
		}
	}

	// Save the state (screen orientation changes etc.)
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The second index is put first and the first index last; onCreate reads them back in the
		// reverse order. Both are put before the base class saves its own state.
		StateSaver.put(_currentAusbildungsstand2);
		StateSaver.put(_currentAusbildungsstand1);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initViews()
	{
		// One listener serves three spinners and tells them apart by view id. Spinner positions
		// are 0-based while classes and stages are 1-based, so position 0 selects class or stage
		// 1.
		_itemSelectedListener = new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				if (adapterView.getId() == R.id.spinnerSchuelerDetailsAusbildungsstand)
				{
					_currentAusbildungsstandklasse = position + 1;
					_ausbildungsstandView.setAusbildungsklasse(_currentAusbildungsstandklasse);
				}
				else if (adapterView.getId() == R.id.spinnerSchuelerDetailsDiagrammkarteKlasse)
				{
					// A new Diagrammkarte class resets the stage to 1 and refills the stage
					// spinner with that class's stages, so no stage from the previous class stays
					// selected.
					_currentDiagrammkartenklasse = position + 1;
					_currentDiagrammkartenausbildungsstufe = 1;
					initSpinner(R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe, _diagrammkartenController.getAusbildungsstufen(_currentDiagrammkartenklasse), "Bezeichnung", "Ausbildungsstufe", false);
				}
				else if (adapterView.getId() == R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe)
				{
					_currentDiagrammkartenausbildungsstufe = position + 1;
					// Redraws the Diagrammkarte for the current class and the newly chosen stage.
					_diagrammkartenView.setAusbildungsstufe(_currentDiagrammkartenklasse, _currentDiagrammkartenausbildungsstufe);
				}
			}

			// With nothing selected, the current class and stage stay as they are.
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		};

		// The arrows and the viewer are final locals so the anonymous listeners below can capture
		// them.
		final ImageView imageViewArrowRight = (ImageView) findViewById(R.id.imageViewDetailsSchuelerArrowRight);
		final ImageView imageViewArrowLeft = (ImageView) findViewById(R.id.imageViewDetailsSchuelerArrowLeft);
		final FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);

		imageViewArrowLeft.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				flingAndScrollViewer.previousScreen();
			}
		});

		imageViewArrowRight.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				flingAndScrollViewer.nextScreen();
			}
		});

		// Hides the left arrow on the first screen and the right arrow on the last, so the arrows
		// stay in step with swipes as well as with arrow taps.
		flingAndScrollViewer.setOnScreenChangedListener(new OnScreenChangedListener()
		{
			public void onScreenChanged(int whichScreen, boolean firstScreen, boolean lastScreen)
			{
				imageViewArrowLeft.setVisibility(firstScreen ? View.INVISIBLE : View.VISIBLE);
				imageViewArrowRight.setVisibility(lastScreen ? View.INVISIBLE : View.VISIBLE);
			}
		});

		ListView listViewTermine = (ListView) findViewById(R.id.listViewSchuelerDetailsTermine);
		listViewTermine.setEmptyView(findViewById(R.id.textViewTermineListEmpty));
		_termineCursor = _specificController.getTermineListCursor();
		SchuelerTerminCursorAdapter adapter = new SchuelerTerminCursorAdapter(this, _termineCursor);
		listViewTermine.setAdapter(adapter);

		// Registers the appointment list so that long presses create a context menu.
		registerForContextMenu(listViewTermine);

		listViewTermine.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
			{
				// The cursor row id is passed as the appointment to edit.
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_TERMINKALENDER_TERMIN_EDIT", id);
			}
		});

		// No adapter is set on this list here; only its empty view and its tap handling are set.
		ListView listViewLeistungen = (ListView) findViewById(R.id.listViewSchuelerDetailsLeistungen);
		listViewLeistungen.setEmptyView(findViewById(R.id.textViewLeistungenListEmpty));

		listViewLeistungen.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
			{
				// Tapping a Leistung does nothing unless the device security setting allows
				// changing Leistungen.
				if (SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.LeistungenAendern))
				{
					// In the mixed AlleLeistungen list each row can be a different kind, so the
					// action is chosen per row from its type code and the row is identified by
					// GUID. In a single-kind mode the action comes from the mode and the row is
					// identified by its list id.
					if (_currentViewMode == ViewModeLeistung.AlleLeistungen)
					{
						LeistungCursorAdapter leistungCursorAdapter = (LeistungCursorAdapter) adapterView.getAdapter();

						String leistungstypkennzeichen = leistungCursorAdapter.getLeistungstypkennzeichen(pos);
						String action = getAction(leistungstypkennzeichen);
						String itemGuid = leistungCursorAdapter.getGuid(pos);

						// When no action is found for the type, the tap is ignored.
						if (action != null)
							openActivity(0, action, itemGuid);
					}
					else
					{
						String action = getAction(_currentViewMode);

						if (action != null)
							openActivity(0, action, id);
					}
				}
			}
		});

		ExpandableListView listViewFlMax = (ExpandableListView) findViewById(R.id.listViewFlMax);

		// findViewById may return null for this list, so it is set up only when present; the
		// Vorpruefungen list below is handled the same way.
		if (listViewFlMax != null)
		{
			listViewFlMax.setEmptyView(findViewById(R.id.textViewFlMaxListEmpty));
			listViewFlMax.setAdapter(new FlMaxStatistikAdapter(this, _specificController.getFlMaxData()));
			// Opens the first group so its rows show without an extra tap.
			listViewFlMax.expandGroup(0);
		}

		ListView listViewVorpruefungen = (ListView) findViewById(R.id.listViewVorpruefungen);

		if (listViewVorpruefungen != null)
		{
			listViewVorpruefungen.setEmptyView(findViewById(R.id.textViewVorpruefungenListEmpty));
			listViewVorpruefungen.setAdapter(new VorpruefungAdapter(this, _specificController.getVorpruefungen()));
		}

		// Fills the class spinner from the student's classes, and the stage spinner for the
		// current Diagrammkarte class using the 'Bezeichnung' and 'Ausbildungsstufe' columns.
		initSpinner(R.id.spinnerSchuelerDetailsDiagrammkarteKlasse, _specificController.getKlassen());
		initSpinner(R.id.spinnerSchuelerDetailsDiagrammkarteAusbildungsstufe, _diagrammkartenController.getAusbildungsstufen(_currentDiagrammkartenklasse), "Bezeichnung", "Ausbildungsstufe", false);

		// The Leistungen caption also works as the button that picks the Leistungen filter.
		Button buttonLeistungenCaption = (Button) findViewById(R.id.buttonSchuelerDetailsLeistungenCaption);

		buttonLeistungenCaption.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog items come from a string array, and each tap is matched back to a
				// view mode by comparing its text with the individual menu strings. The array
				// entries must therefore equal those strings exactly; an entry that matches none
				// of them does nothing.
				final CharSequence[] items = getResources().getTextArray(R.array.dialogmenu_schueler_leistungen_items);

				AlertDialog.Builder builder = new AlertDialog.Builder(SchuelerDetailsActivityTablet.this);

				builder.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						if (getString(R.string.dialogmenu_leistungen_alle).equals(items[item]))
							setViewMode(ViewModeLeistung.AlleLeistungen);
						else if (getString(R.string.dialogmenu_leistungen_fahrstunden).equals(items[item]))
							setViewMode(ViewModeLeistung.Fahrstunden);
						else if (getString(R.string.dialogmenu_leistungen_zahlungen).equals(items[item]))
							setViewMode(ViewModeLeistung.Zahlungen);
						else if (getString(R.string.dialogmenu_leistungen_theoriestunden).equals(items[item]))
							setViewMode(ViewModeLeistung.Theoriestunden);
						else if (getString(R.string.dialogmenu_leistungen_pruefungen).equals(items[item]))
							setViewMode(ViewModeLeistung.Pruefungen);
						else if (getString(R.string.dialogmenu_leistungen_gebuehren).equals(items[item]))
							setViewMode(ViewModeLeistung.Gebuehren);
						else if (getString(R.string.dialogmenu_leistungen_bemerkungen).equals(items[item]))
							setViewMode(ViewModeLeistung.Bemerkungen);
					}
				});
				builder.create().show();
			}
		});

		ViewGroup llayAusbildungsstand = (ViewGroup) findViewById(R.id.llaySchuelerDetailsAusbildungsstand);
		ViewGroup llayPruefungen = (ViewGroup) findViewById(R.id.llaySchuelerDetailsPruefungen);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Regular students get the Ausbildungsstand and Pruefungen blocks; Weiterbildung
		// participants get the Weiterbildungsstand and Kostentraeger blocks in the same two
		// containers.
		if (!_specificController.isWeiterbildungsteilnehmer())
		{
			// Views einfuegen, nach Moeglichkeit nur wenn diese noch nicht
			// eingehaengt sind
			if (findViewById(R.id.tlaySchuelerDetailsAusbildungsstand) == null)
			{
				// Inflating into llayAusbildungsstand attaches the layout, so the header and table
				// row looked up next are found in it.
				inflater.inflate(R.layout.ausbildungsstand_tablet, llayAusbildungsstand);

				ViewGroup llayAusbildungsstandHeader = (ViewGroup) findViewById(R.id.llaySchuelerDetailsAusbildungsstandHeader);

				llayAusbildungsstandHeader.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Rotates both columns forward by one class, wrapping at the class count.
						// With three classes the pairs go (0,1), (1,2), (2,0) and back to (0,1).
						// With two or fewer classes both columns already cover them all, so the
						// tap does nothing.
						int klassenCount = _specificController.getAusbildungsklassenCount();

						if (klassenCount > 2)
						{
							_currentAusbildungsstand1 = (_currentAusbildungsstand1 + 1) % klassenCount;
							_currentAusbildungsstand2 = (_currentAusbildungsstand2 + 1) % klassenCount;

							bindAusbildungsstand(_currentAusbildungsstand1, _currentAusbildungsstand2);
						}
					}
				});

				ViewGroup tableRowAusbildungsstand = (ViewGroup) findViewById(R.id.tableRowAusbildungsstand);

				tableRowAusbildungsstand.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Jumps to the Leistungen screen filtered to Fahrstunden; the viewer is
						// 0-based, so Leistungen, screen 2, is index 1.
						setViewMode(ViewModeLeistung.Fahrstunden);
						flingAndScrollViewer.setToScreen(SCREEN_LEISTUNGEN - 1);
					}
				});

				inflater.inflate(R.layout.pruefungen, llayPruefungen);

				llayPruefungen.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Tapping the Pruefungen block shows the Leistungen screen filtered to
						// Pruefungen.
						setViewMode(ViewModeLeistung.Pruefungen);
						flingAndScrollViewer.setToScreen(SCREEN_LEISTUNGEN - 1);
					}
				});
			}
		}
		else
		{
			// The same kind of guard as above, keyed on the Weiterbildungsstand table, keeps
			// repeated runs from inflating these blocks twice.
			if (findViewById(R.id.tlaySchuelerDetailsWeiterbildungsstand) == null)
			{
				inflater.inflate(R.layout.weiterbildungsstand, llayAusbildungsstand);
				// The view is found by its tag inside the container rather than by id, and it is
				// removed from the layout with GONE.
				llayAusbildungsstand.findViewWithTag("karteikarte1").setVisibility(View.GONE);
				inflater.inflate(R.layout.kostentraeger, llayPruefungen);
			}
		}

		// The Zahlungen table is wired for both student types; setVisibilities hides it when the
		// device may not show the balance.
		ViewGroup tlayZahlungen = (ViewGroup) findViewById(R.id.tlayZahlungen);

		tlayZahlungen.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setViewMode(ViewModeLeistung.Zahlungen);
				flingAndScrollViewer.setToScreen(SCREEN_LEISTUNGEN - 1);
			}
		});

		ViewGroup llayAdresse = (ViewGroup) findViewById(R.id.llaySchuelerDetailsAdresse);
		ViewGroup llayTelefon = (ViewGroup) findViewById(R.id.llaySchuelerDetailsPhone);
		ViewGroup llayZusatzinfos = (ViewGroup) findViewById(R.id.llaySchuelerDetailsZusatzinfos);

		// One listener serves the address, phone and extra-info blocks. Each of them opens the
		// student edit screen with the current item id stored under 'ItemId' in the startup
		// bundle.
		View.OnClickListener onAdressClickListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Bundle bundleStartupData = new Bundle();

				bundleStartupData.putLong("ItemId", _itemId);

				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_SCHUELER_EDIT", bundleStartupData);
			}
		};

		llayAdresse.setOnClickListener(onAdressClickListener);
		llayTelefon.setOnClickListener(onAdressClickListener);
		llayZusatzinfos.setOnClickListener(onAdressClickListener);
	}

	@Override
	protected void bindViews()
	{
		// All controller reads below sit between beginUpdate and endUpdate, and the finally block
		// ensures endUpdate runs even when a lookup or a format call throws.
		_specificController.beginUpdate();

		try
		{
			TextView textViewSchuelerDetailsName = (TextView) findViewById(R.id.textViewSchuelerDetailsName);
			textViewSchuelerDetailsName.setText(_specificController.getName());

			TextView textViewSchuelerDetailsFiliale = (TextView) findViewById(R.id.textViewSchuelerDetailsFiliale);
			textViewSchuelerDetailsFiliale.setText(_specificController.getFilialkennung());

			TextView textViewSchuelerDetailsKarteinummer = (TextView) findViewById(R.id.textViewSchuelerDetailsKarteinummer);
			textViewSchuelerDetailsKarteinummer.setText(_specificController.getKarteinummer());

			TextView textViewSchuelerDetailsVorhandeneKlassen = (TextView) findViewById(R.id.textViewSchuelerDetailsVorhandeneKlassen);
			textViewSchuelerDetailsVorhandeneKlassen.setText(_specificController.getVorhandeneKlassen());

			TextView textViewSchuelerDetailsZuZahlen = (TextView) findViewById(R.id.textViewSchuelerDetailsZuZahlen);
			textViewSchuelerDetailsZuZahlen.setText(Global.getCurrencyString(_specificController.getZuZahlen()));

			TextView textViewSchuelerDetailsGezahlt = (TextView) findViewById(R.id.textViewSchuelerDetailsGezahlt);
			textViewSchuelerDetailsGezahlt.setText(Global.getCurrencyString(_specificController.getGezahlt()));

			TextView textViewSchuelerDetailsOffen = (TextView) findViewById(R.id.textViewSchuelerDetailsOffen);
			textViewSchuelerDetailsOffen.setText(Global.getCurrencyString(_specificController.getOffen()));

			// Only a positive open amount sets the text red; zero or negative amounts leave the
			// colour untouched.
			if (_specificController.getOffen() > 0)
				textViewSchuelerDetailsOffen.setTextColor(Color.RED);

			TextView textViewSchuelerDetailsTelefon = (TextView) findViewById(R.id.textViewSchuelerDetailsTelefon);
			// The tab characters line the values up after labels of different lengths.
			textViewSchuelerDetailsTelefon.setText(String.format(Locale.GERMAN, "Privat:\t\t%s", _specificController.getTelefonPrivat()));

			TextView textViewSchuelerDetailsMobil = (TextView) findViewById(R.id.textViewSchuelerDetailsMobil);
			textViewSchuelerDetailsMobil.setText(String.format(Locale.GERMAN, "Mobil:\t\t%s", _specificController.getTelefonMobil()));

			TextView textViewSchuelerDetailsEmail = (TextView) findViewById(R.id.textViewSchuelerDetailsEmail);
			textViewSchuelerDetailsEmail.setText(String.format(Locale.GERMAN, "E-Mail:\t%s", _specificController.getEmail()));

			TextView textViewSchuelerDetailsTelefonFirma = (TextView) findViewById(R.id.textViewSchuelerDetailsTelefonFirma);
			textViewSchuelerDetailsTelefonFirma.setText(String.format(Locale.GERMAN, "Firma:\t\t%s", _specificController.getTelefonFirma()));

			TextView textViewSchuelerDetailsFahrlehrer = (TextView) findViewById(R.id.textViewSchuelerDetailsFahrlehrer);
			textViewSchuelerDetailsFahrlehrer.setText(_specificController.getFahrlehrerkennung1());

			TextView textViewSchuelerDetailsStrasse = (TextView) findViewById(R.id.textViewSchuelerDetailsStrasse);
			textViewSchuelerDetailsStrasse.setText(_specificController.getStrasse());

			TextView textViewSchuelerDetailsOrt = (TextView) findViewById(R.id.textViewSchuelerDetailsOrt);
			textViewSchuelerDetailsOrt.setText(_specificController.getOrt());

			TextView textViewSchuelerDetailsAnmeldedatumPreisliste = (TextView) findViewById(R.id.textViewSchuelerDetailsAnmeldedatumPreisliste);
			textViewSchuelerDetailsAnmeldedatumPreisliste.setText(String.format(Locale.GERMAN, "am: %s PL: %s", _specificController.getAnmeldedatum(), _specificController.getPreisliste()));

			TextView textViewSchuelerDetailsGeburtsdatum = (TextView) findViewById(R.id.textViewSchuelerDetailsGeburtsdatum);
			textViewSchuelerDetailsGeburtsdatum.setText(String.format(Locale.GERMAN, "am:\t%s  Alter: %s", _specificController.getGeburtsdatum(), _specificController.getAlter()));

			TextView textViewSchuelerDetailsGeburtsort = (TextView) findViewById(R.id.textViewSchuelerDetailsGeburtsort);
			textViewSchuelerDetailsGeburtsort.setText(String.format(Locale.GERMAN, "in:\t%s", _specificController.getGeburtsort()));

			TextView textViewSchuelerDetailsZusatzfeld1 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld1);
			// The configured label and the value are joined with ': '. Replacing '::' by ':'
			// removes the doubled colon when the label already ends in one, so the label 'Info:'
			// gives 'Info: x' rather than 'Info:: x'.
			textViewSchuelerDetailsZusatzfeld1.setText(String.format(Locale.GERMAN, "%s: %s", SettingsGeneral.getInstance().getBeschriftungZusatzfeld1(), _specificController.getZusatzfeld1()).replace("::", ":"));

			TextView textViewSchuelerDetailsZusatzfeld2 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld2);
			textViewSchuelerDetailsZusatzfeld2.setText(String.format(Locale.GERMAN, "%s: %s", SettingsGeneral.getInstance().getBeschriftungZusatzfeld2(), _specificController.getZusatzfeld2()).replace("::", ":"));

			TextView textViewSchuelerDetailsZusatzfeld3 = (TextView) findViewById(R.id.textViewSchuelerDetailsZusatzfeld3);
			textViewSchuelerDetailsZusatzfeld3.setText(String.format(Locale.GERMAN, "%s: %s", SettingsGeneral.getInstance().getBeschriftungZusatzfeld3(), _specificController.getZusatzfeld3()).replace("::", ":"));

			TextView textViewSchuelerDetailsRuecklaufnummer = (TextView) findViewById(R.id.textViewSchuelerDetailsRuecklaufnummer);
			textViewSchuelerDetailsRuecklaufnummer.setText(String.format(Locale.GERMAN, "R\u00fccklaufnummer:\t%s", _specificController.getRuecklaufnummer()));

			TextView textViewSchuelerDetailsRuecklaufdatum = (TextView) findViewById(R.id.textViewSchuelerDetailsRuecklaufdatum);
			textViewSchuelerDetailsRuecklaufdatum.setText(String.format(Locale.GERMAN, "R\u00fccklaufdatum:\t\t%s", _specificController.getRuecklaufdatum()));

			// Fills whichever block initViews inflated for this student type.
			if (!_specificController.isWeiterbildungsteilnehmer())
			{
				bindAusbildungsstand(_currentAusbildungsstand1, _currentAusbildungsstand2);
			}
			else
			{
				bindWeiterbildungsstand();
			}

			// Reapplies the current Leistungen view mode so the list matches it after each rebind.
			setViewMode(_currentViewMode);
		}
		catch (Exception ex)
		{
			// Because the whole binding runs in one try block, an exception is logged and every
			// field after the failing one keeps its previous text.
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
		finally
		{
			_specificController.endUpdate();
		}
	}

	/**
	 * Fills the two-column training table and the Pruefungen block for two classes given as
	 * 0-based indices, asking the controller with 1-based numbers. Nothing is written unless the
	 * first class has both an Ausbildungsstand and required hours; the second column of the table
	 * is filled only when its own pair exists.
	 */
	private void bindAusbildungsstand(final int currentIndex1, final int currentIndex2)
	{
		try
		{
			int index1 = currentIndex1 + 1;
			int index2 = currentIndex2 + 1;
			Ausbildungsstand ausbildungsstand1 = _specificController.getAusbildungsstand(index1);
			AusbildungsstandLogic.Pflichtstunden pflichtstunden1 = _specificController.getPflichtstunden(index1);

			if (ausbildungsstand1 != null && pflichtstunden1 != null)
			{
				TextView textViewSchuelerDetailsKlassenLabel = (TextView) findViewById(R.id.textViewSchuelerDetailsKlassenLabel);
				// The header label wraps the controller's class list as 'Klassen (...)'.
				textViewSchuelerDetailsKlassenLabel.setText(String.format(Locale.GERMAN, "Klassen (%s)", _specificController.getAusbildungsklassen()));

				TextView textViewSchuelerDetailsAusbildungsstandKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsAusbildungsstandKlasse1);
				textViewSchuelerDetailsAusbildungsstandKlasse1.setText(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(this, ausbildungsstand1.getKlasse()));

				TextView textViewSchuelerDetailsUebungsfahrtenKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsUebungsfahrtenKlasse1);
				// Formatting in the German locale gives a decimal comma: 12.5 hours done against
				// 12 required shows as '12,5 /\t12'.
				textViewSchuelerDetailsUebungsfahrtenKlasse1.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand1.getUebungsfahrten(), pflichtstunden1.getUebungsfahrten()));

				TextView textViewSchuelerDetailsUeberlandfahrtenKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsUeberlandfahrtenKlasse1);
				textViewSchuelerDetailsUeberlandfahrtenKlasse1.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand1.getUeberlandfahrten(), pflichtstunden1.getUeberlandfahrten()));

				TextView textViewSchuelerDetailsAutobahnfahrtenKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsAutobahnfahrtenKlasse1);
				textViewSchuelerDetailsAutobahnfahrtenKlasse1.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand1.getAutobahnfahrten(), pflichtstunden1.getAutobahnfahrten()));

				TextView textViewSchuelerDetailsNachtfahrtenKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsNachtfahrtenKlasse1);
				textViewSchuelerDetailsNachtfahrtenKlasse1.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand1.getNachtfahrten(), pflichtstunden1.getNachtfahrten()));

				TextView textViewSchuelerDetailsSonstigeKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsSonstigeKlasse1);
				// The Sonstige figure adds Unterweisungen to the other hours; for example, 2.0
				// plus 1.5 shows as '3,5'.
				textViewSchuelerDetailsSonstigeKlasse1.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand1.getSonstige_stunden() + ausbildungsstand1.getUnterweisungen(), pflichtstunden1.getSonstige()));

				TextView textViewSchuelerDetailsTheorieKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsTheorieKlasse1);
				// Theory hours are shown without decimals and the required amount with one. For
				// class '96' the required value is the fixed 1.7 instead of the stored one.
				textViewSchuelerDetailsTheorieKlasse1.setText(String.format(Locale.GERMAN, "%.0f /\t%.1f", ausbildungsstand1.getTheoriestunden(), "96".equals(ausbildungsstand1.getKlasse()) ? 1.7 : ausbildungsstand1.getPflicht_theoriestunden()));

				TextView textViewSchuelerDetailsTheorieLabel = (TextView) findViewById(R.id.textViewSchuelerDetailsTheorieLabel);
				// This label shows the overall theory hours against the required count from the
				// master data, independent of the two columns.
				textViewSchuelerDetailsTheorieLabel.setText(String.format(Locale.GERMAN, "Theorie %.0f/%d", _specificController.getStammdatenTheoriestunden(), _specificController.getStammdatenPflichttheorie()));

				Ausbildungsstand ausbildungsstand2 = _specificController.getAusbildungsstand(index2);
				AusbildungsstandLogic.Pflichtstunden pflichtstunden2 = _specificController.getPflichtstunden(index2);

				if (ausbildungsstand2 != null && pflichtstunden2 != null)
				{
					TextView textViewSchuelerDetailsAusbildungsstandKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsAusbildungsstandKlasse2);
					textViewSchuelerDetailsAusbildungsstandKlasse2.setText(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(this, ausbildungsstand2.getKlasse()));

					TextView textViewSchuelerDetailsUebungsfahrtenKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsUebungsfahrtenKlasse2);
					textViewSchuelerDetailsUebungsfahrtenKlasse2.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand2.getUebungsfahrten(), pflichtstunden2.getUebungsfahrten()));

					TextView textViewSchuelerDetailsUeberlandfahrtenKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsUeberlandfahrtenKlasse2);
					textViewSchuelerDetailsUeberlandfahrtenKlasse2.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand2.getUeberlandfahrten(), pflichtstunden2.getUeberlandfahrten()));

					TextView textViewSchuelerDetailsAutobahnfahrtenKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsAutobahnfahrtenKlasse2);
					textViewSchuelerDetailsAutobahnfahrtenKlasse2.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand2.getAutobahnfahrten(), pflichtstunden2.getAutobahnfahrten()));

					TextView textViewSchuelerDetailsNachtfahrtenKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsNachtfahrtenKlasse2);
					textViewSchuelerDetailsNachtfahrtenKlasse2.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand2.getNachtfahrten(), pflichtstunden2.getNachtfahrten()));

					TextView textViewSchuelerDetailsSonstigeKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsSonstigeKlasse2);
					textViewSchuelerDetailsSonstigeKlasse2.setText(String.format(Locale.GERMAN, "%.1f /\t%d", ausbildungsstand2.getSonstige_stunden() + ausbildungsstand2.getUnterweisungen(), pflichtstunden2.getSonstige()));

					TextView textViewSchuelerDetailsTheorieKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsTheorieKlasse2);
					textViewSchuelerDetailsTheorieKlasse2.setText(String.format(Locale.GERMAN, "%.0f /\t%.1f", ausbildungsstand2.getTheoriestunden(), "96".equals(ausbildungsstand2.getKlasse()) ? 1.7 : ausbildungsstand2.getPflicht_theoriestunden()));
				}

				// Attempt counts, result codes and dates of the first class's theory and practical
				// exams.
				int anzahlTheoriepruefungen1 = ausbildungsstand1.getTheoriepruefungen();
				String ergebnisTheoriepruefung1 = ausbildungsstand1.getErgebnis_theoriepruefung();
				Date datumTheoriepruefung1 = ausbildungsstand1.getDatum_theoriepruefung();

				int anzahlPraxispruefungen1 = ausbildungsstand1.getPraxispruefungen();
				String ergebnisPraxispruefung1 = ausbildungsstand1.getErgebnis_praxispruefung();
				Date datumPraxispruefung1 = ausbildungsstand1.getDatum_praxispruefung();

				TextView textViewPruefungKlasse1 = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungKlasse1);
				textViewPruefungKlasse1.setText(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(this, ausbildungsstand1.getKlasse()));

				String ergebnisTheoriepruefung = "";

				// Two specific result codes are mapped to '+' and '-'; any other value, null
				// included, shows no sign.
				if ("\u00b9".equals(ergebnisTheoriepruefung1))
					ergebnisTheoriepruefung = "+";
				else if ("\u00dd".equals(ergebnisTheoriepruefung1))
					ergebnisTheoriepruefung = "-";

				TextView textViewTheoriepruefung = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungErgebnisTheorieKlasse1);
				// Shows the date, two spaces, the attempt count and the sign; two attempts with a
				// '+' result appear as the date followed by '  2+'. When there is no date, only
				// the count and sign remain after the spaces.
				textViewTheoriepruefung.setText(String.format(Locale.GERMAN, "%s  %d%s", (datumTheoriepruefung1 != null) ? Global.ShortDateFormat.format(datumTheoriepruefung1) : "", anzahlTheoriepruefungen1, ergebnisTheoriepruefung));

				String ergebnisPraxispruefung = "";

				if ("\u00b9".equals(ergebnisPraxispruefung1))
					ergebnisPraxispruefung = "+";
				else if ("\u00dd".equals(ergebnisPraxispruefung1))
					ergebnisPraxispruefung = "-";

				TextView textViewPraxispruefung = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungErgebnisPraxisKlasse1);
				textViewPraxispruefung.setText(String.format(Locale.GERMAN, "%s  %d%s", (datumPraxispruefung1 != null) ? Global.ShortDateFormat.format(datumPraxispruefung1) : "", anzahlPraxispruefungen1, ergebnisPraxispruefung));

				// The second class's exam columns are filled whenever its Ausbildungsstand exists,
				// whether or not its required hours were found.
				if (ausbildungsstand2 != null)
				{
					TextView textViewPruefungKlasse2 = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungKlasse2);
					textViewPruefungKlasse2.setText(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(this, ausbildungsstand2.getKlasse()));

					int anzahlTheoriepruefungen2 = ausbildungsstand2.getTheoriepruefungen();
					String ergebnisTheoriepruefung2 = ausbildungsstand2.getErgebnis_theoriepruefung();
					Date datumTheoriepruefung2 = ausbildungsstand2.getDatum_theoriepruefung();

					int anzahlPraxispruefungen2 = ausbildungsstand2.getPraxispruefungen();
					String ergebnisPraxispruefung2 = ausbildungsstand2.getErgebnis_praxispruefung();
					Date datumPraxispruefung2 = ausbildungsstand2.getDatum_praxispruefung();

					// The sign variables still hold the first class's result, so they are reset
					// before the second class's codes are mapped.
					ergebnisTheoriepruefung = "";

					if ("\u00b9".equals(ergebnisTheoriepruefung2))
						ergebnisTheoriepruefung = "+";
					else if ("\u00dd".equals(ergebnisTheoriepruefung2))
						ergebnisTheoriepruefung = "-";

					TextView textViewTheoriepruefung2 = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungErgebnisTheorieKlasse2);
					textViewTheoriepruefung2.setText(String.format(Locale.GERMAN, "%s  %d%s", (datumTheoriepruefung2 != null) ? Global.ShortDateFormat.format(datumTheoriepruefung2) : "", anzahlTheoriepruefungen2, ergebnisTheoriepruefung));

					ergebnisPraxispruefung = "";

					if ("\u00b9".equals(ergebnisPraxispruefung2))
						ergebnisPraxispruefung = "+";
					else if ("\u00dd".equals(ergebnisPraxispruefung2))
						ergebnisPraxispruefung = "-";

					TextView textViewPraxispruefung2 = (TextView) findViewById(R.id.textViewSchuelerDetailsPruefungErgebnisPraxisKlasse2);
					textViewPraxispruefung2.setText(String.format(Locale.GERMAN, "%s  %d%s", (datumPraxispruefung2 != null) ? Global.ShortDateFormat.format(datumPraxispruefung2) : "", anzahlPraxispruefungen2, ergebnisPraxispruefung));
				}
			}
		}
		catch (Exception ex)
		{
			// The exception is logged and any field not yet reached keeps its previous text.
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}

	/**
	 * Sets the Kostentraeger text and, when the controller returns a Weiterbildungsstand, the
	 * completed units and the deadline dates. Without a Weiterbildungsstand, only Kostentraeger is
	 * set.
	 */
	private void bindWeiterbildungsstand()
	{
		try
		{
			TextView textViewKostentraeger = (TextView) findViewById(R.id.textViewSchuelerDetailsKostentraeger);
			textViewKostentraeger.setText(_specificController.getKostentraeger());

			Weiterbildungsstand weiterbildungsstand = _specificController.getWeiterbildungsstand();

			if (weiterbildungsstand != null)
			{
				// Unlike the Ausbildungsstand table, this label shows the class list without the
				// 'Klassen' wrapper.
				TextView textViewSchuelerDetailsKlassenLabel = (TextView) findViewById(R.id.textViewSchuelerDetailsKlassenLabel);
				textViewSchuelerDetailsKlassenLabel.setText(String.format(Locale.GERMAN, "%s", _specificController.getAusbildungsklassen()));

				TextView textViewEinheiten = (TextView) findViewById(R.id.textViewWeiterbildungsstandEinheiten);
				// Units are multiplied by 90/60 to give the bracketed hour value, and that value
				// divided by 7 gives the first figure: 10 units give 15 hours and show as '2,1 (15
				// h)'.
				double absolvierte_stunden = weiterbildungsstand.getAbsolvierte_einheiten() * 90.0 / 60.0;
				textViewEinheiten.setText(String.format(Locale.GERMAN, "%.1f (%.0f h)", absolvierte_stunden / 7.0, absolvierte_stunden));

				TextView textViewBKF = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungBKF);
				// Dates are formatted by Global.getDateString, and the tab counts differ per label
				// to line the values up.
				textViewBKF.setText(String.format(Locale.GERMAN, "BKF:\t\t\t\t\t%s", Global.getDateString(weiterbildungsstand.getBkf_stichtag())));

				TextView textViewADR = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungADR);
				textViewADR.setText(String.format(Locale.GERMAN, "ADR:\t\t\t\t\t\t%s", Global.getDateString(weiterbildungsstand.getAdr_stichtag())));

				TextView textViewFuehrerschein = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungFuehrerschein);
				textViewFuehrerschein.setText(String.format(Locale.GERMAN, "F\u00fchrerschein:\t%s", Global.getDateString(weiterbildungsstand.getFuehrerschein_gueltig_bis())));

				TextView textViewFahrerkarte = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungFahrerkarte);
				textViewFahrerkarte.setText(String.format(Locale.GERMAN, "Fahrerkarte:\t\t%s", Global.getDateString(weiterbildungsstand.getFahrerkarte_stichtag())));

				TextView textViewModul1 = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungModul1);
				textViewModul1.setText(String.format(Locale.GERMAN, "1: %s", Global.getDateString(weiterbildungsstand.getDatum_modul1())));

				TextView textViewModul2 = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungModul2);
				textViewModul2.setText(String.format(Locale.GERMAN, "2: %s", Global.getDateString(weiterbildungsstand.getDatum_modul2())));

				TextView textViewModul3 = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungModul3);
				textViewModul3.setText(String.format(Locale.GERMAN, "3: %s", Global.getDateString(weiterbildungsstand.getDatum_modul3())));

				TextView textViewModul4 = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungModul4);
				textViewModul4.setText(String.format(Locale.GERMAN, "4: %s", Global.getDateString(weiterbildungsstand.getDatum_modul4())));

				TextView textViewModul5 = (TextView) findViewById(R.id.textViewSchuelerDetailsWeiterbildungModul5);
				textViewModul5.setText(String.format(Locale.GERMAN, "5: %s", Global.getDateString(weiterbildungsstand.getDatum_modul5())));
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}

	/**
	 * Hides optional parts and removes screens without content, renumbering the screen fields.
	 * Each call changes those fields again, so the numbers stay correct only if it runs once per
	 * activity instance.
	 */
	@Override
	protected void setVisibilities()
	{
		TextView textViewKarteinummer = (TextView) findViewById(R.id.textViewSchuelerDetailsKarteinummer);
		textViewKarteinummer.setVisibility(SettingsGeneral.getInstance().karteinummerAnzeigen() ? View.VISIBLE : View.GONE);

		TextView textViewRuecklaufnummer = (TextView) findViewById(R.id.textViewSchuelerDetailsRuecklaufnummer);
		// The Ruecklaufnummer line is shown only when its value is neither null nor blank.
		textViewRuecklaufnummer.setVisibility(!Global.isNullOrBlank(_specificController.getRuecklaufnummer()) ? View.VISIBLE : View.GONE);

		TableLayout tlZahlungen = (TableLayout) findViewById(R.id.tlayZahlungen);
		tlZahlungen.setVisibility(SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.SchuelerSaldoSichtbar) ? View.VISIBLE : View.GONE);

		FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);

		// When FlMax display is off or there is no FlMax data, both the FlMax and Vorpruefungen
		// screens are removed, the higher-numbered one first, and their numbers become -1.
		if (!SettingsDevice.getInstance().showFlMaxData() || _specificController.getFlMaxData() == null)
		{
			ImageButton buttonNavFlMax = (ImageButton) findViewById(R.id.buttonNavFlMax);
			buttonNavFlMax.setVisibility(View.GONE);

			flingAndScrollViewer.removeScreen(SCREEN_VORPRUEFUNGEN);
			flingAndScrollViewer.removeScreen(SCREEN_FLMAX);

			SCREEN_VORPRUEFUNGEN = -1;
			SCREEN_FLMAX = -1;
		}

		// When Diagrammkarten are off or have no data, that screen is removed and the later
		// screens move up by one. With FlMax kept, FlMax 5 becomes 4 and Vorpruefungen 6 becomes
		// 5; if they were already removed, -1 becomes -2, and no visible button uses it.
		if (!SettingsDevice.getInstance().diagrammkartenAktiv() || !_diagrammkartenView.hasData())
		{
			ImageButton buttonNavDiagrammkarten = (ImageButton) findViewById(R.id.buttonNavDiagrammkarten);
			buttonNavDiagrammkarten.setVisibility(View.GONE);

			flingAndScrollViewer.removeScreen(SCREEN_DIAGRAMMKARTEN);

			SCREEN_VORPRUEFUNGEN--;
			SCREEN_FLMAX--;
			SCREEN_DIAGRAMMKARTEN = -1;
		}
	}

	/**
	 * Each navigation button jumps to its screen's current number minus one, so after
	 * setVisibilities the buttons follow the renumbered screens. View ids not listed here are
	 * ignored.
	 */
	public void onButtonNavClick(View view)
	{
		FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);

		switch (view.getId())
		{
			case R.id.buttonNavOverview:
				flingAndScrollViewer.setToScreen(SCREEN_OVERVIEW - 1);
				break;
			case R.id.buttonNavLeistungen:
				flingAndScrollViewer.setToScreen(SCREEN_LEISTUNGEN - 1);
				break;
			case R.id.buttonNavTermine:
				flingAndScrollViewer.setToScreen(SCREEN_TERMINE - 1);
				break;
			case R.id.buttonNavDiagrammkarten:
				flingAndScrollViewer.setToScreen(SCREEN_DIAGRAMMKARTEN - 1);
				break;
			case R.id.buttonNavFlMax:
				flingAndScrollViewer.setToScreen(SCREEN_FLMAX - 1);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back on any screen after the first returns to the overview and consumes the key. On the
		// overview, and for every other key, the base class handles the event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			FlingAndScrollViewer flingAndScrollViewer = (FlingAndScrollViewer) findViewById(R.id.flingScrollViewerSchuelerDetails);

			if (flingAndScrollViewer.getCurrentScreen() > 0)
			{
				flingAndScrollViewer.setToScreen(SCREEN_OVERVIEW - 1);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
