/*
 * Edits a single exam record and the service entry attached to it, from loading or creating the
 * record through validation to writing it inside one transaction. initData loads the record, or
 * starts a new one and fills in defaults, and keeps a snapshot of the stored values for later. The
 * setters change the record and then call doOnDataChanged. Ticking or clearing an exam part also
 * recalculates the TÜV fee and the price. validate sets the running exam numbers and checks the
 * record for conflicts and age rules. store takes the snapshot's amounts out of the balances, adds
 * the new ones, saves the record, and writes the MOBI and sync entries; the static
 * pruefungLoeschen undoes these steps for a deletion.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.PruefungspreisCalculator;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.TUEVGebuehrCalculator;
import com.dallenix.android.fsmMobileOffice.DataCache;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefer;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefergebnis;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Uses the fields _context, _editMode and _useDefaultValues and the calls init, beginUpdate,
 * endUpdate, doOnDataChanged and doOnValidationWarning from LeistungDetailsController, so their
 * behaviour depends on that base class.
 */
public class PruefungDetailsController extends LeistungDetailsController
{
    /**
     * The record being edited. Every getter and setter below goes through it, so initData must run
     * before any of them.
     */
    private Pruefung _pruefung;
		
	/**
	 * Snapshot taken when an existing record is loaded, and null when a record is created. store
	 * uses it to subtract the old amounts from the balances, and the TÜV fee is added only when it
	 * is null.
	 */
	private Pruefung _oldPruefung;

    /**
     * Static, so every controller instance shares the same list. initData passes the current value
     * to loadObjectList and keeps whatever comes back.
     */
    private static List<Pruefer> _pruefer = null;   // Liste der Prüfer (wird nur beim ersten mal geladen)

    public PruefungDetailsController(Context context) {
		super(context);
	}

    @Override
    public boolean isDirty() {
        return _pruefung.isDirty();
    }

    @Override
    public void initData(int id) {
	    // A null template means that id -1 starts a new record filled with default values.
	    initData(id, null);
    }

    @Override
    public void initData(String guid) {
        try {
            // Looks up the exam by the guid of its service entry and then reloads it through its
            // row id. Any failure, including no match, is only logged, and the previous state
            // stays as it was.
            Pruefung pruefung = Pruefung.getItem(_context, Pruefung.class, "fidleistung = ?", new String[]{guid });
            initData(pruefung.getId());
        }
        catch (Exception e) {
            Log.e(TAG, Global.getExceptionString(e));
        }
    }

    public void initData(int id, Pruefung pruefung) {
        _useDefaultValues = false;

        _pruefer = loadObjectList(_pruefer, Pruefer.class);

        try {
			if (id != -1) {
                IRepository<Pruefung> pruefungRepos = RepositoryFactory.createRepository(_context, Pruefung.class);
                _pruefung = pruefungRepos.getItem(id);

                // A null result means the id is not an exam id. It is then treated as the id of a
                // service entry, and the exam is found through that entry's guid.
                if(_pruefung == null) {
                    // id gehört zu einer Leistung: Prüfung über die Leistung suchen
                    Leistung leistung = Leistung.getItem(_context, Leistung.class, id );
                    _pruefung = pruefungRepos.getItem( "fidleistung = ?", new String[] { leistung.getGuid() }, "");
                }
				// Taken after the lookup so the snapshot matches the stored values. store reverses
				// these values before it applies the edited ones.
				_oldPruefung = (Pruefung)_pruefung.clone(true);
				_editMode = EditMode.Edit;
			}
            else {
                if (pruefung != null) {
                    // reinit arrives here with the current record as template, so the entries made
                    // so far carry over into the new record.
                    _pruefung = (Pruefung) pruefung.clone();
                } else {
                    _pruefung = new Pruefung();
                    // Only a record built from scratch is marked for default values. A cloned
                    // template keeps its own values.
                    _useDefaultValues = true;
                }
                _oldPruefung = null;
                _editMode = EditMode.Create;
            }
				
			init(_pruefung);
        }
        catch (Exception e) {
            Log.e(TAG, Global.getExceptionString(_context, e));
        }
    }
		
	@Override
	protected void setDefaultValues()
	{
        // beginUpdate and endUpdate bracket the batch of setter calls. endUpdate sits outside the
        // try, so it still runs when a lookup throws.
        beginUpdate();
		try {
	    	Calendar now = Calendar.getInstance();
            int hours = now.get(Calendar.HOUR_OF_DAY);
            int minutes = now.get(Calendar.MINUTE);
            int day = now.get(Calendar.DAY_OF_MONTH);
            int month = now.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR);

			// The current time rounded by Utils.roundMinute. It is replaced by the configured
			// default start time when that setting is not blank.
			Time beginn = Utils.roundMinute(new Time(hours, minutes), 0);
			
			String defaultPruefungsbeginn = SettingsGeneral.getInstance().getDefaultPruefungsbeginn();
			if(!Global.isNullOrBlank(defaultPruefungsbeginn))
			    beginn = new Time(defaultPruefungsbeginn);
			
	    	setBeginn(beginn);
	    	// The deprecated Date constructor takes the year minus 1900 and a zero-based month,
	    	// which matches Calendar.MONTH. The time of day is left at midnight.
	    	setDatum(new Date(year-1900, month, day));

	    	// A new exam starts out as a first exam. validate clears this flag when another first
	    	// exam already exists for the same student, day and start time.
	    	_pruefung.setErste_pruefung(true);

            IRepository<Steuersatz> repository = RepositoryFactory
                    .createRepository(_context, Steuersatz.class);
            // Uses the default tax-rate key configured for driving lessons.
            Steuersatz defaultSteuersatz = repository.getItem("kennung = ?", new String[]{SettingsGeneral.getInstance().getDefaultSteuersatzFahrstunden()}, "");
            _pruefung.getLeistung().setSteuersatz(defaultSteuersatz);

	    	setSchueler(Global.getLastUsedSchueler(_context));
		} catch (Exception e) {
			Log.e(TAG, Global.getExceptionString(_context, e));
		}
        endUpdate();
	}

    @Override
	public void reinit() {
		// Calls the base reinit first, then starts a new record that keeps the current entries but
		// has no student.
		super.reinit();
		
	    initData(-1, _pruefung);
		
		setSchueler(-1);
	}

    @Override
	public String validate() {
		// A null result means valid. Each check below runs only while result is still null, so the
		// first message found wins.
		String result = super.validate();
		
		try
		{
			// Prüfungsteil überprüfen
			setLfdNrs();

			if(result == null && !_pruefung.getTheorie() && !_pruefung.getPraxis() && !_pruefung.getAbfahrtkontrolle())
				result = _context.getString(R.string.validation_error_pruefungsteil_missing);
			
			if(result == null)
			{
				// überprüfen, ob bereits theoretische/praktische Prüfung am selben Tag
				List<ViewLeistungPruefung> pruefungenAnTag = ViewLeistungPruefung.getList(_context, ViewLeistungPruefung.class, "fidschueler = ? AND erste_pruefung = 1 AND beginn = ? AND datum LIKE ?", new String[] { _pruefung.getLeistung().getFidschueler(), _pruefung.getBeginn(), Global.StandardDbDateFormat.format(_pruefung.getLeistung().getDatum()) + "%" }, "");
				// In edit mode the stored record itself is in the list, so one match is expected.
				// For example, two matches while editing, or one while creating, means another
				// first exam exists at that slot.
				if(pruefungenAnTag.size() > (_editMode != EditMode.Create ? 1 : 0))
				{
					// This record stops being a first exam whether or not the loop below finds a
					// conflict.
					_pruefung.setErste_pruefung(false);
					for(ViewLeistungPruefung pruefungAnTag : pruefungenAnTag)
					{
						// Es darf nicht mehr als eine erste Prüfung für die gleiche Ausbildungsklasse geben
						if (pruefungAnTag.getFidausbildungsklasse().equals(_pruefung.getLeistung().getFidausbildungsklasse()) && pruefungAnTag.getTheorie() == _pruefung.getTheorie() && pruefungAnTag.getPraxis() == _pruefung.getPraxis() && pruefungAnTag.getAbfahrtkontrolle() == _pruefung.getAbfahrtkontrolle() && pruefungAnTag.getIdpruefung() != _pruefung.getId()) {
	                        // Fills the {date} placeholder in the message with the date of the
	                        // conflicting exam.
	                        result = _context.getString(R.string.validation_error_pruefung_exists).replace("{date}", Global.StandardDateFormat.format(pruefungAnTag.getDatum()));
	                        break;
	                    }
					}
				}
			}
			
			if(result == null)
			{
				// Falling short of the minimum age only raises a warning, so validation still
				// passes.
				if(!validateMindestalter())
				{
					doOnValidationWarning(_context.getString(R.string.warning_mindestalter));
				}
			}
			
			return result;
		}
		catch(Exception e)
        {
            Log.e(TAG, Global.getExceptionString(e));
            return _context.getString(R.string.validation_exception);
        }
	}
	
    @Override
	public void store() throws Exception {
        // The base store runs before this transaction starts, so a failure further down does not
        // roll back its work.
        super.store();

        IRepository<Pruefung> pruefungRepos = RepositoryFactory.createRepository(_context, Pruefung.class);
        TransactionSet tran = new TransactionSet();
        try {
            tran.addAndStartTransaction(pruefungRepos);

            // When manual price entry is switched off, the price is recalculated from the price
            // list just before saving.
            if (!SettingsGeneral.getInstance().pruefungspreisErfassen()) {
                // Preis aus Preisliste holen
                setPreis();
            }

            // neue Leistung zählt um 1 hoch
            int fsmId = _pruefung.getLeistung().getFsmid();
            // An fsmid of 0 means the entry has no id yet, so a new one is drawn from MobiData.
            if (fsmId == 0)
                _pruefung.getLeistung().setFsmid(MobiData.getNewFsmId(_context));

            // Alte Leistung rausrechnen
            if (_oldPruefung != null) {
                // Running the old snapshot with factor -1 and then the new record with +1 changes
                // the balances by the difference. For example, an amount raised from 50 to 60 adds
                // a net 10.
                LeistungenSaldenCalculator lsc = new
                        LeistungenSaldenCalculator(_context, tran, -1);
                _oldPruefung.accept(lsc);
            }

            LeistungenSaldenCalculator lsc = new
                    LeistungenSaldenCalculator(_context, tran, 1);
            _pruefung.accept(lsc);

            pruefungRepos.store(_pruefung);

            // MOBI Datei ergänzen
            MobiData.addEntry(_context, tran, _pruefung.getLeistung()
                    .getErfassungsartkennzeichen(), _pruefung);

            // Wenn TÜV Gebühr neu erfasst ist, dann muss eine neue Gebühr eingefügt werden
            if (_oldPruefung == null && SettingsGeneral.getInstance()
                    .tuevGebuehrErfassen() && !_pruefung.getGeplant()) {
                storeTUEVGebuehr(tran);
            }

            // SyncObject aktualisieren
            SyncObject.addSyncLogEntry(_context, tran, _pruefung, _oldPruefung, _editMode == EditMode.Create ? "add" : "upd");

            // Everything joined to tran is committed together. On any exception the whole set is
            // rolled back and the exception is rethrown to the caller.
            tran.commit();
        }
        catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
            tran.rollback();
            throw ex;
        }
    }

    /**
     * Creates a separate fee entry of type SonstigeGebuehr, taking the amount, date and student
     * from the exam. Its repositories join the caller's transaction, so the fee is committed or
     * rolled back together with the exam.
     */
    private void storeTUEVGebuehr(TransactionSet tran) throws Exception {
        Gebuehr tuevGebuehr = new Gebuehr(Gebuehr.Gebuehrentyp.SonstigeGebuehr);
        init(tuevGebuehr);

        tuevGebuehr.getLeistung().setBetrag(_pruefung.getTuev_gebuehr());
        tuevGebuehr.getLeistung().setDatum(_pruefung.getLeistung().getDatum());
        tuevGebuehr.getLeistung().setSchueler(_pruefung.getLeistung().getSchueler());
        tuevGebuehr.getLeistung().setBeschreibung("TÜV/Dekra-Gebühr");

        Steuersatz steuersatz = Steuersatz
                .getItem(_context, Steuersatz.class,
                        "kennung = ?",
                        new String[]{SettingsGeneral.getInstance()
                                .getDefaultSteuersatzTUEVGebuehr()});
        // Looks up the tax rate by the default key configured for TÜV fees.
        tuevGebuehr.getLeistung().setSteuersatz(steuersatz);

        // Gebühr erstellen
        IRepository<Leistung> leistungRepos = RepositoryFactory.createRepository(_context, Leistung.class);
        IRepository<Gebuehr> gebuehrRepos = RepositoryFactory.createRepository(_context, Gebuehr.class);

        tran.addAndStartTransaction(leistungRepos);
        tran.addAndStartTransaction(gebuehrRepos);
        leistungRepos.store(tuevGebuehr.getLeistung());
        gebuehrRepos.store(tuevGebuehr);

        MobiData.addEntry(_context, tran, tuevGebuehr.getLeistung().getErfassungsartkennzeichen(), tuevGebuehr);
    }

    /**
     * Takes the exam's amounts out of the balances, deletes both the service entry and the exam,
     * and writes the MOBI and sync entries in one transaction. Errors are only logged, so the
     * caller gets no sign that the delete failed.
     */
    public static void pruefungLoeschen(Context context, int pruefungId) {
        try {
            IRepository<Pruefung> pruefungRepos = RepositoryFactory.createRepository(context, Pruefung.class);
            IRepository<Leistung> leistungRepos = RepositoryFactory.createRepository(context, Leistung.class);
            Pruefung pruefung = pruefungRepos.getItem(pruefungId);

            TransactionSet tran = new TransactionSet();
            try {
                tran.addAndStartTransaction(pruefungRepos);
                tran.addAndStartTransaction(leistungRepos);

                LeistungenSaldenCalculator lsc = new
                        LeistungenSaldenCalculator(context, tran, -1);
                pruefung.accept(lsc);

                // Prüfung löschen
                leistungRepos.delete(pruefung.getLeistung().getId());
                pruefungRepos.delete(pruefung.getId());

                // MOBI Datei ergänzen
                if (pruefung.getLeistung().getFsmid() > 0) {
                    String mobiDataString = pruefung.toMobiDataString(context);
                    String changeMobiDataString = String.format(Locale.GERMAN, "%sFalse|False|False|False|", mobiDataString);
                    MobiData.addEntry(context, tran, "GL", changeMobiDataString, pruefung.getLeistung().getFsmid());
                } else {
                    MobiData.deleteEntries(context, tran, pruefung);
                }

                // SyncObject aktualisieren
                SyncObject.addSyncLogEntry(context, tran, pruefung, "del");

                tran.commit();

            } catch (Exception ex) {
                tran.rollback();
                // Rolls back first, then lets the outer catch do the logging.
                throw ex; // throw to outer catch block for logging
            }
        } catch (Exception ex) {
            Log.e("PruefungDetailsController", Global.getExceptionString(ex));
        }
    }
	
	/**
	 * PruefungspreisCalculator sets the price as a visitor. On failure the error is only logged
	 * and the previous amount stays.
	 */
	private void setPreis()
	{
        try {
            PruefungspreisCalculator ppc = new PruefungspreisCalculator(_context);
            _pruefung.accept(ppc);
        } catch (Exception e) {
            Log.e("PruefungDetailsController", Global.getExceptionString(e));
        }
	}
	
	/**
	 * Counts the student's earlier exams in the same class to number this one and to find the
	 * dates of the last theory and practical exams. It warns when the configured waiting time
	 * since the last exam has not passed.
	 */
	private void setLfdNrs() throws Exception
	{
		// Prüfungen mit der selben Ausbildungsklasse und des selben Prüfungsteils zählen
        List<ViewLeistungPruefung> pruefungen = ViewLeistungPruefung.getList(_context, ViewLeistungPruefung.class, "fidschueler = ? AND datum <= ?", new String[] { _pruefung.getLeistung().getFidschueler(), Global.StandardDbDateTimeFormat.format(_pruefung.getLeistung().getDatum()) }, "datum asc");
		
		int theorie = 0;
		int praxis = 0;
		Date letzteTheorie = null;
		Date letztePraxis = null;
		
		if(pruefungen.size() > 0)
        {
			for(ViewLeistungPruefung pruefung : pruefungen)
	    	{
                if (pruefung.getDatum().before(_pruefung.getLeistung().getDatum())
                        && pruefung.getFidausbildungsklasse().equals(_pruefung.getLeistung().getFidausbildungsklasse())
                        && pruefung.getDatum() != null) {
                    // An earlier exam counts for theory when its theory result counts, and for
                    // practice when its practical or departure-check result counts. A single exam
                    // can therefore count toward both.
                    if(Pruefung.pruefungZaehlbar(pruefung.getErgebnis_theorie())) {
                        theorie++;
                        // The list is sorted by ascending date, so after the loop this holds the
                        // latest counted date.
                        letzteTheorie = pruefung.getDatum();
                    }
                    if (Pruefung.pruefungZaehlbar(pruefung.getErgebnis_praxis()) ||
                            Pruefung.pruefungZaehlbar(pruefung.getErgebnis_abfahrkontrolle())) {
                        praxis++;
                        letztePraxis = pruefung.getDatum();
                    }
                }
			}
        }
		
		// For example, two earlier counted theory exams give lfdnr_theorie 3. A part that is not
		// selected gets 0.
		_pruefung.setLfdnr_theorie(_pruefung.getTheorie() ? theorie + 1 : 0);
		_pruefung.setLfdnr_praxis(_pruefung.getPraxis() || _pruefung.getAbfahrtkontrolle() ? praxis + 1 : 0);
        // The theory date is used whenever theory is selected, even if practice is selected too.
        _pruefung.setLetzte_pruefung(_pruefung.getTheorie() ? letzteTheorie : letztePraxis);

        Calendar wartezeitCal = Calendar.getInstance();
        wartezeitCal.setTime(_pruefung.getLeistung().getDatum());
        // The cutoff is the exam date minus the configured number of days. For example, with 14
        // days and a previous theory exam 10 days earlier, that date is after the cutoff, so the
        // warning is shown.
        wartezeitCal.add(Calendar.DAY_OF_YEAR, -SettingsGeneral.getInstance().getWartezeitPruefungen());

        // A departure check on its own does not trigger the practical waiting-time warning.
        if((_pruefung.getTheorie() && letzteTheorie != null && letzteTheorie.after(wartezeitCal.getTime()))
        || (_pruefung.getPraxis() && letztePraxis != null && letztePraxis.after(wartezeitCal.getTime()))) {
            doOnValidationWarning(_context.getString(R.string.warning_wartezeit_undershot));
        }
	}

    /**
     * Always returns true when minimum-age monitoring is switched off.
     */
    private boolean validateMindestalter() {
        boolean result = true;

        if(SettingsGeneral.getInstance().mindestalterUeberwachen())
        {
            Schueler schueler = _pruefung.getLeistung().getSchueler();
            // The minimum age depends on the class and on the student's Bf17 flag.
            int mindestalter = _pruefung.getLeistung().getAusbildungsklasse().getMindestalter(schueler.getBf17());
            Calendar cal = Calendar.getInstance();
            cal.setTime(schueler.getGeburtsdatum());
            // Adds the minimum age to the birth date and then subtracts a grace period. For
            // example, with 18 years and a practical part, the exam is allowed from one month
            // before the 18th birthday.
            cal.add(Calendar.YEAR, mindestalter);
            // Praxisprüfung ist bis zu 1 Monat, sonst bis zu 3 Monate vor Erreichen des Mindestalters zulässig
            if(_pruefung.getPraxis()) {
                cal.add(Calendar.MONTH, -1);
            }
            else {
                cal.add(Calendar.MONTH, -3);
            }
            // Passes when the exam date is on or after the computed limit.
            if(_pruefung.getLeistung().getDatum().equals(cal.getTime()) || _pruefung.getLeistung().getDatum().after(cal.getTime()))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    public Calendar getBeginn()
	{
		// Falls back to the current date when the entry has no date. Seconds and milliseconds are
		// left as they come from that date or from the current time.
		Calendar result = Calendar.getInstance();

        if(_pruefung.getLeistung().getDatum() != null)
        {
            result.setTime(_pruefung.getLeistung().getDatum());
        }

		int hours = Utils.getHour(_pruefung.getBeginn());
		int minutes = Utils.getMinute(_pruefung.getBeginn());
		
		// Negative hours or minutes from Utils are turned into 0.
		if(hours <= -1) hours = 0;
		result.set(Calendar.HOUR_OF_DAY, hours);

		if(minutes <= -1) minutes = 0;
		result.set(Calendar.MINUTE, minutes);
		
		return result;
	}
	
	public String getErgebnisTheorie()
	{
		return _pruefung.getErgebnis_theorie();
	}
	
	public String getErgebnisPraxis()
	{
		return _pruefung.getErgebnis_praxis();
	}
	
	public String getErgebnisAbfahrtkontrolle()
	{
		return _pruefung.getErgebnis_abfahrtkontrolle();
	}
	
	public String getAusbildungsklasse()
	{
		return _pruefung.getLeistung().getFidausbildungsklasse();
	}
	
	public String getPruefer()
	{
		return _pruefung.getPruefer();
	}
	
	public double getTUEVGebuehr()
	{
		return _pruefung.getTuev_gebuehr();
	}
	
	public boolean getTheorie()
	{
		return _pruefung.getTheorie();
	}
	
	public boolean getPraxis()
	{
		return _pruefung.getPraxis();
	}
	
	public boolean getAbfahrtkontrolle()
	{
		return _pruefung.getAbfahrtkontrolle();
	}
	
	public double getPreis()
	{
		return _pruefung.getLeistung().getBetrag();
	}
	
	public void setBeginn(Time beginn)
	{
        _pruefung.setBeginn(beginn.toString());
        doOnDataChanged();
	}
	
	public void setBeginn(String anfang)
	{
		// A null start time is ignored and the current one stays.
		if(anfang != null)
		{
			setBeginn(new Time(anfang));
		}
	}
	
	@Override
	public void setSchueler(long id)
	{
		// -1 clears the student, as reinit does.
		if(id == -1) {
            _pruefung.getLeistung().setSchueler(null);
            doOnDataChanged();
        }
		else
		{
			try {
				IRepository<Schueler> schuelerRepos = RepositoryFactory.createRepository(_context, Schueler.class);
                _pruefung.getLeistung().setSchueler(schuelerRepos.getItem((int) id));

                // Saved so that setDefaultValues offers this student for the next new exam.
                Global.setLastUsedSchueler(_context, (int)id);
				
				doOnDataChanged();
			} catch (Exception e) {
				Log.e(TAG, Global.getExceptionString(_context, e));
			}
		}
	}
	
	public void setTheorie(boolean value)
	{
        _pruefung.setTheorie(value);

		// Only in create mode, a selected part gets the result marker "X" and a cleared part gets
		// null. In edit mode the stored results stay untouched.
		if(_editMode == EditMode.Create)
		{
            _pruefung.setErgebnis_theorie(value ? "X" : null);
		}
		// The TÜV fee is recalculated before the price, and both follow the new part selection.
		calculateTUEVGebuehr();

		setPreis();
		
		doOnDataChanged();
	}
	
	public void setErgebnisTheorie(String value)
	{
        _pruefung.setErgebnis_theorie(value);
        doOnDataChanged();
	}
	
	public void setErgebnisTheorie(Pruefergebnis value)
	{
        // Stores the result key only while the theory part is selected, otherwise null. The string
        // overload above stores its value as given.
        _pruefung.setErgebnis_theorie(value != null && getTheorie() ? value.getKennung() : null);
        doOnDataChanged();
	}
	
	public void setPraxis(boolean value)
	{
        _pruefung.setPraxis(value);

		if(_editMode == EditMode.Create)
		{
            _pruefung.setErgebnis_praxis(value ? "X" : null);
		}

		calculateTUEVGebuehr();

		setPreis();

		doOnDataChanged();
	}
	
	public void setErgebnisPraxis(String value)
	{
        _pruefung.setErgebnis_praxis(value);
        doOnDataChanged();
	}
	
	public void setErgebnisPraxis(Pruefergebnis value)
	{
		_pruefung.setErgebnis_praxis(value != null && getPraxis() ? value.getKennung() : null);
        doOnDataChanged();
	}
	
	public void setAbfahrtkontrolle(boolean value)
	{
		_pruefung.setAbfahrtkontrolle(value);

        if(_editMode == EditMode.Create)
		{
            _pruefung.setErgebnis_abfahrtkontrolle(value ? "X" : null);
		}

		calculateTUEVGebuehr();

		setPreis();

		doOnDataChanged();
	}
	
	public void setErgebnisAbfahrtkontrolle(String value)
	{
        // Unlike the string setters for theory and practice, this one stores null whenever the
        // departure check is not selected.
        _pruefung.setErgebnis_abfahrtkontrolle(!getAbfahrtkontrolle() ? null : value);
        doOnDataChanged();
	}
	
	public void setErgebnisAbfahrtkontrolle(Pruefergebnis value)
	{
		_pruefung.setErgebnis_abfahrtkontrolle(value != null && getAbfahrtkontrolle() ? value.getKennung() : null);
        doOnDataChanged();
	}
	
	public void setPruefer(Pruefer value)
	{
		// Only the examiner's name is stored, not a reference to the examiner.
		_pruefung.setPruefer(value != null ? value.getName() : null);
		doOnDataChanged();
	}
	
	public void setPruefer(String value)
	{
		_pruefung.setPruefer(value);
		doOnDataChanged();
	}
	
	public void setTUEVGebuehr(String value)
	{
        // Keeps the previous fee when the text cannot be parsed. Parsing uses the device's default
        // locale, so which character counts as the decimal separator depends on that locale.
        Double tuev_gebuehr = _pruefung.getTuev_gebuehr();

        try {
            NumberFormat nf = DecimalFormat.getInstance();
            Number num = nf.parse(value);
            tuev_gebuehr = num.doubleValue();
        }
        catch (ParseException ignored) {
        }
        _pruefung.setTuev_gebuehr(tuev_gebuehr);

		doOnDataChanged();
	}
	
	public void setAusbildungsklasse(String value)
	{
        try {
            _pruefung.getLeistung().setAusbildungsklasse(Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "guid=?", new String[] { value }));
		} catch (Exception e) {
			Log.e(TAG, Global.getExceptionString(_context, e));
            _pruefung.getLeistung().setFidausbildungsklasse(value);
		}

		doOnDataChanged();
	}
	
	public void setPreis(String value)
	{
        Double betrag =_pruefung.getLeistung().getBetrag();

		try {
			// Dots are turned into commas and the text is parsed with German symbols, where the
			// comma is the decimal separator. For example, "12.50" becomes "12,50", which gives
			// 12.5. Unparseable text keeps the previous amount.
			value = value.replace('.',',');
			DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMANY);
			df.setDecimalFormatSymbols(symbols);

			Number num = df.parse(value);

			betrag = num.doubleValue();
		}
        catch (ParseException ignored) {}

        _pruefung.getLeistung().setBetrag(betrag);
		doOnDataChanged();
	}
	
	public void setGebucht(boolean value)
	{
		// Booked is stored as the inverse of planned.
		_pruefung.setGeplant(!value);
	}
	
	public List<Pruefergebnis> getPruefergebnisse()
	{
		// Stays null when the cache lookup fails.
		List<Pruefergebnis> result = null;

        try {
            result = DataCache.getInstance().getPruefergebnisse(_context);
        } catch (Exception e) {
            Log.e(TAG, Global.getExceptionString(_context, e));
        }

		return result;
	}
	
	public List<Ausbildungsklasse> getAusbildungsklassenList()
	{
        List<Ausbildungsklasse> result = new ArrayList<Ausbildungsklasse>();

        if(_pruefung.getLeistung().getSchueler() != null)
        {
            try {
                IRepository<Ausbildungsklasse> auRepos = RepositoryFactory.createRepository(_context, Ausbildungsklasse.class);

                // Looks up each of the student's five class keys by kennung and skips keys with no
                // matching class. The list is empty when no student is set.
                for(int i = 0; i < 5; i++)
                {
                    String kennung = _pruefung.getLeistung().getSchueler().getAusbildungsklasse(i);
                    Ausbildungsklasse ausbildungsklasse = auRepos.getItem("kennung = ?", new String[]{kennung}, "");
                    if (ausbildungsklasse != null) {
                        result.add(ausbildungsklasse);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, Global.getExceptionString(_context, e));
            }
        }
		
		return result;
	}
	
	public List<Pruefer> getPrueferList()
	{
        return _pruefer;
	}

	private void calculateTUEVGebuehr() {

        // Runs only when fee capture is switched on and both a class and a student are set.
        // TUEVGebuehrCalculator sets the fee as a visitor, and errors are only logged.
        if(SettingsGeneral.getInstance().tuevGebuehrErfassen()) {
            if(_pruefung.getLeistung().getAusbildungsklasse() != null &&
            _pruefung.getLeistung().getSchueler() != null)
            {
                try {
                    TUEVGebuehrCalculator tgc = new TUEVGebuehrCalculator(_context);
                    _pruefung.accept(tgc);

                    doOnDataChanged();
                } catch (Exception e) {
                    Log.e(TAG, Global.getExceptionString(_context, e));
                }
            }
        }
    }
}
