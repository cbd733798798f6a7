/*
 * Creates or updates a Bemerkung from an incoming "fsmdokumentation" sync object and leaves it in
 * _resultObject. "add" creates a new object, and "upd" loads the stored one by the old id. "del"
 * or any other operation returns without a result. The new id becomes the guid, and
 * FsmLeistungParser copies the Leistung fields from the same sync object.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Bemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Importiert fsmDokumentation SyncObjekte vom Server und überträgt diese in das Clientobjekt.
 * Kann nur auf Synchronisierungsobjekte angewendet werden.
 */
public class FsmDokumentationParser extends SyncObjectParser {
    public FsmDokumentationParser(Context context) {
        super(context);
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        Bemerkung bemerkung = null;
        SyncObject syncObject = (SyncObject) acceptee;
        String guid;

        if ("add".equals(syncObject.getOperation()))
            bemerkung = new Bemerkung();
        else if ("upd".equals(syncObject.getOperation())) {
            // The old id value finds the local record, and the new value replaces its guid below.
            guid = syncObject.getData("id").getValue_old();

            bemerkung = Bemerkung.getItemByGuid(_context, Bemerkung.class, guid);
        } else if ("del".equals(syncObject.getOperation())) {
            return;
        }

        // Also covers an "upd" whose record is not stored locally, and any unknown operation;
        // _resultObject then keeps its previous value.
        if (bemerkung == null)
            return;

        SyncObjectData data = syncObject.getData("id");
        if (data != null)
            bemerkung.setGuid(data.getValue_new());

        FsmLeistungParser fsmLeistungParser = new FsmLeistungParser(syncObject);
        bemerkung.getLeistung().accept(fsmLeistungParser);
        _resultObject = bemerkung;
    }
}
