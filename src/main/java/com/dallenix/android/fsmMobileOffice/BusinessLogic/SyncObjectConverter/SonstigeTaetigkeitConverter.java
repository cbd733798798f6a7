/*
 * Turns a SonstigeTaetigkeit into a SyncObject of type fsmsonstigetaetigkeit, pairing each earlier
 * value from _oldObject, or null, with the current one. An ILeistungConverter then appends the
 * shared ILeistung fields to the same record before it is stored in _syncObjects.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.SonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class SonstigeTaetigkeitConverter extends Converter<SonstigeTaetigkeit>{
	
	public SonstigeTaetigkeitConverter(SonstigeTaetigkeit sonstigeTaetigkeit)
	{
		super(sonstigeTaetigkeit);
	}
	
	@Override
	public void visit(IVisitorAcceptor visitable) throws Exception
	{
		SonstigeTaetigkeit sonstigeTaetigkeit = (SonstigeTaetigkeit) visitable;
		
		SyncObject soSonstigeTaetigkeit = new SyncObject(sonstigeTaetigkeit.getGuid(), "fsmsonstigetaetigkeit");
		soSonstigeTaetigkeit.addData("id", _oldObject != null ? _oldObject.getGuid() : null, sonstigeTaetigkeit.getGuid());
		// von and bis are read through getFahrlehrerleistung and fidfahrlehrer through
		// getLeistung, so those must return non-null on both objects when an earlier one exists.
		soSonstigeTaetigkeit.addData("von", _oldObject != null ? _oldObject.getFahrlehrerleistung().getVon() : null, sonstigeTaetigkeit.getFahrlehrerleistung().getVon());
		soSonstigeTaetigkeit.addData("bis", _oldObject != null ? _oldObject.getFahrlehrerleistung().getBis() : null, sonstigeTaetigkeit.getFahrlehrerleistung().getBis());
		soSonstigeTaetigkeit.addData("fidfahrlehrer", _oldObject != null ? _oldObject.getLeistung().getFidfahrlehrer() : null, sonstigeTaetigkeit.getLeistung().getFidfahrlehrer());
		soSonstigeTaetigkeit.addData("bezahlt", _oldObject != null ? _oldObject.getBezahlt() : null, sonstigeTaetigkeit.getBezahlt());
		soSonstigeTaetigkeit.addData("praktischetaetigkeit", _oldObject != null ? _oldObject.getPraktischetaetigkeit() : null, sonstigeTaetigkeit.getPraktischetaetigkeit());
		soSonstigeTaetigkeit.addData("fidfahrzeug", _oldObject != null ? _oldObject.getFidfahrzeug() : null, sonstigeTaetigkeit.getFidfahrzeug());
		soSonstigeTaetigkeit.addData("kilometer", _oldObject != null ? _oldObject.getKilometer() : null, sonstigeTaetigkeit.getKilometer());

		// This compiles only because a SonstigeTaetigkeit is an ILeistung; the nested converter
		// writes into soSonstigeTaetigkeit itself rather than a new record.
		ILeistungConverter iLeistungConverter = new ILeistungConverter(soSonstigeTaetigkeit, _oldObject);
		sonstigeTaetigkeit.accept(iLeistungConverter);

		_syncObjects.add(soSonstigeTaetigkeit);

		super.visit(visitable);
	}
}
