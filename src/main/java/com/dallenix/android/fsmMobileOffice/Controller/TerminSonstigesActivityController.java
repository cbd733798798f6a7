/*
 * Edits an appointment of the "Sonstiges" kind. initData fills a static activity list that all
 * instances share, then either loads the Termin by id or creates one with default values, and
 * finally calls init on it. The visible text is set from a chosen Taetigkeit or free text, not by
 * setText(). store writes the Termin, a MobiData "NT" entry and a sync log entry in one
 * transaction, and only when something changed.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Taetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.List;

public class TerminSonstigesActivityController extends TerminActivityController {

    /**
     * Deep clone taken when an existing Termin is loaded; it stays null in Create mode and is
     * passed to the sync log as the previous state.
     */
    private Termin _oldTermin;
    private static List<Taetigkeit> _taetigkeiten = null;

    public TerminSonstigesActivityController(Context context) {
        super(context);
    }

    @Override
    public void initData(int termin) {
        super.initData(termin);
        _taetigkeiten = this.<Taetigkeit>loadObjectList(_taetigkeiten, Taetigkeit.class);
        //Termin laden oder einen neuen anlegen.
        if (termin != -1) {
            try {
                IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
                _termin = repositoryTermin.getItem(termin);
                // The clone is taken before any edits, so it keeps the stored state for the sync
                // log.
                _oldTermin = (Termin) _termin.clone(true);
                _editMode = EditMode.Edit;
            } catch (Exception ex) {
                // A load failure is only logged; if _termin stays null, the init call below throws
                // and that is logged too.
                Log.e(TAG, Global.getExceptionString(_context,ex));
            }
        } else {
            try {
                _termin = new Termin();
                setDefaultValues();
                _editMode = EditMode.Create;
            } catch (Exception ex) {
                Log.e(TAG, Global.getExceptionString(_context,ex));
                // Returning here skips init when the new Termin could not be set up.
                return;
            }
        }
        try{
            _termin.init(_context);
        }catch(Exception e){
            Log.e(TAG, Global.getExceptionString(_context,e));
        }
    }

    @Override
    public boolean isDirty() {
        // A missing Termin counts as unchanged, so store then writes nothing.
        return _termin != null ? _termin.isDirty() : false;
    }

    /**
     * store calls setText(), so this empty override keeps the text set through setText(Taetigkeit)
     * or setText(String) when saving.
     */
    @Override
    protected void setText() {
        //Setze nicht den Text. Der Text wird von der Art der sonstigen Tätigkeit gesetzt.
    }

    @Override
    public void store() throws Exception {
        if (isDirty()) {
            IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
            TransactionSet ts = new TransactionSet();
            try {
                setText();
                setTerminart();
                // The transaction is passed on to MobiData and SyncObject, so all three writes are
                // committed or rolled back together.
                ts.addAndStartTransaction(repositoryTermin);
                repositoryTermin.store(_termin);
                MobiData.addEntry(_context, ts, "NT", _termin.toMobiDataString(_context, _termin),_termin.getFsmid());
                // "add" is logged for new appointments and "upd" for edited ones.
                SyncObject.addSyncLogEntry(_context, ts, _termin, _oldTermin, _editMode == EditMode.Create ? "add" : "upd");
                ts.commit();
            } catch (Exception ex) {
                // Failures are logged, rolled back and rethrown to the caller of store.
                Log.e(TAG, Global.getExceptionString(ex));
                ts.rollback();
                throw ex;
            }
        }
    }

    public String getText() {
        return _termin.getTexte();
    }

    public void setText(Taetigkeit taetigkeit) {
        // With no activity chosen, the text falls back to the localized string resource.
        _termin.setTexte(taetigkeit != null ? taetigkeit.getName() : _context.getString(R.string.sonstige_taetigkeit));
    }

    public void setText(String text) {

        _termin.setTexte(text);
    }

    public List<Taetigkeit> getTaetigkeitenList() {
        return _taetigkeiten;
    }

    private void setTerminart(){
        _termin.setKennzeichen(Termin.getTerminartKennzeichen(Termin.Terminart.Sonstiges, _termin.getGebucht()));
    }
}
