/*
 * Turns an incoming SyncObject into a Gebuehr. An "add" starts a new Gebuehr, and an "upd" loads
 * the stored one by the old value of the "id" entry. The entries that are present are then copied
 * onto it. FsmLeistungParser fills the nested Leistung from the same SyncObject, and the entity is
 * left in _resultObject for the caller.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmGebuehrParser extends SyncObjectParser {
	public FsmGebuehrParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		Gebuehr gebuehr = null;
		if ("add".equals(syncObject.getOperation())) {
			gebuehr = new Gebuehr();
		} else if ("upd".equals(syncObject.getOperation())) {
			String guid = syncObject.getData("id").getValue_old();
			gebuehr = Gebuehr.getItemByGuid(_context, Gebuehr.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// Null after "del", after any other operation string, or when no stored Gebuehr has the
		// old guid; _resultObject is then not assigned.
		if (gebuehr == null)
			return;

		SyncObjectData soData;
		if ((soData = syncObject.getData("id")) != null)
			gebuehr.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("weitere_grundgebuehr")) != null)
			gebuehr.setWeitere_grundgebuehr(Global.getBoolean(soData
					.getValue_new()));

		FsmLeistungParser leistungParser = new FsmLeistungParser(syncObject);
		gebuehr.getLeistung().accept(leistungParser);
		this._resultObject = gebuehr;
	}
}
