/*
 * Builds one fsmtheorietermin SyncObject for a TerminTheoriestunde, holding its id, fidtermin and
 * fidfiliale plus the fields of its Termin, which a TerminConverter writes into the same record.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminTheoriestunde;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class TerminTheoriestundeConverter extends Converter<TerminTheoriestunde> {

    public TerminTheoriestundeConverter(TerminTheoriestunde oldObject) {
        super(oldObject);
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        TerminTheoriestunde terminTheoriestunde = (TerminTheoriestunde) acceptor;
        SyncObject syncObject = new SyncObject(terminTheoriestunde.getGuid(), "fsmtheorietermin");

        // Each old value is null when no earlier state was given.
        syncObject.addData("id", 
        					_oldObject != null ? _oldObject.getGuid() : null, 
        				    terminTheoriestunde.getGuid());
        syncObject.addData("fidtermin", 
   					_oldObject != null ? _oldObject.getFidtermin() : null, 
   				    terminTheoriestunde.getFidtermin());
        syncObject.addData("fidfiliale", 
   					_oldObject != null ? _oldObject.getFidfiliale() : null, 
   				    terminTheoriestunde.getFidfiliale());
        
        // Passing the SyncObject makes TerminConverter add fields instead of creating its own
        // record, and it skips a second id entry; getTermin() on the current object must be
        // non-null.
        TerminConverter terminConverter = new TerminConverter(syncObject,
        														_oldObject != null ? _oldObject.getTermin() : null);
        terminTheoriestunde.getTermin().accept(terminConverter);
        
        
        _syncObjects.add(syncObject);
        
        super.visit(acceptor);
    }
}
