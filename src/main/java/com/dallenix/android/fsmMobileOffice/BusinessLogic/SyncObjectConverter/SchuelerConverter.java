/*
 * Turns a Schueler into a single SyncObject of type fsmschueler, keyed by its guid, and appends it
 * to the converter's _syncObjects list before handing on to the base visit. Each attribute carries
 * the value from the earlier Schueler in _oldObject, or null when none was given, beside the
 * current value.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

public class SchuelerConverter extends Converter<Schueler>{
	
	public SchuelerConverter(Schueler schueler)
	{
		super(schueler);
	}
	
	@Override
	public void visit(IVisitorAcceptor visitable) throws Exception
	{
		Schueler schueler = (Schueler)visitable;
		
		SyncObject soSchueler = new SyncObject(schueler.getGuid(), "fsmschueler");
		// The guid is sent both as the record key and as the id attribute.
		soSchueler.addData("id", _oldObject != null ? _oldObject.getGuid() : null, schueler.getGuid());
		soSchueler.addData("name", _oldObject != null ? _oldObject.getName() : null, schueler.getName());
		// Attribute names do not always match the getters: vorname comes from getVornamen and ort
		// from getWohnort.
		soSchueler.addData("vorname", _oldObject != null ? _oldObject.getVornamen() : null, schueler.getVornamen());
		soSchueler.addData("strasse", _oldObject != null ? _oldObject.getStrasse() : null, schueler.getStrasse());
		soSchueler.addData("ort", _oldObject != null ? _oldObject.getWohnort() : null, schueler.getWohnort());
		soSchueler.addData("telefonprivat", _oldObject != null ? _oldObject.getTelefonprivat() : null, schueler.getTelefonprivat());
		soSchueler.addData("telefonfirma", _oldObject != null ? _oldObject.getTelefonfirma() : null, schueler.getTelefonfirma());
		soSchueler.addData("telefonmobil", _oldObject != null ? _oldObject.getTelefonmobil() : null, schueler.getTelefonmobil());
		// The last four fields are read through getSchuelerStammdaten, which must be non-null on
		// the current Schueler and, when one exists, on the earlier one.
		soSchueler.addData("email", _oldObject != null ? _oldObject.getSchuelerStammdaten().getEmail() : null, schueler.getSchuelerStammdaten().getEmail());
		soSchueler.addData("zusatzfeld1", _oldObject != null ? _oldObject.getSchuelerStammdaten().getZusatzfeld1() : null, schueler.getSchuelerStammdaten().getZusatzfeld1());
		soSchueler.addData("zusatzfeld2", _oldObject != null ? _oldObject.getSchuelerStammdaten().getZusatzfeld2() : null, schueler.getSchuelerStammdaten().getZusatzfeld2());
		soSchueler.addData("zusatzfeld3", _oldObject != null ? _oldObject.getSchuelerStammdaten().getZusatzfeld3() : null, schueler.getSchuelerStammdaten().getZusatzfeld3());
		
		_syncObjects.add(soSchueler);
				
		super.visit(visitable);
	}
}
