/*
 * Edits a single Fahrstunde, meaning the Fahrstunde row together with its Fahrlehrerleistung and
 * Leistung, for a details screen. initData loads an existing record by id or Leistung guid, or
 * builds a new one from example data or defaults. The setters then change the model and clear any
 * captured signature. validate runs availability, working-time, Ausbildungsklasse and Scheck
 * checks and then prices the lesson. store writes the record, Salden, payment, MobiData, Termin
 * and signature changes inside one TransactionSet. initData must run before any getter or setter,
 * since all of them read _fahrstunde, which is null until then.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.FahrlehrerArbeitszeitenCalculator;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.FahrstundenpreisCalculator;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrerleistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrscheck;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Inhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Rechnung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SchuelerStammdaten;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLehrerLeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.TimeSpan;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.fsmMobileOffice.Views.DrawView;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the Fahrstunde being edited, a snapshot of its stored state and the optional Termin it is
 * booked from. Static helpers delete, classify or un-invoice Fahrstunden without an instance.
 */
public class FahrstundenDetailsController extends LeistungDetailsController
{
	/**
	 * Callbacks fired by invalidateUnterschrift around clearing the signature, so a view can
	 * react. The before call comes while the old Unterschrift is still attached. The after call
	 * comes once unterschrieben has been set to false.
	 */
	public static interface OnUnterschriftInvalidatedListener
	{
		void beforeUnterschriftInvalidated();
		void afterUnterschriftInvalidated();
	}

	/**
	 * Target width handed to DrawView.scaleBitmap whenever store saves a new or replaced
	 * signature.
	 */
	private final static int UNTERSCHRIFT_PICTURE_WIDTH = 157;

	/**
	 * Lookup lists shared by every controller instance. Each initData passes the current value
	 * into loadObjectList and keeps whatever it returns.
	 */
	private static List<Fahrstundenart> _fahrstundenarten = null; 
	private static List<Fahrzeug> _fahrzeuge = null; 
	private static List<Fahrlehrer> _fahrlehrer = null; 
	private static List<Inhalt> _inhalte = null; 

	/**
	 * The model all getters and setters work on. It is replaced on every initData call.
	 */
	private Fahrstunde _fahrstunde;
	/**
	 * Deep clone taken when an existing record is loaded and null in create mode. store uses it to
	 * reverse the old Salden effect and as the previous state in the sync log. getSaldo reads its
	 * Betrag as a correction.
	 */
	private Fahrstunde _oldFahrstunde;

	/**
	 * Set only by setDataFromTermin. When non-null, store marks its Termin as gebucht, stores it
	 * and writes an NT MobiData entry, and buchenModusActive reports true.
	 */
	private TerminFahrstunde _terminFahrstunde;
	/**
	 * Signature loaded with an existing record. store compares its guid with the current
	 * Unterschrift to decide whether the signature must be rescaled and replaced or only moved.
	 */
	private Unterschrift _oldUnterschrift;
	/**
	 * Minutes of the booked Termin not yet stored; -1 means no Termin time has been taken over
	 * yet. Each store subtracts the stored Dauer, and reinit uses the remainder as the next
	 * default Dauer. Example: for a 90-minute Termin, storing a 45-minute lesson leaves 45, so the
	 * next lesson defaults to 45 minutes.
	 */
	private int _zeitZumVerbuchen = -1;
	private OnUnterschriftInvalidatedListener _onUnterschriftInvalidatedListener;

	public FahrstundenDetailsController(Context context)
	{
		super(context);
	}
	
	@Override
	public void initData(int fahrstundenOrLeistungId)
	{
		// No example data, so a -1 id here starts a new record filled with default values.
		initData(fahrstundenOrLeistungId, null);
	}

	/**
	 * Resolves a Leistung guid in two steps: to its Fahrlehrerleistung through fidleistung, then
	 * to the Fahrstunde through fidfahrlehrerleistung. It then loads that Fahrstunde by id. If
	 * either lookup fails, the exception is only logged and nothing is loaded.
	 */
	@Override
	public void initData(String leistungGuid)
	{
		try
		{
			Fahrlehrerleistung _fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[] { leistungGuid });
			Fahrstunde fahrstunde = Fahrstunde.getItem(_context, Fahrstunde.class, "fidfahrlehrerleistung = ?", new String[] { _fahrlehrerleistung.getGuid() });
			
			initData(fahrstunde.getId());
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(ex));
		}		
	}
	
	/**
	 * Chooses the mode from the id. A value other than -1 loads an existing record for editing. A
	 * value of -1 creates a new record, copied from exampleData when one is given and otherwise
	 * built from defaults.
	 */
	public void initData(int fahrstundenOrLeistungId, Fahrstunde exampleData)
	{
		// Only the branch that creates a record without example data sets this flag back to true.
		_useDefaultValues = false;

        // The static lookup lists are refreshed before any record is touched.
        _fahrlehrer = loadObjectList(_fahrlehrer, Fahrlehrer.class);
        _fahrstundenarten = loadObjectList(_fahrstundenarten, Fahrstundenart.class);
        _fahrzeuge = loadObjectList(_fahrzeuge, Fahrzeug.class);
        _inhalte = loadObjectList(_inhalte, Inhalt.class);
		
		try
		{
			// The id is first tried as a Fahrstunde id. If no Fahrstunde has it, it is treated as
			// a Leistung id and followed through its Fahrlehrerleistung to the Fahrstunde.
			if (fahrstundenOrLeistungId != -1)
			{				
				_fahrstunde = Fahrstunde.getItem(_context, Fahrstunde.class, fahrstundenOrLeistungId);
				if (_fahrstunde == null)
				{
					Leistung leistung = Leistung.getItem(_context, Leistung.class, fahrstundenOrLeistungId);
					Fahrlehrerleistung _fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[] { leistung.getGuid() }, "");	
					_fahrstunde = Fahrstunde.getItem(_context, Fahrstunde.class, "fidfahrlehrerleistung = ?", new String[] { _fahrlehrerleistung.getGuid() }, "");
				}
				
				// The snapshot is taken before any setter runs, so it reflects the stored state
				// that store must reverse.
				_oldFahrstunde = (Fahrstunde)_fahrstunde.clone(true);
				// The signature is loaded separately by Leistung guid and attached to the model.
				// The same instance is kept as _oldUnterschrift for comparison when storing.
				_oldUnterschrift = Unterschrift.getItem(_context, Unterschrift.class, "fidleistung = ?", new String[] { _fahrstunde.getLeistung().getGuid() });
				_fahrstunde.setUnterschrift(_oldUnterschrift);
				_editMode = EditMode.Edit;
			}
			else
			{
				if (exampleData != null)
				{
					// The copy takes over the example's lesson fields but no signature. For that
					// reason it is marked as not signed.
					_fahrstunde = useValuesFrom(exampleData);
					_fahrstunde.setUnterschrieben(false);
				}
				else
				{
					_fahrstunde = new Fahrstunde();				

					_useDefaultValues = true;
				}				
				
				// A new record never starts with an Unterschrift. setUnterschrieben then
				// recomputes the flag from the null Unterschrift and the model's stored flag.
				_fahrstunde.setUnterschrift(null);
				_oldFahrstunde = null;
		        setUnterschrieben();
				_editMode = EditMode.Create;
			}

			init(_fahrstunde);

	        // Only an edited record without a Datum gets one here. It receives today's date and
	        // the current time, rounded in 15-minute steps by Utils.roundMinute.
	        if (_editMode == EditMode.Edit && _fahrstunde.getLeistung().getDatum() == null)
	        {
	        	//if the datum field is empty, initialize it with the current date and time
	        	Calendar now = Calendar.getInstance();
	        	int hour = now.get(Calendar.HOUR_OF_DAY);
	        	int minute = now.get(Calendar.MINUTE);
	        	
	        	int day = now.get(Calendar.DAY_OF_MONTH);
        		int month = now.get(Calendar.MONTH);
	        	int year = now.get(Calendar.YEAR);

	        	beginUpdate();
	        	// The deprecated Date constructor takes the year minus 1900 and a zero-based
	        	// month, which matches Calendar.MONTH. The time of day is left at midnight because
	        	// the start time is kept separately in Von.
	        	setDatum(new Date(year - 1900, month, day));
	        	// setTimeVon also recomputes Bis from the current Dauer.
	        	setTimeVon(Utils.roundMinute(new Time(hour, minute), 15));
	        	endUpdate();
	        }
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}

	/**
	 * Builds a new Fahrstunde that shares the source's field values, including object references
	 * such as Fahrzeug, Schueler and Steuersatz. It does not take over the signature, the FSM id
	 * or any id or guid, so the result is a new record rather than a copy of the stored one.
	 */
	private Fahrstunde useValuesFrom(Fahrstunde source)
	{
		Fahrstunde fahrstunde = new Fahrstunde();
		
		fahrstunde.setBegleitfahrzeug(source.getBegleitfahrzeug());
		fahrstunde.setBemerkung(source.getBemerkung());
		fahrstunde.setBezahlt(source.getBezahlt());
		fahrstunde.setFahrstundenart(source.getFahrstundenart());
		fahrstunde.setFahrzeug(source.getFahrzeug());
		fahrstunde.setFolgeeintrag(source.getFolgeeintrag());
		fahrstunde.setInhalte(source.getInhalte());
		fahrstunde.setKilometer(source.getKilometer());
		fahrstunde.setSchecknr(source.getSchecknr());
		fahrstunde.setZahlbetrag(source.getZahlbetrag());
		fahrstunde.setGeplant(source.getGeplant());
		fahrstunde.getFahrlehrerleistung().setBis(source.getFahrlehrerleistung().getBis());
		fahrstunde.getFahrlehrerleistung().setVon(source.getFahrlehrerleistung().getVon());
		fahrstunde.getFahrlehrerleistung().getLeistung().setAusbildungsklasse(source.getFahrlehrerleistung().getLeistung().getAusbildungsklasse());
		fahrstunde.getFahrlehrerleistung().getLeistung().setBerechnet(source.getFahrlehrerleistung().getLeistung().getBerechnet());
		fahrstunde.getFahrlehrerleistung().getLeistung().setBeschreibung(source.getFahrlehrerleistung().getLeistung().getBeschreibung());
		fahrstunde.getFahrlehrerleistung().getLeistung().setBetrag(source.getFahrlehrerleistung().getLeistung().getBetrag());
		fahrstunde.getFahrlehrerleistung().getLeistung().setDatum(source.getFahrlehrerleistung().getLeistung().getDatum());
		fahrstunde.getFahrlehrerleistung().getLeistung().setErfassungsartkennzeichen(source.getFahrlehrerleistung().getLeistung().getErfassungsartkennzeichen());
		fahrstunde.getFahrlehrerleistung().getLeistung().setFahrlehrer(source.getFahrlehrerleistung().getLeistung().getFahrlehrer());
		fahrstunde.getFahrlehrerleistung().getLeistung().setFiliale(source.getFahrlehrerleistung().getLeistung().getFiliale());
		fahrstunde.getFahrlehrerleistung().getLeistung().setKonto(source.getFahrlehrerleistung().getLeistung().getKonto());
		fahrstunde.getFahrlehrerleistung().getLeistung().setLeistungstypkennzeichen(source.getFahrlehrerleistung().getLeistung().getLeistungstypkennzeichen());
		fahrstunde.getFahrlehrerleistung().getLeistung().setMinuten(source.getFahrlehrerleistung().getLeistung().getMinuten());
		fahrstunde.getFahrlehrerleistung().getLeistung().setRechnungsdatum(source.getFahrlehrerleistung().getLeistung().getRechnungsdatum());
		fahrstunde.getFahrlehrerleistung().getLeistung().setRechnungsnummer(source.getFahrlehrerleistung().getLeistung().getRechnungsnummer());
		fahrstunde.getFahrlehrerleistung().getLeistung().setRstatus(source.getFahrlehrerleistung().getLeistung().getRstatus());
		fahrstunde.getFahrlehrerleistung().getLeistung().setSchueler(source.getFahrlehrerleistung().getLeistung().getSchueler());
		fahrstunde.getFahrlehrerleistung().getLeistung().setSteuersatz(source.getFahrlehrerleistung().getLeistung().getSteuersatz());
		fahrstunde.getFahrlehrerleistung().getLeistung().setVk(source.getFahrlehrerleistung().getLeistung().getVk());
		fahrstunde.getFahrlehrerleistung().getLeistung().setZahlung(source.getFahrlehrerleistung().getLeistung().getZahlung());
		fahrstunde.getFahrlehrerleistung().getLeistung().setZid(source.getFahrlehrerleistung().getLeistung().getZid());
		
		return fahrstunde;
	}
	/**
	 * Prepares the next lesson after a save by starting a new create from the current model as
	 * example. Dauer becomes the remaining Termin time when positive, otherwise the device
	 * default. Example: with 45 minutes left the next lesson gets 45; with 0 left it gets the
	 * default duration.
	 */
	@Override
	public void reinit()
	{
		super.reinit();
		initData(-1, _fahrstunde);
		setDauer(getZeitZumVerbuchen() > 0 
				? getZeitZumVerbuchen() 
				: SettingsDevice.getInstance().getDefaultFahrstundenDuration());
	}

	@Override
	public String validate()
	{
		// Each check below runs only while no earlier check has produced an error, so at most one
		// message is returned.
		String validationResult = super.validate();

		// Fahrlehrer Einträge Ausbildungsklasse validieren
		if (validationResult == null)
		{
			validationResult = validateFahrlehrerAvailable();
		}
		
		if (validationResult == null)
		{
			validationResult = validateAusbildungsklasse();
		}
		
		// Wenn Schecks aktiv dann Scheck-Validierungen laufen lassen
		if (validationResult == null && SettingsGeneral.getInstance().schecksAktiv())
		{
			validationResult = validateSchecks();
		}

		// Pricing runs only when every check has passed. A pricing failure raises a warning but
		// does not turn into a validation error.
		if (Global.isNullOrBlank(validationResult))
		{
			boolean preisCalculationSuccessful = setPreis();
			if (!preisCalculationSuccessful)
			{
				doOnValidationWarning(_context.getString(R.string.warning_preisinformation));
			}
		}

		return validationResult;
	}

	@Override
	public void store() throws Exception
	{
		// Derived values are set before the transaction starts, because they are part of the data
		// written below.
		super.store();

		// Set non-depending Entities
		setSteuer();
		setFiliale();
		setUnterschrieben();
		setBeschreibung();

		IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(_context, Fahrstunde.class);
		IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(_context, Leistung.class);
		IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
		IRepository<Unterschrift> repositoryUnterschrift = RepositoryFactory.createRepository(_context, Unterschrift.class);
		IRepository<Zahlung> repositoryZahlung = RepositoryFactory.createRepository(_context, Zahlung.class);
		
		// Each repository joins the same set. Any exception rolls all of them back and is rethrown
		// to the caller.
		TransactionSet set = new TransactionSet();
		try
		{
			// Load all needed Repositories
			set.addAndStartTransaction(repositoryFahrstunde);
			set.addAndStartTransaction(repositoryLeistung);
			set.addAndStartTransaction(repositoryTerminFahrstunde);
			set.addAndStartTransaction(repositoryUnterschrift);
			set.addAndStartTransaction(repositoryZahlung);
			
			Unterschrift unterschriftNeu = _fahrstunde.getUnterschrift();
			// A negative FSM id takes the else branch. There, MobiData entries under that id are
			// deleted, the record is forced to NL, oldFsmId becomes 0 and a new FSM id is
			// assigned. A non-negative id is replaced only when creating or when a signature is
			// present.
			int oldFsmId = _fahrstunde.getLeistung().getFsmid();			
			// The id is captured before oldFsmId can be zeroed, so that moving the signature still
			// finds the entries stored under the original id.
			int oldFsmIdForUnterschrift = oldFsmId;

			if (oldFsmId >= 0)
			{
				if (unterschriftNeu != null || _editMode == EditMode.Create)
				{
					// Create a new FSM-Id to identify this Fahrstunde
					_fahrstunde.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
				}
			}
			else
			{
				// Delete all entries in MobiData associated with the original fsmId
				MobiData.deleteEntries(_context, set, oldFsmId, true);
				
				// Now make sure this fahrstunde is an NL
				_fahrstunde.getLeistung().setErfassungsartkennzeichen("NL");
				oldFsmId = 0;
				
				// Create a new FSM-Id to identify this Fahrstunde
				_fahrstunde.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
			}

			// Update LeistungsSalden
			if (_oldFahrstunde != null)
			{
				// In edit mode the stored version's effect is first applied with factor -1 and the
				// new version's effect with factor 1. This way an edited lesson is counted once,
				// not twice.
				LeistungenSaldenCalculator sc = new LeistungenSaldenCalculator(_context, set, -1);
				_oldFahrstunde.accept(sc);	// Remove old effect (only necessary for edit mode)
			}
			LeistungenSaldenCalculator sc2 = new LeistungenSaldenCalculator(_context, set, 1);
			_fahrstunde.accept(sc2);	// Apply new effect

			// Store this fahrstunde to database
			repositoryFahrstunde.store(_fahrstunde);

			// An automatic payment is stored only for a paid NL lesson, and only when the setting
			// for recording a differing payment is off.
			if (_fahrstunde.getBezahlt() && "NL".equals(_fahrstunde.getLeistung().getErfassungsartkennzeichen()) && !SettingsGeneral.getInstance().abweichendeZahlungErfassen())
			{
				storeZahlung(set, repositoryZahlung, repositoryLeistung);
			}

			// Put this fahrstunde to the entry list of needed MobiData entries            
			MobiData.addEntry(_context, set, _fahrstunde.getLeistung().getErfassungsartkennzeichen(), _fahrstunde, "EL".equals(_fahrstunde.getLeistung().getErfassungsartkennzeichen()) ? oldFsmId : _fahrstunde.getLeistung().getFsmid());

			// In booking mode the source Termin is marked gebucht. It is stored and also queued as
			// an NT entry under the Termin's own FSM id.
			if (_terminFahrstunde != null)
			{
				_terminFahrstunde.getTermin().setGebucht(true);
				repositoryTerminFahrstunde.store(_terminFahrstunde);

				MobiData.addEntry(_context, set, "NT", _terminFahrstunde.toMobiDataString(_context, _terminFahrstunde.getTermin()), _terminFahrstunde.getTermin().getFsmid());
			}			

			// The sync log records "add" for new lessons and "upd" with the previous snapshot for
			// edits.
			SyncObject.addSyncLogEntry(_context, set, _fahrstunde, _oldFahrstunde, _editMode == EditMode.Create ? "add" : "upd");
			//Also save the unterschrift
			if (unterschriftNeu != null)
			{
				// A signature counts as new when no signature was loaded or the guids differ. A
				// new signature is rescaled to PNG at quality 100 before it is added or moved in
				// MobiData. In edit mode the previously stored row is then deleted and logged as
				// "del" before the new one is stored and logged as "add".
				if (_oldUnterschrift == null || !unterschriftNeu.getGuid().equals(_oldUnterschrift.getGuid()))
				{
					unterschriftNeu.setDaten(DrawView.scaleBitmap(unterschriftNeu.getDaten(), UNTERSCHRIFT_PICTURE_WIDTH, Bitmap.CompressFormat.PNG, 100));
					
					if (_editMode == EditMode.Create)
					{
						MobiData.addUnterschrift(_context, set, unterschriftNeu);						
					}
					else
					{
						MobiData.moveUnterschrift(_context, set, oldFsmIdForUnterschrift, _fahrstunde);						
					}
					
					if (_editMode == EditMode.Edit)
					{
						Unterschrift unterschrift = Unterschrift.getItem(_context, Unterschrift.class, "fidleistung = ?", new String[] { _fahrstunde.getLeistung().getGuid() });	// Get old instance from repository
						if (unterschrift != null)
						{
							repositoryUnterschrift.delete(unterschrift.getId());
							SyncObject.addSyncLogEntry(_context, set, unterschrift, "del");
						}
					}
					
					SyncObject.addSyncLogEntry(_context, set, unterschriftNeu, "add");
					repositoryUnterschrift.store(unterschriftNeu);
				}
				else
				{
					// Unterschrift unchanged: only move it to the new fsmId
					if (unterschriftNeu.getGuid().equals(_oldUnterschrift.getGuid()))
					{
						MobiData.moveUnterschrift(_context, set, oldFsmIdForUnterschrift, _fahrstunde);
					}
					else
					{
						repositoryUnterschrift.delete(unterschriftNeu.getId());
						MobiData.deleteUnterschrift(_context, set, _fahrstunde.getLeistung());
					}
				}
			}
			else if (_editMode == EditMode.Edit)
			{
				// Delete old Unterschrift associated with this Fahrstunde
				Unterschrift unterschrift = Unterschrift.getItem(_context, Unterschrift.class, "fidleistung = ?", new String[] { _fahrstunde.getLeistung().getGuid() });	// Get old instance from repository
				if (unterschrift != null)
				{
					repositoryUnterschrift.delete(unterschrift.getId());
					SyncObject.addSyncLogEntry(_context, set, unterschrift, "del");
				}
			}
			set.commit();

			// The remaining Termin time never goes below zero. Example: with 30 minutes left and a
			// 45-minute Dauer, 30 is subtracted, leaving 0.
			if (_zeitZumVerbuchen > 0)
			{
				_zeitZumVerbuchen -= getDauer() > _zeitZumVerbuchen ? _zeitZumVerbuchen : getDauer();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, Global.getExceptionString(e));
			set.rollback();
			throw e;
		}
	}

	/**
	 * Creates the payment that goes with a paid lesson, inside the caller's transaction set. Its
	 * Leistung takes the lesson's date, Schueler, Fahrlehrer, tax and Betrag. The Bemerkung is the
	 * class Kennung followed by "STX". The payment is applied to the Salden with factor 1, and its
	 * Leistung is stored before the Zahlung row itself.
	 */
	private void storeZahlung(TransactionSet set,
			IRepository<Zahlung> repositoryZahlung,
			IRepository<Leistung> repositoryLeistung) throws Exception {
		Zahlung zahlung = new Zahlung();
		zahlung.getLeistung().init(_context);
		zahlung.getLeistung().setDatum(_fahrstunde.getLeistung().getDatum());
		zahlung.getLeistung().setSchueler(_fahrstunde.getLeistung().getSchueler());
		zahlung.getLeistung().setFidfahrlehrer(_fahrstunde.getLeistung().getFidfahrlehrer());
		zahlung.getLeistung().setFidsteuer(_fahrstunde.getLeistung().getFidsteuer());
		zahlung.getLeistung().setBetrag(_fahrstunde.getLeistung().getBetrag());
		zahlung.setBemerkung(String.format(Locale.GERMAN, "%sSTX", _fahrstunde.getLeistung().getAusbildungsklasse().getKennung()));
		zahlung.setZahlung_zu_stunde(true);
		zahlung.setKonto(Integer.valueOf(SettingsGeneral.getInstance().getZahlungskonto()).toString());
		zahlung.setTeilbetrag(_fahrstunde.getLeistung().getBetrag(), SettingsGeneral.getInstance().getDefaultSteuersatzFahrstunden());

		// Calculate Salden
		{
			LeistungenSaldenCalculator sc2 = new LeistungenSaldenCalculator(_context, set, 1);
			zahlung.accept(sc2);	// Apply
		}

		// Save it
		repositoryLeistung.store(zahlung.getLeistung());
		repositoryZahlung.store(zahlung);
	}

	/**
	 * Deletes a Fahrstunde together with its Fahrlehrerleistung and Leistung in one transaction,
	 * after reversing its Salden effect with factor -1. Failures are rolled back and only logged,
	 * so the caller is not told whether the deletion happened.
	 */
	public static void fahrstundeLoeschen(Context context, int fahrstundenId, boolean rechnungModus)
	{
		try
		{
			IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(context, Fahrstunde.class);
			IRepository<Fahrlehrerleistung> repositoryFahrlehrerleistung = RepositoryFactory.createRepository(context, Fahrlehrerleistung.class);
			IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);

			Fahrstunde fahrstunde = repositoryFahrstunde.getItem(fahrstundenId);
			Fahrlehrerleistung _fahrlehrerleistung = repositoryFahrlehrerleistung.getItem(fahrstunde.getFidfahrlehrerleistung());
			Leistung leistung = repositoryLeistung.getItem(_fahrlehrerleistung.getFidleistung());

			TransactionSet set = new TransactionSet();
			try
			{
				// Load all needed Repositories
				set.addAndStartTransaction(repositoryLeistung);
				set.addAndStartTransaction(repositoryFahrlehrerleistung);
				set.addAndStartTransaction(repositoryFahrstunde);

				// Update LeistungsSalden
				{
					LeistungenSaldenCalculator sc = new LeistungenSaldenCalculator(context, set, -1);
					fahrstunde.accept(sc);	// Revert
				}

				repositoryLeistung.delete(leistung.getId());
				repositoryFahrlehrerleistung.delete(_fahrlehrerleistung.getId());
				repositoryFahrstunde.delete(fahrstunde.getId());

				// With a positive FSM id, a GL entry is queued whose text is the lesson's MobiData
				// string followed by the rechnungModus flag and three fixed False fields. Example:
				// rechnungModus true gives "<record>True|False|False|False|". An FSM id of zero or
				// below instead deletes the queued entries.
				if (fahrstunde.getLeistung().getFsmid() > 0)
				{
					MobiData.addEntry(context, set, "GL", String.format(Locale.GERMAN, "%s%s|False|False|False|", fahrstunde.toMobiDataString(context), rechnungModus ? "True" : "False"), leistung.getFsmid());
				}
				else
				{
					MobiData.deleteEntries(context, set, fahrstunde);
				}

				SyncObject.addSyncLogEntry(context, set, fahrstunde, "del");
				set.commit();
			}
			catch (Exception e)
			{
				set.rollback();
				throw e;
			}
		}
		catch (Exception e)
		{
			Log.e("FahrstundeDetailsController", Global.getExceptionString(e));
		}
	}

	@Override
    public boolean isDirty()
    {
		// The model counts as changed when either the Fahrstunde or its attached Unterschrift
		// reports dirty.
		return _fahrstunde != null && (_fahrstunde.isDirty() 
				|| (_fahrstunde.getUnterschrift() != null && _fahrstunde.getUnterschrift().isDirty()));
    }

	// Getter's
	public Fahrstunde getFahrstunde()
	{
		return _fahrstunde;
	}

	public String getGuidLeistung()
	{
		return _fahrstunde.getLeistung().getGuid();
	}

	public String getFidFahrlehrer()
	{
		return _fahrstunde.getLeistung().getFidfahrlehrer();
	}
	
	public Schueler getSchueler()
	{
		return _fahrstunde.getSchueler();
	}
	
	/**
	 * Combines the Leistung date, or today when it is null, with the hour and minute of Von. Parts
	 * that cannot be read as -1 or less become 0. Seconds and milliseconds are left from the
	 * current time. Example: no date and Von "09:30" gives today at 09:30.
	 */
	public Calendar getDateVon()
	{
		Calendar cal = Calendar.getInstance();
		if (_fahrstunde.getLeistung().getDatum() != null)
		{
		cal.setTime(_fahrstunde.getLeistung().getDatum());
		}

		int hour = Utils.getHour(_fahrstunde.getFahrlehrerleistung().getVon());
		int minute = Utils.getMinute(_fahrstunde.getFahrlehrerleistung().getVon());
		
		if (hour <= -1) hour = 0;
		cal.set(Calendar.HOUR_OF_DAY, hour);
		
		if (minute <= -1) minute = 0;
		cal.set(Calendar.MINUTE, minute);

		return cal;
	}

	/**
	 * Works like getDateVon but uses Bis, always on the same day as the Leistung date.
	 */
	public Calendar getDateBis()
	{
		Calendar cal = Calendar.getInstance();
		if (_fahrstunde.getLeistung().getDatum() != null)
		{
    		cal.setTime(_fahrstunde.getLeistung().getDatum());
		}
		
		int hour = Utils.getHour(_fahrstunde.getFahrlehrerleistung().getBis());
		int minute = Utils.getMinute(_fahrstunde.getFahrlehrerleistung().getBis());
		
		if (hour <= -1) hour = 0;
		cal.set(Calendar.HOUR_OF_DAY, hour);
		
		if (minute <= -1) minute = 0;
		cal.set(Calendar.MINUTE, minute);

		return cal;
	}

	public int getDauer()
	{
		// The lesson duration in minutes is the Minuten field of the Leistung.
		return _fahrstunde.getLeistung().getMinuten();
	}

	public String getScheckNr()
	{
		return _fahrstunde.getSchecknr();
	}
	
	public String getBemerkung()
	{
		return _fahrstunde.getBemerkung() != null
				? _fahrstunde.getBemerkung().trim()
		        : null;
	}

	public String getFidFahrzeug()
	{
		return _fahrstunde.getFidfahrzeug();
	}

	public String getFidBegleitfahrzeug()
	{
		return _fahrstunde.getFidbegleitfahrzeug();
	}

	public String getFidFahrstundenart()
	{
		return _fahrstunde.getFidfahrstundenart();
	}

	public String getFidAusbildungsklasse()
	{
		return _fahrstunde.getLeistung().getFidausbildungsklasse();
	}

	public boolean isGeplant()
	{
		return _fahrstunde.getGeplant();
	}

	public boolean isBezahlt()
	{
		return _fahrstunde.getBezahlt();
	}

	public String getLeistungGuid()
	{
		return _fahrstunde.getLeistung().getGuid();
	}

	public Unterschrift getUnterschrift()
	{
		return _fahrstunde.getUnterschrift();
	}

	public int getKilometer() 
	{
		return _fahrstunde.getKilometer();
	}

	public String getInhalt() 
	{
		return _fahrstunde.getInhalte();
	}

	public boolean getUnterschrieben()
	{
		// Counts as signed when an Unterschrift with picture data is attached or the stored flag
		// is already set.
		return (getUnterschrift() != null && getUnterschrift().getDaten() != null) || _fahrstunde.getUnterschrieben();
	}

	/**
	 * Fills the placeholders {Name}, {Klasse}, {Datum}, {Uhrzeit}, {Fahrlehrer} and {Art} in the
	 * confirmation text resource with the current lesson's values. Fahrstundenart and Fahrlehrer
	 * are looked up by id; lookup errors are only logged.
	 */
	public String getUnterschriftText()
	{
		IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
		IRepository<Fahrlehrer> repositoryFahrlehrer = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
		Fahrlehrer fahrlehrer = null;
		Fahrstundenart fahrstundenart = null;
		try
		{
			fahrstundenart = repositoryFahrstundenart.getItem(_fahrstunde.getFidfahrstundenart());
			fahrlehrer = repositoryFahrlehrer.getItem(_fahrstunde.getLeistung().getFidfahrlehrer());
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		String text = _context.getString(R.string.unterschrift_bestaetigung);

		text = text.replace("{Name}", String.format(Locale.GERMAN, "%s %s", _fahrstunde.getSchueler().getVornamen(), _fahrstunde.getSchueler().getName()));
		text = text.replace("{Klasse}", _fahrstunde.getLeistung().getAusbildungsklasse().getAbkuerzung());
		text = text.replace("{Datum}", Global.StandardDateFormat.format(_fahrstunde.getLeistung().getDatum()));
		text = text.replace("{Uhrzeit}", String.format(Locale.GERMAN, "%s-%s", _fahrstunde.getFahrlehrerleistung().getVon(), _fahrstunde.getFahrlehrerleistung().getBis()));
		text = text.replace("{Fahrlehrer}", String.format(Locale.GERMAN, "%s %s", fahrlehrer.getVorname(), fahrlehrer.getName()));
		text = text.replace("{Art}", fahrstundenart.getBezeichnung());

		return text;
	}

	/**
	 * Returns the Schueler's open balance plus this lesson's Betrag. In edit mode the stored
	 * Betrag is subtracted so it is not counted twice. Example: offen 100, stored Betrag 40 and
	 * new Betrag 50 give 110.
	 */
	public double getSaldo()
	{
		double correction = 0;
		if (_editMode == EditMode.Edit)
		{
			correction = -_oldFahrstunde.getLeistung().getBetrag();
		}

		double offen = _fahrstunde.getLeistung().getSchueler().getSchuelerStammdaten().getOffen();
		double betrag = _fahrstunde.getLeistung().getBetrag();
		double saldo = offen + (betrag + correction);

		return saldo;
	}

	public boolean buchenModusActive()
	{
		return _terminFahrstunde != null;
	}

	public int getZeitZumVerbuchen()
	{
		return _zeitZumVerbuchen;
	}

	public void setOnUnterschriftInvalidatedListener(OnUnterschriftInvalidatedListener listener)
	{
		_onUnterschriftInvalidatedListener = listener;
	}

	// Setter's (Business Logic, when DependedValues are set)
	@Override
	public void setSchueler(long schuelerId)
	{
		// An id of -1 leaves the Schueler unchanged. Otherwise the Schueler is loaded, the
		// Ausbildungsklasse is re-derived for the current Fahrzeug, the id is remembered as last
		// used, and the signature is cleared.
		if (schuelerId != -1)
		{
			try
			{
				IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
				_fahrstunde.getLeistung().setSchueler(repositorySchueler.getItem((int)schuelerId));
				setAusbildungsklasse();
				Global.setLastUsedSchueler(_context, (int)schuelerId);
			    doOnDataChanged();
			    invalidateUnterschrift();
			}
			catch (Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}

	/**
	 * Also switches to the Fahrlehrer's own Fahrzeug, which in turn re-derives the
	 * Ausbildungsklasse. As a result, change notifications and signature invalidation fire more
	 * than once.
	 */
	public void setFahrlehrer(Fahrlehrer fahrlehrer)
	{
		_fahrstunde.getLeistung().setFahrlehrer(fahrlehrer);
		setFahrzeug(fahrlehrer.getFahrzeug());
	    invalidateUnterschrift();
	    doOnDataChanged();
	}

	public void setFahrzeug(Fahrzeug fahrzeug)
	{
		_fahrstunde.setFahrzeug(fahrzeug);
		setAusbildungsklasse();	// Dependent on this value
		invalidateUnterschrift();
		doOnDataChanged();
	}

	/**
	 * Unlike Fahrzeug, changing the Begleitfahrzeug leaves the signature intact. The same holds
	 * for Geplant, Bezahlt, Kilometer, Inhalt, Bemerkung and ScheckNr.
	 */
	public void setBegleitfahrzeug(Fahrzeug fahrzeug)
	{
		_fahrstunde.setBegleitfahrzeug(fahrzeug);
		doOnDataChanged();
	}

	public void setAusbildungsklasse(Ausbildungsklasse ausbildungsklasse)
	{
		_fahrstunde.getLeistung().setAusbildungsklasse(ausbildungsklasse);
		invalidateUnterschrift();
		doOnDataChanged();
	}

	public void setFahrstundenart(Fahrstundenart fahrstundenart)
	{
		_fahrstunde.setFahrstundenart(fahrstundenart);
		invalidateUnterschrift();
		doOnDataChanged();
	}

	public void setGeplant(boolean geplant)
	{
		_fahrstunde.setGeplant(geplant);
		doOnDataChanged();
	}

	public void setBezahlt(boolean bezahlt)
	{
		_fahrstunde.setBezahlt(bezahlt);
		doOnDataChanged();
	}

	@Override
	public void setDatum(Date datum)
	{
		_fahrstunde.getLeistung().setDatum(datum);
		invalidateUnterschrift();
		doOnDataChanged();
	}

	/**
	 * Bis is derived as Von plus the current Dauer. Example: Von 09:00 with a Dauer of 45 gives
	 * Bis 09:45.
	 */
	public void setTimeVon(Time von)
	{
		_fahrstunde.getFahrlehrerleistung().setVon(von.toString());
		setTimeBis(von.addMinutes(getDauer()));
		invalidateUnterschrift();
		doOnDataChanged();
	}

	/**
	 * Private and without a change notification, because every caller notifies on its own.
	 */
	private void setTimeBis(Time bis)
	{
		_fahrstunde.getFahrlehrerleistung().setBis(bis.toString());
		invalidateUnterschrift();
	}

	/**
	 * Bis is computed by adding the minutes to the full start Calendar, so it wraps past midnight.
	 * Example: Von 23:30 with 60 minutes gives Bis 00:30.
	 */
	public void setDauer(int dauer)
	{
		_fahrstunde.getLeistung().setMinuten(dauer);
		Calendar importCal = Calendar.getInstance();
		importCal.setTime(getDateVon().getTime());
		importCal.add(Calendar.MINUTE, dauer);
		setTimeBis(new Time(importCal));
		doOnDataChanged();
		invalidateUnterschrift();
	}

	public void setKilometer(String value) 
	{
		// Integer.decode also reads hex with 0x and octal with a leading 0, so "012" is stored as
		// 10. Unparsable text stores 0.
		Integer km = 0;
		try	{ km = Integer.decode(value); }
		catch(NumberFormatException nfe) { }
		_fahrstunde.setKilometer(km);
		doOnDataChanged();
	}

	public void setInhalt(String value) 
	{
		_fahrstunde.setInhalte(value);
		doOnDataChanged();
	}

	public void setInhalt(Inhalt value) 
	{
		// Only the Bezeichnung of the chosen Inhalt is stored; null clears the field.
		_fahrstunde.setInhalte(value != null ? value.getBezeichnung() : null);
		doOnDataChanged();
	}

	public void setBemerkung(String value)
	{
		_fahrstunde.setBemerkung(value);
		doOnDataChanged();
	}

	public void setScheckNr(String schecknr)
	{
		_fahrstunde.setSchecknr(schecknr);
		doOnDataChanged();
	}

	// Dependent Values's
	public void setBeschreibung()
	{
		String standardbeschreibung;

		Fahrstundenart fahrstundenart = _fahrstunde.getFahrstundenart();

		if (fahrstundenart == null)
		{
			standardbeschreibung = "Fahrstunde";
		}
		else
		{
			if (Fahrstundenart.getOriginalart(Fahrstundenart.FahrstundenartEnum.Pruefungsfahrt).equals(fahrstundenart.getOriginalart()))
			{
				standardbeschreibung = fahrstundenart.getBezeichnung();
			}
			else if (_fahrstunde.getLeistung().getMinuten() == fahrstundenart.getAbrechnungseinheit())
			{
				standardbeschreibung = fahrstundenart.getBezeichnung();
			}
			else
			{
				standardbeschreibung = fahrstundenart.getBezeichnung_mehrzahl();
			}
		}

		Ausbildungsklasse ausbildungsklasse = _fahrstunde.getLeistung().getAusbildungsklasse();

		standardbeschreibung = String.format(Locale.GERMAN, "%s Kl. %s am %s um %s Uhr", 
				standardbeschreibung, 
				ausbildungsklasse != null ? ausbildungsklasse.getAbkuerzung() : "?",
				Global.ShortDateFormat.format(_fahrstunde.getLeistung().getDatum()),
				_fahrstunde.getFahrlehrerleistung().getVon());

		_fahrstunde.getLeistung().setBeschreibung(standardbeschreibung);
	}

	/**
	 * Takes over Datum, Schueler, Fahrlehrer, vehicles and Fahrstundenart from the Termin and its
	 * TerminFahrstunde. Times and Dauer are copied only on the first call, while _zeitZumVerbuchen
	 * is still -1. Errors are only logged.
	 */
	public void setDataFromTermin(int terminId)
	{
		if (terminId != -1)
		{
			try
			{
				// get the termin
				IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
				Termin termin = repositoryTermin.getItem(terminId);

				// link to the terminfahrstunde
				IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
				_terminFahrstunde = repositoryTerminFahrstunde.getItem(termin.getFiddetails());

				setDatum(_terminFahrstunde.getTermin().getDatum());
				setSchueler(_terminFahrstunde.getSchueler() != null ? _terminFahrstunde.getSchueler().getId() : -1);
				setFahrlehrer(_terminFahrstunde.getTermin().getFahrlehrer());
				setFahrzeug(_terminFahrstunde.getFahrzeug());
				setBegleitfahrzeug(_terminFahrstunde.getFahrzeug2());
				setFahrstundenart(_terminFahrstunde.getFahrstundenart());
				
				if (_zeitZumVerbuchen == -1)
				{
					// setTimeVon derives Bis from the old Dauer. Bis is then set from the Termin
					// and recomputed again by setDauer below.
					setTimeVon(new Time(_terminFahrstunde.getTermin().getVon()));
					setTimeBis(new Time(_terminFahrstunde.getTermin().getBis()));

					Time start = new Time(_terminFahrstunde.getTermin().getVon());
					Time ende = new Time(_terminFahrstunde.getTermin().getBis());
					TimeSpan timeSpan = new TimeSpan(start, ende);

					// Negative Dauer (Termin über Mitternacht) um einen Tag korrigieren
					int dauer = timeSpan.getMinutes();
					// A Termin that crosses midnight gives a negative span, which is shifted by
					// one day of 1440 minutes. Example: 23:00 to 00:30 gives -1350, which becomes
					// 90.
					if ( dauer < 0) dauer = dauer + 1440;
					setDauer(dauer);
					_zeitZumVerbuchen = dauer;
				}
			}
			catch (Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}

	// Lists on Demand
	public List<Fahrlehrer> getFahrlehrerList()
	{
		return _fahrlehrer;
	}

	public List<Fahrstundenart> getFahrstundenartenList()
	{
		return _fahrstundenarten;
	}

	public List<Inhalt> getInhalteList()
	{
		return _inhalte;
	}

	/**
	 * With a Schueler selected and filtering switched on, only vehicles that list one of the
	 * Schueler's four Ausbildungsklassen are kept. If none match, the full list is returned
	 * instead of an empty one.
	 */
	public List<Fahrzeug> getFahrzeugeList()
	{
		List<Fahrzeug> result = _fahrzeuge;
		
		if (_fahrstunde.getSchueler() != null && SettingsDevice.getInstance().filterFahrzeuge())
		{
			List<Fahrzeug> list = new ArrayList<Fahrzeug>();
			for (Fahrzeug fahrzeug : _fahrzeuge)
			{				
				List<String> ausbildungsklassen = fahrzeug.getAusbildungsklassen();
				
				if (ausbildungsklassen != null)
				{
					if (_fahrstunde.getSchueler().getAusbildungsklasse1() != null && ausbildungsklassen.contains(_fahrstunde.getSchueler().getAusbildungsklasse1())
							|| _fahrstunde.getSchueler().getAusbildungsklasse2() != null && ausbildungsklassen.contains(_fahrstunde.getSchueler().getAusbildungsklasse2())
							  || _fahrstunde.getSchueler().getAusbildungsklasse3() != null && ausbildungsklassen.contains(_fahrstunde.getSchueler().getAusbildungsklasse3())
								|| _fahrstunde.getSchueler().getAusbildungsklasse4() != null && ausbildungsklassen.contains(_fahrstunde.getSchueler().getAusbildungsklasse4()))
					{
						list.add(fahrzeug);
					}
				}
			}
			if (list.size() > 0)
			{
				result = list;
			}
		}
				
		return result;
	}
	public List<Fahrzeug> getBegleitfahrzeugeList()
	{
		return _fahrzeuge;
	}
	public void setUnterschrift(Unterschrift unterschrift)
	{
		_fahrstunde.setUnterschrift(unterschrift);
		doOnDataChanged();
	}

	/**
	 * Stores the computed signed state in the model so that it is saved with the record.
	 */
	private void setUnterschrieben()
	{
		_fahrstunde.setUnterschrieben(getUnterschrieben());
	}

	// Lists for dependent Entities
	public List<Ausbildungsklasse> getAusbildungsklassenList()
	{
		List<Ausbildungsklasse> ausbildungsklassen;

		if (_fahrstunde.getSchueler() == null)
		{
			ausbildungsklassen = new ArrayList<Ausbildungsklasse>();
		}
		else
		{
			try
			{
				ausbildungsklassen = _fahrstunde.getSchueler().getAusbildungsklassenList(_context);
			}
			catch (Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
				ausbildungsklassen = null;
			}
		}

		return ausbildungsklassen;
	}

	// Ausbildungsklasse des Schülers passend zum Fahrzeug der Stunde setzen (sonst Ausbildungsklasse 1)
	private void setAusbildungsklasse()
	{
		// Nothing changes when no Schueler is set, when the Fahrzeug is not found, or when neither
		// the vehicle-based lookup nor Ausbildungsklasse 1 yields a Kennung.
		if (_fahrstunde.getSchueler() != null)
		{
			try
			{
				IRepository<Fahrzeug> repositoryFahrzeug = RepositoryFactory.createRepository(_context, Fahrzeug.class);
				Fahrzeug fahrzeug = repositoryFahrzeug.getItem(_fahrstunde.getFidfahrzeug());

				if (fahrzeug != null)
				{
					String kennung = _fahrstunde.getSchueler().getAusbildungsklasse(_context, _fahrstunde.getFidfahrzeug());
					
					if (Global.isNullOrBlank(kennung)) // fahrzeugabhängige Ausbildungsklassenzuordnung findet nicht statt
					{	
					kennung = _fahrstunde.getSchueler().getAusbildungsklasse1();
					}

					IRepository<Ausbildungsklasse> repositoryAusbildungsklasse = RepositoryFactory.createRepository(_context, Ausbildungsklasse.class);
					if (!Global.isNullOrBlank(kennung))
					{
						Ausbildungsklasse ausbildungsklasse = repositoryAusbildungsklasse.getItem("kennung = ?", new String[] { kennung }, null);
						_fahrstunde.getLeistung().setAusbildungsklasse(ausbildungsklasse);
					}
				}
			}
			catch (Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}

	/**
	 * The tax rate is always the default Steuersatz for Fahrstunden from the general settings,
	 * matched by Kennung. Lookup errors are only logged.
	 */
	private void setSteuer()
	{
		try
		{
			IRepository<Steuersatz> repositorySteuersatz = RepositoryFactory.createRepository(_context, Steuersatz.class);
			Steuersatz steuer = repositorySteuersatz.getItem("kennung = ?", new String[] { SettingsGeneral.getInstance().getDefaultSteuersatzFahrstunden() }, "");			
			_fahrstunde.getLeistung().setSteuersatz(steuer);
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}

	/**
	 * Returns false only when FahrstundenpreisCalculator throws. In that case the price fields
	 * keep whatever values they had.
	 */
	private boolean setPreis()
	{
		boolean success = true;
		try
		{
			FahrstundenpreisCalculator fc = new FahrstundenpreisCalculator(_context);
			_fahrstunde.accept(fc);	// Apply
		}
		catch (Exception e)
		{
			success = false;
			Log.e(TAG, Global.getExceptionString(_context, e));
		}

		return success;
	}

	private void setFiliale()
	{
		// The Filiale is copied from the Schueler, so it stays unchanged while no Schueler is set.
		if (_fahrstunde.getSchueler() != null)
		{
			_fahrstunde.getLeistung().setFiliale(_fahrstunde.getSchueler().getFiliale());
		}
	}

	private void invalidateUnterschrift()
	{
		// Suppressed while events are disabled. Otherwise the picture data is cleared before the
		// Unterschrift is detached, so any other holder of that object also sees it as empty.
		if (!_eventsDisabled)
		{
			if (_onUnterschriftInvalidatedListener != null)
			{
				_onUnterschriftInvalidatedListener.beforeUnterschriftInvalidated();
			}
			
			if (_fahrstunde.getUnterschrift() != null)
			{
				_fahrstunde.getUnterschrift().setDaten(null);
				_fahrstunde.setUnterschrift(null);
			}
			
		    _fahrstunde.setUnterschrieben(false);

			if (_onUnterschriftInvalidatedListener != null)
			{
				_onUnterschriftInvalidatedListener.afterUnterschriftInvalidated();
			}
		}
	}

	/**
	 * Matches the date by prefix with LIKE on the database date string, which covers every time on
	 * that day. Returns null if the query fails.
	 */
	private List<ViewLehrerLeistung> getLehrerLeistungenForLehrer(String fidFahrlehrer, Date date)
	{
		List<ViewLehrerLeistung> lehrerLeistungen = null;
		
		try
		{
			// 1.) -- Retrieve all LehrerLeistungen for the selected Fahrlehrer on the selected date
			String dateString = Global.StandardDbDateFormat.format(date);

			IRepository<ViewLehrerLeistung> repositoryLehrerLeistung = RepositoryFactory.createRepository(_context, ViewLehrerLeistung.class);
			String where = "fidfahrlehrer = ? AND datum LIKE ?";
			String[] args = new String[] { fidFahrlehrer, String.format("%s%s", dateString, "%") };
			lehrerLeistungen = repositoryLehrerLeistung.getItems(where, args, null);
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		return lehrerLeistungen;
	}

	/**
	 * Looks for a Lehrerleistung of the same Fahrlehrer on the same day that overlaps this lesson.
	 * After that it checks the working-time limits. Any exception is turned into the generic
	 * validation error message.
	 */
	private String validateFahrlehrerAvailable()
	{
		String error = null;

		try
		{
			// 1.) -- Retrieve all LehrerLeistungen for the selected Fahrlehrer on the selected date
			List<ViewLehrerLeistung> lehrerLeistungen = getLehrerLeistungenForLehrer(_fahrstunde.getLeistung().getFidfahrlehrer(), _fahrstunde.getLeistung().getDatum());

			// 2.) -- Retrieve current Fahrstundenart and whether its Druckauftagesnachweis is "P"
			IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
			Fahrstundenart fahrstundenart = repositoryFahrstundenart.getItem(_fahrstunde.getFidfahrstundenart());
			// A Druckauftagesnachweis of "P" selects the practical working-time limit in
			// validateFahrlehrerArbeitszeiten, and any other value selects the total limit.
			boolean pCheck = "P".equals(fahrstundenart.getDruckauftagesnachweis());
			boolean weitererUnterweisungsteilnehmer = false;

			// 3.) -- Validate if any of these Lehrerleistungen spans the time of the current Fahrstunde
			for (ViewLehrerLeistung lehrerLeistung : lehrerLeistungen)
			{
				// Only unplanned entries or entries of type SF are compared. The lesson itself is
				// skipped by guid, so an edit does not collide with its own stored row.
				if (!lehrerLeistung.getGeplant() || lehrerLeistung.getLeistungstypkennzeichen().equals("SF"))
				{
					if (!_fahrstunde.getLeistung().getGuid().equals(lehrerLeistung.getGuid()))	
					{
						// Gleiche Leistung ignorieren
						
						if (lehrerLeistung.getTimeSpan().overlaps(_fahrstunde.getFahrlehrerleistung().getTimeSpan()))
						{
							// An overlap with the same Fahrstundenart, where group lessons are
							// allowed, counts as another participant. Other overlaps fail only
							// when monitoring is on and the other entry is not marked "F". Only
							// the first overlap found is judged.
							if (fahrstundenart.getGuid().equals(lehrerLeistung.getFidfahrstundenart()) && fahrstundenart.getGruppenunterrichtmoeglich())	
							{
								// Weiterer Unterweisungsteilnehmer -> ok
								weitererUnterweisungsteilnehmer = true;
							}
							else
							{
								// Konflikt mit anderer Leistung -> Fehler, außer bei Druckauftagesnachweis "F"
								
								if (SettingsGeneral.getInstance().fahrlehrerEinteilungUeberwachen() && !"F".equals(lehrerLeistung.getDruckauftagesnachweis()))
								{
									error = _context.getString(R.string.validation_error_fahrlehrer);
								}
							}
							break;	// Break iterating if timespans overlap
						}
					}
				}
			}

			// 4.) Validate if adding this fahrstunde does not exceed the maximum working time for the current fahrlehrer
			if (error == null && !weitererUnterweisungsteilnehmer && !_fahrstunde.getGeplant() && (SettingsGeneral.getInstance().gesamtArbeitszeitUeberwachen() || SettingsGeneral.getInstance().praktischeArbeitszeitUeberwachen())
				&& !"SI".equals(fahrstundenart.getOriginalart())) 		
			{
				error = validateFahrlehrerArbeitszeiten(pCheck);
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
			error = _context.getString(R.string.validation_exception);
		}

		return error;
	}

	/**
	 * Sums the Fahrlehrer's minutes for the day, excluding this lesson by guid. It fails when
	 * adding this lesson would exceed the selected limit. Example: a limit of 480 with 450 already
	 * used and a 45-minute lesson gives 495, which is an error, and the message reports 450.
	 */
	private String validateFahrlehrerArbeitszeiten(boolean pCheck) throws Exception
	{
		String error = null;
		FahrlehrerArbeitszeitenCalculator calc;

		calc = new FahrlehrerArbeitszeitenCalculator(_context, _fahrstunde.getLeistung().getDatum(), _fahrstunde.getLeistung().getFidfahrlehrer());
		calc.calculateByLeistungen(_fahrstunde.getLeistung().getGuid());	// Exclude ourself from calculation

		int minutenPraktischeTaetigkeiten = calc.getMinutenPraktischeTaetigkeiten();
		int minutenGesamt = calc.getMinutenGesamt();

		// a) when "P", check the praktische Arbeitszeit
		if (pCheck && SettingsGeneral.getInstance().praktischeArbeitszeitUeberwachen() && _fahrstunde.getLeistung().getMinuten() + minutenPraktischeTaetigkeiten > SettingsGeneral.getInstance().getPraktischeArbeitszeitMinuten())
		{
			error = _context.getString(R.string.validation_error_arbeitszeit_fahrstunden).replace("{Minuten}", Global.getIntString(minutenPraktischeTaetigkeiten));
		}
		// b) when not "P", check the Gesamtarbeitszeit
		else if (!pCheck && SettingsGeneral.getInstance().gesamtArbeitszeitUeberwachen() && _fahrstunde.getLeistung().getMinuten() + minutenGesamt > SettingsGeneral.getInstance().getGesamtArbeitszeitMinuten())
		{
			error = _context.getString(R.string.validation_error_arbeitszeit).replace("{Minuten}", Global.getIntString(minutenGesamt));
		}

		return error;
	}

	private String validateAusbildungsklasse()
	{
		String error = null;

		// Fails when the Schueler has no Ausbildungsklasse for the chosen Fahrzeug.
		String kennung = _fahrstunde.getSchueler().getAusbildungsklasse(_context, _fahrstunde.getFidfahrzeug());
		if (kennung == null)
		{
			error = _context.getString(R.string.validation_error_ausbildungsklasse_matching);			
		}

		return error;
	}

	/**
	 * Checks the entered Scheck number against the lesson. The Scheck must exist, must not be used
	 * by another Fahrstunde, must allow the current Fahrstundenart through its second character,
	 * and must match the vehicle code in its first character. Ersatzscheck and Vorabmodus skip all
	 * of these checks.
	 */
	private String validateSchecks()
	{
		String error = null;

		String kennzeichenFahrzeugart = "0";
		String kennzeichen;

		// 1.) Retrieve check-nr.
		if (_fahrstunde.getSchecknr() != null)
		{
			kennzeichen = _fahrstunde.getSchecknr();
		}
		else
		{
			// A missing number is replaced by eight spaces. This keeps the substring calls below
			// valid; the number is still looked up as a Scheck.
			kennzeichen = "        ";
		}

		// 2.) Retrieve ausbildungsklasse of the fahrstunde and compare it to the first character of the check-nr.
		String kuerzel = _fahrstunde.getLeistung().getAusbildungsklasse().getKennung();

		// The class Kennung is padded to two characters and looked up as a substring of the
		// °-joined lists. Example: "B" becomes "B ", which gives "5". A class that matches no list
		// keeps "0".
		kuerzel = Global.rightPad(kuerzel, 2);

		if ("A2°AB°A ".indexOf(kuerzel) >= 0)
		{
			kennzeichenFahrzeugart = "2";	/* A-Fahrzeug */
		}
		else if ("A1".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "1";	/* Krad-Fahrzeug */
		}
		else if ("A_°AU°AD".indexOf(kuerzel) >= 0)
		{
			kennzeichenFahrzeugart = "1";	/* Krad-Fahrzeug */
		}
		else if ("B ".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "5";	/* B-Fahrzeug */
		}
		else if ("C ".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "4";	/* C-Fahrzeug */
		}
		else if ("AM°M ".indexOf(kuerzel) >= 0)
		{
			kennzeichenFahrzeugart = "6";
		}
		else if ("L ".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "7";
		}
		else if ("MO".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "8";
		}
		else if ("D ".equals(kuerzel))
		{
			kennzeichenFahrzeugart = "9";
		}

		// 3.) Get some existing Fahrstundenarten
		Fahrstundenart fsaAutobahnfahrt = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Autobahnfahrt);
		Fahrstundenart fsaUeberlandfahrt = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Ueberlandfahrt);
		Fahrstundenart fsaNachtfahrt = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Nachtfahrt);

		// 3.) Validate if current Fahrstundenart is compatible with current check-nr.
		String kennzeichenFahrstundenart;

		// The second character of the Scheck selects the allowed Fahrstundenarten. A number
		// shorter than two characters, or any unlisted character, falls to the Uebungsfahrt case.
		if (kennzeichen.length() >= 2)
		{
			kennzeichenFahrstundenart = kennzeichen.substring(1, 2);
		}
		else
		{
			kennzeichenFahrstundenart = "";
		}

		String fahrstundenarten;

		// -> darf eine Überlandfahrt verbucht werden, so dürfen auch eine Autobahn- oder Nachtfahrt verbucht werden (gemeinsamer Scheck)
		if (SettingsGeneral.getInstance().sonderfahrtenZusammenfassen() && "2".equals(kennzeichenFahrstundenart))
		{
			fahrstundenarten = String.format(Locale.GERMAN, "%s°%s°%s", fsaUeberlandfahrt.getKennung(), fsaAutobahnfahrt.getKennung(), fsaNachtfahrt.getKennung());
		}
		else if ("2".equals(kennzeichenFahrstundenart))
		{
			fahrstundenarten = fsaUeberlandfahrt.getKennung();
		}
		else if ("3".equals(kennzeichenFahrstundenart))
		{
			Fahrstundenart fsaPruefungsfahrt = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Pruefungsfahrt);
			fahrstundenarten = fsaPruefungsfahrt.getKennung();
		}
		else if ("4".equals(kennzeichenFahrstundenart))
		{
			fahrstundenarten = fsaNachtfahrt.getKennung();
		}
		else if ("5".equals(kennzeichenFahrstundenart))
		{
			fahrstundenarten = fsaAutobahnfahrt.getKennung();
		}
		else if ("7".equals(kennzeichenFahrstundenart))
		{
			Fahrstundenart fsaUnterweisung = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Unterweisung);
			fahrstundenarten = fsaUnterweisung.getKennung();
		}
		else if ("8".equals(kennzeichenFahrstundenart))
		{
			Fahrstundenart fsaGrundfahrstunde = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Grundfahrstunde);
			fahrstundenarten = fsaGrundfahrstunde.getKennung();
		}
		else
		{
			Fahrstundenart fsaUebungsfahrt = getFahrstundenart(Fahrstundenart.FahrstundenartEnum.Uebungsfahrt);
			fahrstundenarten = fsaUebungsfahrt.getKennung();
		}

		if (_fahrstunde.ersatzscheck() || _fahrstunde.getLeistung().vorabmodus())
		{
			// No check validation on 'Ersatzscheck' or in 'Vorabmodus'
		}
		else
		{
			// When here, no 'Ersatzscheck' nor 'Vorabmodus' is present
			if (!scheckGefunden(kennzeichen))
			{
				error = _context.getString(R.string.validation_error_scheck_notfound);
			}
			else if (scheckBenutzt(kennzeichen))
			{
				error = _context.getString(R.string.validation_error_scheck_used);
			}
			else
			{
				try
				{
					IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
					Fahrstundenart fahrstundenart = repositoryFahrstundenart.getItem(_fahrstunde.getFidfahrstundenart());

					// The kennung of the current fahrstundenart must be in the list of valid fahrstundenarten defined by the entered checknr.

					if (fahrstundenarten.indexOf(fahrstundenart.getKennung()) < 0)
					{
						error = _context.getString(R.string.validation_error_scheck_invalid_stundenart);
					}
				}
				catch (Exception ex)
				{
					Log.e(TAG, Global.getExceptionString(_context, ex));
					error = _context.getString(R.string.validation_exception);
				}

				if (error == null)
				{
					// The first character of the Scheck must equal the vehicle code derived from
					// the Ausbildungsklasse. A class that matches no list can only pass with a
					// Scheck starting with "0".
					if (!kennzeichenFahrzeugart.equals(kennzeichen.substring(0, 1)))
					{
						error = _context.getString(R.string.validation_error_scheck_invalid_fahrzeug);
					}
				}
			}
		}

		return error;
	}

	private Fahrstundenart getFahrstundenart(Fahrstundenart.FahrstundenartEnum fahrstundenartEnum)
	{
		return Fahrstundenart.getFahrstundenart(_context, fahrstundenartEnum);
	}

	/**
	 * Returns true only when at least one Fahrscheck with this number exists. A query error counts
	 * as not found, so validation fails.
	 */
	private boolean scheckGefunden(String kennzeichen) // validate if check is found (the check-nr. exists as Fahrscheck)
	{
		boolean scheckFound = true;

		try
		{
			IRepository<Fahrscheck> repositoryFahrscheck = RepositoryFactory.createRepository(_context, Fahrscheck.class);
			List<Fahrscheck> list = repositoryFahrscheck.getItems("schecknr = ?", new String[] { kennzeichen }, "");
			if (list == null || list.size() <= 0)
			{
				scheckFound = false;				
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
			scheckFound = false;
		}

		return scheckFound;
	}

	/**
	 * The number counts as used when exactly one Fahrstunde that is not this one carries it, or
	 * when more than one does. A query error counts as not used.
	 */
	private boolean scheckBenutzt(String kennzeichen)	// validate, if check is already used
	{
		boolean scheckUsed = false;

		try
		{
			IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(_context, Fahrstunde.class);
			List<Fahrstunde> list = repositoryFahrstunde.getItems("schecknr = ?", new String[] { kennzeichen }, "");
			if (list != null)
			{
				if (list.size() == 1)
				{
					Fahrstunde fahrstunde = list.get(0);

					// The retrieved check is OK when there is only one result and this result is the current fahrstunde
					if (!fahrstunde.equals(_fahrstunde))
					{
						scheckUsed = true;
					}
				}
				else if (list.size() > 1)
				{
					// If we have more then one result for this checknr -> s.th. is inconsistent
					scheckUsed = true;
				}		
			}			
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}				

		return scheckUsed;
	}
	
	@Override
	protected void setDefaultValues()
	{
		// All defaults are applied between beginUpdate and endUpdate. endUpdate is reached even
		// after an exception, because the catch only logs.
		beginUpdate();
		
		try
		{
			String fahrlehrerKennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
			if (fahrlehrerKennung != null)
			{
				Fahrlehrer fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[] { fahrlehrerKennung });
				if (fahrlehrer != null)
				{
					// setFahrlehrer already switches to the Fahrlehrer's Fahrzeug, so the explicit
					// setFahrzeug below applies the same vehicle a second time.
					setFahrlehrer(fahrlehrer);

					if (fahrlehrer != null)
					{
						Fahrzeug fahrzeug = fahrlehrer.getFahrzeug();
						if (fahrzeug != null)
						{
							setFahrzeug(fahrzeug);
						}
					}
				}
			}
			
			String fahrstundenartKennung = SettingsGeneral.getInstance().getDefaultFahrstundenart();
			if (fahrstundenartKennung != null)
			{
				// The default Fahrstundenart setting is matched against originalart, not against
				// Kennung.
				Fahrstundenart fahrstundenart = Fahrstundenart.getItem(_context, Fahrstundenart.class, "originalart = ?", new String[] { fahrstundenartKennung });
				if (fahrstundenart != null)
				{
					setFahrstundenart(fahrstundenart);
				}			
			}
			
			// setSchueler ignores -1 and leaves the Schueler unset in that case.
			setSchueler(Global.getLastUsedSchueler(_context));
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		endUpdate();
	}
	
    /**
     * A lesson counts as billed when its Leistung is berechnet. If datapart is active, it must
     * also use flexible handover and the Schueler's Abrechnungsart must be "2". Lookup errors
     * propagate to the caller.
     */
    public static boolean fahrstundeabgerechnet(Context context, int fahrstundeId) throws Exception
    {
		IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(context, Fahrstunde.class);
		Fahrstunde fahrstunde = repositoryFahrstunde.getItem(fahrstundeId);
    	
		SchuelerStammdaten stammdaten = fahrstunde.getSchueler().getSchuelerStammdaten();
		
		return fahrstunde.getLeistung().getBerechnet() && (!SettingsGeneral.getInstance().datapartAktiv() || 
				(SettingsGeneral.getInstance().datapartFlexibleUebergabe() && "2".equals(stammdaten.getAbrechnungsart())));
    }

	/**
	 * Removes a Fahrstunde's Betrag from its invoice and from the Schueler's berechnet total. The
	 * invoice is found by Rechnungsnummer or, failing that, through a Rechnung Leistung of the
	 * same Schueler on the same day. Errors are rolled back and only logged.
	 */
	public static void rechnungAnpassen(Context context, int id)
	{
		try
		{
			IRepository<ViewLeistungFahrstunde> repositoryViewLeistungFahrstunde = RepositoryFactory.createRepository(context, ViewLeistungFahrstunde.class);
			ViewLeistungFahrstunde viewLeistungFahrstunde = repositoryViewLeistungFahrstunde.getItem("idfahrstunde = ?", new String[] { Integer.valueOf(id).toString() }, "");

			IRepository<Rechnung> repositoryRechnung = RepositoryFactory.createRepository(context, Rechnung.class);

			Rechnung rechnung = null;
			Leistung rechnungsleistung = null;

			// Find the 'Rechnung' by its number, otherwise via a 'Rechnung'-Leistung of the Schüler on the same day
			if (viewLeistungFahrstunde.getRechnungsnummer() > 0)
			{
				rechnung = repositoryRechnung.getItem("rechnungsnummer = ?", new String[] { Integer.valueOf(viewLeistungFahrstunde.getRechnungsnummer()).toString() }, "");
			}
			else
			{
				IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
				rechnungsleistung = repositoryLeistung.getItem("fidschueler = ? AND leistungstypkennzeichen = ? AND datum like ?", new String[] { viewLeistungFahrstunde.getFidschueler(), Leistung.getLeistungstypekennzeichen(Leistungstyp.Rechnung), String.format("%s%s", Global.StandardDbDateFormat.format(viewLeistungFahrstunde.getDatum()), "%") }, "");
				if (rechnungsleistung != null)
				{
					rechnung = repositoryRechnung.getItem("fidleistung = ?", new String[] { rechnungsleistung.getGuid() }, "");
				}
			}

			if (rechnung != null)
			{
				// The tax Kennung selects which of the six Teilbetrag and offener Betrag pairs is
				// reduced. Example: steuer "2", Betrag 40 and Teilbetrag2 100 give 60. Any other
				// value leaves all six pairs unchanged, while the Rechnung Leistung is still
				// reduced.
				String steuer = viewLeistungFahrstunde.getSteuer();
				if ("1".equals(steuer))
				{
					rechnung.setTeilbetrag1(rechnung.getTeilbetrag1() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag1(rechnung.getOffener_betrag1() - viewLeistungFahrstunde.getBetrag());
				}
				else if ("2".equals(steuer))
				{
					rechnung.setTeilbetrag2(rechnung.getTeilbetrag2() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag2(rechnung.getOffener_betrag2() - viewLeistungFahrstunde.getBetrag());
				}
				else if ("3".equals(steuer))
				{
					rechnung.setTeilbetrag3(rechnung.getTeilbetrag3() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag3(rechnung.getOffener_betrag3() - viewLeistungFahrstunde.getBetrag());
				}
				else if ("4".equals(steuer))
				{
					rechnung.setTeilbetrag4(rechnung.getTeilbetrag4() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag4(rechnung.getOffener_betrag4() - viewLeistungFahrstunde.getBetrag());
				}
				else if ("5".equals(steuer))
				{
					rechnung.setTeilbetrag5(rechnung.getTeilbetrag5() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag5(rechnung.getOffener_betrag5() - viewLeistungFahrstunde.getBetrag());
				}
				else if ("6".equals(steuer))
				{
					rechnung.setTeilbetrag6(rechnung.getTeilbetrag6() - viewLeistungFahrstunde.getBetrag());
					rechnung.setOffener_betrag6(rechnung.getOffener_betrag6() - viewLeistungFahrstunde.getBetrag());
				}

				// Also remove the amount from the 'Rechnung'-Leistung
				rechnung.getLeistung().setBetrag(rechnung.getLeistung().getBetrag() - viewLeistungFahrstunde.getBetrag());
			}

			IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(context, Schueler.class);
			IRepository<SchuelerStammdaten> repositorySchuelerStammdaten = RepositoryFactory.createRepository(context, SchuelerStammdaten.class);

			Schueler schueler = repositorySchueler.getItem(viewLeistungFahrstunde.getFidschueler());
			SchuelerStammdaten schuelerStammdaten = schueler.getSchuelerStammdaten();

			// The Schueler's berechnet total is reduced even when no invoice was found.
			schuelerStammdaten.setBerechnet(schuelerStammdaten.getBerechnet() - viewLeistungFahrstunde.getBetrag());

			TransactionSet set = new TransactionSet();
			try
			{
				set.addAndStartTransaction(repositorySchuelerStammdaten);

				// The Rechnung and its Leistung join the transaction only when an invoice was
				// found, so otherwise only the Stammdaten are written.
				if (rechnung != null)
				{
					set.addAndStartTransaction(repositoryRechnung);
					repositoryRechnung.store(rechnung);
					IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
					set.addAndStartTransaction(repositoryLeistung);
					repositoryLeistung.store(rechnung.getLeistung());
				}

				repositorySchuelerStammdaten.store(schuelerStammdaten);

				set.commit();
			}
			catch (Exception e)
			{
				set.rollback();
				throw e;
			}
		}
		catch (Exception e)
		{
			Log.e("FahrstundenDetailsController", Global.getExceptionString(context, e));
		}
	}
}
