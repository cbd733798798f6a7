/*
 * Builds or updates a Pruefung from a SyncObject. An "add" creates a new one, an "upd" loads the
 * stored one by the old value of the "id" entry, and any other operation returns without a result.
 * Each entry that is present is copied onto the Pruefung: flags, the date, the counters and
 * tuev_gebuehr go through the Global helpers, and the rest are kept as strings. FsmLeistungParser
 * then fills the Leistung part from the same SyncObject, and the entity is published through
 * _resultObject.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmPruefungParser extends SyncObjectParser {
	public FsmPruefungParser(Context context) {
		super(context);
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		SyncObject syncObject = (SyncObject) acceptor;
		Pruefung pruefung = null;
		if ("add".equals(syncObject.getOperation())) {
			pruefung = new Pruefung();
		} else if ("upd".equals(syncObject.getOperation())) {
			// For "upd" the "id" entry must exist, because getData is dereferenced directly here;
			// its old value is the guid of the stored row to change.
			String guid = syncObject.getData("id").getValue_old();
			pruefung = Pruefung.getItemByGuid(_context, Pruefung.class, guid);
		} else if ("del".equals(syncObject.getOperation())) {
			return;// TODO: Unimplemented
		}

		// Null after "del", after an unknown operation, or when no stored Pruefung has that guid;
		// _resultObject is not assigned in that case.
		if (pruefung == null)
			return;

		SyncObjectData soData;
		// The new id value becomes the guid, so for an update with old "A" and new "B" the
		// Pruefung loaded by "A" ends up with guid "B".
		if ((soData = syncObject.getData("id")) != null)
			pruefung.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("id")) != null)
			pruefung.setGuid(soData.getValue_new());

		if ((soData = syncObject.getData("abfahrtkontrolle")) != null)
			pruefung.setAbfahrtkontrolle(Global.getBoolean(soData
					.getValue_new()));

		if ((soData = syncObject.getData("beginn")) != null)
			pruefung.setBeginn(soData.getValue_new());

		// The "fidergebnis_abfahrtkontrolle" value goes to setErgebnis_abfahrtkontrolle here, and
		// "fidergebnis_theorie" to setErgebnis_theorie further below.
		if ((soData = syncObject.getData("fidergebnis_abfahrtkontrolle")) != null)
			pruefung.setErgebnis_abfahrtkontrolle(soData.getValue_new());

		if ((soData = syncObject.getData("fidergebnis_praxis")) != null)
			pruefung.setErgebnis_praxis(soData.getValue_new());

		if ((soData = syncObject.getData("fidergebnis_theorie")) != null)
			pruefung.setErgebnis_theorie(soData.getValue_new());

		if ((soData = syncObject.getData("erste_pruefung")) != null)
			pruefung.setErste_pruefung(Global.getBoolean((soData
					.getValue_new())));

		// letzte_pruefung is parsed as a date through Global.getDate, while beginn and pruefzeit
		// are kept as raw strings.
		if ((soData = syncObject.getData("letzte_pruefung")) != null)
			pruefung.setLetzte_pruefung(Global.getDate((soData
					.getValue_new())));

		if ((soData = syncObject.getData("lfdnr_praxis")) != null)
			pruefung.setLfdnr_praxis(Global.getInt(soData.getValue_new()));

		if ((soData = syncObject.getData("lfdnr_theorie")) != null)
			pruefung.setLfdnr_theorie(Global.getInt(soData.getValue_new()));

		if ((soData = syncObject.getData("praxis")) != null)
			pruefung.setPraxis(Global.getBoolean(soData.getValue_new()));

		if ((soData = syncObject.getData("pruefer")) != null)
			pruefung.setPruefer(soData.getValue_new());

		if ((soData = syncObject.getData("pruefzeit")) != null)
			pruefung.setPruefzeit((soData.getValue_new()));

		if ((soData = syncObject.getData("theorie")) != null)
			pruefung.setTheorie(Global.getBoolean(soData.getValue_new()));

		if ((soData = syncObject.getData("tuev_gebuehr")) != null)
			pruefung.setTuev_gebuehr(Global.getDouble(soData.getValue_new()));

		if ((soData = syncObject.getData("verstaendigt")) != null)
			pruefung.setVerstaendigt((soData.getValue_new()));

		if ((soData = syncObject.getData("vortest")) != null)
			pruefung.setVortest(soData.getValue_new());

		// The Leistung reads the same SyncObject, so entries such as "betrag" or "minuten" land on
		// the nested Leistung rather than on the Pruefung itself.
		FsmLeistungParser leistungParser = new FsmLeistungParser(syncObject);
		pruefung.getLeistung().accept(leistungParser);
		this._resultObject = pruefung;
	}

}
