/*
 * Prices one exam (Pruefung) and writes the amount, tax key and description into its Leistung
 * without saving it. visit first gets the price list valid on the Leistung date by sending a
 * PreislistenCalculator to the student. If that list is individual, it looks for a
 * student-specific IndividuellerPreis that matches the exam's praxis, theorie and abfahrtkontrolle
 * flags, the class and either exam Fahrstundenart. If the list is not individual, or no individual
 * price matches and a replacement list is found, a lookup in that list's Preis table supplies the
 * values. The last visited exam is kept in _pruefung, so an instance serves one visit at a time.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.IndividuellerPreis;
import com.dallenix.android.fsmMobileOffice.DataModels.Preis;
import com.dallenix.android.fsmMobileOffice.DataModels.Preisliste;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Date;

/**
 * Berechnet den Preis für eine angegebene Prüfung und speichert ihn im Datenbankobjekt
 * Kann nur auf Prüfungsobjekte angewendet werden.
 * <p/>
 * Hinweise:
 * Nach jeder Berechnung muss das Prüfungsobjekt gespeichert werden!
 */
public class PruefungspreisCalculator implements IVisitor {

    private Context _context;
    /**
     * Set by each visit call and overwritten by the next one.
     */
    private Pruefung _pruefung;

    public PruefungspreisCalculator(Context context) {
        _context = context;
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        IRepository<IndividuellerPreis> repositoryIndividuellerPreis = RepositoryFactory.createRepository(_context, IndividuellerPreis.class);
        IRepository<Preis> repositoryPreis = RepositoryFactory.createRepository(_context, Preis.class);

        PreislistenCalculator preislistenCalculator;
        int praxis, theorie, abfahrtkontrolle;


        // Anything other than a Pruefung is rejected before _pruefung is touched.
        if (!(acceptee instanceof Pruefung))
            throw new IllegalArgumentException("PrufungspreisCalculator can only be called on Pruefung objects");

        _pruefung = (Pruefung) acceptee;

        // A Leistung without a date is priced with the list that is valid today.
        if (_pruefung.getLeistung().getDatum() == null)
            preislistenCalculator = new PreislistenCalculator(_context, new Date());
        else
            preislistenCalculator = new PreislistenCalculator(_context, _pruefung.getLeistung().getDatum());

        // Preisliste zum Termin holen
        _pruefung.getLeistung().getSchueler().accept(preislistenCalculator);

        // Preisliste hier als Arbeitsobjekt holen, da diese bei individuellen Preis überschrieben wird
        Preisliste preisliste = preislistenCalculator.getResultPreisliste();

        // Each flag becomes 0 or 1, and both queries bind it as the string "0" or "1".
        praxis = (_pruefung.getPraxis() ? 1 : 0);
        theorie = (_pruefung.getTheorie() ? 1 : 0);
        abfahrtkontrolle = (_pruefung.getAbfahrtkontrolle() ? 1 : 0);

        // Exam prices may be stored under either of these two Fahrstundenarten, so both lookups
        // accept either GUID.
        Fahrstundenart fahrstundenartPruefung = Fahrstundenart.getFahrstundenart(_context, Fahrstundenart.FahrstundenartEnum.Pruefung);
        Fahrstundenart fahrstundenartPruefungsfahrt = Fahrstundenart.getFahrstundenart(_context, Fahrstundenart.FahrstundenartEnum.Pruefungsfahrt);

        // Individual prices belong to the student, so this query matches on the student GUID
        // rather than on the list GUID.
        if (preisliste != null && preisliste.getIndividuell()) {
            IndividuellerPreis preis = repositoryIndividuellerPreis.getItem("fidschueler = ? AND (fidfahrstundenart = ? OR fidfahrstundenart = ?) AND praxis = ? AND theorie = ? AND abfahrtkontrolle = ? AND fidausbildungsklasse = ?",
                    new String[]{
                            _pruefung.getLeistung().getFidschueler(),
                            fahrstundenartPruefung.getGuid(),
                            fahrstundenartPruefungsfahrt.getGuid(),
                            Integer.valueOf(praxis).toString(),
                            Integer.valueOf(theorie).toString(),
                            Integer.valueOf(abfahrtkontrolle).toString(),
                            _pruefung.getLeistung().getFidausbildungsklasse()},
                    "");

            if (preis != null) {
                double betrag;
                // A first exam is charged the full Betrag, and a repeat exam the Zahlung value.
                if (_pruefung.getErste_pruefung())
                    betrag = preis.getBetrag();
                else
                    betrag = preis.getZahlung();
                _pruefung.getLeistung().setBetrag(betrag);
                _pruefung.getLeistung().setFidsteuer(preis.getFidsteuersatz());
                _pruefung.getLeistung().setBeschreibung(preis.getBezeichnung());
            } else {
                // The list Kennung without its first two characters is parsed as the file card
                // number (karteinr), and any failure leaves it at 0. That student's list with the
                // same Kennung replaces preisliste, and if it is not individual, the block below
                // prices the exam from it. If no student is found, preisliste stays individual and
                // the Leistung is left unchanged.
                int karteiNr = 0;
                try {
                    karteiNr = Integer.parseInt(preisliste.getKennung().substring(2));
                } catch (Exception e) {
                }
                ViewSchueler schueler = ViewSchueler.getItem(_context,
                        ViewSchueler.class,
                        "karteinr = ?",
                        new String[]{Integer.valueOf(karteiNr).toString()});
                if (schueler != null)
                    preisliste = schueler.getPreisliste(_context, preisliste.getKennung());
            }
        }
        // Reached for a list that was not individual from the start and for a list replaced above.
        // A missing Fahrstundenart is bound as "0". The placeholders list theorie before praxis,
        // so the argument order differs from the individual query.
        if (preisliste != null && !preisliste.getIndividuell()) {
            // Individueller Preis liegt nicht vor
            Preis preis = repositoryPreis.getItem("fidpreisliste = ? AND fidausbildungsklasse = ? AND (fidfahrstundenart = ? OR fidfahrstundenart = ?) AND theorie = ? AND praxis = ? AND abfahrtkontrolle = ?",
                    new String[]{
                            preisliste.getGuid(),
                            _pruefung.getLeistung().getFidausbildungsklasse(),
                            fahrstundenartPruefung != null ? fahrstundenartPruefung.getGuid() : "0",
                            fahrstundenartPruefungsfahrt != null ? fahrstundenartPruefungsfahrt.getGuid() : "0",
                            Integer.valueOf(theorie).toString(),
                            Integer.valueOf(praxis).toString(),
                            Integer.valueOf(abfahrtkontrolle).toString()},
                    "");

            // Starts at 0, so when no Preis matches, the Leistung amount is reset to 0 while the
            // tax key and description keep their previous values.
            double betrag = 0;

            if (preis != null) {
                // A repeat exam is charged the Aufpreis here instead of the full Betrag.
                if (_pruefung.getErste_pruefung())
                    betrag = preis.getBetrag();
                else
                    betrag = preis.getAufpreis();
                _pruefung.getLeistung().setFidsteuer(preis.getFidsteuersatz());
                _pruefung.getLeistung().setBeschreibung(preis.getBezeichnung());
            }
            _pruefung.getLeistung().setBetrag(betrag);
        }
    }
}
