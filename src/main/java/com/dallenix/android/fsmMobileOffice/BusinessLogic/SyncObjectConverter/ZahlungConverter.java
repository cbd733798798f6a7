/*
 * Converts a Zahlung into one fsmzahlung SyncObject. The fields specific to Zahlung are written
 * here as old/new pairs, then ILeistungConverter visits the same Zahlung and adds its fields to
 * the same record before the record is added to the list.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class ZahlungConverter extends Converter<Zahlung> {

    public ZahlungConverter(Zahlung oldZahlung) {
        super(oldZahlung);
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        Zahlung zahlung = (Zahlung) acceptor;
        SyncObject syncObject = new SyncObject(zahlung.getGuid(), "fsmzahlung");

        syncObject.addData("id", 
							_oldObject != null ? _oldObject.getGuid() : null, 
							zahlung.getGuid());
        syncObject.addData("fidkassenbuch", 
								_oldObject != null ? _oldObject.getFidkassenbuch() : null, 
								zahlung.getFidkassenbuch());
        syncObject.addData("bemerkung", 
								_oldObject != null ? _oldObject.getBemerkung() : null, 
								zahlung.getBemerkung());
        syncObject.addData("zahlung_zu_stunde", 
								_oldObject != null ? _oldObject.getZahlung_zu_stunde() : null, 
								zahlung.getZahlung_zu_stunde());
        syncObject.addData("steuerfrei_verbuchen", 
								_oldObject != null ? _oldObject.getSteuerfrei_verbuchen() : null, 
								zahlung.getSteuerfrei_verbuchen());

        // Reusing syncObject and _oldObject puts every field in one record and takes all old
        // values from the same earlier Zahlung; a null old object gives null old values
        // throughout.
        ILeistungConverter leistungConverter = new ILeistungConverter(syncObject, _oldObject);
        zahlung.accept(leistungConverter);
        
        _syncObjects.add(syncObject);        
        
        super.visit(acceptor);
    }    
}
