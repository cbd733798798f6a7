/*
 * Converts a Bewertung into one "fsmbewertung" sync object. Its entries pair the old and new
 * values of the id, student, timestamp, rating level and training content. Without an old object,
 * every old value is null.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Bewertung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class BewertungConverter extends Converter<Bewertung> {
    public BewertungConverter(Bewertung oldObject) {
        super(oldObject);
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        Bewertung bewertung = (Bewertung) acceptee;
        SyncObject syncObject = new SyncObject(bewertung.getGuid(), "fsmbewertung");

        syncObject.addData("id", _oldObject != null ? _oldObject.getGuid() : null, bewertung.getGuid());
        syncObject.addData("fidschueler", _oldObject != null ? _oldObject.getFidschueler() : null, bewertung.getFidschueler());
        // Both timestamps are sent as strings formatted with Global.SyncBatchDateTimeFormat.
        syncObject.addData("zeitpunkt", _oldObject != null ? Global.SyncBatchDateTimeFormat.format(_oldObject.getZeitpunkt()) : null, Global.SyncBatchDateTimeFormat.format(bewertung.getZeitpunkt()));
        // The rating level is sent under the key "fidbewertung".
        syncObject.addData("fidbewertung", _oldObject != null ? _oldObject.getFidbewertungsstufe() : null, bewertung.getFidbewertungsstufe());
        syncObject.addData("fidausbildungsinhalt", _oldObject != null ? _oldObject.getFidausbildungsinhalt() : null, bewertung.getFidausbildungsinhalt());

        _syncObjects.add(syncObject);
        // Runs after the add so the operation is also set on this sync object.
        super.visit(acceptee);
    }
}
