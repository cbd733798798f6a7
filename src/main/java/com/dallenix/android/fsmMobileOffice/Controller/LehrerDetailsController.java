/*
 * Loads one teacher and the vehicle referenced by that teacher's fidfahrzeug, then exposes
 * read-only display strings for a details screen. initData must run before any getter. The
 * controller never changes data, so isDirty is false and validate and store do nothing.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Locale;

public class LehrerDetailsController extends DetailsController {
	private Fahrlehrer _fahrlehrer;
	private Fahrzeug _fahrzeug;

	public LehrerDetailsController(Context context) {
		super(context);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void initData(int id) {
		try {
			IRepository<Fahrlehrer> lehrerRepository = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
			_fahrlehrer = lehrerRepository.getItem(id);
			
			// A missing id is turned into an exception so the catch below logs it. In that case
			// _fahrlehrer stays null and the vehicle lookup is skipped.
			if (_fahrlehrer == null) {
				throw new Exception(String.format(Locale.GERMAN, "Fahrlehrer with id '%s' not found", id));
			}
			
			IRepository<Fahrzeug> fahrzeugRepository = RepositoryFactory.createRepository(_context, Fahrzeug.class);
			_fahrzeug = fahrzeugRepository.getItem((_fahrlehrer.getFidfahrzeug()));	
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		} 
	}

	@Override
	public String validate() {
		return null;
	}

	@Override
	public void store() throws Exception {
		
	}
	
	/******************************************** Getters ********************************************/	
	public String getName() {
		// Formats the teacher as name, first name and kennung in brackets. Like the other teacher
		// getters, it reads _fahrlehrer without a null check, so it needs a successful initData.
		return String.format(Locale.GERMAN, "%s, %s (%s)", _fahrlehrer.getName(), _fahrlehrer.getVorname(), _fahrlehrer.getKennung());
	}
	
	public String getStrasse() {
		return Global.getString(_fahrlehrer.getStrasse());
	}
	
	public String getOrt() {
		return Global.getString(_fahrlehrer.getOrt());
	}
	
	public String getTelefonPrivat() {
		return Global.getPhoneString(_fahrlehrer.getTelefon());
	}
	
	public String getTelefonMobil() {
		return Global.getPhoneString(_fahrlehrer.getMobil());
	}
	
	public String getEmail() {
		return Global.getString(_fahrlehrer.getEmail());
	}
		
	public String getGeburtsdatum() {
		return Global.getDateString(_fahrlehrer.getGeburtsdatum());
	}
	
	public String getAusbildungsklassen() {
		return Global.getString(_fahrlehrer.getAusbildungsklassen());
	}
	
	public String getFahrzeug() {
		// A teacher without a matching vehicle shows a dash instead of a blank.
		return _fahrzeug != null ? _fahrzeug.getBezeichnung() : "-";
	}
}
