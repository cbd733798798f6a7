/*
 * Writes the fields of a Termin into a SyncObject as old/new value pairs and adds that SyncObject
 * to the converter's list. Used alone, it makes its own SyncObject, whose type follows from the
 * Termin's Kennzeichen. Used by TerminFahrstundeConverter or TerminTheoriestundeConverter, it
 * fills the SyncObject they pass in, so the Termin fields join their record.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Erzeugt aus einem ORMapper-Objekt Termin ein korrespondierendes Syncbares Objekt
 * @see SyncObject
 */
public class TerminConverter extends Converter<Termin> {

    /**
     * Null means visit creates the SyncObject itself; non-null means the fields go into a record
     * owned by a calling converter.
     */
    private SyncObject _syncObject;
    private Termin _oldTermin;
    
    public TerminConverter(Termin oldTermin) {
        this(null, oldTermin);
    }
    
    public TerminConverter(SyncObject syncObject, Termin oldTermin) {
        super(oldTermin);
        _syncObject = syncObject;
        _oldTermin = oldTermin;
    }
    
    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        Termin termin = (Termin)acceptor;

        // Only a freshly created SyncObject gets an id entry; a passed-in one keeps the id its
        // owner already added, and getType is not called, so an unknown Terminart cannot throw on
        // that path.
        if (_syncObject == null) {
            _syncObject = new SyncObject(termin.getGuid(), this.getType(termin.getKennzeichen()));
            _syncObject.addData("id", 
            					_oldTermin != null ? _oldTermin.getGuid() : null,
                                termin.getGuid());
        }
        // Each addData passes the old value, or null when there is no earlier Termin, before the
        // current value.
        _syncObject.addData("fidfahrlehrer", 
        					 _oldTermin != null ? _oldTermin.getFidfahrlehrer() : null,
                             termin.getFidfahrlehrer());
        // The Kennzeichen is sent under the name fidterminart.
        _syncObject.addData("fidterminart", 
        					 _oldTermin != null ? _oldTermin.getKennzeichen() : null,
                             termin.getKennzeichen());
        _syncObject.addData("datum", 
        					 _oldTermin != null ? _oldTermin.getDatum() : null,
                             termin.getDatum());
        _syncObject.addData("texte", 
        					 _oldTermin != null ? _oldTermin.getTexte() : null,
                             termin.getTexte());
        _syncObject.addData("von", 
        					 _oldTermin != null ? _oldTermin.getVon() : null,
                             termin.getVon());
        _syncObject.addData("bis", 
        					 _oldTermin != null ? _oldTermin.getBis() : null,
                             termin.getBis());
        _syncObject.addData("min", 
        					 _oldTermin != null ? _oldTermin.getMin() : null,
                             termin.getMin());
        _syncObject.addData("bemerkung", 
        					 _oldTermin != null ? _oldTermin.getBemerkung() : null,
                             termin.getBemerkung());
        _syncObject.addData("gebucht", 
						 _oldTermin != null ? _oldTermin.getGebucht() : null,
                         termin.getGebucht());
        
        
        _syncObjects.add(_syncObject);
        
        super.visit(acceptor);
        
    }    
 
    
    /**
     * Maps the Terminart derived from the Kennzeichen to a SyncObject type, for example Fahrstunde
     * gives fsmpraxistermin; Sonstiges and Privat share fsmtermin, and any other value throws
     * IllegalArgumentException.
     */
    private String getType(String kennzeichen) {
        String result;
        
        switch(Termin.getTerminart(kennzeichen))
        {
            case Fahrstunde:
                result = "fsmpraxistermin";
                break;
            case Theoriestunde:
                result = "fsmtheorietermin";
                break;
            case Sonstiges:
            case Privat:    
                result = "fsmtermin";
                break;
            default:
                throw new IllegalArgumentException("Unknown Terminart " + kennzeichen);
        }
        
        return result;
    }
}
