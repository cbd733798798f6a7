/*
 * Edits one Gebuehr record and the Leistung it wraps, through the form-style flow of its base
 * class. initData loads an existing record and keeps a deep clone as a snapshot, or starts a new
 * one from a template or from defaults. The setters change the wrapped objects and raise
 * doOnDataChanged. store and the static gebuehrLoeschen each run in one TransactionSet. They
 * reverse the old balance effect with LeistungenSaldenCalculator, apply or remove the record,
 * write MobiData and sync-log entries, then commit, or roll back on error. The Steuersatz list is
 * static, so every instance shares it.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.PreislistenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr.Gebuehrentyp;
import com.dallenix.android.fsmMobileOffice.DataModels.IPreis;
import com.dallenix.android.fsmMobileOffice.DataModels.IndividuellerPreis;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Preis;
import com.dallenix.android.fsmMobileOffice.DataModels.Preisliste;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GebuehrenDetailsController extends
		LeistungDetailsController {

	/**
	 * Object that the setters change; null until initData succeeds.
	 */
	private Gebuehr _gebuehr;
	/**
	 * Deep clone taken at load, before any edit; store uses it to reverse the stored balance
	 * effect and as the old state for the sync log. Null in create mode.
	 */
	private Gebuehr _oldGebuehr;
	/**
	 * Static, so all instances share it; initData passes its current value back into
	 * loadObjectList on every call.
	 */
	private static List<Steuersatz> _steuersaetze = null;

	public GebuehrenDetailsController(Context context) {
		super(context);
	}

	@Override
	public boolean isDirty() {
		return _gebuehr.isDirty();
	}

	@Override
	public void initData(int id) {
		this.initData(id, null);
	}

	@Override
	public void initData(String leistungGuid) {
		try {
			Gebuehr geb = Gebuehr.getItem(_context, Gebuehr.class, "fidleistung = ?", new String[] { leistungGuid });
			initData(geb.getId());
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(ex));
		}
	}

	/**
	 * An id of -1 selects create mode. Any other id is first tried as a Gebuehr id, then as a
	 * Leistung id whose guid finds the Gebuehr. In create mode a template is copied with clone(),
	 * or a new object is flagged for default values.
	 */
	public void initData(int id, Gebuehr defaultValuesGebuehr) {
		_useDefaultValues = false;
		_steuersaetze = loadObjectList(_steuersaetze, Steuersatz.class);
		
		try {
			
			if (id != -1) {
				IRepository<Gebuehr> repositoryGebuehr = RepositoryFactory.createRepository(_context, Gebuehr.class);
				_gebuehr = repositoryGebuehr.getItem(id);
				_oldGebuehr = _gebuehr != null ? (Gebuehr)_gebuehr.clone(true) : null;

				if (_gebuehr == null) {
					Leistung l = Leistung.getItem(_context, Leistung.class, id);
					_gebuehr = repositoryGebuehr.getItem("fidleistung = ?", new String[] {l.getGuid()}, "");
					_oldGebuehr = (Gebuehr)_gebuehr.clone(true);
				}
				_editMode = EditMode.Edit;
			} 
			else {
				if (defaultValuesGebuehr != null) {
					_gebuehr = (Gebuehr)defaultValuesGebuehr.clone();
				}
				else {
					_gebuehr = new Gebuehr();
					_useDefaultValues = true;
				}
				_editMode = EditMode.Create;
			}

			init(_gebuehr);
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(ex));
		}
	}

	@Override
	public String validate() {
		
		String res = super.validate();

		if (res == null) {
			// Runs only when base validation passes; it rejects an amount of exactly 0, so
			// negative amounts pass.
			if (_gebuehr.getLeistung().getBetrag() == 0) {
				res = _context.getString(R.string.validation_error_betrag_zero);
			}
		}

		return res;
	}

	@Override
	public void store() throws Exception {
		
		// The base store runs first, outside the transaction opened below, so its effects are not
		// rolled back if a later step fails.
		super.store();

		IRepository<Gebuehr> repositoryGebuehr = RepositoryFactory.createRepository(_context, Gebuehr.class);
		
		TransactionSet transactionSet = new TransactionSet();

		try {
			transactionSet.addAndStartTransaction(repositoryGebuehr);

			// FSMID muss ermittelt werden
			int oldFSMID = _gebuehr.getLeistung().getFsmid();
			// An fsmid of 0 means none is assigned yet; a new one is drawn from MobiData before
			// storing.
			if (oldFSMID == 0) {
				_gebuehr.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
			}

			// The snapshot's effect is reversed with factor -1, then the current state is applied
			// with +1. Editing an amount from 50 to 80 gives -50 then +80, a net change of +30.
			if (_oldGebuehr != null) {
				LeistungenSaldenCalculator rollback = new LeistungenSaldenCalculator(_context, transactionSet, -1);
				_oldGebuehr.accept(rollback);
			}
			LeistungenSaldenCalculator calculator = new LeistungenSaldenCalculator(_context, transactionSet, 1);
			_gebuehr.accept(calculator);

			repositoryGebuehr.store(_gebuehr);

			MobiData.addEntry(_context, transactionSet, _gebuehr.getLeistung().getErfassungsartkennzeichen(), _gebuehr);
			// Logs "add" in create mode and "upd" otherwise, passing the snapshot as the prior
			// state.
			SyncObject.addSyncLogEntry(_context, transactionSet, _gebuehr, _oldGebuehr, _editMode ==  EditMode.Create ? "add" : "upd");
			
			transactionSet.commit();
		}
		catch (Exception ex){
			Log.e(TAG, Global.getExceptionString(ex));
			transactionSet.rollback();
			throw ex;
		}
	}

	/**
	 * Deletes a Gebuehr and its Leistung in one transaction after reversing its balance effect
	 * with factor -1. Errors are logged and not rethrown, so the caller cannot tell that a delete
	 * failed.
	 */
	public static void gebuehrLoeschen(Context context, int id) {
		
		try {
			IRepository<Gebuehr> repositoryGebuehr = RepositoryFactory.createRepository(context, Gebuehr.class);
			IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
			Gebuehr oldObj = repositoryGebuehr.getItem(id);

			TransactionSet transactionSet = new TransactionSet();

			try {
				transactionSet.addAndStartTransaction(repositoryLeistung);
				transactionSet.addAndStartTransaction(repositoryGebuehr);

				LeistungenSaldenCalculator calculator = new LeistungenSaldenCalculator(context, transactionSet, -1);
				oldObj.accept(calculator);

				repositoryLeistung.delete(oldObj.getLeistung().getId());
				repositoryGebuehr.delete(oldObj.getId());

				// With a positive fsmid, a "GL" entry is added: toMobiDataString followed by four
				// "False|" fields. Otherwise the MobiData entries recorded for the object are
				// deleted.
				if (oldObj.getLeistung().getFsmid() > 0) {
					MobiData.addEntry(context, transactionSet, "GL", String.format(Locale.GERMAN, "%sFalse|False|False|False|", oldObj.toMobiDataString(context)), oldObj.getLeistung().getFsmid());
				}
				else {
					MobiData.deleteEntries(context, transactionSet, oldObj);
				}

				SyncObject.addSyncLogEntry(context, transactionSet, oldObj, "del");
				transactionSet.commit();
			}
			catch (Exception ex) {
				transactionSet.rollback();
				throw ex; 
			}

		} 
		catch (Exception ex) {
			Log.e("GebuehrenDetailsController", Global.getExceptionString(ex));
		}
	}

	public String getText() {
		return _gebuehr.getLeistung().getBeschreibung();
	}

	public double getBetrag() {
		return _gebuehr.getLeistung().getBetrag();
	}

	/**
	 * Labels follow the order used by getGebuehrentypenList; any other enum value yields null.
	 */
	public String getGebuehrentyp() {
		String returnValue = null;

		switch (_gebuehr.getGebuehrentyp()) {
		case Lehrmaterial:
			returnValue = "Lehrmaterial";
			break;
		case Grundgebuehr:
			returnValue = "Grundgebühr";
			break;
		case SonstigeGebuehr:
			returnValue = "Sonstige Gebühr";
			break;
		}

		return returnValue;
	}

	public boolean getHalbeGrundgebuehr() {
		return _gebuehr.getWeitere_grundgebuehr();
	}

	
	public String getSteuersatz() {
		return _gebuehr.getLeistung().getFidsteuer();
	}

	public String getKlasse() {
		return _gebuehr.getLeistung().getFidausbildungsklasse();
	}

	

	/**
	 * A type change clears the chosen price, setting the amount to 0 and the text to "".
	 */
	public void setGebuehrentyp(Gebuehrentyp gebuehrentyp) {
		_gebuehr.setGebuehrentyp(gebuehrentyp);
		setPreis(null);
	}

	public void setText(String text) {
		_gebuehr.getLeistung().setBeschreibung(text);
		doOnDataChanged();
	}

	/**
	 * A null price clears the amount to 0.0 and the text to "". setText also raises
	 * doOnDataChanged, so listeners are notified twice.
	 */
	public void setPreis(IPreis p) {

		_gebuehr.getLeistung().setBetrag(p != null ? p.getBetrag() : 0.0);
		setText(p != null ? p.getBezeichnung() : "");

		doOnDataChanged();
	}

	public void setKlasse(Ausbildungsklasse ausbildungsklasse) {
		_gebuehr.getLeistung().setAusbildungsklasse(ausbildungsklasse);
		doOnDataChanged();
	}

	/**
	 * Parses with the default locale's NumberFormat, so "12,50" becomes 12.5 under a German
	 * locale. Parsing stops at the first character it cannot use, so "12abc" gives 12. Input with
	 * no leading number gives 0.0.
	 */
	public void setBetrag(String betrag) {

		Double d = 0.0;

		try {
			NumberFormat format = DecimalFormat.getInstance();
			d = format.parse(betrag).doubleValue();
		} catch (ParseException ex) {
			// keine Zahl...
			d = 0.0;
		}

		_gebuehr.getLeistung().setBetrag(d);
		doOnDataChanged();
	}
	
	/**
	 * The guid is stored before the lookup. If the lookup fails, the guid stays set, the
	 * Steuersatz object is not updated, and the change is still signalled.
	 */
	public void setSteuersatz(String fidSteuersatz) {
		
		this._gebuehr.getLeistung().setFidsteuer( fidSteuersatz);
		
		try {
		
			IRepository<Steuersatz> repositorySteuersatz = RepositoryFactory
					.createRepository(_context, Steuersatz.class);
			Steuersatz ss = repositorySteuersatz.getItem("guid = ?", new String[]{fidSteuersatz}, "");
			_gebuehr.getLeistung().setSteuersatz( ss);
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		doOnDataChanged();
	}

	/**
	 * The position indexes getGebuehrentypenList. Positions 0 and 2 clear the half-Grundgebuehr
	 * flag, and 1 keeps it. Any other position only raises doOnDataChanged.
	 */
	public void setGebuehrentyp(int position) {
		if (position == 0) { 
			setHalbeGrundgebuehr(false); 
			setGebuehrentyp(Gebuehrentyp.Lehrmaterial);
		} 
		else if (position == 1) {
			setGebuehrentyp(Gebuehrentyp.Grundgebuehr);
		} 
		else if (position == 2) {
			setHalbeGrundgebuehr(false);
			setGebuehrentyp(Gebuehrentyp.SonstigeGebuehr);
		}
			
		doOnDataChanged();
	}

	public void setHalbeGrundgebuehr(boolean value) {
		_gebuehr.setWeitere_grundgebuehr(value);
		doOnDataChanged();
	}

	/**
	 * Returns an empty list when no Schueler is set or the lookup throws.
	 */
	public List<Ausbildungsklasse> getAusbildungsklassenList() {
		
		List<Ausbildungsklasse> res = new ArrayList<Ausbildungsklasse>();

		if (_gebuehr.getLeistung().getSchueler() != null) {
			try {
				res = _gebuehr.getLeistung().getSchueler().getAusbildungsklassenList(_context);
			}
			catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
		
		return res;
	}

	public List<String> getGebuehrentypenList() {
		return Arrays.asList("Lehrmaterial", "Grundgebühr", "Sonstige Gebühr");
	}

	/**
	 * Returns null when getGebuehren throws, for example when no price list is found. Returns an
	 * empty list when the type code or the Schueler is missing.
	 */
	public List<IPreis> getGebuehrenList() {
		
		List<IPreis> gebuehren = null;

		try {
			gebuehren = getGebuehren(Leistung.getLeistungstypekennzeichen(_gebuehr.getGebuehrentyp()), new Date(), _gebuehr.getLeistung().getSchueler());
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return gebuehren;
	}
	
	/**
	 * Needs a non-blank code, a date and a Schueler, or it returns an empty list.
	 * PreislistenCalculator visits the Schueler to pick the price list valid on the date. The
	 * result lists are concatenated without removing duplicates.
	 */
	private List<IPreis> getGebuehren(String leistungsartKennzeichen, Date date, Schueler schueler) throws Exception {
		
		List<IPreis> res = new ArrayList<IPreis>();

		if ((!Global.isNullOrBlank(leistungsartKennzeichen)) && (date != null) && (schueler != null)) {
			
			PreislistenCalculator calculator = new PreislistenCalculator(_context, date);
			schueler.accept(calculator);

			Preisliste preisliste = calculator.getResultPreisliste();

			if (preisliste != null) {
				
				// Für individuelle Preislisten nur die Gebühren laden die zu diesem Schüler gehören
				if (preisliste.getIndividuell()) {
					// Individual lists hold per-Schueler prices, matched by Schueler guid, list
					// kennung and type code.
					List<IndividuellerPreis> gebuehren = IndividuellerPreis.getList(_context, IndividuellerPreis.class, "fidschueler = ? AND kennung = ? AND leistungsartkennzeichen = ?", new String[] {schueler.getGuid(), preisliste.getKennung(), leistungsartKennzeichen}, "");
					res.addAll(gebuehren);
				}
				else {	
					Ausbildungsklasse ak1 = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[]{schueler.getAusbildungsklasse1()});
					Ausbildungsklasse ak2 = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[]{schueler.getAusbildungsklasse2()});
	
					List<Preis> preise = null;
	
					// Prices bound to the exact pair of classes are added only when the second
					// class is found.
					if (ak2 != null) {
	
						preise = Preis.getList(_context, Preis.class, "leistungsartkennzeichen = ? AND fidpreisliste = ? AND fidausbildungsklasse = ? AND fidausbildungsklasse2 = ?", 
								new String[] {leistungsartKennzeichen, preisliste.getGuid(), ak1.getGuid(), ak2.getGuid()}, "");
						
						res.addAll(preise);
					}
	
					preise = Preis.getList(_context, Preis.class, "leistungsartkennzeichen = ? AND fidausbildungsklasse IS NULL AND fidpreisliste = ?", 
							new String[] {leistungsartKennzeichen, preisliste.getGuid()}, "");
	
					res.addAll(preise);
					
					// Reads the classes from the Schueler of _gebuehr, which is the same Schueler
					// as the parameter when the call comes from getGebuehrenList.
					List<Ausbildungsklasse> klassen = _gebuehr.getLeistung().getSchueler().getAusbildungsklassenList(_context);
		
					for (Ausbildungsklasse k : klassen) {
						preise = Preis.getList(_context, Preis.class, "leistungsartkennzeichen = ? AND fidausbildungsklasse = ? AND fidpreisliste = ?", 
								new String[] {leistungsartKennzeichen, k.getGuid(), preisliste.getGuid()}, "");
						
						res.addAll(preise);
					}
					
					// MAX Preise hinzufügen wenn Bedingungen erfüllt
					if (Leistung.getLeistungstypekennzeichen(Leistungstyp.Lehrmaterial).equals(leistungsartKennzeichen) && SettingsGeneral.getInstance().onlineServiceFahrenLernenAktiv() && SettingsGeneral.getInstance().onlineServicesAktiv()) {
						Preisliste p = Preisliste.getItem(_context, Preisliste.class, "kennung = 'FLMAX'", null);
						if (p != null) {
							// Only the class-free prices of the FLMAX price list are added.
							List<Preis> preiseMax = Preis.getList(_context, Preis.class, "leistungsartkennzeichen = ? AND fidausbildungsklasse IS NULL AND fidpreisliste = ?", new String[] {leistungsartKennzeichen, p.getGuid()}, "");
							res.addAll(preiseMax);
						}
					}
				}
			}
			else {
				// getGebuehrenList catches this and returns null.
				throw new Exception("No Preisliste found");
			}
		 }
		
		return res;
	}
	
	/**
	 * Returns the shared static list, which is null until some instance has called initData.
	 */
	public List<Steuersatz>getSteuersaetzeList(){ 
		
		return _steuersaetze;
	}

	@Override
	protected void setDefaultValues() {
		
		// The catch sits inside the update bracket, so endUpdate runs even when a step fails.
		beginUpdate();

		// Default for Steuersatz
		try {
			String selKennung = SettingsGeneral.getInstance().getDefaultSteuersatzZahlungen();
			if(selKennung != null) {	
				Steuersatz defaultSteuer = Steuersatz.getItem(_context, Steuersatz.class, "kennung = ?", new String[]{SettingsGeneral.getInstance().getDefaultSteuersatzZahlungen()});
				if(defaultSteuer != null) {
					setSteuersatz(defaultSteuer.getGuid());
				}
			}
			
			
			// Datum ist heutiges Datum
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);

				// Calendar.MONTH is zero-based, as this Date constructor expects, and the year is
				// offset by 1900. The result is today at local midnight.
				setDatum(new Date(year - 1900, month, day));
				// Goes through setGebuehrentyp, so the amount and the text are also cleared.
				setGebuehrentyp(Gebuehrentyp.Lehrmaterial);
				setSchueler(Global.getLastUsedSchueler(_context));
			
		
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		endUpdate();
	}
}
