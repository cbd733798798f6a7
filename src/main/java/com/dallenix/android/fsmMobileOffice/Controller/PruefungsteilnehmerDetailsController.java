/*
 * Loads one exam appointment by id and offers its date, time and booking flag for display, plus a
 * cursor over the participants of that exam. initData must run with a real id before any getter or
 * the cursor is used, since they all read the stored appointment. Nothing is edited here, so store
 * and validate do nothing and isDirty always reports no changes.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.Prueftermin;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

public class PruefungsteilnehmerDetailsController extends DetailsController {

    /**
     * Set only by initData; stays null when the id is -1 or the lookup fails.
     */
    private Prueftermin _prueftermin;

    public PruefungsteilnehmerDetailsController(Context context) {
        super(context);
    }

    @Override
    public void initData(int itemId) {
        try {
            // -1 stands for no appointment, so the lookup is skipped and the field keeps its
            // previous value.
            if (itemId != -1) {
                _prueftermin = Prueftermin.getItem(_context, Prueftermin.class, itemId);
            }
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
        }
    }

    public String getPruefungsdatum() { return Global.StandardDateFormat.format(_prueftermin.getDatum()); }
    public String getPruefungszeit() { return _prueftermin.getUhrzeit(); }
    public boolean getPruefungGebucht() { return _prueftermin.getGebucht(); }

    @Override
    public void store() throws Exception {
    }

    @Override
    public String validate() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    public Cursor getPruefteilnehmerListCursor() {
        try {
            // A booked appointment lists participants of real exams and an unbooked one lists
            // planned exams, so the type code follows the booking flag.
            String leistungstypkennzeichen = Leistung.getLeistungstypekennzeichen(
                    _prueftermin.getGebucht() ?
                            Leistungstyp.Pruefung :
                            Leistungstyp.GeplantePruefung);
            IRepository<ViewLeistungPruefung> repository = RepositoryFactory.createRepository(_context, ViewLeistungPruefung.class);
            // The trailing % turns LIKE into a prefix match on the date in database format, so any
            // time part stored in datum is ignored, while beginn must equal the appointment time
            // exactly; rows are sorted by surname, then first names.
            return repository.getCursor(
                    "leistungstypkennzeichen = ? AND datum LIKE ? AND beginn = ?",
                    new String[] {leistungstypkennzeichen, Global.StandardDbDateFormat.format(_prueftermin.getDatum()) + "%", _prueftermin.getUhrzeit()},
                    "name asc, vornamen asc");
        } catch (Exception ex) {
            // Any failure is only logged, and the method falls through to return null, so callers
            // must handle a missing cursor.
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        return null;
    }
}
