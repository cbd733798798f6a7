/*
 * Turns a SyncObject into a Theoriestunde, new for "add" or looked up by the old "id" value for
 * "upd". Only the guid is set here directly. The remaining data goes to the nested
 * Fahrlehrerleistung through FsmFahrlehrerleistungParser, which reads the same SyncObject, and the
 * result is then placed in _resultObject.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriestunde;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmTheoriestundeParser extends SyncObjectParser {
	public FsmTheoriestundeParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		Theoriestunde theoriestunde = null;
		if ("add".equals(syncObject.getOperation())) {
			theoriestunde = new Theoriestunde();
		} else if ("upd".equals(syncObject.getOperation())) {
			String guid = syncObject.getData("id").getValue_old();
			theoriestunde = Theoriestunde.getItemByGuid(_context, Theoriestunde.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// Null after "del", after an unknown operation, or for a guid with no stored row;
		// _resultObject is then left unassigned.
		if (theoriestunde == null)
			return;

		SyncObjectData soData;
		if ((soData = syncObject.getData("id")) != null)
			theoriestunde.setGuid(soData.getValue_new());

		FsmFahrlehrerleistungParser fahrlehrerleistungParser = new FsmFahrlehrerleistungParser(syncObject);
		theoriestunde.getFahrlehrerleistung().accept(
				fahrlehrerleistungParser);
		this._resultObject = theoriestunde;
	}
}
