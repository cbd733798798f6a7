/*
 * Base class for editing one service entry held as an ILeistung, whose underlying Leistung carries
 * the date, student and training class. A subclass calls init with its entry; if it set
 * _useDefaultValues beforehand, its setDefaultValues then fills in the defaults. The setters
 * change the entry and call doOnDataChanged. validate runs prepareData to load the training class,
 * then checks the student and date rules, returning an error message or null.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.ILeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class LeistungDetailsController extends DetailsController {
	protected ILeistung _leistung;
	/**
	 * Must be set by the subclass before init, because init reads it only once.
	 */
	protected boolean _useDefaultValues = false;
	
	public LeistungDetailsController(Context context) {
		super(context);
	}	
	
	protected void init(ILeistung leistung) throws Exception {
		_leistung = leistung;
		// Initialises the wrapped Leistung with the context before any default values are applied.
		_leistung.getLeistung().init(_context);
		if (_useDefaultValues) {
			setDefaultValues();
		}
	}
	
	@Override
	public String validate() {
		try {
			// Loads the training class first so the entry is complete before the checks below.
			prepareData();
			
			// The student is checked only for types that require one. Validation fails when no
			// student is set, or when master data exists and the registration date is after the
			// service date.
			if (_leistung.schuelerNeccessary()) {
				if (_leistung.getLeistung().getSchueler() == null) {
					return _context.getString(R.string.validation_error_schueler);
				} else if (_leistung.getLeistung().getSchueler().getSchuelerStammdaten() != null 
							&& _leistung.getLeistung().getSchueler().getSchuelerStammdaten().getAnmeldedatum().after(_leistung.getLeistung().getDatum())) {
					return _context.getString(R.string.validation_error_leistungsdatum_before_anmeldung);
				}
			}
			
			// Rejects dates more than 185 days ahead of now. In a non-leap year, starting from 1
			// January the limit falls on 5 July at the current time of day.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, 185);			
			if (_leistung.getLeistung().getDatum().after(calendar.getTime())) {
				return _context.getString(R.string.validation_error_leistungsdatum_too_far);
			}
			
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
			// Any exception during validation becomes a generic validation message, so the entry
			// is never accepted after a failure.
			return _context.getString(R.string.validation_exception);
		}		
		
		return null;
	}
	
	@Override
	public void store() throws Exception {
		if (!isDirty()) {
			return;
		}		
	}
	
	public void prepareData() throws Exception {
		setAusbildungsklasse();
	}	
	

	/******************************************** Getters ********************************************/	
	public Date getDatum() {
		return _leistung.getLeistung().getDatum();
	}
		
	public String getSchuelerName() {
		return _leistung.getLeistung().getSchueler() == null 
				? _context.getString(R.string.select_schueler) 				
				: Global.getString(String.format(Locale.GERMAN, "%s, %s", 
						_leistung.getLeistung().getSchueler().getName(), 
						_leistung.getLeistung().getSchueler().getVornamen()));
	}
	
	
	/******************************************** Setters ********************************************/
	public void setSchueler(long schuelerId) {
		// -1 means no student selected.
		if (schuelerId == -1) {
			_leistung.getLeistung().setSchueler(null);
			doOnDataChanged();
		} else {
			try {
				IRepository<Schueler> schuelerRepository = RepositoryFactory.createRepository(_context, Schueler.class);
				// If the lookup throws, the entry keeps its previous student, the id is not
				// remembered and no change is signalled.
				_leistung.getLeistung().setSchueler(schuelerRepository.getItem((int) schuelerId));	
				Global.setLastUsedSchueler(_context, (int) schuelerId);
				doOnDataChanged();
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}		
	}
	
	public void setDatum(Date date) {
		_leistung.getLeistung().setDatum(date);
		doOnDataChanged();
	}
	
	public void setDatum(String date) {
		// A null string is ignored, and an unparsable one is logged, leaving the date as it was.
		if (date != null) {
			try {
				setDatum(Global.StandardDateFormat.parse(date));
			} catch (Exception ex) {
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}
	
	/******************************************** Private Methods ********************************************/
	private void setAusbildungsklasse() throws Exception {
		// Without a training-class id, the existing Ausbildungsklasse reference is left untouched.
		if (_leistung.getLeistung().getFidausbildungsklasse() != null) {
			IRepository<Ausbildungsklasse> ausbildungsklasseRepository = RepositoryFactory.createRepository(_context, Ausbildungsklasse.class);
			_leistung.getLeistung().setAusbildungsklasse(ausbildungsklasseRepository.getItem(_leistung.getLeistung().getFidausbildungsklasse()));
		}
	}
	
	/******************************************** Abstract Methods ********************************************/
	protected abstract void setDefaultValues();
}
