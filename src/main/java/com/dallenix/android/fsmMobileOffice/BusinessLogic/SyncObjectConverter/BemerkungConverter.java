/*
 * Turns a Bemerkung into one "fsmdokumentation" sync object. It holds the id and, through
 * ILeistungConverter, the Leistung fields, each pairing the old object's value (null when there is
 * no old object) with the new one. The base visit then stamps the current operation on it.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Bemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Erzeugt für Bemerkungsobjekte die Synchronisierungsobjekte basierend auf den geänderten Werten.
 * Kann nur auf Bemerkungsobjekte angewendet werden.
 */
public class BemerkungConverter extends Converter<Bemerkung> {
    public BemerkungConverter(Bemerkung oldBemerkung) {
        super(oldBemerkung);
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        SyncObject syncLeistung;
        Bemerkung bemerkung = (Bemerkung) acceptee;

        syncLeistung = new SyncObject(bemerkung.getGuid(), "fsmdokumentation");
        syncLeistung.addData("id", _oldObject != null ? _oldObject.getGuid() : null, bemerkung.getGuid());
        ILeistungConverter leistungConverter = new ILeistungConverter(syncLeistung, _oldObject);
        bemerkung.accept(leistungConverter);
        _syncObjects.add(syncLeistung);
        // Must run after the add so the new sync object also receives the operation.
        super.visit(acceptee);
    }
}
