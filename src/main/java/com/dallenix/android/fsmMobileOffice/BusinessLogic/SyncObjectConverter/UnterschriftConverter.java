/*
 * Converts an Unterschrift into one fsmunterschrift SyncObject with its id, fidleistung and data,
 * then adds it to the converter's list and passes the acceptor on to the base visit.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.HexEncoding;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class UnterschriftConverter extends Converter<Unterschrift> {

    public UnterschriftConverter(Unterschrift oldUnterschrift) {
        super(oldUnterschrift);
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        Unterschrift unterschrift = (Unterschrift) acceptor;
        SyncObject syncObject = new SyncObject(unterschrift.getGuid(), "fsmunterschrift");

        syncObject.addData("id", 
        					_oldObject != null ? _oldObject.getGuid() : null, 
        					unterschrift.getGuid());
        syncObject.addData("fidleistung", 
								_oldObject != null ? _oldObject.getFidleistung() : null, 
								unterschrift.getFidleistung());
        // Old and new data both pass through HexEncoding.toString, so the pair is sent as strings;
        // the old side stays null, without encoding, when there is no earlier state.
        syncObject.addData("data", 
        						_oldObject != null ? HexEncoding.toString(_oldObject.getDaten()) : null, 
        						HexEncoding.toString(unterschrift.getDaten()));
        
        _syncObjects.add(syncObject);
        
        super.visit(acceptor);
    }    

}
