/*
 * Edits a theory lesson, which is a TerminTheoriestunde details record holding a Termin. initData
 * fills the static chapter and branch lists. It then either loads the Termin by id, follows its
 * fiddetails to the details record and takes the Termin from it, or creates a new details record
 * and uses its Termin. Every path ends with super.initData. The setters change the details record
 * and call doOnDataChanged. store builds the text "TH-<class> <chapter>", sets the kind flag and
 * writes the details record together with MobiData and sync log entries in one transaction.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminTheoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriekapitel;
import com.dallenix.android.fsmMobileOffice.DataModels.Theorieklassen;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TerminTheoriestundeActivityController extends TerminActivityController {

    private TerminTheoriestunde _terminTheoriestunde;
    /**
     * Deep clone of the details record taken at load; it stays null when creating and serves as
     * the previous state for the sync log.
     */
    private TerminTheoriestunde _oldTerminTheoriestunde;
    /**
     * These lists are static, so every controller instance reads and fills the same lists.
     */
    private static List<Filiale> _filialen = null;
    private static List<Theoriekapitel> _theoriekapitel = null;


    public TerminTheoriestundeActivityController(Context context) {
        super(context);
    }

    @Override
    public void initData(int termin) {
        _theoriekapitel = loadObjectList(_theoriekapitel, Theoriekapitel.class);
        _filialen = this.<Filiale>loadObjectList(_filialen, Filiale.class);
        //Termin laden oder einen neuen anlegen.
        if (termin != -1) {
            try {
                IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
                _termin = repositoryTermin.getItem(termin);
                IRepository<TerminTheoriestunde> repositoryTerminTheoriestunde = RepositoryFactory.createRepository(_context, TerminTheoriestunde.class);
                // The Termin's fiddetails value is the key of its details record.
                _terminTheoriestunde = repositoryTerminTheoriestunde.getItem(_termin.getFiddetails());
                _oldTerminTheoriestunde = (TerminTheoriestunde) _terminTheoriestunde.clone(true);
                // From here on, _termin is the Termin that the details record returns rather than
                // the one from the first lookup.
                _termin = _terminTheoriestunde.getTermin();
                _editMode = EditMode.Edit;
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(_context,ex));
            }
        } else {
            try {
                _terminTheoriestunde = new TerminTheoriestunde();
                _termin = _terminTheoriestunde.getTermin();
                setDefaultValues();
                _editMode = EditMode.Create;
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(ex));
                // Even when creation fails, the base initialisation still runs before returning.
                super.initData(termin);
                return;
            }
        }
        try{
            _termin.init(_context);
        }catch(Exception e){
            Log.e(TAG, Global.getExceptionString(e));
        }
        super.initData(termin);
    }

    @Override
    public boolean isDirty() {
        boolean result = _terminTheoriestunde != null ? _terminTheoriestunde.isDirty() : false;
        // The appointment is dirty if either the details record or the Termin changed; |=
        // evaluates both.
        result |= _termin != null ? _termin.isDirty() : false;
        return result;
    }

    @Override
    public String validate() {
        return super.validate();
    }

    @Override
    protected void setText() {
        // For example, class "B" and chapter "Vorfahrt" give "TH-B Vorfahrt"; a null value is
        // formatted as "null".
        _termin.setTexte(String.format(Locale.GERMAN, "TH-%s %s", _terminTheoriestunde.getAusbildungsklasseName(), _terminTheoriestunde.getTheoriekapitel()));
    }

    @Override
    public void store() throws Exception {
        if (isDirty()) {
            // Only the details record repository joins the transaction, and the details record is
            // what gets stored.
            IRepository<TerminTheoriestunde> repositoryTerminTheoriestunde = RepositoryFactory.createRepository(_context, TerminTheoriestunde.class);
            TransactionSet ts = new TransactionSet();
            try {
                setText();
                setTerminart();
                ts.addAndStartTransaction(repositoryTerminTheoriestunde);
                repositoryTerminTheoriestunde.store(_terminTheoriestunde);
                MobiData.addEntry(_context, ts, "NT", _terminTheoriestunde.toMobiDataString(_context, _termin),_termin.getFsmid());
                // "add" is logged for new lessons and "upd" for edited ones, compared against the
                // clone taken at load.
                SyncObject.addSyncLogEntry(_context, ts, _terminTheoriestunde, _oldTerminTheoriestunde, _editMode == DetailsController.EditMode.Create ? "add" : "upd");
                ts.commit();
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(_context,ex));
                ts.rollback();
                throw ex;
            }
        }
    }


    public String getAusbildungsklasse() {
        return _terminTheoriestunde.getAusbildungsklasseName();
    }
    public String getFidFiliale() {
        return _terminTheoriestunde.getFidfiliale();
    }

    public String getTheoriekapitel() {
        return _terminTheoriestunde.getTheoriekapitel();
    }


    public void setFiliale(Filiale filiale) {
        _terminTheoriestunde.setFiliale(filiale);
        doOnDataChanged();
    }

    public void setTheoriekapitel(String theoriekapitel) {
        _terminTheoriestunde.setTheoriekapitel(theoriekapitel);
        // The chapter is also copied into the Termin's Bemerkung so both stay in step.
        _termin.setBemerkung(theoriekapitel);
        doOnDataChanged();
    }

    public void setTheoriekapitel(Theoriekapitel theoriekapitel) {
        // A null chapter clears both the chapter and the Bemerkung.
        _terminTheoriestunde.setTheoriekapitel(theoriekapitel != null ? theoriekapitel.getBezeichnung() : null);
        _termin.setBemerkung(_terminTheoriestunde.getTheoriekapitel());
        doOnDataChanged();
    }

    public void setAusbildungsklasse(long pos) {
        // pos is a position in getTheorieklassenList(); List.get throws if it is out of range.
        String theorieklasse = Theorieklassen.getTheorieklassen().get((int) pos);
        _terminTheoriestunde.setAusbildungsklasseName(theorieklasse);
        doOnDataChanged();
    }

    public List<String> getTheorieklassenList() {
        return Theorieklassen.getTheorieklassen();
    }

    public List<Filiale> getFilialenList() {
        return _filialen;
    }

    /**
     * Keeps chapters whose klasse equals the chosen class, or only the "Grundstoff" chapters when
     * no class is chosen. For example, with class "B" and chapters of klasse "B", blank and "A",
     * only the "B" chapter is returned. If nothing matches, the whole unfiltered list is returned.
     */
    public List<Theoriekapitel> getTheoriekapitelList() {
        List<Theoriekapitel> result = _theoriekapitel;
        List<Theoriekapitel> filtered = new ArrayList<Theoriekapitel>();
        for (Theoriekapitel theoriekapitel : _theoriekapitel) {
            if (Global.isNullOrBlank(theoriekapitel.getKlasse())) {
                // This writes into the shared list objects, so the change is kept for later calls
                // and other instances.
                theoriekapitel.setKlasse("Grundstoff");
            }
            if (theoriekapitel.getKlasse().equals(_terminTheoriestunde.getAusbildungsklasseName())
                ||
                    ("Grundstoff".equals(theoriekapitel.getKlasse()) && Global.isNullOrBlank(_terminTheoriestunde.getAusbildungsklasseName()))) {
                filtered.add(theoriekapitel);
            }
        }
        // An empty filter result falls back to the full list, so the picker is never left empty by
        // filtering alone.
        if (filtered.size() > 0) {
            result = filtered;
        }
        return result;
    }

    private void setTerminart(){
        // Sets the kind flag from Theoriestunde and the booked state before storing.
        _termin.setKennzeichen(Termin.getTerminartKennzeichen(Termin.Terminart.Theoriestunde, _termin.getGebucht()));
    }
}
