/*
 * Copies the id, von and bis entries of a sync object onto a Fahrlehrerleistung, then passes the
 * same sync object to FsmLeistungParser for its Leistung. Only the new-side string values are
 * used. A key missing from the sync object leaves the matching field as it was.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrerleistung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Importiert fsmFahrlehrerleistung SyncObjekte vom Server und überträgt diese in das Clientobjekt.
 * Kann nur auf Synchronisierungsobjekte angewendet werden.
 */
public class FsmFahrlehrerleistungParser implements IVisitor {

    private SyncObject _syncObject;

    public FsmFahrlehrerleistungParser(SyncObject syncObject) {
        _syncObject = syncObject;
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        Fahrlehrerleistung fahrlehrerleistung = (Fahrlehrerleistung) acceptee;

        // The same id entry that identifies the Fahrstunde also becomes this record's guid.
        SyncObjectData data = _syncObject.getData("id");
        if (data != null)
            fahrlehrerleistung.setGuid(data.getValue_new());

        data = _syncObject.getData("von");
        if (data != null)
            fahrlehrerleistung.setVon(data.getValue_new());

        data = _syncObject.getData("bis");
        if (data != null)
            fahrlehrerleistung.setBis(data.getValue_new());

        FsmLeistungParser fsmLeistungParser = new FsmLeistungParser(_syncObject);
        fahrlehrerleistung.getLeistung().accept(fsmLeistungParser);
    }
}
