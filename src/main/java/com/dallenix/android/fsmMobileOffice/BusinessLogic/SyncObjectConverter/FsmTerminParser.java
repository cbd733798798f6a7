/*
 * Converts a SyncObject into a Termin, new for "add" or loaded by the old "id" value for "upd",
 * and copies each entry that is present. Termin has no nested part, so no second parser runs here.
 * FsmTheorieterminParser reuses this parser on its own SyncObject to build the Termin inside a
 * TerminTheoriestunde.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmTerminParser extends SyncObjectParser {
	public FsmTerminParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		Termin termin = null;
		if ("add".equals(syncObject.getOperation())) {
			termin = new Termin();
		} else if ("upd".equals(syncObject.getOperation())) {
			// The old value identifies the stored row and the new value is applied as guid
			// afterwards. For example, old "A" and new "B" load the Termin with guid "A" and leave
			// it with guid "B".
			String guid = syncObject.getData("id").getValue_old();
			termin = Termin.getItemByGuid(_context, Termin.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// Null after "del", after an unknown operation, or when the guid lookup fails;
		// _resultObject is not assigned then.
		if (termin == null)
			return;

		SyncObjectData soData;
		if ((soData = syncObject.getData("id")) != null)
			termin.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("bemerkung")) != null)
			termin.setBemerkung(soData.getValue_new());

		if ((soData = syncObject.getData("bis")) != null)
			termin.setBis(soData.getValue_new());

		if ((soData = syncObject.getData("datum")) != null)
			termin.setDatum(Global.getDate(soData.getValue_new()));

		// The "idextern" entry feeds setEventid after conversion with Global.getInt, while von,
		// bis and kennzeichen stay as strings.
		if ((soData = syncObject.getData("idextern")) != null)
			termin.setEventid(Global.getInt(soData.getValue_new()));

		if ((soData = syncObject.getData("fidfahrlehrer")) != null)
			termin.setFidfahrlehrer(soData.getValue_new());

		if ((soData = syncObject.getData("gebucht")) != null)
			termin.setGebucht(Global.getBoolean(soData.getValue_new()));

		if ((soData = syncObject.getData("kennzeichen")) != null)
			termin.setKennzeichen(soData.getValue_new());

		if ((soData = syncObject.getData("min")) != null)
			termin.setMin(Global.getInt(soData.getValue_new()));

		if ((soData = syncObject.getData("texte")) != null)
			termin.setTexte(soData.getValue_new());

		if ((soData = syncObject.getData("von")) != null)
			termin.setVon(soData.getValue_new());

		this._resultObject = termin;
	}
}
