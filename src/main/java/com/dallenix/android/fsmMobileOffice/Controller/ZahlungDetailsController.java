/*
 * Edits one payment (Zahlung) and its attached Leistung on top of the behaviour inherited from
 * LeistungDetailsController. initData either loads an existing payment and keeps a snapshot of it,
 * or builds a new payment from a template or from defaults; the setters change the payment and
 * call doOnDataChanged. store removes the snapshot's balances, adds the new ones, then saves the
 * payment and writes MobiData and sync-log entries in one transaction. zahlungVorbereiten splits
 * the amount over six partial-amount slots against the student's open invoices. Static helpers
 * check and perform deletion without needing a controller instance.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Kassenbuch;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Rechnung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SchuelerStammdaten;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungRechnung;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlungsbemerkung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class ZahlungDetailsController extends LeistungDetailsController {

    /**
     * _zahlung is the payment being edited. _oldZahlung is a clone(true) taken when an existing
     * payment is loaded and is null in create mode; store uses it to reverse the old balances and
     * as the previous state in the sync log.
     */
    private Zahlung _zahlung;
    private Zahlung _oldZahlung;

    /**
     * These lists are static, so all instances share them. Each initData passes the current list
     * to loadObjectList and stores whatever it returns.
     */
    private static List<Steuersatz> _steuersaetze = null;
    private static List<Kassenbuch> _konten = null;
    private static List<Zahlungsbemerkung> _zahlungsbemerkungen = null;

    public ZahlungDetailsController(Context context){
        super(context);
    }

    @Override
    public void initData(int id) {
        this.initData(id, null);
    }

    @Override
    public void initData(String guid) {
        try {

            // Finds the payment whose fidleistung equals the guid and reloads by that payment's
            // id. Any exception is only logged, and the controller keeps its previous state.
            Zahlung zahlung = Zahlung.getItem(_context, Zahlung.class, "fidleistung = ?", new String[]{guid});
            this.initData(zahlung.getId());

        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
        }
    }

    public void initData(int id, Zahlung detailObjectTemplate) {

        // The flag is cleared first, so only a brand-new payment built without a template is
        // marked for default values.
        _useDefaultValues = false;

        _steuersaetze = loadObjectList(_steuersaetze, Steuersatz.class);
        _konten = loadObjectList(_konten, Kassenbuch.class);
        _zahlungsbemerkungen = loadObjectList(_zahlungsbemerkungen, Zahlungsbemerkung.class);

        try {

            // An id of -1 selects create mode; any other id is treated as a payment id first.
            if (id != -1) {

                IRepository<Zahlung> repository = RepositoryFactory.createRepository(this._context, Zahlung.class);

                _zahlung = repository.getItem(id);
                _oldZahlung = _zahlung != null ? (Zahlung)_zahlung.clone(true) : null;

                if (_zahlung == null) {
                    // id ist die einer Leistung => Zahlung über die Leistung suchen
                    Leistung leistung = Leistung.getItem(_context, Leistung.class, id);
                    _zahlung = repository.getItem("fidleistung = ?", new String[]{leistung.getGuid()}, "");
                    // The snapshot is taken from the payment found through the Leistung, so store
                    // reverses that payment's balances. Any exception here is caught at the end of
                    // the method and logged.
                    _oldZahlung = (Zahlung)_zahlung.clone(true);
                }

                _editMode = EditMode.Edit;

            } else {

                _oldZahlung = null;

                if (detailObjectTemplate != null) {
                    // The controller works on the result of clone() rather than on the template
                    // object. _useDefaultValues stays false, so the template's values are not
                    // overwritten by defaults.
                    _zahlung = (Zahlung) detailObjectTemplate.clone();
                } else {
                    _zahlung = new Zahlung();
                    _useDefaultValues = true;
                }

                _editMode = EditMode.Create;
            }

            // The payment is handed to the inherited init only after _editMode and
            // _useDefaultValues are set.
            init(_zahlung);

        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
    }

    /**
     * Re-init the controller with the current payment as template
     */
    @Override
    public void reinit() {
        super.reinit();
        // Starts a new payment in create mode with the current one as template, so _oldZahlung
        // becomes null. The amount is then reset to 0.0, which also triggers doOnDataChanged.
        this.initData(-1, _zahlung);
        this.setBetrag(0.0);
    }

    @Override
    public String validate() {

        String error = super.validate();

        if (error == null) {
            // This is an exact comparison with zero, so only an amount of exactly 0.0 is rejected
            // here.
            if (_zahlung.getLeistung().getBetrag()==0.0) {
                error = _context.getString(R.string.validation_error_betrag_zero);
            }
        }

        try {

            // Runs only when no earlier error was found. If the student has a non-zero
            // Kostentraeger, a Zuzahlen of 0.0 and a Leistung whose id is still 0, the payment is
            // refused. Any exception during the lookup replaces the result with
            // validation_exception.
            if ((error == null) && SettingsGeneral.getInstance().isBKFActive()) {

                IRepository<SchuelerStammdaten> repositorySchuelerStammdaten = RepositoryFactory.createRepository(this._context, SchuelerStammdaten.class);
                SchuelerStammdaten stammdaten = repositorySchuelerStammdaten.getItem(_zahlung.getLeistung().getSchueler().getFidschuelerstammdaten());

                if ((stammdaten.getKostentraeger() != 0) && (stammdaten.getZuzahlen()==0.0) && (_zahlung.getLeistung().getId()==0)) {
                    error = _context.getString(R.string.validation_error_kostentraeger);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(this._context, ex));
            error = _context.getString(R.string.validation_exception);
        }

        return (error);
    }

    @Override
    public void store() throws Exception {

        super.store();

        IRepository<Zahlung> repositoryZahlung = RepositoryFactory.createRepository(this._context, Zahlung.class);
        TransactionSet transactionSet = new TransactionSet();

        try {

            transactionSet.addAndStartTransaction(repositoryZahlung);
            // An fsmid of 0 means none has been assigned yet, so a new one is drawn from MobiData
            // before anything is stored.
            int oldFsmId = _zahlung.getLeistung().getFsmid();

            if (oldFsmId == 0) {
                _zahlung.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
            }

            // alte Salden wieder abziehen
            if (_oldZahlung != null) {
                // The old balances are subtracted with factor -1 before the new ones are added
                // with factor 1, so an edit only books the difference. For example, changing a
                // payment from 50 to 80 removes 50 and adds 80, a net change of +30. A new payment
                // has no snapshot and only adds.
                LeistungenSaldenCalculator saldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, -1);
                _oldZahlung.accept(saldenCalculator);
            }

            // neue Salden dazu berechnen
            LeistungenSaldenCalculator saldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, 1);
            _zahlung.accept(saldenCalculator);

            // The payment is saved after the balance calculators have run. Both the MobiData entry
            // and the sync log ("add" in create mode, otherwise "upd") join the same transaction
            // set.
            repositoryZahlung.store(_zahlung);

            MobiData.addEntry(_context, transactionSet, _zahlung.getLeistung().getErfassungsartkennzeichen(), _zahlung);

            SyncObject.addSyncLogEntry(_context, transactionSet, _zahlung, _oldZahlung, _editMode==DetailsController.EditMode.Create?"add":"upd");

            // The transaction is committed only after every step has succeeded, so any failure
            // undoes all repositories in the set.
            transactionSet.commit();

        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
            // Errors are logged, rolled back and rethrown, so the caller can tell whether the
            // save succeeded.
            transactionSet.rollback();
            throw ex;
        }
    }

    /**
     * Returns true only if bookkeeping or the cash book is active, corrections are enabled, and
     * the first ten or fewer characters of the payment's account are not blank. For example, an
     * account of "   " gives false. A null account counts as blank, and any exception also gives
     * false.
     */
    public static boolean korrekturBuchung(Context context, int idZahlung) {

        boolean auskehrungGebucht = false;

        try {

            IRepository<Zahlung> repositoryZahlung = RepositoryFactory.createRepository(context, Zahlung.class);
            Zahlung zahlung = repositoryZahlung.getItem(idZahlung);

            String kennung;
            if (zahlung.getKonto()!=null) {
                kennung = zahlung.getKonto().substring(0, Math.min(10, zahlung.getKonto().length()));
            } else {
                kennung = "";
            }

            if ((SettingsGeneral.getInstance().isBuchhaltungAktiv() || SettingsGeneral.getInstance().isKassenbuchAktiv()) && SettingsGeneral.getInstance().buchhaltungsKorrekturen() && !"".equals(kennung.trim())) {
                auskehrungGebucht = true;
            }

        } catch (Exception ex) {
            Log.e("ZahlungDetailsController", Global.getExceptionString(context ,ex));
        }

        return (auskehrungGebucht);
    }

    /**
     * Reverses the payment's balances, deletes the Leistung and the payment, records the deletion
     * for MobiData, and writes a "del" sync entry, all in one transaction.
     */
    public static void zahlungLoeschen(Context context, int idZahlung, boolean mitKorrekturbuchung) {

        try {

            IRepository<Zahlung> repositoryZahlung = RepositoryFactory.createRepository(context, Zahlung.class);
            IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);

            Zahlung zahlung = repositoryZahlung.getItem(idZahlung);
            TransactionSet transactionSet = new TransactionSet();

            try {

                transactionSet.addAndStartTransaction(repositoryLeistung);
                transactionSet.addAndStartTransaction(repositoryZahlung);

                // Salden wieder zurückrechnen
                LeistungenSaldenCalculator ruecksaldenCalculator = new LeistungenSaldenCalculator(context, transactionSet, -1);
                // The balances are reversed before the deletes, using the payment that was already
                // loaded into memory.
                zahlung.accept(ruecksaldenCalculator);

                // Leistung und Zahlung löschen
                repositoryLeistung.delete(zahlung.getLeistung().getId());
                repositoryZahlung.delete(zahlung.getId());

                // When the Leistung has an fsmid, a "GL" entry is written with the payment string
                // followed by "False|False|False|" and the correction flag. For example,
                // mitKorrekturbuchung = true gives "...False|False|False|True|". When there is no
                // fsmid, the payment's MobiData entries are removed instead.
                if (zahlung.getLeistung().getFsmid() > 0) {

                    String zusatz = mitKorrekturbuchung?"True":"False";

                    MobiData.addEntry(context, transactionSet, "GL", String.format(Locale.GERMAN, "%sFalse|False|False|%s|", zahlung.toMobiDataString(context), zusatz), zahlung.getLeistung().getFsmid());

                } else {
                    MobiData.deleteEntries(context, transactionSet, zahlung);
                }

                SyncObject.addSyncLogEntry(context, transactionSet, zahlung, "del");

                transactionSet.commit();

            } catch (Exception ex) {
                transactionSet.rollback();
                // The exception is rethrown after rollback but only logged by the outer catch, so
                // the caller gets no sign that the delete failed.
                throw (ex);
            }

        } catch (Exception ex) {
            Log.e("ZahlungDetailsController", Global.getExceptionString(context, ex));
        }
    }

    @Override
    public boolean isDirty() {
        // Returns false when no payment is loaded.
        return (_zahlung!=null?_zahlung.isDirty():false);
    }
    public Zahlung getZahlung() { return _zahlung;  }
    public String getBemerkung() {
        return (_zahlung.getBemerkung());
    }
    public double getBetrag() { return (_zahlung.getLeistung().getBetrag()); }
    public String getKontoname() {
        return (_zahlung.getKonto());
    }
    public Schueler getSchueler() {
        return (_zahlung.getLeistung().getSchueler());
    }
    public String getSteuersatz() { return (_zahlung.getLeistung().getFidsteuer());  }
    /**
     * Returns 0 when no student is set; otherwise it returns the open amount from the student's
     * master data.
     */
    public double getOffenerBetrag() {

        double offenerBetrag = 0;

        if (_zahlung.getLeistung().getSchueler() != null) {
            offenerBetrag = _zahlung.getLeistung().getSchueler().getSchuelerStammdaten().getOffen();
        }

        return (offenerBetrag);
    }

    public void setFahrlehrer(Fahrlehrer fahrlehrer) {
        _zahlung.getLeistung().setFahrlehrer(fahrlehrer);
    }

    @Override
    public void setSchueler(long id) {

        // An id of -1 means no student, and nothing changes.
        if (id != -1) {

            try {

                IRepository<Schueler> repository = RepositoryFactory.createRepository(this._context, Schueler.class);
                _zahlung.getLeistung().setSchueler(repository.getItem((int) id));

                // The amount is prefilled with the student's open amount, with negative values
                // clamped to 0. For example, -20 gives 0 and 35.5 gives 35.5.
                setBetrag(getOffenerBetrag() >= 0 ? getOffenerBetrag() : 0);

                // This is stored as the last used student, which setDefaultValues reads for the
                // next new payment.
                Global.setLastUsedSchueler(_context, (int) id);

                doOnDataChanged();

            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(_context, ex));
            }
        }
    }

    public void setBemerkung(String bemerkung) {
        _zahlung.setBemerkung(bemerkung);

        doOnDataChanged();
    }

    public void setBemerkung(Zahlungsbemerkung bemerkung) {
        // A null remark object clears the remark.
        _zahlung.setBemerkung(bemerkung != null ? bemerkung.getBemerkung() : null);

        doOnDataChanged();
    }

    public void setKonto(Kassenbuch konto) {
        // The payment keeps both the account's identifier string and the Kassenbuch object; a null
        // account clears both.
        _zahlung.setKonto(konto != null ? konto.getIdentifier() : null);
        _zahlung.setKassenbuch(konto);

        doOnDataChanged();
    }

    public void setSteuersatz(String steuersatz) {

        _zahlung.getLeistung().setFidsteuer(steuersatz);

        doOnDataChanged();
    }

    public void setBetrag(String sBetrag) {

        // This value is the fallback: if parsing fails, the previous amount is kept.
        Double betrag = _zahlung.getLeistung().getBetrag();

        try {

            // A decimal comma is turned into a point so that German input parses with US symbols,
            // for example "12,50" gives 12.5. When a comma is present, points are thousands
            // separators and are removed first, so "1.234,5" gives 1234.5.
            if (sBetrag.indexOf(',') >= 0) {
                sBetrag = sBetrag.replace(".", "");
            }
            sBetrag = sBetrag.replace(',', '.');

            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
            // US symbols make the point the decimal separator whatever the device locale is.
            // DecimalFormat.parse reads the longest valid prefix, so "12.5x" gives 12.5, while
            // "abc" throws and keeps the old amount.
            format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            format.setParseIntegerOnly(false);

            Number numberParsed = format.parse(sBetrag);

            betrag = numberParsed.doubleValue();

        } catch (ParseException ex) { }

        _zahlung.getLeistung().setBetrag(betrag);

        doOnDataChanged();
    }

    public void setBetrag(double betrag) {

        _zahlung.getLeistung().setBetrag(betrag);

        doOnDataChanged();
    }

    public List<Steuersatz> getSteuersaetzeList() {
        return (_steuersaetze);
    }
    public List<Kassenbuch> getKontenList() {
        return (_konten);
    }
    public List<Zahlungsbemerkung> getZahlungsbemerkungenList() { return _zahlungsbemerkungen; }

    // return: restbetrag, der nicht zugeordnet wurde (kann Steuerfrei oder Voranzahlung sein)
    public double zahlungVorbereiten(TransactionSet transactionSet) throws Exception {

        double restbetrag = 0;

        String guidSteuersatz = _zahlung.getLeistung().getFidsteuer();

        if ((_zahlung.getTeilbetrag1() == 0) && (_zahlung.getTeilbetrag2() == 0) && (_zahlung.getTeilbetrag3() == 0) && (_zahlung.getTeilbetrag4() == 0) && (_zahlung.getTeilbetrag5() == 0) && (_zahlung.getTeilbetrag6() == 0)) {

            // Without a tax rate the amount is distributed automatically. With a tax rate, the
            // whole amount goes into that rate's slot.
            if (Global.isNullOrBlank(guidSteuersatz)) {

                // Reihenfolge, in der die Steuersätze bedient werden
                int[] reihenfolge = new int[]{2, 3, 1, 5, 0, 4};

                // Slot totals are indexed by slot number, while reihenfolge decides the order in
                // which the slots are filled.
                double[] teilBetraege = new double[]{ 0, 0, 0, 0, 0, 0 };

                double betrag = _zahlung.getLeistung().getBetrag();

                // Schulden abbauen
                IRepository<Rechnung> repositoryRechnungen = RepositoryFactory.createRepository(_context,Rechnung.class);
                transactionSet.addAndStartTransaction(repositoryRechnungen);

                // Liste mit allen Rechnungen des Schülers
                List<ViewLeistungRechnung> viewRechnungen = ViewLeistungRechnung.getList(_context, ViewLeistungRechnung.class, "fidSchueler = ?", new String[] {_zahlung.getLeistung().getFidschueler()}, "");

                if (viewRechnungen != null) {

                    // For each invoice, its balances are removed, its open amounts are paid down
                    // slot by slot in reihenfolge order from what is left of the payment, and then
                    // its balances are added again and it is stored. For example, with 100 to pay
                    // and open amounts of 30 in slot 2, 50 in slot 3 and 40 in slot 1, the slots
                    // receive 30, 50 and 20, leaving 0.
                    for (ViewLeistungRechnung viewRechnung : viewRechnungen) {

                        Rechnung rechnung = Rechnung.getItem(_context, Rechnung.class, viewRechnung.getIdrechnung());

                        LeistungenSaldenCalculator ruecksaldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, -1);
                        rechnung.accept(ruecksaldenCalculator);

                        for (int i = 0; i < reihenfolge.length; i++) {

                            int indexSteuersatz = reihenfolge[i];

                            double aktuellerBetrag = Math.min(betrag, rechnung.getOffener_Betrag(indexSteuersatz));

                            teilBetraege[indexSteuersatz] = teilBetraege[indexSteuersatz] + aktuellerBetrag;
                            rechnung.setOffener_Betrag(indexSteuersatz, rechnung.getOffener_Betrag(indexSteuersatz) - aktuellerBetrag);
                            betrag = betrag - aktuellerBetrag;
                        }

                        LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(this._context, transactionSet, 1);
                        rechnung.accept(leistungenSaldenCalculator);

                        repositoryRechnungen.store(rechnung);
                    }
                }

                Schueler schueler = _zahlung.getLeistung().getSchueler();

                double[] schuelerItem = new double[]{
                        schueler.getSchuelerStammdaten().getTeilbetrag1(),
                        schueler.getSchuelerStammdaten().getTeilbetrag2(),
                        schueler.getSchuelerStammdaten().getTeilbetrag3(),
                        schueler.getSchuelerStammdaten().getTeilbetrag4(),
                        schueler.getSchuelerStammdaten().getTeilbetrag5(),
                        schueler.getSchuelerStammdaten().getTeilbetrag6()
                };

                // Teilbeträge auf die Teilbeträge des Schülers begrenzen
                for (int i = 0; i < reihenfolge.length; i++) {

                    int indexSteuersatz = reihenfolge[i];

                    // Each slot is capped at the student's own partial amount, and any excess goes
                    // back into betrag. For example, if slot 2 received 30 but the student's
                    // partial amount for slot 2 is 20, slot 2 becomes 20 and betrag increases by
                    // 10.
                    double aktuellerBetrag = Math.min(teilBetraege[indexSteuersatz], schuelerItem[indexSteuersatz]);
                    betrag = betrag + (teilBetraege[indexSteuersatz] - aktuellerBetrag);
                    teilBetraege[indexSteuersatz] = aktuellerBetrag;
                }

                // Nicht ausgeglichene / zugeordnete Beträge ggf. hinzufügen
                for (int i = 0; i < reihenfolge.length; i++) {
                    int indexSteuersatz = reihenfolge[i];

                    // The remaining betrag tops up each slot, in reihenfolge order, to the
                    // student's partial amount. Continuing the example, the 10 returned earlier
                    // would first go to any slot still below its cap.
                    double aktuellerBetrag = Math.min(betrag, (schuelerItem[indexSteuersatz] - teilBetraege[indexSteuersatz]));
                    teilBetraege[indexSteuersatz] = teilBetraege[indexSteuersatz] + aktuellerBetrag;
                    betrag = betrag - aktuellerBetrag;
                }

                boolean isBerufsbildendeMassnahme = false;
                // Only Ausbildungsklasse indexes 1 to 4 are checked. A class whose abbreviation
                // starts with C, D, T or P marks the student as vocational.
                for (int i = 1; i < 5; i++){
                    String ausbildungsklasseKennung = schueler.getAusbildungsklasse(i);
                    if ((ausbildungsklasseKennung != null) && !"".equals(ausbildungsklasseKennung.trim())) {
                        Ausbildungsklasse ausbildungsklasse = Ausbildungsklasse.getItem(this._context, Ausbildungsklasse.class, "kennung = ?", new String[]{ausbildungsklasseKennung});
                        // Klassen mit C, D, T und P sind berufsbildende Maßnahmen
                        if ((ausbildungsklasse != null) && ("CDTP".indexOf(ausbildungsklasse.getAbkuerzung().substring(0, 1)) >= 0)) {
                            isBerufsbildendeMassnahme = true;
                        }
                    }
                }

                // The leftover is handed back only when it is positive and the student is
                // vocational. Otherwise the leftover, whatever its value, is added to slot 4
                // (tax-free).
                boolean zuordnenMiteinbeziehen = ((betrag > 0) && isBerufsbildendeMassnahme);

                if (!zuordnenMiteinbeziehen) {
                    // Rest steuerfrei verbuchen
                    teilBetraege[4] = teilBetraege[4] + betrag;
                } else {
                    // ggf. Restbetrag zurückgeben (Nachfragen, ob Vorauszahlung oder Steuerfrei)
                    restbetrag = betrag;
                }

                // Fertig kalkulierte Beträge in diese Zahlung schreiben
                for (int i = 0; i < 6; i++) {
                    // All six slots are written, so any slot that received nothing is stored as 0.
                    _zahlung.setTeilbetrag(teilBetraege[i], i);
                }
            } else {

                Steuersatz steuersatz = Steuersatz.getItemByGuid(_context, Steuersatz.class, guidSteuersatz);
                if (steuersatz != null) {
                    // The whole amount goes into the slot named by the rate's kennung. If no rate
                    // matches the guid, every slot stays 0.
                    _zahlung.setTeilbetrag(_zahlung.getLeistung().getBetrag(), steuersatz.getKennung());
                }
            }
        }



        return (restbetrag);
    }

    /**
     * Slot 4 is tax-free and slot 5 is prepayment. The rest is added to the amount already in the
     * slot.
     */
    public void setSteuerfreiVerbuchen(double restbetrag, boolean restbetragSteuerFrei) {

        if (restbetragSteuerFrei) {
            _zahlung.setTeilbetrag(_zahlung.getTeilbetrag4() + restbetrag, 4);
        } else {
            // For example, if slot 5 already holds 10 and the leftover is 15, slot 5 becomes 25.
            _zahlung.setTeilbetrag(_zahlung.getTeilbetrag5() + restbetrag, 5);
        }
    }

    @Override
    protected void setDefaultValues() {

        // Updates are bracketed by beginUpdate and endUpdate. Exceptions are caught inside the
        // bracket, so endUpdate still runs after a failure.
        beginUpdate();

        try {

            String kennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
            if (kennung != null) {
                Fahrlehrer fahrlehrer = Fahrlehrer.getItem(this._context, Fahrlehrer.class, "kennung = ?", new String[]{kennung});
                if (fahrlehrer != null) {
                    setFahrlehrer(fahrlehrer);
                }
            }

            // A default tax rate is applied only when the tax-rate selection is visible.
            if (SettingsGeneral.getInstance().isSteuersatzAuswaehlenVisible()) {
                kennung = SettingsGeneral.getInstance().getDefaultSteuersatzZahlungen();
                if (kennung != null) {
                    Steuersatz steuersatz = Steuersatz.getItem(this._context, Steuersatz.class, "kennung = ?", new String[]{SettingsGeneral.getInstance().getDefaultSteuersatzZahlungen()});
                    if (steuersatz != null) {
                        setSteuersatz(steuersatz.getGuid());
                    }
                }
            }

            kennung = SettingsGeneral.getInstance().getDefaultKontoZahlungen();
            Kassenbuch konto = null;
            if (!Global.isNullOrBlank(kennung)) {

                if (SettingsGeneral.getInstance().isBuchhaltungAktiv()) {

                    // With bookkeeping active, the first five or fewer characters of the setting,
                    // trimmed, are matched against kennung; for example, "1000 Kasse" gives
                    // "1000". Without bookkeeping, the whole trimmed value is matched against
                    // nummer.
                    kennung = kennung.substring(0, Math.min(kennung.length(), 5)).trim();

                    konto = Kassenbuch.getItem(this._context, Kassenbuch.class, "kennung = ?", new String[]{kennung});

                } else {
                    konto = Kassenbuch.getItem(this._context, Kassenbuch.class, "nummer = ?", new String[]{kennung.trim()});
                }
            }
            if (konto != null) {
                setKonto(konto);
            }

            // This runs last so that the student's open amount prefills the amount after the other
            // defaults have been set.
            setSchueler(Global.getLastUsedSchueler(_context));

        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }

        endUpdate();
    }
}
