/*
 * Lets a screen edit an existing Schueler. initData loads the record by id and keeps a deep clone
 * of it. The setters change the loaded object and record each changed field with its new text.
 * store writes the object, one mobidata entry per recorded field and a sync log entry, all inside
 * one transaction. initData must have loaded a record before any getter or setter is called, since
 * they all dereference _schueler without a null check.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.HashMap;
import java.util.Locale;

public class SchuelerDetailsEditController extends DetailsController {

    /**
     * Set only by initData; stays null when the id is -1 or the load fails, and then isDirty
     * returns false.
     */
    private Schueler _schueler;
    /**
     * Deep copy taken at load time, handed to the sync log in store alongside the edited object as
     * the pre-edit state.
     */
    private Schueler _oldSchueler;
    /**
     * Maps a Schueler field constant to the latest text set for it, so setting the same field
     * twice leaves one entry holding the last value; store turns each pair into a mobidata entry.
     */
    private HashMap<Integer, String> _mobiDataEntries = new HashMap<>();

    /**
     * Constructor
     *
     * @param context
     */
    public SchuelerDetailsEditController(Context context) {
        super(context);
    }

    /**
     * Ermittelt, ob sich die Daten geändert haben
     */
    @Override
    public boolean isDirty() {
        // Checks both the Schueler and its Stammdaten, because email and the Zusatzfeld values are
        // written to the Stammdaten object rather than to the Schueler itself.
        return (_schueler != null && (_schueler.isDirty() ||
                _schueler.getSchuelerStammdaten() != null && _schueler.getSchuelerStammdaten().isDirty()));
    }

    /**
     * Initialisiert das Datenobjekt
     */
    @Override
    public void initData(int id) {
        // An id of -1 leaves the controller empty and the edit mode untouched; this controller
        // offers no create path.
        if (id != -1) {
            try {
                IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
                _schueler = repositorySchueler.getItem(id);
                // The clone is taken before the null check, so a missing record leaves both fields
                // null when the exception below is raised.
                _oldSchueler = _schueler != null ? (Schueler) _schueler.clone(true) : null;

                if (_schueler == null) {
                    throw new Exception(String.format(Locale.GERMAN, "Schueler with id '%s' not found", id));
                }

                _editMode = EditMode.Edit;
            } catch (Exception ex) {
                // Load errors are only logged, not rethrown, so callers cannot tell a failed load
                // from a successful one except by the getters failing later.
                Log.e(TAG, Global.getExceptionString(_context, ex));
            }
        }
    }

    /**
     * Prüft, ob die Daten gültig sind
     */
    @Override
    public String validate() {
        return null;
    }

    /**
     * Speichert das Datenobjekt im Repository
     */
    @Override
    public void store() throws Exception {
        IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
        TransactionSet transactionSet = new TransactionSet();

        try {
            // Replace schueler
            transactionSet.addAndStartTransaction(repositorySchueler);
            // The Schueler is stored before the mobidata and sync entries are added, and
            // everything shares one transaction set, so a failure in any step rolls back all of
            // them.
            repositorySchueler.store(_schueler);

            for (Integer field : _mobiDataEntries.keySet()) {
                // Each entry is encoded as "field|value"; for example field 3 with value "Meier"
                // becomes "3|Meier". HashMap iteration order is unspecified, so entries are not
                // written in the order they were set.
                String data = String.format(Locale.GERMAN, "%s|%s", field.toString(), _mobiDataEntries.get(field));

                // The entries are recorded under the type "GS" and keyed by the Schueler's
                // Karteinr.
                MobiData.addEntry(_context, transactionSet, "GS", data, _schueler.getKarteinr());
            }

            // add sync entry
            SyncObject.addSyncLogEntry(_context, transactionSet, _schueler, _oldSchueler, "upd");

            transactionSet.commit();
        } catch (Exception ex) {
            // The exception is logged and passed on, so callers of store() are told that saving
            // failed.
            Log.e(TAG, Global.getExceptionString(_context, ex));
            transactionSet.rollback();
            // Rollback runs before the rethrow, so the caller sees the failure while nothing from
            // this store call remains committed.
            throw ex;
        }
    }

    public String getName() {
        return _schueler.getName();
    }

    public String getVornamen() {
        return _schueler.getVornamen();
    }

    public String getStrasse() {
        return _schueler.getStrasse();
    }

    public String getOrt() {
        return _schueler.getWohnort();
    }

    public String getTelefonPrivat() {
        return _schueler.getTelefonprivat();
    }

    public String getTelefonFirma() {
        return _schueler.getTelefonfirma();
    }

    public String getTelefonMobil() {
        return _schueler.getTelefonmobil();
    }

    public String getEmail() {
        return _schueler.getSchuelerStammdaten().getEmail();
    }

    public String getZusatzfeld1() {
        return _schueler.getSchuelerStammdaten().getZusatzfeld1();
    }

    public String getZusatzfeld2() {
        return _schueler.getSchuelerStammdaten().getZusatzfeld2();
    }

    public String getZusatzfeld3() {
        return _schueler.getSchuelerStammdaten().getZusatzfeld3();
    }

    /**
     * Setzt die Daten "name" des Objekts Schueler
     */
    public void setName(String name) {
        _schueler.setName(name);
        addMobiDataEntry(Schueler.Field_Name, name);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "vornamen" des Objekts Schueler
     */
    public void setVornamen(String vornamen) {
        _schueler.setVornamen(vornamen);
        addMobiDataEntry(Schueler.Field_Vornamen, vornamen);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "strasse" des Objekts Schueler
     */
    public void setStrasse(String strasse) {
        _schueler.setStrasse(strasse);
        addMobiDataEntry(Schueler.Field_Strasse, strasse);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "ort" des Objekts Schueler
     */
    public void setOrt(String ort) {
        _schueler.setWohnort(ort);
        // The ort text is split into postcode and place. For "53111 Bonn", the Plz entry becomes
        // "53111" and the Ort entry becomes "Bonn" after trimming. A string of five characters or
        // fewer ends up whole in the Plz entry, and also whole in the Ort entry. A null ort throws
        // here, after setWohnort has already run.
        addMobiDataEntry(Schueler.Field_Plz, (ort.length() >= 5) ? ort.substring(0, 5) : ort);
        addMobiDataEntry(Schueler.Field_Ort, (ort.length() > 5) ? ort.substring(5).trim() : ort);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "telefonPrivat" des Objekts Schueler
     */
    public void setTelefonPrivat(String telefonPrivat) {
        _schueler.setTelefonprivat(telefonPrivat);
        addMobiDataEntry(Schueler.Field_TelefonPrivat, telefonPrivat);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "telefonFirma" des Objekts Schueler
     */
    public void setTelefonFirma(String telefonFirma) {
        _schueler.setTelefonfirma(telefonFirma);
        addMobiDataEntry(Schueler.Field_TelefonFirma, telefonFirma);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "telefonMobil" des Objekts Schueler
     */
    public void setTelefonMobil(String telefonMobil) {
        _schueler.setTelefonmobil(telefonMobil);
        addMobiDataEntry(Schueler.Field_Mobile, telefonMobil);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "email" des Objekts SchuelerStammdaten
     */
    public void setEmail(String email) {
        _schueler.getSchuelerStammdaten().setEmail(email);
        addMobiDataEntry(Schueler.Field_Email, email);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "zusatzfeld1" des Objekts SchuelerStammdaten
     */
    public void setZusatzfeld1(String zusatzfeld) {
        _schueler.getSchuelerStammdaten().setZusatzfeld1(zusatzfeld);
        addMobiDataEntry(Schueler.Field_Zusatzfeld1, zusatzfeld);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "zusatzfeld2" des Objekts SchuelerStammdaten
     */
    public void setZusatzfeld2(String zusatzfeld) {
        _schueler.getSchuelerStammdaten().setZusatzfeld2(zusatzfeld);
        addMobiDataEntry(Schueler.Field_Zusatzfeld2, zusatzfeld);
        doOnDataChanged();
    }

    /**
     * Setzt die Daten "zusatzfeld3" des Objekts SchuelerStammdaten
     */
    public void setZusatzfeld3(String zusatzfeld) {
        _schueler.getSchuelerStammdaten().setZusatzfeld3(zusatzfeld);
        addMobiDataEntry(Schueler.Field_Zusatzfeld3, zusatzfeld);
        doOnDataChanged();
    }

    /**
     * Records the field for the next store and also raises the data-changed notification, so each
     * setter above notifies once through here and once more itself.
     */
    private void addMobiDataEntry(Integer field, String data) {
        _mobiDataEntries.put(field, data);
        doOnDataChanged();
    }
}
