/*
 * Records a payment for a driving lesson that has already been captured, and books it against that
 * lesson. initData(String) loads the lesson view row, the student and the lesson by the view's
 * keys. It keeps a deep copy of the lesson as a before-image and creates a fresh Zahlung with a
 * new FSM id. The UI reads and changes the amount through getBetrag and setBetrag, and validate
 * rejects zero. store runs only when the payment is dirty: it copies date, instructor, student,
 * tax, partial amounts, branch and account from the loaded rows into the payment, then saves
 * payment and lesson in one transaction with balance bookings, MobiData entries and sync-log
 * entries.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class AbweichendeZahlungErfassenController extends LeistungDetailsController {

    private ViewLeistungFahrstunde _viewLeistungFahrstunde;
    private Schueler _schueler;
    private Fahrstunde _fahrstunde;
    /**
     * Deep copy of _fahrstunde taken at load time; store passes it to the sync log as the
     * before-image of the lesson update.
     */
    private Fahrstunde _oldFahrstunde;
    private Zahlung _zahlung;

    public AbweichendeZahlungErfassenController(Context context) {
        super(context);
    }

    @Override
    public boolean isDirty() {
        // Before initData has created the payment, or when initData failed before that point, the
        // controller reports no changes instead of throwing.
        return _zahlung != null ? _zahlung.isDirty() : false;
    }

    @Override
    public void initData(int itemId) {
        //Not used here
    }

    @Override
    public void initData(String leistungGuid) {
        // The flag is raised only once the lesson is loaded, since setDefaultValues reads the
        // lesson's amount.
        _useDefaultValues = false;
        try {
            if (leistungGuid == null) {
                // Thrown into the catch below, so a null guid is only logged; initData itself
                // never throws.
                throw new IllegalArgumentException("LeistungGuid may not be null");
            }
            // load ViewLeistungsFahrstunde
            IRepository<ViewLeistungFahrstunde> repositoryViewLeistungFahrstunde = RepositoryFactory.createRepository(_context, ViewLeistungFahrstunde.class);
            _viewLeistungFahrstunde = repositoryViewLeistungFahrstunde.getItem(leistungGuid);
            // load Fahrschüler
            IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
            // The student and the lesson are looked up by keys the view row carries; a missing
            // view row makes this line throw, and that is logged like any other failure.
            _schueler = repositorySchueler.getItem(_viewLeistungFahrstunde.getFidschueler());
            // load Fahrstunde
            IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(_context, Fahrstunde.class);
            _fahrstunde = repositoryFahrstunde.getItem(_viewLeistungFahrstunde.getIdfahrstunde());
            // clone(true) is taken before any field of the lesson changes, because store
            // overwrites the lesson's capture kind, FSM id and paid amount.
            _oldFahrstunde = (Fahrstunde) _fahrstunde.clone(true);
            _zahlung = new Zahlung();
            _useDefaultValues = true;
            init(_zahlung);
            // 1st FSM-ID
            _zahlung.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
    }

    @Override
    public String validate() {
        // A null result means valid; only an amount of exactly 0 is rejected, so negative amounts
        // pass.
        return _zahlung.getLeistung().getBetrag() == 0 ? _context.getString(R.string.validation_error_betrag_zero) : null;
    }

    @Override
    public void store() throws Exception {
        // When nothing was entered, store writes nothing at all, not even the lesson.
        if (isDirty()) {
            // fill Data-Object
            setDatum();
            setBemerkung();
            setFahrlehrer();
            setSchueler();
            setSteuer();
            // Uses the payment amount together with the tax from the view row, so it must stay
            // after any change to the amount.
            setTeilbetraege();
            setFiliale();
            // Copies the payment amount onto the lesson, which is saved below in the same
            // transaction.
            setZahlbetrag();
            setKonto();
            // Datenbank
            IRepository<Zahlung> repositoryZahlung = RepositoryFactory.createRepository(_context, Zahlung.class);
            IRepository<Fahrstunde> repositoryFahrstunde = RepositoryFactory.createRepository(_context, Fahrstunde.class);
            // Both repositories join this set, so everything written through it is committed or
            // rolled back together.
            TransactionSet transactionSet = new TransactionSet();
            try {
                transactionSet.addAndStartTransaction(repositoryFahrstunde);
                transactionSet.addAndStartTransaction(repositoryZahlung);
                // Read before the lesson's FSM id is replaced; it decides whether the EL entry is
                // added and is handed to moveUnterschrift as the old id.
                int oldFsmId = _fahrstunde.getLeistung().getFsmid();
                // A negative id adds an EL entry for the lesson before its data change; ids of 0
                // or above skip it.
                if (oldFsmId < 0) {
                    // add EL to Mobi-Data
                    MobiData.addEntry(null, transactionSet, "EL", _fahrstunde);
                }
                // Fahrstunde-Daten anpassen
                _fahrstunde.getLeistung().setErfassungsartkennzeichen("NL");
                // neue FSM-ID: one below the Zahlung's, which getNewFsmId would hand out again
                _fahrstunde.getLeistung().setFsmid(_zahlung.getLeistung().getFsmid() - 1);
                // speichere Zahlung
                repositoryZahlung.store(_zahlung);
                // speichere Fahrstunde
                repositoryFahrstunde.store(_fahrstunde);
                // Salden der Zahlung buchen
                LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, 1);
                // Books the payment's balances with factor 1 after both rows are stored; reversals
                // in this package use -1.
                _zahlung.accept(leistungenSaldenCalculator);
                // add Neue Leistung Entry
                MobiData.addEntry(_context, transactionSet, _fahrstunde.getLeistung().getErfassungsartkennzeichen(), _fahrstunde, _fahrstunde.getLeistung().getFsmid());
                // move Unterschrift
                MobiData.moveUnterschrift(_context, transactionSet, oldFsmId, _fahrstunde);
                // append AddSyncLog
                SyncObject.addSyncLogEntry(_context, transactionSet, _zahlung, "add");
                // The update entry pairs the changed lesson with the copy taken in initData.
                SyncObject.addSyncLogEntry(_context, transactionSet, _fahrstunde, _oldFahrstunde, "upd");
                // commit Transaction
                transactionSet.commit();
            } catch (Exception ex) {
                // Errors are logged, rolled back and rethrown to the caller.
                Log.e(TAG, Global.getExceptionString(ex));
                // Undoes every write of the set, then rethrows the original exception so the
                // caller learns that store failed.
                transactionSet.rollback();
                throw ex;
            }
        }
    }

    /**
     * Returns the name of the current schueler
     */
    @Override
    public String getSchuelerName() {
        // Formats as surname, comma, first names; throws if the student was not loaded.
        return String.format(Locale.GERMAN, "%s, %s", _schueler.getName(), _schueler.getVornamen());
    }

    /**
     * Returns the value of the betrag field
     */
    public double getBetrag() {
        return _zahlung.getLeistung().getBetrag();
    }

    /**
     * Sets a new value for the betrag field
     */
    public void setBetrag(double betrag) {
        _zahlung.getLeistung().setBetrag(betrag);
        doOnDataChanged();
    }

    /**
     * Sets a new value for the betrag field
     */
    public void setBetrag(String betragString) {
        // Starts with the current amount, so text that cannot be parsed leaves the amount
        // unchanged while the change event still fires.
        Double betrag = _zahlung.getLeistung().getBetrag();
        try {
            // kill german comma
            String s = betragString.replace(',', '.');
            // The comma has already become a dot and US symbols are set, so the dot is read as the
            // decimal point: "12,50" becomes "12.50" and parses to 12.5. parse reads only the
            // leading number, so "7.5 EUR" yields 7.5. A null string throws NullPointerException,
            // which this catch does not handle.
            DecimalFormat numberFormat = (DecimalFormat) DecimalFormat.getInstance();
            numberFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            numberFormat.setParseIntegerOnly(false);
            betrag = numberFormat.parse(s).doubleValue();
        } catch (ParseException ex) {
            // do nothing
        }
        _zahlung.getLeistung().setBetrag(betrag);
        doOnDataChanged();
    }

    /**
     * Sets the Bemerkung Text
     */
    private void setBemerkung() {
        // Builds the remark from the lesson's class followed by STX, so class B gives BSTX.
        _zahlung.setBemerkung(String.format(Locale.GERMAN, "%sSTX", _viewLeistungFahrstunde.getKlasse()));
    }

    /**
     * Sets the date of the zahlung object
     */
    private void setDatum() {
        _zahlung.getLeistung().setDatum(_viewLeistungFahrstunde.getDatum());
        // Fires during store, since setDatum is store's first fill step; it is the only fill step
        // that fires the change event.
        doOnDataChanged();
    }

    private void setFahrlehrer() {
        _zahlung.getLeistung().setFidfahrlehrer(_viewLeistungFahrstunde.getFidfahrlehrer());
    }

    private void setSchueler() {
        _zahlung.getLeistung().setSchueler(_schueler);
    }

    private void setSteuer() {
        _zahlung.getLeistung().setFidsteuer(_viewLeistungFahrstunde.getFidsteuer());
    }

    private void setTeilbetraege() {
        _zahlung.setTeilbetrag(_zahlung.getLeistung().getBetrag(), _viewLeistungFahrstunde.getSteuer());
    }

    private void setFiliale() {
        // Without a loaded student the branch is left as it was.
        if (_schueler != null) {
            _zahlung.getLeistung().setFidfiliale(_schueler.getFidfiliale());
        }
    }

    private void setZahlbetrag() {
        _fahrstunde.setZahlbetrag(_zahlung.getLeistung().getBetrag());
    }

    /**
     * The payment account comes from the general settings, not from the lesson or the student.
     */
    private void setKonto() {
        // Zahlungskonto aus den Einstellungen verwenden
        _zahlung.setKonto(Integer.valueOf(SettingsGeneral.getInstance().getZahlungskonto()).toString());
    }

    @Override
    protected void setDefaultValues() {
        // Marks the payment as belonging to a lesson and prefills it with the lesson's own amount.
        _zahlung.setZahlung_zu_stunde(true);
        _zahlung.getLeistung().setBetrag(_fahrstunde.getLeistung().getBetrag());
    }

}
