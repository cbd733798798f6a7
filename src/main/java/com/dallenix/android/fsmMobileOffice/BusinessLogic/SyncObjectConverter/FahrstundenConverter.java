/*
 * Builds one "fsmfahrstunde" sync object for a Fahrstunde. It records old and new values of the
 * lesson's own fields, the Fahrlehrerleistung times and the driving instructor taken from the
 * Leistung. ILeistungConverter then adds the remaining Leistung fields to the same object before
 * it is collected. With a null old object, every old value is null. The base visit finally sets
 * the current operation on all collected objects.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Erzeugt für Fahrstundenobjekte die Synchronisierungsobjekte basierend auf den geänderten Werten.
 * Kann nur auf Fahrstundenelemente angewendet werden.
 */
public class FahrstundenConverter extends Converter<Fahrstunde> {
    public FahrstundenConverter(Fahrstunde oldFahrstunde) {
        super(oldFahrstunde);
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        SyncObject syncFahrstunde;
        Fahrstunde fahrstunde = (Fahrstunde) acceptee;

        syncFahrstunde = new SyncObject(fahrstunde.getGuid(), "fsmfahrstunde");
        syncFahrstunde.addData("id", _oldObject != null ? _oldObject.getGuid() : null, fahrstunde.getGuid());
        // The lesson type is sent under the key "fidleistungsart".
        syncFahrstunde.addData("fidleistungsart", _oldObject != null ? _oldObject.getFidfahrstundenart() : null, fahrstunde.getFidfahrstundenart());
        syncFahrstunde.addData("fidfahrzeug", _oldObject != null ? _oldObject.getFidfahrzeug() : null, fahrstunde.getFidfahrzeug());
        syncFahrstunde.addData("fidbegleitfahrzeug", _oldObject != null ? _oldObject.getFidbegleitfahrzeug() : null, fahrstunde.getFidbegleitfahrzeug());
        syncFahrstunde.addData("bemerkung", _oldObject != null ? _oldObject.getBemerkung() : null, fahrstunde.getBemerkung());
        syncFahrstunde.addData("kilometer", _oldObject != null ? _oldObject.getKilometer() : null, fahrstunde.getKilometer());
        syncFahrstunde.addData("geplant", _oldObject != null ? _oldObject.getGeplant() : null, fahrstunde.getGeplant());
        syncFahrstunde.addData("bezahlt", _oldObject != null ? _oldObject.getBezahlt() : null, fahrstunde.getBezahlt());
        syncFahrstunde.addData("unterschrieben", _oldObject != null ? _oldObject.getUnterschrieben() : null, fahrstunde.getUnterschrieben());
        syncFahrstunde.addData("folgeeintrag", _oldObject != null ? _oldObject.getFolgeeintrag() : null, fahrstunde.getFolgeeintrag());
        syncFahrstunde.addData("inhalte", _oldObject != null ? _oldObject.getInhalte() : null, fahrstunde.getInhalte());
        syncFahrstunde.addData("schecknr", _oldObject != null ? _oldObject.getSchecknr() : null, fahrstunde.getSchecknr());
        // Von and bis come from the Fahrlehrerleistung and the instructor from the Leistung. So
        // the new object, and the old one when given, must have both of these.
        syncFahrstunde.addData("von", _oldObject != null ? _oldObject.getFahrlehrerleistung().getVon() : null, fahrstunde.getFahrlehrerleistung().getVon());
        syncFahrstunde.addData("bis", _oldObject != null ? _oldObject.getFahrlehrerleistung().getBis() : null, fahrstunde.getFahrlehrerleistung().getBis());
        syncFahrstunde.addData("fidfahrlehrer", _oldObject != null ? _oldObject.getLeistung().getFidfahrlehrer() : null, fahrstunde.getLeistung().getFidfahrlehrer());

        // Shares syncFahrstunde, so the Leistung fields land in the same record instead of a
        // separate sync object.
        ILeistungConverter leistungConverter = new ILeistungConverter(syncFahrstunde, _oldObject);
        fahrstunde.accept(leistungConverter);
        _syncObjects.add(syncFahrstunde);

        // Called after the add so the operation also reaches this lesson's sync object.
        super.visit(acceptee);
    }
}
