/*
 * Finds the id of the detail record behind a Leistung as a visitor; callers read it afterwards
 * through getDetailItemId. Driving lessons, theory lessons and other activities go Leistung to
 * Fahrlehrerleistung by fidleistung and then to the detail row by fidfahrlehrerleistung. Exams,
 * payments, fees and remarks are looked up in their own repository directly by fidleistung.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Bemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrerleistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.SonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;
import com.dallenix.android.ormapper.RepositoryFactory;

public class LeistungDetailCalculator implements IVisitor {
    private Context _context;
    /**
     * -1 means no detail was found or the type is not handled; visit assigns it only on success,
     * so a reused instance keeps an earlier id.
     */
    private int _detailItemId = -1;

    public LeistungDetailCalculator(Context context) {
        _context = context;
    }

    public int getDetailItemId() {
        return _detailItemId;
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        // The cast is unchecked, so any other acceptor fails here with a ClassCastException.
        Leistung leistung = (Leistung) acceptor;
        IRepository repository = null;

        // The Leistungstypkennzeichen is mapped to the enum; each case either finds the id itself
        // and returns, or picks a repository for the shared lookup at the end.
        switch (Leistung.getLeistungstyp(leistung.getLeistungstypkennzeichen())) {
            case Fahrstunde:
                Fahrlehrerleistung fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[]{leistung.getGuid()});
                if (fahrlehrerleistung != null) {
                    Fahrstunde detailLeistung = Fahrstunde.getItem(_context, Fahrstunde.class, "fidfahrlehrerleistung = ?", new String[]{fahrlehrerleistung.getGuid()});
                    if (detailLeistung != null)
                        _detailItemId = detailLeistung.getId();
                }
                // Returns so the shared fidleistung lookup below is not run for types that go
                // through Fahrlehrerleistung.
                return;
            case Theoriestunde:
                fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[]{leistung.getGuid()});
                if (fahrlehrerleistung != null) {
                    Theoriestunde detailLeistung = Theoriestunde.getItem(_context, Theoriestunde.class, "fidfahrlehrerleistung = ?", new String[]{fahrlehrerleistung.getGuid()});
                    if (detailLeistung != null)
                        _detailItemId = detailLeistung.getId();
                }
                return;
            case Pruefung:
            // Planned and held exams are both stored as Pruefung records.
            case GeplantePruefung:
                repository = RepositoryFactory.createRepository(_context, Pruefung.class);
                break;
            case Zahlung:
                repository = RepositoryFactory.createRepository(_context, Zahlung.class);
                break;
            case Grundgebuehr:
            // Basic fees, other fees and teaching material all share the Gebuehr table.
            case SonstigeGebuehr:
            case Lehrmaterial:
                repository = RepositoryFactory.createRepository(_context, Gebuehr.class);
                break;
            case Bemerkung:
                repository = RepositoryFactory.createRepository(_context, Bemerkung.class);
                break;
            case SonstigeTaetigkeit:
                fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[]{leistung.getGuid()});
                if (fahrlehrerleistung != null) {
                    SonstigeTaetigkeit detailLeistung = SonstigeTaetigkeit.getItem(_context, SonstigeTaetigkeit.class, "fidfahrlehrerleistung = ?", new String[]{fahrlehrerleistung.getGuid()});
                    if (detailLeistung != null)
                        _detailItemId = detailLeistung.getId();
                }
                return;
            // Unlisted types leave the repository null, so the id stays as it was.
            default:
        }
        if (repository != null) {
            // getItem returns one record, so only that one id is kept even if several rows share
            // the fidleistung.
            IDataObject detailLeistung = repository.getItem("fidleistung = ?", new String[]{leistung.getGuid()}, "");
            if (detailLeistung != null) _detailItemId = detailLeistung.getId();
        }
    }
}
