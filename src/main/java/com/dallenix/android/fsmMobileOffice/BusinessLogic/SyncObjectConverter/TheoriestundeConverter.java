/*
 * Converts a Theoriestunde into one fsmtheoriestunde SyncObject. The id pair is written here, and
 * ILeistungConverter adds the remaining fields by visiting the same Theoriestunde with the same
 * record and old object.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriestunde;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class TheoriestundeConverter extends Converter<Theoriestunde> {

    public TheoriestundeConverter(Theoriestunde oldObject) {
        super(oldObject);
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        Theoriestunde theoriestunde = (Theoriestunde) acceptor;
        SyncObject syncObject = new SyncObject(theoriestunde.getGuid(), "fsmtheoriestunde");

        syncObject.addData("id", 
        					_oldObject != null ? _oldObject.getGuid() : null, 
        					theoriestunde.getGuid());
        
        // Both converters receive the same old object, so the old values on every field come from
        // one earlier state.
        ILeistungConverter leistungConverter = new ILeistungConverter(syncObject, _oldObject);
        theoriestunde.accept(leistungConverter);
        
        _syncObjects.add(syncObject);
        
        super.visit(acceptor);
    }
}
