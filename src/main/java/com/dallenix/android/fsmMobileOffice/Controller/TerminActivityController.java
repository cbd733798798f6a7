/*
 * Shared base for screens that edit one appointment (Termin): it keeps the current appointment in
 * _termin and a static list of driving instructors. Its setters keep start, end and duration
 * consistent and call doOnDataChanged after each edit. store copies the appointment into the
 * device's system calendar when that is enabled, and the static delete removes an appointment
 * together with its sync and calendar traces. validate and isFahrlehrerAvailable check the
 * instructor's other appointments on the same day for overlaps. Subclasses must set _termin before
 * any accessor runs, and must implement setText.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.CalendarManagerFactory;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SystemCalendar;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.ICalendarManager;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class TerminActivityController extends DetailsController {
	protected Termin _termin;
	/**
	 * Static, so the list loaded in initData is shared by every instance of every subclass.
	 */
	protected static List<Fahrlehrer> _fahrlehrer = null;
	
	public TerminActivityController(Context context) {
		super(context);
	}

	@Override
	public void initData(int itemId) {
		_fahrlehrer = loadObjectList(_fahrlehrer, Fahrlehrer.class);
	}

	@Override
	public void store() throws Exception {
		try  {
			// Calendar sync runs only when the system calendar is enabled and a calendar id other
			// than -1 is configured.
			if (SettingsDevice.getInstance().useSystemCalendar() && SettingsDevice.getInstance().getSystemCalendarId() != -1) {
				Calendar start = Calendar.getInstance();
				Calendar end = Calendar.getInstance();
				
				// start and end both take the appointment's date and differ only in the hour and
				// minute parsed from von and bis.
				Time vonTime = new Time(_termin.getVon());
				Time bisTime = new Time(_termin.getBis());

				start.setTime(_termin.getDatum());
				end.setTime(_termin.getDatum());

				start.set(Calendar.HOUR_OF_DAY, vonTime.getHour());
				start.set(Calendar.MINUTE, vonTime.getMinute());
				
				end.set(Calendar.HOUR_OF_DAY, bisTime.getHour());
				end.set(Calendar.MINUTE, bisTime.getMinute());

				ICalendarManager calendarManager = CalendarManagerFactory.createCalendarManager();
								
				if (getEditMode() == EditMode.Create)
				{
					// The long event id is narrowed to int before it is stored on the appointment.
					long eventId = calendarManager.addEvent(_context, start, end, _termin.getTexte(), null, null);
					_termin.setEventid((int)eventId);
				}
				else 
				{
					// In edit mode an event is only updated, and only if one exists (id > 0);
					// appointments saved while the calendar was off are not added later.
					if (_termin.getEventid() > 0)
					{
						calendarManager.updateEvent(_context, _termin.getEventid(), start, end, _termin.getTexte(), null , null);
					}
				}
			}
		} catch (Exception ex) {
			// Calendar errors are logged and swallowed, so a failed calendar call never makes
			// store throw.
			Log.e(TAG, Global.getExceptionString(ex));
		}
	}
	
	public static void delete(Context context, int itemId) {
		TransactionSet transaction = new TransactionSet();

		try {
			IRepository<Termin> termrepo = RepositoryFactory.createRepository(context, Termin.class);

			// The row is read before deletion so that its fsmid and eventid are still available
			// afterwards.
			Termin term	= termrepo.getItem(itemId);

			transaction.addAndStartTransaction(termrepo);
			termrepo.delete(itemId);

			// Streichung des Termins senden
			if (term.getFsmid() > 0) {
				// A positive fsmid queues a "GT" entry to report the deletion; otherwise
				// deleteEntries is called with that non-positive fsmid instead.
				MobiData.addEntry(context, transaction, "GT", "", term.getFsmid());
			}else{
				MobiData.deleteEntries(context, transaction, term.getFsmid());
			}

			// The calendar step has its own try, so a calendar failure does not roll back the
			// database deletion.
			try {
				if (term.getEventid() > 0 && SettingsDevice.getInstance().useSystemCalendar()) {
					ICalendarManager calendarManager = CalendarManagerFactory.createCalendarManager();
					calendarManager.deleteEvent(context, term.getEventid());	
				}			
			}catch(Exception ex) {
				Log.e("TerminActivityController", Global.getExceptionString(ex));
			}
			
			SyncObject.addSyncLogEntry(context, transaction, term, "del");
			// Commit happens only after the sync log entry is added; any exception before it rolls
			// back every step registered in the transaction.
			transaction.commit();
		} catch (Exception ex) {
			Log.e("TerminkalenderActivityController", Global.getExceptionString(ex));
			transaction.rollback();
		}
	}
	
	@Override
	public String validate() {
		// Returns null when valid, otherwise the localized message of the first failed check.
		String errmsg = null;

		if (errmsg == null && !isFahrlehrerAvailable()) {
			errmsg = _context.getString(R.string.validation_error_fahrlehrer);
		}
		
		return errmsg;
	}
	
	public List<Fahrlehrer> getFahrlehrerList() {
		return _fahrlehrer;
	}
	
	public String getFidFahrlehrer() {
		return _termin.getFidfahrlehrer();
	}
	
	/**
	 * Uses the appointment's date, or today if it has none, with the time from von; a negative
	 * hour or minute from Utils becomes 0, e.g. hour 14 and minute 30 give 14:30 on that date.
	 */
	public Calendar getDateVon() {
		Calendar date = Calendar.getInstance();
		
		if (_termin.getDatum() != null) {
			date.setTime(_termin.getDatum());
		}
		
		int hour = Utils.getHour(_termin.getVon());
		int min = Utils.getMinute(_termin.getVon());
		
		date.set(Calendar.HOUR_OF_DAY, hour > -1 ? hour : 0);
		date.set(Calendar.MINUTE, min > -1 ? min : 0);
		return date;
	}
	
	/**
	 * Same as getDateVon but takes the time from bis.
	 */
	public Calendar getDateBis() {
		Calendar date = Calendar.getInstance();
		if (_termin.getDatum() != null) {
			date.setTime(_termin.getDatum());
		}
		
		int hour = Utils.getHour(_termin.getBis());
		int min = Utils.getMinute(_termin.getBis());
		
		date.set(Calendar.HOUR_OF_DAY, hour > -1 ? hour : 0);
		date.set(Calendar.MINUTE, min > -1 ? min : 0);
		return date;
	}
	
	public int getDauer() {
		return _termin.getMin();
	}
	
	public void setDatum(Date date) {
		_termin.setDatum(date);
        doOnDataChanged();
	}
	
	public void setTimeVon(Time time) {
		_termin.setVon(time.toString());
		// Shifts bis so the duration is kept: von 10:00 with min 45 gives bis 10:45.
		setTimeBis(time.addMinutes(getDauer()));
        doOnDataChanged();
	}
	
	/**
	 * Does not notify; its callers call doOnDataChanged themselves.
	 */
	private void setTimeBis(Time time) {
		_termin.setBis(time.toString());
	}
	
	public void setDauer(int minutes) {
		_termin.setMin(minutes);
		Calendar timebis = Calendar.getInstance();
		// bis is recomputed from von plus the new duration: von 9:15 and 90 minutes give 10:45.
		timebis.setTime(getDateVon().getTime());
		timebis.add(Calendar.MINUTE, minutes);
		
		setTimeBis(new Time(timebis));
        doOnDataChanged();
	}
	
	public void setFahrlehrer(Fahrlehrer fahrlehrer) {
		_termin.setFahrlehrer(fahrlehrer);
        doOnDataChanged();
	}

	public boolean getGebucht() {
		// Booked status is derived from the Kennzeichen code and not from a stored flag; only ST,
		// FT and SF count as booked.
		return "ST".equals(_termin.getKennzeichen()) || "FT".equals(_termin.getKennzeichen()) || "SF".equals(_termin.getKennzeichen());
	} 

	public void setGebucht(boolean value) {
		_termin.setGebucht(value);
		
		// Booked maps Fahrstunde, Theoriestunde and Sonstiges to ST, FT and SF, unbooked maps them
		// to PS, PT and PX. Any other type gets PP either way, so getGebucht stays false for it
		// even after setGebucht(true).
		if (value) 
		{
			switch (_termin.getTerminart()) 
			{
				case Fahrstunde:
					_termin.setKennzeichen("ST"); 
					break;
				case Theoriestunde:
					_termin.setKennzeichen("FT"); 
					break;
				case Sonstiges:
					_termin.setKennzeichen("SF"); 
					break;
				default:
					_termin.setKennzeichen("PP");
					break;
			}
		} 
		else 
		{
			switch (_termin.getTerminart()) 
			{
				case Fahrstunde:
					_termin.setKennzeichen("PS"); 
					break;
				case Theoriestunde:
					_termin.setKennzeichen("PT"); 
					break;
				case Sonstiges:
					_termin.setKennzeichen("PX"); 
					break;
				default:
					_termin.setKennzeichen("PP");
					break;
			}
		}
	}
	
	public List<SystemCalendar> getSystemKalender() {
		ICalendarManager calendarManager = CalendarManagerFactory.createCalendarManager();
		return calendarManager.getSystemCalendars(_context);
	}
	
	protected List<Termin> getTermineForFahrlehrer(String fidFahrlehrer, Calendar day) {
		List<Termin> termine = null;
		
		// On error the result is null, so callers must check for null before iterating over it.
		try {
			// The LIKE prefix on the formatted date matches every appointment of that day,
			// whatever time is stored after the date.
			String date = Global.StandardDbDateFormat.format(day.getTime());
			String where = "fidfahrlehrer = ? AND datum like ?";
			String[] args = { fidFahrlehrer, date + "%" };

			IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
			termine = repositoryTermin.getItems(where, args, null);
			
			return termine;
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		} 
		
		return termine;
	}

	/**
	 * Returns null on error; a vehicle matches when it is either the first or the second vehicle
	 * of a lesson.
	 */
	protected List<ViewTerminFahrstunde> getTermineForFahrzeug(String fidFahrzeug, Calendar day) {
		List<ViewTerminFahrstunde> termine = null;
		
		try {
			String date = Global.StandardDbDateFormat.format(day.getTime());
			String where = "(fidfahrzeug = ? OR fidfahrzeug2 = ?) AND datum like ?";
			String[] args = { fidFahrzeug, fidFahrzeug, date + "%" };
			
			IRepository<ViewTerminFahrstunde> repositoryTermin = RepositoryFactory.createRepository(_context, ViewTerminFahrstunde.class);
			termine = repositoryTermin.getItems(where, args, null);
		
			return termine;
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		} 
		
		return termine;
	}

	protected boolean isFahrlehrerAvailable() {
		return isFahrlehrerAvailable(null);
	}
	
	protected boolean isFahrlehrerAvailable(Fahrstundenart fahrstundenart) {
		// When instructor monitoring is off, the instructor always counts as available.
		if (!SettingsGeneral.getInstance().fahrlehrerEinteilungUeberwachen()) {
			return true;
		}
		
		List<Termin> termine = getTermineForFahrlehrer(_termin.getFidfahrlehrer(), getDateVon());
		
		// A failed query is treated as no conflict.
		if (termine == null) {
			return true;
		}
		
		for (Termin t : termine) {
			// Only other appointments whose time span overlaps this one are checked.
			if (!t.equals(_termin) && t.getTimeSpan().overlaps(_termin.getTimeSpan())) {
				try {
					// Any overlapping appointment that is not a driving lesson blocks the
					// instructor.
					if (t.getTerminart() != Termin.Terminart.Fahrstunde) {
						return false;
					}
	
					// With no lesson type given, overlapping driving lessons never block.
					if (fahrstundenart != null) {
						IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
						IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
						
						TerminFahrstunde tf = repositoryTerminFahrstunde.getItem(t.getFiddetails());
											
						Fahrstundenart fa = repositoryFahrstundenart.getItem(tf.getFidfahrstundenart());
						
						// Same lesson type that allows group lessons: the overlap is allowed.
						if (fa.equals(fahrstundenart) && fahrstundenart.getGruppenunterrichtmoeglich()) {
							continue;
						}
						
						// An existing lesson marked "F" never blocks; otherwise the overlap blocks
						// unless the new lesson type is also marked "F".
						if (fa.getDruckauftagesnachweis().equals("F")) {
							continue;
						}
	
						if (!fahrstundenart.getDruckauftagesnachweis().equals("F")) {
							return false;
						}
					}
				} catch (Exception ex) {
					// If a lookup fails, the error is logged and that appointment is treated as
					// not conflicting.
					Log.e(TAG, Global.getExceptionString(_context, ex));
				} 
			}
		}
		
		return true;
	}

	protected void setDefaultValues() {
		// setFahrlehrer runs between beginUpdate and endUpdate; endUpdate is still reached after a
		// logged exception because the catch does not rethrow.
		beginUpdate();
		
		try {
			// Standard Fahrlehrer setzen
			String kennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
			
			if (kennung != null) {
				// The default instructor is looked up by kennung; if none is found, the current
				// instructor stays unchanged.
				Fahrlehrer fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[] {kennung});
				
				if (fahrlehrer != null) {
					setFahrlehrer(fahrlehrer);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		} 

		endUpdate();
	}
	
	/**
	 * Each subclass supplies its own text handling.
	 */
	protected abstract void setText();
}
