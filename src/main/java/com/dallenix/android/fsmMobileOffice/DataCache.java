/*
 * Singleton that serves lookup lists loaded through the ormapper repositories. Tax rates and exam
 * results are loaded through a repository when their fields are null. Training contents are
 * memoized in a map keyed by class code and training stage. init swaps in a fresh instance, so
 * every memoized list is dropped.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsinhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefergebnis;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DataCache {
	
	private static DataCache _instance = null;
	
	private List<Steuersatz> _steuersaetze = null;
	private List<Pruefergebnis> _pruefergebnisse = null;
	/**
	 * Keys are the class code and the stage text joined by "|".
	 */
	private HashMap<String, List<Ausbildungsinhalt>> _ausbildungsinhalteMap = new HashMap<String, List<Ausbildungsinhalt>>();
	
	public static void init() {
		_instance = new DataCache();		
	}
	
	public static DataCache getInstance() throws InstantiationException {		
		// Created lazily on first use if init was not called.
		if (_instance == null) {
			_instance = new DataCache();
		}
				
		return _instance;
	}
	
	public List<Pruefergebnis> getPruefergebnisse(Context ctx) {
		// On a repository error the exception is logged and execution falls through to return the
		// field.
		if (_pruefergebnisse == null) {
			try {
				IRepository<Pruefergebnis> repo = RepositoryFactory.createRepository(ctx, Pruefergebnis.class);
				return repo.getItems();
			} catch (Exception ex) {
				Log.e("DataCache", Global.getExceptionString(ex));
			}
		}
		return _pruefergebnisse;	
	}
	
	public List<Steuersatz> getSteuersaetze(Context ctx) {
		if (_steuersaetze == null) {
			try {
				IRepository<Steuersatz> repo = RepositoryFactory.createRepository(ctx, Steuersatz.class);			
				return repo.getItems();
			} catch (Exception ex) {
				Log.e("DataCache", Global.getExceptionString(ex));
			}
		}		
		return _steuersaetze;
	}
		
	public List<Ausbildungsinhalt> getAusbildungsinhalte(Context context, String klassenKennung, int ausbildungsstufe) {
		String key = String.format(Locale.GERMAN, "%s|%s", klassenKennung, Global.getIntString(ausbildungsstufe));
		// A null result, from an unknown class or a failed query, is stored as null. It therefore
		// fails this test again, and the next call queries once more.
		if (_ausbildungsinhalteMap.get(key) == null) {
			List<Ausbildungsinhalt> ausbildungsinhalte = getAusbildungsinhalteList(context, klassenKennung, ausbildungsstufe);
			_ausbildungsinhalteMap.put(key, ausbildungsinhalte);
		}
		return _ausbildungsinhalteMap.get(key);
	}
	
	private List<Ausbildungsinhalt> getAusbildungsinhalteList(Context context, String klassenKennung, int ausbildungsstufe) {
		List<Ausbildungsinhalt> ausbildungsinhalte = null;
		try {
			Ausbildungsklasse ausbildungsklasse = Ausbildungsklasse.getItem(context, Ausbildungsklasse.class, "kennung = ?", new String[] {klassenKennung});
			// Without a matching class the content query is skipped.
			if (ausbildungsklasse == null) return null;
			
			// Matches the class guid and the stage, leaves out rows whose ausbildungsinhalt is 0,
			// and sorts them ascending by that column.
			ausbildungsinhalte = Ausbildungsinhalt.getList(context, Ausbildungsinhalt.class, "fidausbildungsklasse = ? AND ausbildungsstufe = ? AND ausbildungsinhalt <> 0",
					new String[]{ausbildungsklasse.getGuid(), Integer.valueOf(ausbildungsstufe).toString()}, "ausbildungsinhalt asc");

		} catch(Exception ex) {
			Log.e("DataCache",Global.getExceptionString(context, ex));
		}				
		return ausbildungsinhalte;
	}
}
