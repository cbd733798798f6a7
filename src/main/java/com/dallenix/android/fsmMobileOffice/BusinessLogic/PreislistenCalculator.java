/*
 * Chooses the price list that applies to a student on a given date, as a visitor. List 3 comes
 * before list 2, which comes before list 1; lists 3 and 2 count only if their code is not blank
 * and their valid-from date is set and not after the date. For an individual slot, no row is
 * loaded; an in-memory Preisliste gets the kennung "P<slot><Karteinr>", which
 * FahrstundenpreisCalculator uses for its lookups. Otherwise the list is loaded by its code, and
 * callers read the result through getResultPreisliste.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Preisliste;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Date;
import java.util.Locale;

public class PreislistenCalculator implements IVisitor {
    private Context _context;
    private Date _date;
    /**
     * Null until visit has run.
     */
    private Preisliste _resultPreisliste;

    public PreislistenCalculator(Context context, Date date) {
        _context = context;
        _date = date;
    }

    public Preisliste getResultPreisliste() {
        return _resultPreisliste;
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        // Both student types are accepted, but both are then used through the Schueler cast.
        if (!(acceptor instanceof ViewSchueler) && !(acceptor instanceof Schueler))
            throw new IllegalArgumentException("PreislistenCalculator can only be called on ViewSchueler or Schueler objects");

        Schueler schueler = (Schueler) acceptor;
        IRepository<Preisliste> preislistenRepository = RepositoryFactory.createRepository(_context, Preisliste.class);
        // A placeholder that is kept only for individual slots and is replaced by the loaded list
        // otherwise.
        Preisliste dbpreisliste = new Preisliste();

        //Preisliste finden
        if (schueler.getSchuelerStammdaten().getPreisliste3() != null && !schueler.getSchuelerStammdaten().getPreisliste3().trim().equals("") && schueler.getSchuelerStammdaten().getListe3_gueltig_ab() != null && !schueler.getSchuelerStammdaten().getListe3_gueltig_ab().after(_date)) {
            //Preissliste 3 wurde gefunden, diese hat Vorrang
            dbpreisliste.setIndividuell(schueler.getSchuelerStammdaten().getIndividuelle_preise3());
            // after(_date) is false for an equal date, so a list that becomes valid on the lesson
            // day already applies; for Karteinr 123 an individual slot 3 gives the kennung
            // "P3123".
            if (dbpreisliste.getIndividuell()) {
                //individuelle Preise??
                dbpreisliste.setKennung(String.format(Locale.GERMAN, "P3%d", schueler.getKarteinr()));
            } else {
                //nein, also die Preisliste übernehmen
                dbpreisliste = preislistenRepository.getItem("kennung = ?", new String[]{schueler.getSchuelerStammdaten().getPreisliste3()}, "");
            }
        } else if (schueler.getSchuelerStammdaten().getPreisliste2() != null && !schueler.getSchuelerStammdaten().getPreisliste2().trim().equals("") && schueler.getSchuelerStammdaten().getListe2_gueltig_ab() != null && !schueler.getSchuelerStammdaten().getListe2_gueltig_ab().after(_date)) {
            //Preissliste 2 wurde gefunden, diese hat Vorrang
            dbpreisliste.setIndividuell(schueler.getSchuelerStammdaten().getIndividuelle_preise2());
            // Same rules for slot 2, checked only when slot 3 does not apply.
            if (dbpreisliste.getIndividuell()) {
                //individuelle Preise??
                dbpreisliste.setKennung(String.format(Locale.GERMAN, "P2%d", schueler.getKarteinr()));
            } else {
                //nein, also die Preisliste übernehmen
                dbpreisliste = preislistenRepository.getItem("kennung = ?", new String[]{schueler.getSchuelerStammdaten().getPreisliste2()}, "");
            }
        } else {
            //sonst gilt Preisliste 1
            dbpreisliste.setIndividuell(schueler.getSchuelerStammdaten().getIndividuelle_preise1());
            // Slot 1 is the fallback and is used without a blank or date check.
            if (dbpreisliste.getIndividuell()) {
                //individuelle Preise??
                dbpreisliste.setKennung(String.format(Locale.GERMAN, "P1%d", schueler.getKarteinr()));
            } else {
                //nein, also die Preisliste übernehmen
                dbpreisliste = preislistenRepository.getItem("kennung = ?", new String[]{schueler.getSchuelerStammdaten().getPreisliste1()}, "");
            }
        }

        // Stores whatever getItem returned, so callers see that result directly when no list
        // matches the code.
        _resultPreisliste = dbpreisliste;
    }
}
