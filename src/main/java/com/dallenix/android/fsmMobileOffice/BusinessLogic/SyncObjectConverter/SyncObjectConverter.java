/*
 * Turns a changed data-model object into a list of SyncObjects by picking the converter that
 * matches the object's runtime type. A caller builds it with the object's previous state and an
 * operation string, passes it to the changed object's accept method, and then reads
 * getSyncObjects. The chosen converter receives the operation and visits the object, and its
 * resulting list becomes this instance's result.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Bemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.Bewertung;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.ISyncableObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

import java.util.List;

public class SyncObjectConverter implements IVisitor {

  /**
   * Stays null until visit finds a matching converter, so getSyncObjects returns null for an
   * unmatched type or before any visit.
   */
  private List<SyncObject> _syncObjects;
  /**
   * Earlier state used as the old side of each field; it is cast to the acceptor's own type, so it
   * must be null or of that same type, otherwise the cast throws ClassCastException.
   */
  private IDataObject _oldObject;
  private String _operation;
  
  public SyncObjectConverter(ISyncableObject oldObject, String operation) {
    _oldObject = oldObject;
    _operation = operation;
  }

  public List<SyncObject> getSyncObjects() {
    return _syncObjects;
  }
  
  @Override
  public void visit(IVisitorAcceptor acceptor) throws Exception {    
    Converter<? extends ISyncableObject> converter = null;

    // Checks run in this order and the first match wins; an acceptor of none of these types leaves
    // converter null, and the result is left unchanged.
    if (acceptor instanceof Fahrstunde) {
      converter = new FahrstundenConverter((Fahrstunde)_oldObject);
    } else if (acceptor instanceof Zahlung) {
      converter = new ZahlungConverter((Zahlung)_oldObject);
    } else if (acceptor instanceof Bemerkung) {
        converter = new BemerkungConverter((Bemerkung)_oldObject);
    } else if (acceptor instanceof Gebuehr) {
        converter = new GebuehrConverter((Gebuehr)_oldObject);
    } else if (acceptor instanceof Pruefung) {
        converter = new PruefungConverter((Pruefung)_oldObject);
    } else if (acceptor instanceof SonstigeTaetigkeit) {
        converter = new SonstigeTaetigkeitConverter((SonstigeTaetigkeit)_oldObject);
    } else if (acceptor instanceof Theoriestunde) {
        converter = new TheoriestundeConverter((Theoriestunde)_oldObject);
    } else if (acceptor instanceof Termin) {
        converter = new TerminConverter((Termin)_oldObject);
    } else if (acceptor instanceof TerminFahrstunde) {
        converter = new TerminFahrstundeConverter((TerminFahrstunde)_oldObject);
    } else if (acceptor instanceof Schueler) {
        converter = new SchuelerConverter((Schueler)_oldObject);
    } else if (acceptor instanceof Bewertung) {
        converter = new BewertungConverter((Bewertung)_oldObject);
    } else if (acceptor instanceof Unterschrift) {
        converter = new UnterschriftConverter((Unterschrift)_oldObject);
    }
    
    if (converter != null) {
      // The operation is set before accept so the converter already has it while it builds its
      // SyncObjects.
      converter.setOperation(_operation);
      acceptor.accept(converter);
      _syncObjects = converter.getSyncObjects();
    }
  }
}
