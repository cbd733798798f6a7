/*
 * Turns a Pruefung into a SyncObject of type fsmpruefung that holds its own attributes plus the
 * ILeistung fields, then stores it in the converter's shared _syncObjects list. Every attribute
 * pairs the value of the earlier Pruefung held in _oldObject, or null if there is none, with the
 * current one. The shared fields come from a nested ILeistungConverter that writes into the same
 * SyncObject, so one Pruefung yields one record.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class PruefungConverter extends Converter<Pruefung>{

	public PruefungConverter(Pruefung pruefung)
	{
		super(pruefung);
	}
	
	@Override
	public void visit(IVisitorAcceptor visitable) throws Exception
	{
		Pruefung pruefung = (Pruefung)visitable;
	
		// The record is keyed by the Pruefung's guid, which is also written again as the id
		// attribute.
		SyncObject soPruefung = new SyncObject(pruefung.getGuid(), "fsmpruefung");
		soPruefung.addData("id", _oldObject != null ? _oldObject.getGuid() : null, pruefung.getGuid());
		soPruefung.addData("beginn", _oldObject != null ? _oldObject.getBeginn() : null, pruefung.getBeginn());
		soPruefung.addData("theorie", _oldObject != null ? _oldObject.getTheorie() : null, pruefung.getTheorie());
		soPruefung.addData("fidergebnis_theorie", _oldObject != null ? _oldObject.getErgebnis_theorie() : null, pruefung.getErgebnis_theorie());
		soPruefung.addData("praxis", _oldObject != null ? _oldObject.getPraxis() : null, pruefung.getPraxis());
		soPruefung.addData("fidergebnis_praxis", _oldObject != null ? _oldObject.getErgebnis_praxis() : null, pruefung.getErgebnis_praxis());
		soPruefung.addData("abfahrtkontrolle", _oldObject != null ? _oldObject.getAbfahrtkontrolle() : null, pruefung.getAbfahrtkontrolle());
		soPruefung.addData("fidergebnis_abfahrtkontrolle", _oldObject != null ? _oldObject.getErgebnis_abfahrtkontrolle() : null, pruefung.getErgebnis_abfahrtkontrolle());
		soPruefung.addData("pruefer", _oldObject != null ? _oldObject.getPruefer() : null, pruefung.getPruefer());
		soPruefung.addData("tuev_gebuehr", _oldObject != null ? _oldObject.getTuev_gebuehr() : null, pruefung.getTuev_gebuehr());
		soPruefung.addData("lfdnr_theorie", _oldObject != null ? _oldObject.getLfdnr_theorie() : null, pruefung.getLfdnr_theorie());
		soPruefung.addData("lfdnr_praxis", _oldObject != null ? _oldObject.getLfdnr_praxis() : null, pruefung.getLfdnr_praxis());
		soPruefung.addData("letzte_pruefung", _oldObject != null ? _oldObject.getLetzte_pruefung() : null, pruefung.getLetzte_pruefung());
		soPruefung.addData("erste_pruefung", _oldObject != null ? _oldObject.getErste_pruefung() : null, pruefung.getErste_pruefung());
		soPruefung.addData("vortest", _oldObject != null ? _oldObject.getVortest() : null, pruefung.getVortest());
		soPruefung.addData("pruefzeit", _oldObject != null ? _oldObject.getPruefzeit() : null, pruefung.getPruefzeit());
		soPruefung.addData("verstaendigt", _oldObject != null ? _oldObject.getVerstaendigt() : null, pruefung.getVerstaendigt());
		
		// Passing _oldObject here compiles only because a Pruefung is an ILeistung; the nested
		// converter is handed soPruefung itself, so its fields land in this same record rather
		// than a new one.
		ILeistungConverter iLeistungConverter = new ILeistungConverter(soPruefung, _oldObject);
		pruefung.accept(iLeistungConverter);
		
		_syncObjects.add(soPruefung);
		
		// The base visit runs last, after the record has been added to _syncObjects.
		super.visit(visitable);
	}
	
}
