/*
 * Maps a SyncObject onto a SonstigeTaetigkeit: it is created for "add", or loaded by the old "id"
 * value for "upd". Any bezahlt, fidfahrzeug, kilometer and praktischetaetigkeit entries present
 * are then copied onto it. Its nested part is a Fahrlehrerleistung, not a Leistung, so
 * FsmFahrlehrerleistungParser fills that part from the same SyncObject before the entity is stored
 * in _resultObject.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmSonstigeTaetigkeitParser extends SyncObjectParser {
	public FsmSonstigeTaetigkeitParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		SonstigeTaetigkeit sonstigeTaetigkeit = null;
		if ("add".equals(syncObject.getOperation())) {
			sonstigeTaetigkeit = new SonstigeTaetigkeit();
		} else if ("upd".equals(syncObject.getOperation())) {
			String guid = syncObject.getData("id").getValue_old();
			sonstigeTaetigkeit = SonstigeTaetigkeit.getItemByGuid(_context,
					SonstigeTaetigkeit.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// Null after "del", after an unrecognised operation, or after a guid lookup that finds
		// nothing; _resultObject is then left unassigned.
		if (sonstigeTaetigkeit == null)
			return;

		SyncObjectData soData;
		if ((soData = syncObject.getData("id")) != null)
			sonstigeTaetigkeit.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("bezahlt")) != null)
			sonstigeTaetigkeit.setBezahlt(Global.getBoolean(soData.getValue_new()));

		if ((soData = syncObject.getData("fidfahrzeug")) != null)
			sonstigeTaetigkeit.setFidfahrzeug(soData.getValue_new());

		// kilometer is converted with Global.getInt and the two flags with Global.getBoolean,
		// while fidfahrzeug stays the raw string.
		if ((soData = syncObject.getData("kilometer")) != null)
			sonstigeTaetigkeit.setKilometer(Global.getInt(soData.getValue_new()));

		if ((soData = syncObject.getData("praktischetaetigkeit")) != null)
			sonstigeTaetigkeit.setPraktischetaetigkeit(Global.getBoolean(soData
					.getValue_new()));

		FsmFahrlehrerleistungParser fahrlehrerleistungParser = new FsmFahrlehrerleistungParser(
				syncObject);
		sonstigeTaetigkeit.getFahrlehrerleistung().accept(
				fahrlehrerleistungParser);
		this._resultObject = sonstigeTaetigkeit;
	}
}
