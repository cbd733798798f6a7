/*
 * Computes the inspection (TÜV) fee for one exam and stores it with setTuev_gebuehr without
 * saving. The theory fee is charged only when the exam includes theory, the class requires a
 * theory exam, and no other first exam of the student starts at the same time on the same day.
 * When SettingsGeneral enables it, a student with no earlier theory exam in this class is also
 * charged the driving-test and departure-check fees, even if those parts are not booked. Otherwise
 * the driving-test fee follows praxis and the departure-check fee follows abfahrtkontrolle. The
 * departure-check fee also requires a class that has a second exam part.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

import java.util.List;

/**
 * Berechnet die für eine angegebene Prüfung die anfallenden Tüvgebühren und speichert sie im Datenbankobjekt
 * Kann nur auf Prüfungsobjekte angewendet werden.
 * <p/>
 * Hinweise:
 * Nach jeder Berechnung muss das Prüfungsobjekt gespeichert werden!
 */
public class TUEVGebuehrCalculator implements IVisitor {

    private Context _context;

    public TUEVGebuehrCalculator(Context context) {
        _context = context;
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        boolean ersteTheorie = false;
        // The theory fee is assumed due until a matching exam on the same day is found.
        boolean erste = true;
        double gebuehr = 0;

        if (!(acceptee instanceof Pruefung))
            throw new IllegalArgumentException("TUEVGebuehrCalculator can only be called on Pruefung objects");

        Pruefung pruefung = (Pruefung) acceptee;

        Schueler schueler = pruefung.getLeistung().getSchueler();
        Ausbildungsklasse ausbildungsklasse = pruefung.getLeistung().getAusbildungsklasse();

        if (pruefung.getTheorie() && ausbildungsklasse.theoretischePruefungErforderlich()) {
            // Theoretische Prüfungen
            List<ViewLeistungPruefung> vorhandenePruefungen = ViewLeistungPruefung.getList(
                    _context,
                    ViewLeistungPruefung.class,
                    "fidschueler = ? AND datum LIKE ?",
                    new String[]{
                            schueler.getGuid(),
                            Global.StandardDbDateFormat.format(pruefung.getLeistung().getDatum()) + "%"},
                    "");
            for (ViewLeistungPruefung vorhandenePruefung : vorhandenePruefungen) {
                // The view guid is compared with the Leistung id, so the exam being priced is not
                // counted against itself; only another first exam with the same start time blocks
                // the fee.
                if (!vorhandenePruefung.getGuid().equals(pruefung.getFidleistung())
                        && vorhandenePruefung.getBeginn().equals(pruefung.getBeginn())
                        && vorhandenePruefung.getErste_pruefung()) {
                    erste = false;
                    break;
                }
            }
            if (SettingsGeneral.getInstance().tuevFuerPraxisBeiTheorieBerechnen()) {
                vorhandenePruefungen = ViewLeistungPruefung.getList(
                        _context,
                        ViewLeistungPruefung.class,
                        "fidschueler = ? AND datum < ? AND klasse = ? AND theorie = 1",
                        new String[]{
                                schueler.getGuid(),
                                Global.StandardDbDateFormat.format(pruefung.getLeistung().getDatum()),
                                ausbildungsklasse.getKennung()},
                        "");
                // Counts earlier theory exams of the same class, and a null list counts as none.
                int vorhandeneTheoriepruefungen = (vorhandenePruefungen != null ? vorhandenePruefungen.size() : 0);
                if (vorhandeneTheoriepruefungen == 0)
                    ersteTheorie = true;
            }
            if (erste)
                gebuehr += ausbildungsklasse.getTuev_theorie();
        }

        // Example: a theory-only exam with the setting on, no earlier theory exam, and a class
        // with a second part gives tuev_theorie + tuev_pruefungsfahrt + tuev_abfahrtkontroll. The
        // erste flag affects only the theory fee.
        if (pruefung.getPraxis() || ersteTheorie)
            gebuehr += ausbildungsklasse.getTuev_pruefungsfahrt();

        if ((pruefung.getAbfahrtkontrolle() || ersteTheorie) && ausbildungsklasse.zweiterPruefungsteilErforderlich())
            gebuehr += ausbildungsklasse.getTuev_abfahrtkontroll();

        pruefung.setTuev_gebuehr(gebuehr);
    }
}
