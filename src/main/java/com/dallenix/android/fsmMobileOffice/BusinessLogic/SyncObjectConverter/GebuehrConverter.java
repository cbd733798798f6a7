/*
 * Works in the opposite direction to the parsers: it visits a Gebuehr and emits a SyncObject whose
 * entries pair the value from the _oldObject given at construction with the current value. The
 * type string comes from the Gebuehrentyp, and ILeistungConverter adds the Leistung entries. The
 * finished SyncObject is appended to _syncObjects before super.visit runs.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Gebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class GebuehrConverter extends Converter<Gebuehr> {

	public GebuehrConverter(Gebuehr oldGebuehr) {
		super(oldGebuehr);
	}
	
	@Override
	public void visit(IVisitorAcceptor acceptor) throws Exception {
		Gebuehr gebuehr = (Gebuehr) acceptor;
		SyncObject syncObject = new SyncObject(gebuehr.getGuid(),
				getType(gebuehr.getGebuehrentyp()));
		// The old side is null when no previous Gebuehr was supplied, so a new entity yields
		// ("id", null, guid).
		syncObject.addData("id", !(this._oldObject == null) ? this._oldObject
				.getGuid() : null, gebuehr.getGuid());

		// Only a Grundgebuehr carries the weitere_grundgebuehr entry; the other types omit it.
		if (gebuehr.getGebuehrentyp() == Gebuehr.Gebuehrentyp.Grundgebuehr)
			syncObject.addData("weitere_grundgebuehr", !(this._oldObject == null) ? this._oldObject
					.getWeitere_grundgebuehr() : null, gebuehr
					.getWeitere_grundgebuehr());

		ILeistungConverter leistungConverter = new ILeistungConverter(
				syncObject, this._oldObject);
		gebuehr.accept(leistungConverter);

		_syncObjects.add(syncObject);
		super.visit(acceptor); 
	}
	
	private static String getType(Gebuehr.Gebuehrentyp ggt) {
		// A null Gebuehrentyp makes this switch throw NullPointerException.
		switch (ggt) {
		case Lehrmaterial:
			return "fsmlehrmaterial";
		case Grundgebuehr:
			return "fsmgrundgebuehr";
		case SonstigeGebuehr:
			return "fsmgebuehr";
		default:
			// Any Gebuehrentyp other than these three aborts the conversion before a SyncObject is
			// built.
			throw new IllegalArgumentException("Unknown Gebuehrentyp " + ggt.toString());
		}
	}

}
