/*
 * Creates, edits and deletes remarks that are backed by a Leistung record and carry balance
 * bookings. initData resolves an existing remark by its id, by the id of its Leistung or by a
 * Leistung guid, and keeps a deep copy as a before-image. It can instead start from a copy of a
 * given remark, or from a fresh one with today's date and the last used student. store reverses
 * the before-image's balances, books the current ones, saves the remark and writes MobiData and
 * sync-log entries in one transaction. bemerkungLoeschen deletes a remark and its Leistung with
 * the same kind of reversal, without a controller instance.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Bemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BemerkungenDetailsController extends LeistungDetailsController {

    private Bemerkung _bemerkung;
    /**
     * Deep copy of the loaded remark in edit mode; it is not set on the create path, which makes
     * store skip the reversal and log an add.
     */
    private Bemerkung _oldBemerkung;

    public BemerkungenDetailsController(Context context) {
        super(context);
    }

    /**
     * True, if the current Bemerkung object has changed
     */
    @Override
    public boolean isDirty() {
        // Needs initData to have set _bemerkung; otherwise this throws NullPointerException.
        return _bemerkung.isDirty();
    }

    @Override
    public void initData(int itemId) {
        initData(itemId, null);
    }

    @Override
    public void initData(String leistungGuid) {
        try {
            // Finds the remark whose fidleistung matches the guid, then reloads it by its own id
            // through the edit path; any failure, including no match, is only logged.
            Bemerkung bemerkung = Bemerkung.getItem(_context, Bemerkung.class, "fidleistung = ?", new String[]{leistungGuid});
            initData(bemerkung.getId());
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
        }
    }

    public void initData(int itemId, Bemerkung bemerkung) {
        // disable default values
        _useDefaultValues = false;
        try {
            if (itemId != -1) {
                IRepository<Bemerkung> repositoryBemerkung = RepositoryFactory.createRepository(_context, Bemerkung.class);
                // bei persistierter bemerkung
                _bemerkung = repositoryBemerkung.getItem(itemId);
                if (_bemerkung == null) {
                    // bei neuer und zzgl. persistierter bemerkung
                    Leistung leistung = Leistung.getItem(_context, Leistung.class, itemId);
                    // itemId may instead be a Leistung id: the Leistung is loaded and the remark
                    // is found through its guid. If neither exists, the next line throws and the
                    // error is logged.
                    _bemerkung = repositoryBemerkung.getItem("fidleistung = ?", new String[]{leistung.getGuid()}, "");
                }
                _oldBemerkung = (Bemerkung) _bemerkung.clone(true);
                // Only this path sets a before-image, which makes store reverse the old balances
                // and log an update.
                _editMode = EditMode.Edit;
            } else {
                // A given remark is copied with clone() rather than clone(true), and default
                // values stay off, so its content is kept as passed.
                if (bemerkung != null) {
                    // übergebene bemerkung kopieren
                    _bemerkung = (Bemerkung) bemerkung.clone();
                } else {
                    // neue bemerkung anlegen
                    _bemerkung = new Bemerkung();
                    _useDefaultValues = true;
                }
                // Both create paths end here without touching _oldBemerkung, so on a fresh
                // controller it stays null.
                _editMode = EditMode.Create;
            }
            init(_bemerkung);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
        }
    }

    @Override
    public String validate() {
        return super.validate();
    }

    @Override
    public void store() throws Exception {
        // The base class's store runs first, outside this transaction.
        super.store();
        IRepository<Bemerkung> repositoryBemerkung = RepositoryFactory.createRepository(_context, Bemerkung.class);
        TransactionSet trx = new TransactionSet();
        try {
            trx.addAndStartTransaction(repositoryBemerkung);
            // neue FSMID, falls noch keine gesetzt
            int oldFsmId = _bemerkung.getLeistung().getFsmid();
            // Only an FSM id of exactly 0 gets a new one; any other value, negative ones included,
            // is kept.
            if (oldFsmId == 0) {
                _bemerkung.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
            }
            if (_oldBemerkung != null) {
                // zunächst die alten Salden zurückrollen
                LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(_context, trx, -1);
                // Factor -1 takes back what the stored version had booked before the current
                // version is booked with 1, so the net effect is the difference between old and
                // new.
                _oldBemerkung.accept(leistungenSaldenCalculator);
            }
            // Saldo neuberechnen
            LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(_context, trx, 1);
            _bemerkung.accept(leistungenSaldenCalculator);
            // Stored after the balances are booked but through the same set, so a failure in
            // either rolls back what the set has written.
            repositoryBemerkung.store(_bemerkung);
            // DataRecord auf Basis der aktuellen Version beilegen
            MobiData.addEntry(_context, trx, _bemerkung.getLeistung().getErfassungsartkennzeichen(), _bemerkung);
            // AddSyncLog schreiben
            SyncObject.addSyncLogEntry(_context, trx, _bemerkung, _oldBemerkung, _editMode == EditMode.Create ? "add" : "upd");
            trx.commit();
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
            trx.rollback();
            // Rolls back and rethrows, unlike bemerkungLoeschen, whose outer catch only logs.
            throw ex;
        }
    }

    /**
     * Löscht die Bemerkung mit der angegebenen ID, ohne einen Controller zu aktualisieren
     */
    public static void bemerkungLoeschen(Context context, int idBemerkung) {
        try {
            IRepository<Bemerkung> repositoryBemerkung = RepositoryFactory.createRepository(context, Bemerkung.class);
            IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
            Bemerkung bemerkung = repositoryBemerkung.getItem(idBemerkung);
            TransactionSet trx = new TransactionSet();
            try {
                // Both repositories join the set, so the Leistung and the remark are deleted
                // together or not at all.
                trx.addAndStartTransaction(repositoryLeistung);
                trx.addAndStartTransaction(repositoryBemerkung);
                // Salden zurückbuchen
                LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(context, trx, -1);
                // Balances are reversed before the rows are deleted, while the remark's data is
                // still loaded.
                bemerkung.accept(leistungenSaldenCalculator);
                repositoryLeistung.delete(bemerkung.getLeistung().getId());
                repositoryBemerkung.delete(bemerkung.getId());
                // DataRecord beilegen
                if (bemerkung.getLeistung().getFsmid() > 0) {
                    // An FSM id above 0 gets a GL entry built from the remark's MobiData text plus
                    // four False flags; otherwise the remark's existing MobiData entries are
                    // removed.
                    MobiData.addEntry(context, trx, "GL", String.format(Locale.GERMAN, "%sFalse|False|False|False|", bemerkung.toMobiDataString(context)), bemerkung.getLeistung().getFsmid());
                } else {
                    MobiData.deleteEntries(context, trx, bemerkung);
                }
                // DeleteSyncLog schreiben
                SyncObject.addSyncLogEntry(context, trx, bemerkung, "del");
                trx.commit();
            } catch (Exception ex) {
                trx.rollback();
                // The rethrown error lands in the outer catch and is only logged, so callers
                // cannot tell that the delete failed.
                throw ex;
            }
        } catch (Exception ex) {
            // Uses a fixed tag because TAG is an instance field and this method is static.
            Log.e("BemerkungenDetailsController", Global.getExceptionString(ex));
        }
    }

    /**
     * Returns the text of the current Bemerkung Object
     */
    public String getText() {
        return _bemerkung.getLeistung().getBeschreibung();
    }

    /**
     * Sets a new value to the text of the current Bemerkung Object
     */
    public void setText(String text) {
        _bemerkung.getLeistung().setBeschreibung(text);
        // Each text change fires the change listener unless beginUpdate is active.
        doOnDataChanged();
    }

    /**
     * Set default values nach dem erzeugen eines neuen datensatzes
     */
    @Override
    protected void setDefaultValues() {
        // Events are off while date and student are set, so these defaults fire no change event;
        // endUpdate is reached even if a step throws, because the Exception is caught.
        beginUpdate();
        try {
            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DAY_OF_MONTH);
            int month = now.get(Calendar.MONTH);
            int year = now.get(Calendar.YEAR);
            // Date takes the year minus 1900 and a month counted from 0, which matches
            // Calendar.MONTH, giving today at midnight local time.
            setDatum(new Date(year - 1900, month, day));
            // zuletzt verwendeten Schüler setzen
            setSchueler(Global.getLastUsedSchueler(_context));
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        endUpdate();
    }
}
