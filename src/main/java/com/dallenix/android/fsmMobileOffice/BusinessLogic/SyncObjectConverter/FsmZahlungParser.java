/*
 * Maps a SyncObject onto a Zahlung. An "add" starts a new one, an "upd" fetches the stored one by
 * the old "id" value, and other operations end without a result. The entries present are copied
 * over, with the two flags converted through Global.getBoolean. FsmLeistungParser then fills the
 * Zahlung's Leistung from the same SyncObject before the Zahlung is put in _resultObject.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmZahlungParser extends SyncObjectParser {
	public FsmZahlungParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		Zahlung zahlung = null;
		if ("add".equals(syncObject.getOperation())) {
			zahlung = new Zahlung();
		} else if ("upd".equals(syncObject.getOperation())) {
			String guid = syncObject.getData("id").getValue_old();
			zahlung = Zahlung.getItemByGuid(_context, Zahlung.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// A null here covers "del", unrecognised operations, and updates whose old guid matches no
		// stored Zahlung.
		if (zahlung == null)
			return;

		SyncObjectData soData;
		if ((soData = syncObject.getData("id")) != null)
			zahlung.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("bemerkung")) != null)
			zahlung.setBemerkung(soData.getValue_new());

		if ((soData = syncObject.getData("fidkassenbuch")) != null)
			zahlung.setFidkassenbuch(soData.getValue_new());

		if ((soData = syncObject.getData("konto")) != null)
			zahlung.setKonto(soData.getValue_new());

		if ((soData = syncObject.getData("steuerfrei_verbuchen")) != null)
			zahlung.setSteuerfrei_verbuchen(Global.getBoolean(soData
					.getValue_new()));

		if ((soData = syncObject.getData("zahlung_zu_stunde")) != null)
			zahlung.setZahlung_zu_stunde(Global.getBoolean(soData
					.getValue_new()));

		// "betrag", "datum" and "minuten" reach the Zahlung only through this nested Leistung,
		// since the Zahlung itself reads none of those entries.
		FsmLeistungParser leistungParser = new FsmLeistungParser(syncObject);
		zahlung.getLeistung().accept(leistungParser);
		this._resultObject = zahlung;
	}
}
