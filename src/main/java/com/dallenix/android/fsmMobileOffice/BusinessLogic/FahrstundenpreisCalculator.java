/*
 * Works out the amount for a driving lesson (Fahrstunde) as a visitor. It runs a
 * PreislistenCalculator on the lesson's student to pick the price list for the lesson date, then
 * takes a unit price either from individual prices (IndividuellerPreis) or from list prices
 * (Preis), trying a vehicle-specific row before a general one. Exam drives follow SettingsGeneral
 * flags: they are priced as an exam, priced at zero with the practice-drive tax rate, or billed as
 * a practice drive. When a price is found, minutes from an open advance booking are deducted, and
 * the amount and tax rate id are written to the lesson's Leistung.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.IndividuellerPreis;
import com.dallenix.android.fsmMobileOffice.DataModels.Preis;
import com.dallenix.android.fsmMobileOffice.DataModels.Preisliste;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Date;

public class FahrstundenpreisCalculator implements IVisitor {

    private Context _context;
    /**
     * Set by visit and read by getVorausbuchung, so that helper only works during or after a
     * visit.
     */
    private Fahrstunde _fahrstunde;

    public FahrstundenpreisCalculator(Context context) {
        _context = context;
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        // -1 marks "no price found"; in that case the amount on the Leistung is left untouched at
        // the end, while an explicit 0 still writes an amount of 0.
        double preis = -1;
        IRepository<Preis> preisRepository = RepositoryFactory.createRepository(_context, Preis.class);
        IRepository<IndividuellerPreis> individuellerPreisRepository = RepositoryFactory.createRepository(_context, IndividuellerPreis.class);
        IRepository<Fahrstundenart> fahrstundenartRepository = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
        PreislistenCalculator preislistenCalculator;

        // Checked before the cast so that a wrong acceptor gets a clear message instead of a
        // ClassCastException.
        if (!(acceptor instanceof Fahrstunde)) throw new IllegalArgumentException("FahrstundenpreisCalculator can only be called on Fahrstunde objects");

        _fahrstunde = (Fahrstunde) acceptor;

        //Preisliste finden
        if (_fahrstunde.getLeistung().getDatum() == null)
            preislistenCalculator = new PreislistenCalculator(_context, new Date());
        else
            preislistenCalculator = new PreislistenCalculator(_context, _fahrstunde.getLeistung().getDatum());
        // A lesson without a date is priced against the list valid today; the student visitor
        // stores its choice for getResultPreisliste.
        _fahrstunde.getLeistung().getSchueler().accept(preislistenCalculator);
        Preisliste preisliste = preislistenCalculator.getResultPreisliste();

        // Taken from the lesson's own type, so the advance-booking lookup and Abrechnungseinheit
        // below use it even when an exam is later billed as a practice drive.
        Fahrstundenart fsart = fahrstundenartRepository.getItem(_fahrstunde.getFidfahrstundenart());
        String fidfahrstundenart = _fahrstunde.getFidfahrstundenart();
        // Lesson types are compared by these guid strings, not by the enum.
        String fidfahrstundenartPruefung = Fahrstundenart.getFahrstundenart(_context, Fahrstundenart.FahrstundenartEnum.Pruefungsfahrt).getGuid();
        String fidfahrstundenartUebungsfahrt = Fahrstundenart.getFahrstundenart(_context, Fahrstundenart.FahrstundenartEnum.Uebungsfahrt).getGuid();

        //wenn die Preisliste individuell ist, dann wird der Preis direkt vom Teilnehmer genommen
        if (preisliste.getIndividuell()) {
            // Individual lists get the kennung "P<slot><Karteinr>" from PreislistenCalculator, so
            // the first two characters name the slot, e.g. "P2123" gives "P2".
            String kennung = preisliste.getKennung().substring(0, 2);
            // The inner condition groups as (no replacement cheque AND cheques active) OR exam
            // billing off; if it is false, the exam is billed as a practice drive.
            if (fidfahrstundenart.equals(fidfahrstundenartPruefung)) {
                //Es wird keine Prüfungsfahrt weiterberechnet
                if (!_fahrstunde.ersatzscheck() && SettingsGeneral.getInstance().schecksAktiv() || !SettingsGeneral.getInstance().pruefungsfahrtBerechnen()) {
                    // With a replacement cheque the first part of the condition is false, so this
                    // branch is reached only when exam billing is off and exams count as a cheque;
                    // the exam price must then be a practice row (praxis = 1, theorie = 0).
                    if (_fahrstunde.ersatzscheck() && SettingsGeneral.getInstance().pruefungsfahrtAlsFahrscheck()) {
                        //Schüler hat einen Ersatzscheck eingelöst und die Prüfung wird als Fahrscheck betrachtet
                        IndividuellerPreis individuellerPreis =
                                individuellerPreisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidSchueler = ? AND kennung = ? AND praxis = 1 AND theorie = 0", new String[]{fidfahrstundenartPruefung, _fahrstunde.getLeistung().getFidausbildungsklasse(), _fahrstunde.getLeistung().getFidschueler(), kennung}, "");
                        if (individuellerPreis != null) {
                            preis = individuellerPreis.getBetrag();
                            _fahrstunde.getLeistung().setFidsteuer(individuellerPreis.getFidsteuersatz());
                        }
                    } else {
                        //alle anderen Fälle => Preis 0, Steuersatz der Übungsfahrt
                        IndividuellerPreis individuellerPreis =
                                individuellerPreisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND kennung = ?", new String[]{fidfahrstundenartUebungsfahrt, _fahrstunde.getLeistung().getFidausbildungsklasse(), kennung}, "");
                        // The price is 0, but the tax rate still comes from the practice-drive
                        // entry matched on type, class and kennung.
                        preis = 0;
                        if (individuellerPreis != null) {
                            _fahrstunde.getLeistung().setFidsteuer(individuellerPreis.getFidsteuersatz());
                        }
                    }
                } else {
                    //sonst wird die Prüfungsfahrt als Übungsfahrt verrechnet
                    fidfahrstundenart = fidfahrstundenartUebungsfahrt;
                }
            }
            // Reached for every non-exam lesson, including exams that were just switched to the
            // practice-drive type.
            if (!fidfahrstundenart.equals(fidfahrstundenartPruefung)) {
                //Spezieller Preis für das Fahrzeug?
                IndividuellerPreis individuellerPreis =
                        individuellerPreisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidfahrzeug = ? AND fidschueler = ? AND kennung = ?", new String[]{fidfahrstundenart, _fahrstunde.getLeistung().getFidausbildungsklasse(), _fahrstunde.getFidfahrzeug(), _fahrstunde.getLeistung().getFidschueler(), kennung}, "");
                // No vehicle-specific row, so the same query is repeated without the vehicle
                // filter.
                if (individuellerPreis == null) {
                    //nein, also den generellen Preis fuer die Fahrstundenart nehmen
                    individuellerPreis = individuellerPreisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidschueler = ? AND kennung = ?", new String[]{fidfahrstundenart, _fahrstunde.getLeistung().getFidausbildungsklasse(), _fahrstunde.getLeistung().getFidschueler(), kennung}, "");
                }
                if (individuellerPreis != null) {
                    preis = individuellerPreis.getBetrag();
                    _fahrstunde.getLeistung().setFidsteuer(individuellerPreis.getFidsteuersatz());
                }
                else
                {
                    //kein individueller Preis: Preisliste über die Karteinummer des Schülers ermitteln
                    int karteinr = 0;
                    try {
                        // The part after the two-letter prefix is read as the Karteinr, e.g.
                        // "P2123" gives 123; if it cannot be parsed, 0 is used.
                        karteinr = Integer.parseInt(preisliste.getKennung().substring(2));
                    } catch (Exception ex) {

                    }
                    // The student found by that Karteinr supplies a replacement list for the same
                    // kennung; if that list is not individual, the list-price block below prices
                    // the lesson from it.
                    ViewSchueler schueler = ViewSchueler.getItem(_context, ViewSchueler.class, "karteinr = ?", new String[]{new Integer(karteinr).toString()});
                    // With no such student the list stays individual, the block below is skipped
                    // and the price stays -1.
                    if (schueler != null)
                        preisliste = schueler.getPreisliste(_context, preisliste.getKennung());

                }
            }
        }

        // Runs for lists that were never individual and for lists swapped in by the Karteinr
        // fallback above.
        if (!preisliste.getIndividuell()) {
            if (fidfahrstundenart.equals(fidfahrstundenartPruefung)) {
                //Es wird keine Prüfungsfahrt weiterberechnet
                if (!_fahrstunde.ersatzscheck() && SettingsGeneral.getInstance().schecksAktiv() || !SettingsGeneral.getInstance().pruefungsfahrtBerechnen()) {
                    // Same exam rules as the individual branch, but the rows are filtered by the
                    // price list guid instead of the student and kennung.
                    if (_fahrstunde.ersatzscheck() && SettingsGeneral.getInstance().pruefungsfahrtAlsFahrscheck()) {
                        //Schüler hat einen Ersatzscheck eingelöst und die Prüfung wird als Fahrscheck betrachtet
                        Preis dbpreis =
                                preisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidpreisliste = ? AND praxis = 1 AND theorie = 0", new String[]{fidfahrstundenartPruefung, _fahrstunde.getLeistung().getFidausbildungsklasse(), preisliste.getGuid()}, "");
                        if (dbpreis != null) {
                            preis = dbpreis.getBetrag();
                            _fahrstunde.getLeistung().setFidsteuer(dbpreis.getFidsteuersatz());
                        }
                    } else {
                        //alle anderen Fälle => Preis 0, Steuersatz der Übungsfahrt
                        Preis dbpreis =
                                preisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidpreisliste = ?", new String[]{fidfahrstundenartUebungsfahrt, _fahrstunde.getLeistung().getFidausbildungsklasse(), preisliste.getGuid()}, "");
                        preis = 0;
                        if (dbpreis != null) {
                            _fahrstunde.getLeistung().setFidsteuer(dbpreis.getFidsteuersatz());
                        }
                    }
                } else {
                    //sonst wird die Prüfungsfahrt als Übungsfahrt verrechnet
                    fidfahrstundenart = Fahrstundenart.getFahrstundenart(_context, Fahrstundenart.FahrstundenartEnum.Uebungsfahrt).getGuid();
                }
            }
            // Unlike the individual branch, the general fallback requires fidfahrzeug IS NULL, so
            // vehicle rows never serve as the general price.
            if (!fidfahrstundenart.equals(fidfahrstundenartPruefung)) {
                //wenn die Preisliste nicht individuell ist, dann wird der Preis über die Preisliste ermittelt
                //Spezieller Preis für das Fahrzeug?
                Preis dbpreis =
                        preisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidpreisliste = ? AND fidfahrzeug = ?", new String[]{fidfahrstundenart, _fahrstunde.getLeistung().getFidausbildungsklasse(), preisliste.getGuid(), _fahrstunde.getFidfahrzeug()}, "");
                if (dbpreis == null) {
                    //nein, also den generellen Preis fuer die Fahrstundenart nehmen
                    dbpreis = preisRepository.getItem("fidfahrstundenart = ? AND fidausbildungsklasse = ? AND fidpreisliste = ? AND fidfahrzeug IS NULL", new String[]{fidfahrstundenart, _fahrstunde.getLeistung().getFidausbildungsklasse(), preisliste.getGuid()}, "");
                }
                if (dbpreis != null) {
                    preis = dbpreis.getBetrag();
                    _fahrstunde.getLeistung().setFidsteuer(dbpreis.getFidsteuersatz());
                }
            }
        }

        if (preis != -1) {
            // Example: price 40, 90 minutes, open booking of 45 minutes, Abrechnungseinheit 45
            // gives 40 * 45 / 45 = 40; a booking of 90 minutes or more gives 0.
            double anzahlInMinuten = _fahrstunde.getLeistung().getMinuten();
            //Vorausbuchung holen und Minuten abziehen
            ViewLeistungFahrstunde vorausbuchung = getVorausbuchung(fsart.getKennung());
            if (vorausbuchung != null) {
                //die Vorausbuchung ist über den SQL-String auf die gleiche Fahrstundenart begrenzt
                //Die Vorausbuchung wird jetzt abgezogen
                if (vorausbuchung.getMinuten() >= anzahlInMinuten) {
                    //es gibt eine komplette Vorausbuchung, die Fahrt wird wieder auf 0 gesetzt
                    anzahlInMinuten = 0;
                } else {
                    anzahlInMinuten = anzahlInMinuten - vorausbuchung.getMinuten();
                }

            }
            double gesamtpreis = preis * anzahlInMinuten / fsart.getAbrechnungseinheit();
            _fahrstunde.getLeistung().setBetrag(gesamtpreis);
        }
    }

    /**
     * An open advance booking is a row for the same student and lesson-type kennung with no date;
     * only its minutes are read, and the booking itself is not changed here.
     */
    private ViewLeistungFahrstunde getVorausbuchung(String fahrstundenartkennung) throws Exception {
        //es wird eine offene Vorausbuchung (ohne Datum) der aktuellen Fahrstundenart gesucht
        return ViewLeistungFahrstunde.getItem(_context, ViewLeistungFahrstunde.class, "fidschueler = ? AND fahrstundenartkennung = ? AND datum IS NULL", new String[]{_fahrstunde.getLeistung().getFidschueler(), fahrstundenartkennung});
    }
}
