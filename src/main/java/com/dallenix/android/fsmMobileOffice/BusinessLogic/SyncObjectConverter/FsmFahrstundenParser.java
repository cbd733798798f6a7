/*
 * Applies an incoming "fsmfahrstunde" sync object to a Fahrstunde and stores the result in
 * _resultObject. The operation picks the target: "add" makes a new lesson and "upd" loads the
 * stored one by the old id. "del" or an unknown operation ends without a result. Each field whose
 * key is present takes its new value, with numbers and flags converted by Global.getInt and
 * Global.getBoolean, while absent keys keep the current value. FsmFahrlehrerleistungParser then
 * fills in the instructor times and, through FsmLeistungParser, the Leistung.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

/**
 * Importiert fsmFahrstunden SyncObjekte vom Server und überträgt diese in das Clientobjekt.
 * Kann nur auf Synchronisierungsobjekte angewendet werden.
 */
public class FsmFahrstundenParser extends SyncObjectParser {
    public FsmFahrstundenParser(Context context) {
        super(context);
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        Fahrstunde fahrstunde = null;
        SyncObject syncObject = (SyncObject) acceptee;
        String guid;

        if ("add".equals(syncObject.getOperation()))
            fahrstunde = new Fahrstunde();
        else if ("upd".equals(syncObject.getOperation())) {
            guid = syncObject.getData("id").getValue_old();

            fahrstunde = Fahrstunde.getItemByGuid(_context, Fahrstunde.class, guid);
        } else if ("del".equals(syncObject.getOperation())) {
            return;
        }

        // An "upd" for a lesson not stored locally is skipped, and _resultObject stays as before.
        if (fahrstunde == null)
            return;

        SyncObjectData data = syncObject.getData("id");
        if (data != null)
            fahrstunde.setGuid(data.getValue_new());

        // The key "fidleistungsart" carries the lesson type, matching what FahrstundenConverter
        // sends.
        data = syncObject.getData("fidleistungsart");
        if (data != null)
            fahrstunde.setFidfahrstundenart(data.getValue_new());

        data = syncObject.getData("bemerkung");
        if (data != null)
            fahrstunde.setBemerkung(data.getValue_new());

        data = syncObject.getData("fidfahrzeug");
        if (data != null)
            fahrstunde.setFidfahrzeug(data.getValue_new());

        data = syncObject.getData("fidbegleitfahrzeug");
        if (data != null)
            fahrstunde.setFidbegleitfahrzeug(data.getValue_new());

        data = syncObject.getData("kilometer");
        if (data != null)
            fahrstunde.setKilometer(Global.getInt(data.getValue_new()));

        data = syncObject.getData("geplant");
        if (data != null)
            fahrstunde.setGeplant(Global.getBoolean(data.getValue_new()));

        data = syncObject.getData("bezahlt");
        if (data != null)
            fahrstunde.setBezahlt(Global.getBoolean(data.getValue_new()));

        data = syncObject.getData("unterschrieben");
        if (data != null)
            fahrstunde.setUnterschrieben(Global.getBoolean(data.getValue_new()));

        data = syncObject.getData("folgeeintrag");
        if (data != null)
            fahrstunde.setFolgeeintrag(Global.getBoolean(data.getValue_new()));

        data = syncObject.getData("inhalte");
        if (data != null)
            fahrstunde.setInhalte(data.getValue_new());

        data = syncObject.getData("schecknr");
        if (data != null)
            fahrstunde.setSchecknr(data.getValue_new());

        FsmFahrlehrerleistungParser fsmFahrlehrerleistungParser = new FsmFahrlehrerleistungParser(syncObject);
        fahrstunde.getFahrlehrerleistung().accept(fsmFahrlehrerleistungParser);
        // Set only after the nested parsers have run, so the result includes the
        // Fahrlehrerleistung and Leistung values.
        _resultObject = fahrstunde;
    }
}
