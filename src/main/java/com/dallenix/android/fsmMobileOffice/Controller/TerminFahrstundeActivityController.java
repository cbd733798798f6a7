/*
 * Edits a driving-lesson appointment. A lesson is a detail record that holds its calendar entry,
 * its student and its lesson type. initData must run first, because the getters and setters use
 * the detail record it loads or creates. Each setter calls doOnDataChanged. validate and then
 * store check the entry and save it in one transaction, together with a MobiData entry and a
 * sync-log entry. The static helpers act on a calendar entry id alone, for calendar actions such
 * as booking checks, SMS or mail reminders and student lookup.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Treffpunkt;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TerminFahrstundeActivityController extends TerminActivityController
{
	private TerminFahrstunde _terminFahrstunde;
	/**
	 * Deep copy taken at load in edit mode and passed to the sync log as the prior state; it stays
	 * null when a new lesson is created.
	 */
	private TerminFahrstunde _oldTerminFahrstunde;
	private Fahrstundenart _fahrstundenart;
	private Schueler _schueler;
	
	/**
	 * Static, so the lists loaded by initData are shared by every instance of this controller.
	 */
	private static List<Fahrstundenart> _fahrstundenarten = null;
	private static List<Treffpunkt> _treffpunkte = null;
	private static List<Fahrzeug> _fahrzeuge = null;
	
	public TerminFahrstundeActivityController(Context context)
	{
		super(context);
	}

	@Override
	public void initData(int id)
	{
		// Each current static list is passed back in, and the result is stored in the same static
		// field.
		_fahrstundenarten = loadObjectList(_fahrstundenarten, Fahrstundenart.class);
		_treffpunkte = loadObjectList(_treffpunkte, Treffpunkt.class);
		_fahrzeuge = loadObjectList(_fahrzeuge, Fahrzeug.class);
		try
		{
			// An id of -1 means a new lesson; any other value is the id of an existing calendar
			// entry.
			if(id != -1)
			{
				_termin = Termin.getItem(_context, Termin.class, id);
				IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
				// The calendar entry points to its lesson detail record by a key, not by its own
				// id.
				_terminFahrstunde = repositoryTerminFahrstunde.getItem(_termin.getFiddetails());
                // Cloned before any edit so the sync log can compare the old and new states.
                _oldTerminFahrstunde = (TerminFahrstunde)_terminFahrstunde.clone(true);
				// _termin is switched to the entry reached through the detail record, so the base
				// class and this class's setters work on the same entry.
				_termin = _terminFahrstunde.getTermin();
				if(_terminFahrstunde.getFidschueler() != null)
				{
					IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
					_schueler = repositorySchueler.getItem(_terminFahrstunde.getFidschueler());
				}
				if(_terminFahrstunde.getFidfahrstundenart() != null)
				{
					IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
					_fahrstundenart = repositoryFahrstundenart.getItem(_terminFahrstunde.getFidfahrstundenart());
				}
				_editMode = EditMode.Edit;
			}
			else
			{
				_terminFahrstunde = new TerminFahrstunde();
				_termin = _terminFahrstunde.getTermin();
				setDefaultValues();
				_editMode = EditMode.Create;
			}
			// A failure anywhere above is only logged, and the base initData still runs
			// afterwards.
			_termin.init(_context);
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		super.initData(id);
	}

	@Override
	public boolean isDirty()
	{
		// Dirty if either the lesson detail or its calendar entry has changed.
		return (_terminFahrstunde != null ? _terminFahrstunde.isDirty() : false) | 
			   (_terminFahrstunde.getTermin() != null ? _terminFahrstunde.getTermin().isDirty() : false);
	}
	
	@Override
	public String validate()
	{
		// The base checks run first; the student and vehicle checks run only when those pass. The
		// result is null when valid, or else the message to show.
		String err = super.validate();
		if(err == null)
		{
			if(_schueler == null)
			{
				err = _context.getString(R.string.validation_error_schueler);
			}
			else if(!isFahrzeugAvailable())
			{
				err = _context.getString(R.string.validation_error_fahrzeug);
			}
		}
		return err;
	}
	
	@Override
	public void store() throws Exception
	{
		// Nothing is written when neither the detail nor its calendar entry changed.
		if(!isDirty())
		{
			return;
		}
		// The display text, class name and type flag are derived from the current choices before
		// the transaction opens. setText and setKlasse read the student and lesson type.
		setText();
		setKlasse();
		setTerminart();
		IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
		TransactionSet transactionSet = new TransactionSet();
		try 
		{
			// super.store() cannot see this local transaction set, so the rollback below covers
			// only the work added to it after this call.
			super.store();
			transactionSet.addAndStartTransaction(repositoryTerminFahrstunde);
			repositoryTerminFahrstunde.store(_terminFahrstunde);
			MobiData.addEntry(_context, transactionSet,"NT", _terminFahrstunde.toMobiDataString(_context, _terminFahrstunde.getTermin()), _terminFahrstunde.getTermin().getFsmid());
			// The operation is "add" in create mode, where the old state is null, and "upd" when
			// editing.
			SyncObject.addSyncLogEntry(_context, transactionSet, _terminFahrstunde, _oldTerminFahrstunde, _editMode == EditMode.Create ? "add" : "upd");
			transactionSet.commit();
		}
		catch (Exception ex) 
		{
			// Failures are logged, rolled back and rethrown, so the caller can tell that the save
			// failed.
			Log.e(TAG, Global.getExceptionString(ex));
			transactionSet.rollback();
			throw ex;
		}
	}
	
	public static boolean isBuchbar(Context context, int terminId)
	{
		boolean ret = false;
		try
		{
			IRepository<Termin> repository = RepositoryFactory.createRepository(context, Termin.class);
			Termin termin = repository.getItem(terminId);
			// True only for an existing entry of type Fahrstunde that is not yet booked; any error
			// also gives false.
			if(termin != null && termin.getTerminart() == Termin.Terminart.Fahrstunde && !termin.getGebucht())
			{
				ret = true; 
			}
		}
		catch(Exception ex)
		{
			Log.e("TerminkalenderActivityController", Global.getExceptionString(context, ex));
		}
		return ret;
	}
	
	public static void sendAsSMS(Context context, int terminId)
	{
		try
		{
			Termin termin = Termin.getItem(context, Termin.class, terminId);
			if(termin != null && termin.getTerminart() == Termin.Terminart.Fahrstunde)
			{
				TerminFahrstunde fahrstunde = TerminFahrstunde.getItemByGuid(context, TerminFahrstunde.class, termin.getFiddetails());
				Schueler schueler = fahrstunde.getSchueler();
				// No SMS is sent unless the student has a non-blank mobile number.
				if(schueler != null && !Global.isNullOrBlank(schueler.getTelefonmobil()))
				{
					// The meeting point comes from the entry's remark. For example, a remark of
					// "Bahnhof" on a 45-minute lesson gives "... (45 Minuten). Treffpunkt:
					// Bahnhof", and a blank remark adds nothing.
					String treffpunkt = "";
					treffpunkt = termin.getBemerkung();
					if(!Global.isNullOrBlank(treffpunkt))
					{
						treffpunkt = String.format(Locale.GERMAN, " Treffpunkt: %s", treffpunkt);
					}
					else
					{
						treffpunkt = "";
					}
					Global.sendSMS(context, schueler.getTelefonmobil(), String.format(Locale.GERMAN,
							"Erinnerung an die Fahrstunde am %s um %s (%d Minuten).%s",
							Global.StandardDateFormat.format(termin.getDatum()), termin.getVon(), termin.getMin(), treffpunkt));
				}
			}
		}
		catch(Exception ex)
		{
			Log.e("TerminkalenderActivityController", Global.getExceptionString(context, ex));
		}
	}
	
	public static void sendAsMail(Context context, int terminId)
	{
		try
		{
			Termin termin = Termin.getItem(context, Termin.class, terminId);
			if(termin != null && termin.getTerminart() == Termin.Terminart.Fahrstunde)
			{
				TerminFahrstunde fahrstunde = TerminFahrstunde.getItemByGuid(context, TerminFahrstunde.class, termin.getFiddetails());
				Schueler schueler = fahrstunde.getSchueler();
				String treffpunkt = "";
				treffpunkt = termin.getBemerkung();
				if(!Global.isNullOrBlank(treffpunkt))
				{
					treffpunkt = String.format(Locale.GERMAN, " Treffpunkt: %s", treffpunkt);
				}
				else
				{
					treffpunkt = "";
				}
				// Unlike the SMS, the mail is handed on even without a student, with an empty
				// recipient address.
				Global.sendMail(context, schueler != null ? schueler.getSchuelerStammdaten().getEmail() : "", 
						String.format(Locale.GERMAN, "Fahrstunde am %s um %s", Global.StandardDateFormat.format(termin.getDatum()), termin.getVon()), 
						String.format(Locale.GERMAN, "Erinnerung an die Fahrstunde am %s um %s (%d Minuten).%s", 
								Global.StandardDateFormat.format(termin.getDatum()), termin.getVon(), termin.getMin(), treffpunkt));
			}
		}
		catch(Exception ex)
		{
			Log.e("TerminkalenderActivityController", Global.getExceptionString(context, ex));
		}
	}
	
	public static int getFahrschuelerId(Context context, int terminId)
	{
		// Stays -1 when the entry, its lesson or its student can't be found. The entry type is not
		// checked here.
		int fahrschuelerId = -1;
		try
		{
			Termin termin = Termin.getItem(context, Termin.class, terminId);
			if(termin != null)
			{
				TerminFahrstunde fahrstunde = TerminFahrstunde.getItemByGuid(context, TerminFahrstunde.class, termin.getFiddetails());
				Schueler schueler = fahrstunde.getSchueler();
				if(schueler != null)
				{
					fahrschuelerId = schueler.getId(); 
				}
			}
		}
		catch(Exception ex)
		{
			Log.e("TerminkalenderActivityController", Global.getExceptionString(context, ex));
		}
		return fahrschuelerId;
	}

	public static boolean isFahrstunde(Context context, int terminId)
	{
		boolean ret = false;
		try
		{
			Termin termin = Termin.getItem(context, Termin.class, terminId);
			if(termin != null && termin.getTerminart() == Termin.Terminart.Fahrstunde)
			{
				ret = true; 
			}
		}
		catch(Exception ex)
		{
			Log.e("TerminkalenderActivityController", Global.getExceptionString(context, ex));
		}
		return ret;
	}

	public List<Fahrstundenart> getFahrstundenartenList()
	{
		return TerminFahrstundeActivityController._fahrstundenarten;
	}
	
	public List<Fahrzeug> getFahrzeugeList()
	{
		List<Fahrzeug> fahrzeuge = TerminFahrstundeActivityController._fahrzeuge;
		// Filtering applies only once a student is chosen and the device setting is on.
		if(_schueler != null && SettingsDevice.getInstance().filterFahrzeuge())
		{
			List<Fahrzeug> filteredFahrzeuge = new ArrayList<Fahrzeug>();
			for(Fahrzeug fahrzeug : TerminFahrstundeActivityController._fahrzeuge)
			{
				List<String> ausbildungsklassen = fahrzeug.getAusbildungsklassen();
				// Vehicles with no class list are left out of the filtered list.
				if(ausbildungsklassen != null)
				{
					// A vehicle is kept if its class list contains any of the student's four
					// classes. For example, a student with only class1 "B" keeps every vehicle
					// whose list has "B".
					if((_schueler.getAusbildungsklasse1() != null && ausbildungsklassen.contains(_schueler.getAusbildungsklasse1())) ||
						_schueler.getAusbildungsklasse2() != null && ausbildungsklassen.contains(_schueler.getAusbildungsklasse2()) ||
						_schueler.getAusbildungsklasse3() != null && ausbildungsklassen.contains(_schueler.getAusbildungsklasse3()) ||
						_schueler.getAusbildungsklasse4() != null && ausbildungsklassen.contains(_schueler.getAusbildungsklasse4()))
					{
						filteredFahrzeuge.add(fahrzeug);
					}
				}
			}
			// If no vehicle matches, the full list is returned, so the picker is never emptied by
			// the filter.
			if(filteredFahrzeuge.size() > 0)
			{
				return filteredFahrzeuge;
			}
		}
		return fahrzeuge;
	}
	
	public List<Treffpunkt> getTreffpunkteList()
	{
		return TerminFahrstundeActivityController._treffpunkte;
	}
	
	public String getFidFahrzeug()
	{
		return _terminFahrstunde.getFidfahrzeug();
	}
	
	public String getFahrstundenart()
	{
		return _fahrstundenart != null ? _fahrstundenart.getGuid() : null;
	}
	
	public String getFahrschuelerName()
	{
		return _schueler != null ? String.format(Locale.GERMAN, "%s, %s", _schueler.getName(), _schueler.getVornamen()) : null;
	}
	
	public int getSchuelerId()
	{
		return _schueler != null ? _schueler.getId() : -1;
	}
	
	public String getTreffpunkt()
	{
		// The meeting point is kept in the calendar entry's remark field.
		return _terminFahrstunde.getTermin().getBemerkung();
	}
	
	public void setFahrzeug(Fahrzeug fahrzeug)
	{
		_terminFahrstunde.setFahrzeug(fahrzeug);
		this.doOnDataChanged();
	}
	
	public void setFahrstundenart(Fahrstundenart fahrstundenart)
	{
		try
		{
			this._fahrstundenart = fahrstundenart;
			_terminFahrstunde.setFahrstundenart(fahrstundenart);
			this.doOnDataChanged();
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}
	
	public void setFahrschueler(long id)
	{
		// -1 is ignored, so the current student stays.
		if(id != -1)
		{
			try
			{
				IRepository<Schueler> repository = RepositoryFactory.createRepository(_context, Schueler.class);
				// The long id is narrowed to int for the repository lookup and the last-used
				// setting.
				_schueler = repository.getItem((int)id);
				_terminFahrstunde.setSchueler(_schueler);
				// Remembered so setDefaultValues can preselect this student for the next new
				// lesson.
				Global.setLastUsedSchueler(_context, (int)id);
				this.doOnDataChanged();
			}
			catch(Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}
	
	public void setTreffpunkt(String treffpunkt)
	{
		// The literal text "null" is stored as a real null.
		_terminFahrstunde.getTermin().setBemerkung("null".equals(treffpunkt) ? null : treffpunkt);
		this.doOnDataChanged();
	}
	
	public void setTreffpunkt(Treffpunkt treffpunkt)
	{
		_terminFahrstunde.getTermin().setBemerkung(treffpunkt != null ? treffpunkt.getName() : null);
		this.doOnDataChanged();
	}
	
	private void setKlasse()
	{
		_terminFahrstunde.setAusbildungsklasseName(getKlasse());
	}
	
	/**
	 * The class is derived from the student and the chosen vehicle, so a student must be set
	 * first.
	 */
	private String getKlasse()
	{
		return _schueler.getAusbildungsklasse(_context, _terminFahrstunde.getFidfahrzeug());
	}
	
	@Override
	protected void setText()
	{
		// Builds "<Kennung>-<class abbreviation> <student>". For example, "UE" with class "B"
		// gives "UE-B <student>", and a remark "Bahnhof" adds a second line, "TP Bahnhof".
		String text = String.format(Locale.GERMAN, "%s-%s %s", 
				_fahrstundenart.getKennung(), 
				Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, getKlasse()), 
				_schueler != null ? _schueler.toString() : "?");
		if(!Global.isNullOrBlank(_terminFahrstunde.getTermin().getBemerkung()))
		{
			text = String.format(Locale.GERMAN, "%s\nTP %s", text, _terminFahrstunde.getTermin().getBemerkung());
		}
		_terminFahrstunde.getTermin().setTexte(text);
	}
	
	private void setTerminart()
	{
		// The type flag depends on both the Fahrstunde type and whether the entry is booked.
		_terminFahrstunde.getTermin().setKennzeichen(Termin.getTerminartKennzeichen(Termin.Terminart.Fahrstunde, _terminFahrstunde.getTermin().getGebucht()));
	}
	
	private boolean isFahrzeugAvailable()
	{
		boolean ret = true;
		// The check runs only when vehicle monitoring is on; otherwise every vehicle counts as
		// available.
		if(SettingsGeneral.getInstance().fahrzeugEinteilungUeberwachen())
		{
			// Entries are gathered for both assigned vehicles on the lesson's start date. If
			// either lookup gives null, the vehicle counts as available.
			List<ViewTerminFahrstunde> termine = getTermineForFahrzeug(_terminFahrstunde.getFidfahrzeug(), this.getDateVon());
			List<ViewTerminFahrstunde> termine2 = getTermineForFahrzeug(_terminFahrstunde.getFidfahrzeug2(), this.getDateVon());
			if (termine == null || termine2 == null)
				return ret;
		    termine.addAll(termine2);
			for(ViewTerminFahrstunde fahrstunde : termine)
			{
				// The lesson being edited is skipped, so it can't clash with itself.
				if(!fahrstunde.equals(_terminFahrstunde.getTermin()))
				{ 
					// Only entries whose time span overlaps this lesson's span are checked
					// further.
					if(fahrstunde.getTimeSpan().overlaps(_terminFahrstunde.getTermin().getTimeSpan()))
					{
						try
						{
							if(fahrstunde.getTerminart() == Termin.Terminart.Fahrstunde)
							{
								// overlapping lessons are only allowed for the same group-capable lesson type
								IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
								IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
								TerminFahrstunde terminFahrstunde = repositoryTerminFahrstunde.getItem(fahrstunde.getFiddetails()); 
								Fahrstundenart terminFahrstundenArt = repositoryFahrstundenart.getItem(terminFahrstunde.getFidfahrstundenart());
								if(!terminFahrstundenArt.equals(_fahrstundenart) || !_fahrstundenart.getGruppenunterrichtmoeglich())
								{
									return false;
								}
							}
							else
							{
								// Any overlapping entry that is not a lesson makes the vehicle
								// unavailable.
								return false;
							}
						}
						catch(Exception ex)
						{
							// An error while checking one overlap is logged, and the loop goes on
							// to the next entry.
							Log.e(TAG, Global.getExceptionString(_context, ex));
						}
					}
				}
			}
		}
		return ret;
	}

	@Override
	protected void setDefaultValues()
	{
		super.setDefaultValues();
		// Brackets the setter calls below, each of which calls doOnDataChanged.
		beginUpdate();
		try
		{
			String s = SettingsDevice.getInstance().getDefaultFahrlehrer();
			if(s != null)
			{
				// The default instructor is found by the kennung stored in the device settings,
				// and that instructor's vehicle becomes the default.
				Fahrlehrer fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[]{s});
				if(fahrlehrer != null)
				{
					Fahrzeug fahrzeug = fahrlehrer.getFahrzeug();
					if(fahrzeug != null)
					{
						setFahrzeug(fahrzeug); 
					}
				}
			}
			s = SettingsGeneral.getInstance().getDefaultFahrstundenart();
			if(s != null)
			{
				// The default lesson type is matched on its originalart column.
				Fahrstundenart fahrstundenart = Fahrstundenart.getItem(_context, Fahrstundenart.class, "originalart = ?", new String[]{s});
				if(fahrstundenart != null)
				{
					setFahrstundenart(fahrstundenart);
				}
			}
			// If no student was used before, the value is expected to be -1, which setFahrschueler
			// ignores.
			setFahrschueler(Global.getLastUsedSchueler(_context));
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		// Reached even after an exception, because the catch only logs it.
		endUpdate();
	}
}
