/*
 * Builds one fsmpraxistermin SyncObject for a TerminFahrstunde and adds it to this converter's
 * list. Its own reference fields are written first, then a TerminConverter merges the fields of
 * its Termin into the same record.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class TerminFahrstundeConverter extends Converter<TerminFahrstunde> {

    public TerminFahrstundeConverter(TerminFahrstunde oldObject) {
        super(oldObject);
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        TerminFahrstunde terminFahrstunde = (TerminFahrstunde) acceptor;
        // The type is fixed here, so TerminConverter's Kennzeichen-based type mapping does not
        // apply to this record.
        SyncObject syncObject = new SyncObject(terminFahrstunde.getGuid(), "fsmpraxistermin");

        // Old values come from _oldObject when there is one, otherwise null.
        syncObject.addData("id", 
        					_oldObject != null ? _oldObject.getGuid() : null, 
        				    terminFahrstunde.getGuid());
        syncObject.addData("fidtermin", 
   					_oldObject != null ? _oldObject.getFidtermin() : null, 
   				    terminFahrstunde.getFidtermin());
        syncObject.addData("fidfahrzeug", 
   					_oldObject != null ? _oldObject.getFidfahrzeug() : null, 
   				    terminFahrstunde.getFidfahrzeug());
        syncObject.addData("fidfahrzeug2", 
   					_oldObject != null ? _oldObject.getFidfahrzeug2() : null, 
   				    terminFahrstunde.getFidfahrzeug2());
        syncObject.addData("fidschueler", 
   					_oldObject != null ? _oldObject.getFidschueler() : null, 
   				    terminFahrstunde.getFidschueler());
        syncObject.addData("fidfahrstundenart", 
   					_oldObject != null ? _oldObject.getFidfahrstundenart() : null, 
   				    terminFahrstunde.getFidfahrstundenart());
        
        // The old Termin is taken from the old object so both sides stay paired; getTermin() on
        // the current object must not return null, or the accept call throws NullPointerException.
        TerminConverter terminConverter = new TerminConverter(syncObject,
        														_oldObject != null ? _oldObject.getTermin() : null);
        terminFahrstunde.getTermin().accept(terminConverter);
        
        _syncObjects.add(syncObject);
        
        super.visit(acceptor);
    }
}
