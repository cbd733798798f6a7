/*
 * Builds a TerminTheoriestunde together with its Termin from one SyncObject. The outer object is
 * created or loaded by the add/upd rule and receives fidfiliale and kapitel. An FsmTerminParser
 * then visits the same SyncObject, so the Termin is created or loaded by the same operation and
 * old guid. That Termin is attached before the result is published.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminTheoriestunde;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmTheorieterminParser extends SyncObjectParser {
	public FsmTheorieterminParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		TerminTheoriestunde terminTheoriestunde = null;
		if ("add".equals(syncObject.getOperation())) {
			terminTheoriestunde = new TerminTheoriestunde();
		} else if ("upd".equals(syncObject.getOperation())) {
			String guid = syncObject.getData("id").getValue_old();
			terminTheoriestunde = TerminTheoriestunde.getItemByGuid(_context,
					TerminTheoriestunde.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		if (terminTheoriestunde == null)
			return;

		// Here the "id" entry is read without a null check, so the SyncObject must carry it; the
		// inner Termin later receives the same new guid.
		terminTheoriestunde.setGuid(syncObject.getData("id").getValue_new());

		SyncObjectData soData;
		if ((soData = syncObject.getData("fidfiliale")) != null)
			terminTheoriestunde.setFidfiliale(soData.getValue_new());

		if ((soData = syncObject.getData("kapitel")) != null)
			terminTheoriestunde.setTheoriekapitel(soData.getValue_new());

		// A separate FsmTerminParser is needed because the Termin is a distinct entity; whatever
		// it leaves as its result object is attached unchanged.
		FsmTerminParser terminParser = new FsmTerminParser(_context);
		syncObject.accept(terminParser);
		terminTheoriestunde.setTermin((Termin) terminParser.getResultObject());
		this._resultObject = terminTheoriestunde;
	}

}
