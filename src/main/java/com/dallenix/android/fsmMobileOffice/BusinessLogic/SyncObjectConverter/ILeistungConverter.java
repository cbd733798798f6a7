/*
 * Adds the fields common to every ILeistung to a SyncObject that another converter has already
 * started, so one sync record carries both the subtype's own attributes and these shared ones.
 * Each attribute gets the earlier value, or null when no earlier object was given, next to the
 * current value, and then control passes on to the base Converter.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.ILeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class ILeistungConverter extends Converter<ILeistung>{

	private ILeistung _oldLeistung = null;
	private SyncObject _syncObject = null;
	
	/**
	 * Leaves the target SyncObject null; visit writes into it, so the callers in this document use
	 * the two-argument form.
	 */
	public ILeistungConverter(ILeistung oldLeistung)
	{
		this(null, oldLeistung);
	}

	public ILeistungConverter(SyncObject syncObject, ILeistung oldLeistung)
	{
		super(oldLeistung);
		
		_syncObject = syncObject;
		_oldLeistung = oldLeistung;
	}
	
	@Override
	public void visit(IVisitorAcceptor visitable) throws Exception
	{
		// The visited object is cast without a check, so it must be an ILeistung; the earlier
		// state is read from _oldLeistung, not from the base class.
		ILeistung iLeistung = (ILeistung)visitable;
		
		_syncObject.addData("datum", _oldLeistung != null ? _oldLeistung.getLeistung().getDatum() : null, iLeistung.getLeistung().getDatum());
		_syncObject.addData("minuten", _oldLeistung != null ? _oldLeistung.getLeistung().getMinuten() : null, iLeistung.getLeistung().getMinuten());	
		_syncObject.addData("fidfiliale", _oldLeistung != null ? _oldLeistung.getLeistung().getFidfiliale() : null, iLeistung.getLeistung().getFidfiliale());
		_syncObject.addData("fidschueler", _oldLeistung != null ? _oldLeistung.getLeistung().getFidschueler() : null, iLeistung.getLeistung().getFidschueler());
		_syncObject.addData("betrag", _oldLeistung != null ? _oldLeistung.getLeistung().getBetrag() : null, iLeistung.getLeistung().getBetrag());
		_syncObject.addData("fidsteuer", _oldLeistung != null ? _oldLeistung.getLeistung().getFidsteuer() : null, iLeistung.getLeistung().getFidsteuer());
		_syncObject.addData("beschreibung", _oldLeistung != null ? _oldLeistung.getLeistung().getBeschreibung() : null, iLeistung.getLeistung().getBeschreibung());
		// The attribute names here differ from the getters: fidsystemleistung carries the
		// Leistungstypkennzeichen and fidklasse the Fidausbildungsklasse.
		_syncObject.addData("fidsystemleistung", _oldLeistung != null ? _oldLeistung.getLeistung().getLeistungstypkennzeichen() : null, iLeistung.getLeistung().getLeistungstypkennzeichen());
		_syncObject.addData("fidklasse", _oldLeistung != null ? _oldLeistung.getLeistung().getFidausbildungsklasse() : null, iLeistung.getLeistung().getFidausbildungsklasse());
		_syncObject.addData("berechnet", _oldLeistung != null ? _oldLeistung.getLeistung().getBerechnet() : null, iLeistung.getLeistung().getBerechnet());
		_syncObject.addData("zahlung", _oldLeistung != null ? _oldLeistung.getLeistung().getZahlung() : null, iLeistung.getLeistung().getZahlung());
	
		super.visit(visitable);
	}
}
