/*
 * Builds an ORMapper data object from a received SyncObject by choosing a specialised parser from
 * the SyncObject's type string. The chosen parser is itself a SyncObjectParser that visits the
 * same SyncObject, and its result object is copied into this one for getResultObject.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Erzeugt ein ORMapperObjekt aus einem SyncObjekt
 */
public class SyncObjectParser implements IVisitor {

    /**
     * Left untouched when the type matches no parser, so it keeps null or the result of an earlier
     * visit.
     */
    protected IDataObject _resultObject;
    protected Context _context;

    public SyncObjectParser(Context context) {
        _context = context;
    }

    @Override
    public void visit(IVisitorAcceptor acceptor) throws Exception {
        // The acceptor must be a SyncObject; any other type makes this cast throw
        // ClassCastException.
        SyncObject syncObject = (SyncObject)acceptor;
        SyncObjectParser parser = null;

        // Type names match case-insensitively, and because each comparison is called on the
        // literal, a null type matches nothing instead of throwing.
        if ("fsmzahlung".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmZahlungParser(_context); 
        } else if ("fsmfahrstunde".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmFahrstundenParser(_context);
        } else if ("fsmtheoriestunde".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmTheoriestundeParser(_context);
        } else if ("fsmbemerkung".equalsIgnoreCase(syncObject.getType())) {           
            parser = new FsmDokumentationParser(_context);
        } else if ("fsmgebuehr".equalsIgnoreCase(syncObject.getType()) ||
        		   "fsmlehrmaterial".equalsIgnoreCase(syncObject.getType()) ||
        		   "fsmgrundgebuehr".equalsIgnoreCase(syncObject.getType())) {           
            // Three type names, fsmgebuehr, fsmlehrmaterial and fsmgrundgebuehr, all go to
            // FsmGebuehrParser.
            parser = new FsmGebuehrParser(_context);
        } else if ("fsmpruefung".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmPruefungParser(_context);
        } else if ("fsmsonstigetaetigkeit".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmSonstigeTaetigkeitParser(_context);
        } else if ("fsmtermin".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmTerminParser(_context);
        } else if ("fsmtheorietermin".equalsIgnoreCase(syncObject.getType())) {
            parser = new FsmTheorieterminParser(_context);
        }
       
        if (parser != null) {
            syncObject.accept(parser);
            _resultObject = parser.getResultObject();
        }
    }

    public IDataObject getResultObject() {
        return _resultObject;
    }

}
