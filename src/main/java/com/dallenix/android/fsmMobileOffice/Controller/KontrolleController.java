/*
 * Builds the filtered lists for a day-based review of recorded services. The selected date and
 * teacher are set through the setters or defaulted by initData, and getSqlQueryString turns them,
 * together with device security flags, into a WHERE clause. Each get...ListCursor method runs that
 * clause against a different view model through RepositoryFactory, adding its own sort order and
 * sometimes an extra condition. The controller never edits data: isDirty is always false, validate
 * passes and store does nothing. When a cursor getter fails, it logs the exception and returns
 * null, so callers must handle a null cursor.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungBemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungGebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungSonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungTheoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungZahlung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KontrolleController extends DetailsController {
	private Fahrlehrer _fahrlehrer;
	/**
	 * Day to list. It is null until initData or setDate runs, and both getDate and
	 * getSqlQueryString need it set.
	 */
	private Date _date;
	
	public KontrolleController(Context context) {
		super(context);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void initData(int id) {
		setDefaultValues();
	}

	@Override
	public String validate() {
		return null;
	}

	@Override
	public void store() throws Exception {
	}
	
	/******************************************** Getters ********************************************/	
	public Calendar getDate() {
		// Returns a fresh Calendar on each call, so callers can change it without touching _date.
		Calendar date = Calendar.getInstance();
		date.setTime(_date);
		return date;
	}
	
	public Fahrlehrer getFahrlehrer() {
		return _fahrlehrer;
	}

	
	/******************************************** Setters ********************************************/
	public void setDate(Date date) {
		_date = date;
		doOnDataChanged();
	}

	public void setFahrlehrer(Fahrlehrer fahrlehrer) {
		_fahrlehrer = fahrlehrer;
		doOnDataChanged();
	}

	public void setFahrlehrer(String fidFahrlehrer) {
		try {
			// Looks the teacher up by GUID. If that throws, _fahrlehrer keeps its old value and no
			// change is signalled.
			_fahrlehrer = Fahrlehrer.getItemByGuid(_context, Fahrlehrer.class, fidFahrlehrer);
			doOnDataChanged();
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));			
		}
	}
	
	/******************************************** Queries ********************************************/
	private String getSqlQueryString() {
		// Every query starts from rows whose datum text begins with _date formatted by
		// Global.StandardDbDateFormat, so any stored value that starts with that formatted text
		// matches.
		String sql = String.format(Locale.GERMAN, "datum LIKE '%s%%'", Global.StandardDbDateFormat.format(_date));		
		// With a teacher set and the own-services-only flag allowed, rows without a teacher count
		// only if their fsmid is negative. With a teacher set but the flag not allowed, any row
		// without a teacher also matches. With no teacher set, no teacher condition is added.
		if (_fahrlehrer != null && SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleNurEigeneLeistungen)) {
			sql += String.format(Locale.GERMAN, " AND ((fidfahrlehrer IS NULL AND fsmid < 0) OR fidfahrlehrer = '%s')", _fahrlehrer.getGuid());			
		} else if (_fahrlehrer != null) {
			sql += String.format(Locale.GERMAN, " AND (fidfahrlehrer = '%s' OR fidfahrlehrer IS NULL)", _fahrlehrer.getGuid());			
		}
		
		//Rechnungen nur wenn allowed...
		if(!SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleMitRechnungen)) {
			// Unless the device allows invoices in the review, both the invoice and the reminder
			// type codes are excluded.
			sql += String.format(Locale.GERMAN, 
					" AND leistungstypkennzeichen <> '%s' AND leistungstypkennzeichen <> '%s'", 
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Rechnung), 
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Mahnung));
		}

		//zahlungen nur wenn allowed..
		if(!SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleMitZahlungen)) {
			// Without permission, payment and direct-debit rows are excluded. With permission, the
			// else branch appends an OR term that matches those two types for the same date.
			// Because SQL binds AND tighter than OR, that term stands apart from the teacher and
			// invoice conditions before it.
			sql += String.format(Locale.GERMAN, 
					" AND leistungstypkennzeichen <> '%s' AND leistungstypkennzeichen <> '%s'", 
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Zahlung), 
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Einzugsauftrag));
		}
		else {
			sql += String.format(Locale.GERMAN, 
					" OR (datum LIKE '%s%%' AND (leistungstypkennzeichen = '%s' OR leistungstypkennzeichen = '%s'))",
					Global.StandardDbDateFormat.format(_date),
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Zahlung), 
					Leistung.getLeistungstypekennzeichen(Leistungstyp.Einzugsauftrag)
			);
		}
		
		return sql;
	}
	
	public Cursor getLeistungenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistung> leistungenRepository = RepositoryFactory.createRepository(_context, ViewLeistung.class);
			String leistungstypfilter = SettingsGeneral.getInstance().getLeistungsfilter();
			String sql = getSqlQueryString();
			
			if(leistungstypfilter != null) {
				// The general service-type filter is an already parenthesised list spliced in
				// right after IN. The base clause is wrapped in parentheses so its OR term stays
				// inside it, and other activities always pass the type filter.
				sql = String.format(Locale.GERMAN, "(%s) AND (leistungstypkennzeichen IN %s OR leistungstypkennzeichen = '%s')", 
						sql, 
						leistungstypfilter,//darf hier mit den IN Klammern sein
						Leistung.getLeistungstypekennzeichen(Leistungstyp.SonstigeTaetigkeit)
				);				
			}
			
			cursor = leistungenRepository.getCursor(sql, "datum desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}	

	public Cursor getLeistungenFahrstundenListCursor() {
		Cursor cursor = null;
		
		try {
			String sql = getSqlQueryString();
			IRepository<ViewLeistungFahrstunde> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungFahrstunde.class);
			cursor = leistungenRepository.getCursor(sql, "datum desc, von desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}

	public Cursor getLeistungenTheoriestundenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungTheoriestunde> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungTheoriestunde.class);
			cursor = leistungenRepository.getCursor(getSqlQueryString(), "datum desc, name asc, vornamen asc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}
	
	public Cursor getLeistungenPruefungenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungPruefung> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungPruefung.class);
			
			// Only this list narrows the shared clause to the exam type code; the other view-based
			// lists pass the shared clause unchanged.
			cursor = leistungenRepository.getCursor(
					getSqlQueryString() + String.format(Locale.GERMAN, " AND leistungstypkennzeichen = '%s'", Leistung.getLeistungstypekennzeichen(Leistungstyp.Pruefung)), 
					"datum desc, name asc, vornamen asc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}
	
	public Cursor getLeistungenSonstigeTaetigkeitenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungSonstigeTaetigkeit> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungSonstigeTaetigkeit.class);
			
			cursor = leistungenRepository.getCursor(getSqlQueryString(), "datum desc, von desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}

	public Cursor getLeistungenZahlungenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungZahlung> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungZahlung.class);
			cursor = leistungenRepository.getCursor(getSqlQueryString(), "datum desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}

	public Cursor getLeistungenGebuehrenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungGebuehr> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungGebuehr.class);
			cursor = leistungenRepository.getCursor(getSqlQueryString(), "datum desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}

	public Cursor getLeistungenBemerkungenListCursor() {
		Cursor cursor = null;
		
		try {
			IRepository<ViewLeistungBemerkung> leistungenRepository = 
					RepositoryFactory.createRepository(_context, ViewLeistungBemerkung.class);
			cursor = leistungenRepository.getCursor(getSqlQueryString(), "datum desc");
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		return cursor;
	}
		
	/******************************************** Private Methods ********************************************/
	private void setDefaultValues() {
		// The catch sits inside the beginUpdate/endUpdate bracket, so endUpdate is still reached
		// when the date or teacher lookup throws.
		beginUpdate();
		
		try {
			Calendar calendar = Calendar.getInstance();
			// Defaults the date to the current moment, including the time of day.
			setDate(calendar.getTime());
			
			String kennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
			// Selects the default teacher configured on the device by matching its kennung column.
			Fahrlehrer fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[] { kennung });
			setFahrlehrer(fahrlehrer);
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));			
		}
		
		endUpdate();
	}
}
