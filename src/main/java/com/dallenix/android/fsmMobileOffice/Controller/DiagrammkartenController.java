/*
 * Backs a student's diagram card view, in which training contents of one class and stage are
 * rated. The constructor loads the student by guid, init() fills a map of the student's existing
 * ratings and the training contents for the current class index and stage, and setBewertung()
 * edits that map and queues each change. store() then writes the queued ratings in one
 * transaction, together with a MobiData entry and a sync log entry per rating.
 * setAusbildungsstufe() only changes the selection, so init() must run again to reload the
 * contents.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataCache;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsinhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Bewertung;
import com.dallenix.android.fsmMobileOffice.DataModels.Bewertungsstufe;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DiagrammkartenController extends DetailsController {

    private Context _context;
    private ViewSchueler _viewSchueler;
    /**
     * Training contents for the current class and stage, filled only by init(); null until init()
     * has run.
     */
    private List<Ausbildungsinhalt> _ausbildungsinhalte;

    private List<Bewertungsstufe> _bewertungsstufen;
    /**
     * Maps an Ausbildungsinhalt guid to the student's rating for it. It is shared by init(), which
     * fills it from the database, and setBewertung(), which updates it or adds to it.
     */
    private HashMap<String, Bewertung> _bewertungenMap;


    /**
     * Index into the list from getKlassen(), not a class kennung.
     */
    private int _currentKlasse;
    private int _currentAusbildungsstufe;
    private List<Ausbildungsinhalt> _ausbildungsstufen;

    //Bewertungen, die in der Diagrammkartenansicht gefüllt werden
    private List<Bewertung> _bewertungenToStore = new ArrayList<>();

    public DiagrammkartenController(Context context, String guidSchueler) {
        super(context);
        _bewertungenMap = new HashMap<>();

        _currentKlasse = 0;
        _currentAusbildungsstufe = 0;


        _context = context;
        try {
            // If loading fails, the error is only logged and _viewSchueler stays null.
            _viewSchueler = ViewSchueler.getItemByGuid(_context, ViewSchueler.class, guidSchueler);
        } catch (Exception ex) {
            Log.e("DiagrammkartenController", Global.getExceptionString(_context, ex));
        }

    }

    /**
     * Lädt alle Daten, die für die Anzeige benötigt werden:
     * - Bewertungsstufen
     * - Bewertungen zum Schüler
     * - Ausbildungsinhalte für die Anzeige
     */
    public void init(boolean loadBewertungen) throws Exception {
        if (loadBewertungen) {
            List<Bewertung> bewertungen = getBewertungen();
            for (Bewertung b : bewertungen) {
                // Keyed by the content guid; if two ratings share a content, the one read later
                // replaces the earlier one.
                _bewertungenMap.put(b.getFidausbildungsinhalt(), b);
            }

            _bewertungsstufen = Bewertungsstufe.getList(_context, Bewertungsstufe.class);
        }

        // Uses the selection last set by setAusbildungsstufe(), which starts at class 0 and stage
        // 0.
        _ausbildungsinhalte = getAusbildungsinhalteList(_currentKlasse, _currentAusbildungsstufe);
    }

    /**
     * Prüft, ob zu einer Klasse Ausbildungsinhalte in der angegebenen Ausbildungsstufe existieren
     */
    public boolean hasData(int klasseIndex, int ausbildungsstufe) {
        List<Ausbildungsinhalt> ai = getAusbildungsinhalteList(klasseIndex, ausbildungsstufe);
        // A class index that resolves to no class, a lookup error and an empty result all return
        // false.
        return ai != null && ai.size() > 0;
    }

    @Override
    public boolean isDirty() {
        // Always false, so pending ratings in _bewertungenToStore are not reported as unsaved
        // changes.
        return false;
    }

    public  String getSchuelerGuid(){ return _viewSchueler.getGuid(); }

    public int getKarteiNr(){ return _viewSchueler.getKarteinr(); }

    public List<String> getKlassen() {
        return _viewSchueler.getAusbildungsklassenList();
    }

    public List<Ausbildungsinhalt> getAusbildungsinhalte() {
        return _ausbildungsinhalte;
    }

    public List<Bewertungsstufe> getBewertungsstufen() {
        try {
            if (_bewertungsstufen == null) _bewertungsstufen = Bewertungsstufe.getList(_context, Bewertungsstufe.class);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        // Loaded lazily on first call; if loading fails, an empty list is returned instead of
        // null.
        return _bewertungsstufen != null ? _bewertungsstufen : new ArrayList<Bewertungsstufe>();
    }

    public HashMap<String, Bewertung> getBewertungenMap() {
        return _bewertungenMap;
    }

    public List<Ausbildungsinhalt> getAusbildungsstufen(int klasseIndex) {
        try {

            String kennung = _viewSchueler.getAusbildungsklasse(klasseIndex);
            Ausbildungsklasse klasse = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[]{kennung});

            // An unknown class returns null and leaves the previously loaded _ausbildungsstufen
            // unchanged.
            if (klasse == null)
                return null;
            // Selects only rows whose ausbildungsinhalt is 0 for this class, ordered by
            // ausbildungsstufe ascending; on an exception the previous value is returned.
            _ausbildungsstufen = loadObjectList(_ausbildungsstufen, Ausbildungsinhalt.class, "fidausbildungsklasse = ? AND ausbildungsinhalt = 0", new String[]{klasse.getGuid()}, "ausbildungsstufe asc", false);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }

        return _ausbildungsstufen;
    }

    public List<Ausbildungsinhalt> getAusbildungsinhalteList(int klasseIndex, int ausbildungsstufe) {
        List<Ausbildungsinhalt> result = null;
        try {
            String kennung = _viewSchueler.getAusbildungsklasse(klasseIndex);
            Ausbildungsklasse klasse = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[]{kennung});

            if (klasse != null)
                result = DataCache.getInstance().getAusbildungsinhalte(_context, klasse.getKennung(), ausbildungsstufe);

        } catch (Exception ex) {
            Log.e("DiagrammkartenController", Global.getExceptionString(_context, ex));
        }

        // Null when the class is unknown or the lookup threw.
        return result;
    }

    public List<Bewertung> getBewertungen() {
        List<Bewertung> result = null;

        try {
            // All ratings of this student, across every class and stage.
            result = Bewertung.getList(_context, Bewertung.class, "fidschueler = ?", new String[]{_viewSchueler.getGuid()}, "");

        } catch (Exception ex) {
            Log.e("DiagrammkartenController", Global.getExceptionString(_context, ex));
        }

        return result;
    }

    @Override
    public String validate() {
        return null;
    }

    @Override
    public void initData(int schuelerId) {

    }

    @Override
    public void store() throws Exception {

        TransactionSet set = new TransactionSet();
        try {
            // Speichern der Objekte
            IRepository<Bewertung> repo = RepositoryFactory.createRepository(_context, Bewertung.class);
            set.addAndStartTransaction(repo);

            //Bewertung als MobiData und in Sync-Log sichern
            for(Bewertung b : _bewertungenToStore){
                // Each queued rating is stored in the same transaction as its MobiData and sync
                // log entries, so a failure in any of them rolls back all of them.
                repo.store(b);

                Ausbildungsklasse klasse = Ausbildungsklasse.getItemByGuid(_context, Ausbildungsklasse.class, b.getAusbildungsinhalt().getFidausbildungsklasse());

                //MobiData
                // [Klassenkennung(2)]|[AusbildungsinhaltGuid][BewertungsstufeKennung(1)]|
                String data = String.format(Locale.GERMAN,"%s|%s%s|",
                        Global.rightPad(klasse.getKennung(),2),
                        b.getAusbildungsinhalt().getGuid(),
                        Global.rightPad(b.getBewertungsstufe().getKennung(), 1)
                );

                MobiData.addEntry(_context, set, "BW", data, getKarteiNr());

                //Protokoll
                SyncObject.addSyncLogEntry(_context, set, b, "add");

            }

            set.commit();
            // Cleared only after a successful commit.
            _bewertungenToStore.clear();

        } catch (Exception ex) {
            // Failures are logged, rolled back and rethrown to the caller of store().
            // _bewertungenToStore is not cleared on failure, so a later store()
            // processes the same entries again.
            Log.e("DiagrammkartenView", Global.getExceptionString(ex));
            set.rollback();
            throw ex;
        }
    }

    public void setBewertung(Bewertungsstufe stufe, Ausbildungsinhalt ausbildungsinhalt){
        Bewertung b = null;

        //Aktualisieren, wenn vorhanden
        if(_bewertungenMap.containsKey(ausbildungsinhalt.getGuid())){
            b = _bewertungenMap.get(ausbildungsinhalt.getGuid());
            b.setBewertungsstufe(stufe);
        }

        //Neue Bewertung erstellen, wenn keine vorhanden
        if(b == null){
            b = new Bewertung();
            b.setBewertungsstufe(stufe);
            b.setAusbildungsinhalt(ausbildungsinhalt);
            // A new rating belongs to the student loaded in the constructor and is added to the
            // map so that later calls update it instead of creating another.
            b.setFidschueler(getSchuelerGuid());
            _bewertungenMap.put(ausbildungsinhalt.getGuid(), b);
        }

        b.setZeitpunkt(new Date());
        // Each call appends, so rating the same content twice queues the same object twice and
        // store() processes it twice.
        _bewertungenToStore.add(b);
    }


    public void setAusbildungsstufe(int klasse, int ausbildungsstufe){
        // Only the indices change; _ausbildungsinhalte keeps the old selection until init() is
        // called again.
        if(klasse != _currentKlasse || ausbildungsstufe != _currentAusbildungsstufe){
            _currentKlasse = klasse;
            _currentAusbildungsstufe = ausbildungsstufe;
        }
    }
}
