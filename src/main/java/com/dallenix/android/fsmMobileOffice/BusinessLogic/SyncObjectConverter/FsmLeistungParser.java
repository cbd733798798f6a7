/*
 * Copies the shared Leistung entries from a SyncObject onto a Leistung reached through accept. The
 * Gebuehr, Pruefung and Zahlung parsers each build one with their own SyncObject and visit the
 * entity's getLeistung(). The outer entity and its Leistung are therefore filled from the same set
 * of entries.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class FsmLeistungParser implements IVisitor {

	/**
	 * The SyncObject whose entries are read; it is set once in the constructor, so an instance
	 * only ever reads that one SyncObject.
	 */
	private SyncObject _syncObject = null;

	public FsmLeistungParser(SyncObject syncObject) {
		_syncObject = syncObject;
	}

	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		Leistung leistung = ((Leistung) acceptor);

		SyncObjectData soData;

		// Each field is set only when its entry exists, so a Leistung loaded for an update keeps
		// any value the SyncObject does not mention.
		if ((soData = _syncObject.getData("berechnet")) != null)
			leistung.setBerechnet(Global.getBoolean(soData.getValue_new()));
		if ((soData = _syncObject.getData("beschreibung")) != null)
			leistung.setBeschreibung(soData.getValue_new());
		if ((soData = _syncObject.getData("fidausbildungsklasse")) != null)
			leistung.setFidausbildungsklasse(soData.getValue_new());
		if ((soData = _syncObject.getData("betrag")) != null)
			leistung.setBetrag(Global.getDouble(soData.getValue_new()));
		if ((soData = _syncObject.getData("datum")) != null)
			leistung.setDatum(Global.getDate(soData.getValue_new()));
		// The "fidsystemleistung" entry is written through setErfassungsartkennzeichen, not
		// through a setter of the matching name, so look here when tracing either field.
		if ((soData = _syncObject.getData("fidsystemleistung")) != null)
			leistung.setErfassungsartkennzeichen((soData.getValue_new()));
		if ((soData = _syncObject.getData("fidfahrlehrer")) != null)
			leistung.setFidfahrlehrer(soData.getValue_new());
		if ((soData = _syncObject.getData("fidfiliale")) != null)
			leistung.setFidfiliale(soData.getValue_new());
		if ((soData = _syncObject.getData("fidschueler")) != null)
			leistung.setFidschueler((soData.getValue_new()));
		if ((soData = _syncObject.getData("fidsteuer")) != null)
			leistung.setFidsteuer(soData.getValue_new());
		if ((soData = _syncObject.getData("minuten")) != null)
			leistung.setMinuten(Global.getInt(soData.getValue_new()));
		if ((soData = _syncObject.getData("verarbeitungskennzeichen")) != null)
			leistung.setVk(soData.getValue_new());
	}
}
