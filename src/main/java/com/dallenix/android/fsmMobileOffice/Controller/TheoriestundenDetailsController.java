/*
 * Edits a theory lesson that is stored as one row per student, where rows with the same date,
 * start, end and, when set, instructor and branch form one group lesson. initData loads or creates
 * the working lesson, fills the static lookup lists and calls loadTheoriestundenMap, which finds
 * the sibling rows and builds the student list and a map of student id to stored row. Setters
 * change the working lesson; the date, start time and branch setters rebuild the map because they
 * change the group key. store then compares the current student list with the baseline: it adds
 * rows for new students, updates existing rows when data changed, and deletes rows for removed
 * students.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrerleistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriekapitel;
import com.dallenix.android.fsmMobileOffice.DataModels.Theorieklassen;
import com.dallenix.android.fsmMobileOffice.DataModels.Theoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungTheoriestunde;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TheoriestundenDetailsController extends LeistungDetailsController
{
	/**
	 * Working copy changed by the setters; during store() it is replaced in turn by each student's
	 * row or by a fresh clone.
	 */
	private Theoriestunde _theoriestunde;
	/**
	 * Stored state before editing, used to reverse balances and for the sync log; null while
	 * creating.
	 */
	private Theoriestunde _oldTheoriestunde;
	
	// Diese Liste wird nur zum Filtern der Auswahl der Theoriekapitel verwendet!!!
	private static List<Theoriekapitel> _theoriekapitel = null;

	/**
	 * Static, so the cached list is shared by all controller instances; the getters return it
	 * directly.
	 */
	private static List<Filiale> _filialen = null;
	
	private static List<Fahrlehrer> _fahrlehrer = null;
	
	/**
	 * Current student selection for the group lesson; may hold students that have no stored row
	 * yet.
	 */
	private Long[] _schuelerIds;
	/**
	 * Students that had a stored row when the map was last loaded; store() treats ids missing from
	 * _schuelerIds as removed.
	 */
	private Long[] _schuelerIdsOriginal;
	/**
	 * Set only by setSchuelerList and reset by initData; it keeps loadTheoriestundenMap from
	 * clearing a user's selection when no stored rows match.
	 */
	private boolean _schuelerListDirty = false;
	private HashMap<Long, Theoriestunde> _theoriestundenMap;
	
	public TheoriestundenDetailsController(Context context)
	{
		super(context);
	}
	
	@Override
	public void initData(int idTheoriestunde)
	{
		initData(idTheoriestunde, null);
	}
	
	@Override
	public void initData(String fidLeistung)
	{
		try
		{
			// Resolves Leistung guid to Fahrlehrerleistung to Theoriestunde and opens that lesson
			// for editing; a missing row throws here and is only logged.
			Fahrlehrerleistung fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[] {fidLeistung});
			Theoriestunde theoriestunde = Theoriestunde.getItem(_context, Theoriestunde.class, "fidfahrlehrerleistung = ?", new String[] {fahrlehrerleistung.getGuid()});
			initData(theoriestunde.getId());
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(ex));
		}
	}
	
	/**
	 * Initialisiert das Objekt mit den Werten der Theoriestunde
	 * mit der übergebenen Id.
	 * Wurde -1 übergeben, wird ein neues Objekt erzeugt, dem
	 * die eingestellten Standardwerte gesetzt werden.
	 */
	public void initData(int idTheoriestunde, Theoriestunde defaultData)
	{
		// Three cases: a real id opens edit mode, -1 with defaultData creates from a copy of it,
		// and -1 alone creates a blank lesson filled from settings.
		try
		{
			IRepository<Theoriestunde> repository;
			
			_useDefaultValues = false;
			_theoriekapitel = loadObjectList(_theoriekapitel, Theoriekapitel.class);
			_filialen = loadObjectList(_filialen, Filiale.class);
			_fahrlehrer = loadObjectList(_fahrlehrer, Fahrlehrer.class);

			if (idTheoriestunde != -1)
			{
				// Öffnen im Edit-Mode
				if(defaultData != null)
				{
					// The passed object is edited directly, not cloned, while the stored row with
					// that id becomes the baseline.
					_theoriestunde = defaultData;
					repository = RepositoryFactory.createRepository(_context, Theoriestunde.class);
					_oldTheoriestunde = repository.getItem(idTheoriestunde);
				}
				else
				{
					repository = RepositoryFactory.createRepository(_context, Theoriestunde.class);
					_theoriestunde = repository.getItem(idTheoriestunde);
					// A separate copy, so that later setter calls on _theoriestunde leave the
					// baseline unchanged.
					_oldTheoriestunde = _theoriestunde != null ? (Theoriestunde) _theoriestunde.clone(true) : null;
					
					// Die Id ist in diesem Fall die Id der Leistung!
					if(_theoriestunde == null)
					{
						// Fallback when no lesson has this id: the id is read as a Leistung id and
						// followed through its Fahrlehrerleistung to the lesson.
						Leistung leistung = Leistung.getItem(_context, Leistung.class, idTheoriestunde);
						Fahrlehrerleistung fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[] {leistung.getGuid()});
						_theoriestunde = repository.getItem("fidfahrlehrerleistung = ?", new String[] {fahrlehrerleistung.getGuid()}, "");
						_oldTheoriestunde = (Theoriestunde) _theoriestunde.clone(true);
					}
				}
				
				_editMode = EditMode.Edit;
			}
			else if(defaultData != null)
			{
				// The clone keeps the caller's object unchanged; a null baseline makes store()
				// skip balance reversal and log "add".
				_theoriestunde = (Theoriestunde) defaultData.clone();
				_oldTheoriestunde = null;
				_useDefaultValues = false;
				_editMode = EditMode.Create;
			}
			else
			{
				_theoriestunde = new Theoriestunde();
				// Only the blank-create branch sets this flag.
				_useDefaultValues = true;
				_editMode = EditMode.Create;
			}
			
			// Reset before the map is reloaded so that stored rows, not an older selection, decide
			// the student list.
			_schuelerListDirty = false;
			init(_theoriestunde);
			
			// Runs after init so that the group query uses the date and times of the lesson just
			// loaded.
			loadTheoriestundenMap();
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}
	
	/**
	 * Rebuilds the map from every stored lesson with the same date, start, end and, when set, the
	 * same instructor and branch. These together make up one group lesson. The student list
	 * becomes the previous list plus the students found. If no lesson matches and the list was not
	 * changed by the user, the list is emptied. The students found in the map become the new
	 * baseline for store().
	 */
	private void loadTheoriestundenMap()
	{
		// Example: selection {3,5}, stored rows found for students 5 and 7, giving a list of
		// {3,5,7} and a baseline of {5,7}.
		_theoriestundenMap = new HashMap<Long, Theoriestunde>();
		List<Long> schuelerIds;
		
		if (_schuelerIds != null)
		{
			schuelerIds = Utils.getList(_schuelerIds);
		}
		else
		{
			schuelerIds = new ArrayList<Long>();
		}
		
		try
		{
			List<ViewLeistungTheoriestunde> theoriestunden = getTheoriestunden();
			
			if (theoriestunden != null && theoriestunden.size() > 0)
			{
				for (ViewLeistungTheoriestunde viewTheoriestunde : theoriestunden)
				{
					// View rows whose student guid finds no Schueler are skipped entirely.
					Schueler schueler = Schueler.getItem(_context, Schueler.class, "guid = ?", new String[] { viewTheoriestunde.getFidschueler() });

					if (schueler != null)
					{
						Long schuelerId = schueler != null ? Long.valueOf(schueler.getId()).longValue() : -1;

						if (!schuelerIds.contains(schuelerId))
						{
							schuelerIds.add(schuelerId);
						}

						if(schuelerId != -1)
						{
							// Each stored row is copied onto the working lesson, so with several
							// rows the last one decides class, chapter and the other shared
							// fields.
							Theoriestunde theoriestunde = Theoriestunde.getItem(_context, Theoriestunde.class, viewTheoriestunde.getIdtheoriestunde());

							if (theoriestunde != null)
							{
								_theoriestundenMap.put(schuelerId, theoriestunde);
								//daten von allen theoriestunden auf die zu bearbeitende theoriestunde kopieren
								copyTheoriestunde(theoriestunde, _theoriestunde);
							}
						}
					}
				}
			}
			else if(!_schuelerListDirty)
			{
				// No stored rows match the new key and the user picked no students, so students
				// from a previous key are dropped.
				schuelerIds.clear();
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(ex));
		}

		_schuelerIds = schuelerIds.toArray(new Long[0]);
		// The baseline holds only students that have a stored row, so added students are never
		// taken as removed.
		_schuelerIdsOriginal = _theoriestundenMap.keySet().toArray(new Long[0]);
	}
	
	@Override
	public void reinit()
	{
		// Turns the current data into a new create-mode lesson with no student; store() uses this
		// for each added student.
		super.reinit();
		initData(-1, _theoriestunde);
		setSchueler(-1);
	}

	@Override
	public String validate()
	{
		return null;
	}
	
	@Override
	public void store() throws Exception
	{
		// Runs inside one update bracket; every student in the list is written through the same
		// TransactionSet, so one failure rolls all of them back. Exceptions are logged and
		// passed on to the caller.
		beginUpdate();
		TransactionSet transactions = new TransactionSet();
		
		try
		{
			// Local copies are taken before the loop because reinit() inside it reassigns
			// _schuelerIds, _schuelerIdsOriginal and _theoriestundenMap.
			List<Long> schuelerIds = Utils.getList(_schuelerIds);
			List<Long> schuelerIdsOriginal = Utils.getList(_schuelerIdsOriginal);
			
			// Read once, because the loop later swaps _theoriestunde for other rows.
			boolean isDirty = _theoriestunde.isDirty();
			HashMap<Long, Theoriestunde> theoriestundenMap = _theoriestundenMap;

			for(Long schuelerId : schuelerIds)
			{
				// No stored row for this student: store a new lesson built from the edited data.
				if(!schuelerIdsOriginal.contains(schuelerId))
				{
					// Schüler hinzugefügt
					reinit();
					setSchueler(schuelerId);
					storeTheoriestunde(transactions);
				}
				else if(isDirty)
				{
					//hole theoriestunde aus map
					Theoriestunde theoriestunde = theoriestundenMap.get(schuelerId);
					
					if(theoriestunde != null)
					{
						//kopiere daten von dieser in aktuelle theoriestunde
						copyTheoriestunde(_theoriestunde, theoriestunde);
						_oldTheoriestunde = Theoriestunde.getItem(_context, Theoriestunde.class, theoriestunde.getId());
						_theoriestunde = theoriestunde;
						_editMode = EditMode.Edit;
						
						setSchueler(schuelerId);
						// Schüler bereits vorhanden
						// Wurden Daten geändert, müssen diese durchgereicht werden,
						// ansonsten müssen die Daten nicht geändert werden
						storeTheoriestunde(transactions);
					}
				}
				
				// Example: baseline {5,7} and list {3,5}: 3 is added, 5 is updated if dirty, and
				// {7} remains for deletion.
				schuelerIdsOriginal.remove(schuelerId);
			}
			
			// schuelerIdsOriginal enthält jetzt alle Ids die aus der Liste entfernt wurden
			// Hier die Daten löschen
			
			for(Long schuelerId : schuelerIdsOriginal)
			{
				Theoriestunde t = theoriestundenMap.get(schuelerId);
				
				if(t != null)
				{
					// The deletion runs in its own TransactionSet and commits apart from
					// `transactions`; its errors are logged there and not thrown.
					theoriestundeLoeschen(_context, t.getId());
				}
			}
			
			transactions.commit();
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(ex));
			transactions.rollback();
			throw ex;
		}
		
		endUpdate();
	}
	
	private void storeTheoriestunde(TransactionSet transactions) throws Exception
	{
		// The base-class store runs first, before the lesson repository joins the shared
		// transaction.
		super.store();
		
		IRepository<Theoriestunde> repositoryTheoriestunde = RepositoryFactory.createRepository(_context, Theoriestunde.class);
		transactions.addAndStartTransaction(repositoryTheoriestunde);
		
		// Zero means the Leistung has never been stored and needs a new FsmId.
		int fsmId = _theoriestunde.getLeistung().getFsmid();
		
		if(fsmId == 0)
		{
			// Leistung wurde noch nicht gespeichert, also FsmId erzeugen
			_theoriestunde.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
		}
		
		if(_oldTheoriestunde != null)
		{
			// Bestehende Theoriestunde, bereits vorhandene Salden z.T. rückgängig machen
			LeistungenSaldenCalculator lsc = new LeistungenSaldenCalculator(_context, transactions, -1);
			_oldTheoriestunde.accept(lsc);
		}
		
		// Die Salden werden bei jedem Speichern neu gesetzt, unabhängig davon,
		// ob Änderungen vorliegen.
		// Wenn das nicht erwünscht sein sollte, muss die folgende Zeile in
		// "if(_theoriestunde.isDirty())" eingepackt werden.
		
		LeistungenSaldenCalculator lsc = new LeistungenSaldenCalculator(_context, transactions, 1);
		_theoriestunde.accept(lsc);

		repositoryTheoriestunde.store(_theoriestunde);

		// Create mode logs "add", and every other mode logs "upd".
		SyncObject.addSyncLogEntry(_context, transactions, _theoriestunde, _oldTheoriestunde, _editMode == EditMode.Create ? "add" : "upd");
		
		MobiData.addEntry(_context, transactions, _theoriestunde.getLeistung().getErfassungsartkennzeichen(), _theoriestunde);
	}

	/**
	 * Deletes a lesson with its Leistung and Fahrlehrerleistung in one transaction after reversing
	 * its balances. Errors are rolled back and rethrown to the outer catch, which only logs them,
	 * so the method returns normally either way.
	 */
	public static void theoriestundeLoeschen(Context context, int idTheoriestunde)
	{
		try
		{
			IRepository<Theoriestunde> repositoryTheoriestunde = RepositoryFactory.createRepository(context, Theoriestunde.class);
			IRepository<Fahrlehrerleistung> repositoryFahrlehrerleistung = RepositoryFactory.createRepository(context, Fahrlehrerleistung.class);
			IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
			Theoriestunde theoriestunde = repositoryTheoriestunde.getItem(idTheoriestunde);

			TransactionSet transactions = new TransactionSet();
			
			try
			{
				transactions.addAndStartTransaction(repositoryLeistung);
				transactions.addAndStartTransaction(repositoryFahrlehrerleistung);
				transactions.addAndStartTransaction(repositoryTheoriestunde);
				
				// Bereits vorhandene Salden rückgängig machen
				LeistungenSaldenCalculator lsc = new LeistungenSaldenCalculator(context, transactions, -1);
				theoriestunde.accept(lsc);

				repositoryLeistung.delete(theoriestunde.getLeistung().getId());
				repositoryFahrlehrerleistung.delete(theoriestunde.getFahrlehrerleistung().getId());
				repositoryTheoriestunde.delete(theoriestunde.getId());

				// A Leistung that already has an FsmId gets a "GL" entry with four False flags;
				// one without an FsmId only has its pending entries removed.
				if(theoriestunde.getLeistung().getFsmid() > 0)
				{
					MobiData.addEntry(context, transactions, "GL", String.format(Locale.GERMAN, "%sFalse|False|False|False|", theoriestunde.toMobiDataString(context)), theoriestunde.getLeistung().getFsmid());
				}
				else
				{
					MobiData.deleteEntries(context, transactions, theoriestunde);
				}
				SyncObject.addSyncLogEntry(context, transactions, theoriestunde, "del");
				
				transactions.commit();
			}
			catch(Exception ex)
			{
				transactions.rollback();
				throw ex;
			}
		}
		catch(Exception ex)
		{
			Log.e("TheoriestundeDetailsController", Global.getExceptionString(context, ex));
		}
	}
	
	@Override
	public boolean isDirty()
	{
		// Changing only the student selection also counts as a change.
		return _theoriestunde.isDirty() || _schuelerListDirty;
	}

	/**
	 * Returns the lesson date, or today when none is set, with hour and minute taken from the
	 * start time; a negative result from the parsing helpers becomes 0, and seconds stay as they
	 * were.
	 */
	public Calendar getDateVon()
	{
		Calendar date = Calendar.getInstance();
		if (_theoriestunde.getLeistung().getDatum() != null) {
			date.setTime(_theoriestunde.getLeistung().getDatum());
		}

		int hour = Utils.getHour(_theoriestunde.getFahrlehrerleistung().getVon());
		int minute = Utils.getMinute(_theoriestunde.getFahrlehrerleistung().getVon());

		date.set(Calendar.HOUR_OF_DAY, hour > -1 ? hour : 0);
		date.set(Calendar.MINUTE, minute > -1 ? minute : 0);

		return date;
	}

	/**
	 * Same as getDateVon, but it uses the end time.
	 */
	public Calendar getDateBis()
	{
		Calendar date = Calendar.getInstance();
		if (_theoriestunde.getLeistung().getDatum() != null) {
			date.setTime(_theoriestunde.getLeistung().getDatum());
		}

		int hour = Utils.getHour(_theoriestunde.getFahrlehrerleistung().getBis());
		int minute = Utils.getMinute(_theoriestunde.getFahrlehrerleistung().getBis());

		date.set(Calendar.HOUR_OF_DAY, hour > -1 ? hour : 0);
		date.set(Calendar.MINUTE, minute > -1 ? minute : 0);

		return date;
	}

	public String getAusbildungsklasse()
	{
		return _theoriestunde.getKlasse();
	}
	
	public String getTheoriekapitel()
	{
		return _theoriestunde.getTheoriekapitel();
	}
	
	public String getFidfiliale()
	{
		return _theoriestunde.getLeistung().getFidfiliale();
	}
	
	public String getFidfahrlehrer()
	{
		return _theoriestunde.getLeistung().getFidfahrlehrer();
	}
	
	public int getDauer()
	{
		return _theoriestunde.getLeistung().getMinuten();
	}
	
	public long[] getSchuelerIds()
	{
		// Returns an empty array rather than null before any list is loaded.
		return _schuelerIds != null ? Utils.getlongArray(_schuelerIds) : new long[0];
	}

	@Override
	public void setDatum(Date date) {
		super.setDatum(date);
		// The date is part of the group key, so the matching rows and the student list are looked
		// up again.
		loadTheoriestundenMap();

		doOnDataChanged();
	}
	
	@Override
	public void setDatum(String date)
	{
		super.setDatum(date);
		loadTheoriestundenMap();
		
		doOnDataChanged();
	}

	public void setTimeVon(Time time)
	{
		// The end follows from the start and the current duration; for example, a start of 09:00
		// with 90 minutes gives 10:30.
		_theoriestunde.getFahrlehrerleistung().setVon(time.toString());
		//Wenn StartZeit gesetzt ist, muss anhand der Dauer, die EndZeit errechnet und gesetzt werden
		setTimeBis(time.addMinutes(getDauer()));
		loadTheoriestundenMap();
		
		doOnDataChanged();
	}

	/**
	 * Does not reload the map; callers that change the group key do that themselves.
	 */
	private void setTimeBis(Time time)
	{
		_theoriestunde.getFahrlehrerleistung().setBis(time.toString());

		doOnDataChanged();
	}

	/**
	 * Example: a start of 18:00 and a duration of 45 give an end of 18:45. The map is not reloaded
	 * here.
	 */
	public void setDauer(int dauer)
	{
		_theoriestunde.getLeistung().setMinuten(dauer);
		
		// Endzeit = Startzeit + Dauer
		Calendar theStartTime = Calendar.getInstance();
		theStartTime.setTime(getDateVon().getTime());
		theStartTime.add(Calendar.MINUTE, dauer);
		setTimeBis(new Time(theStartTime));
		doOnDataChanged();
	}

	/**
	 * The branch is part of the group key, so the map is rebuilt.
	 */
	public void setFiliale(Filiale filiale)
	{
		_theoriestunde.getLeistung().setFiliale(filiale);
		loadTheoriestundenMap();
		
		doOnDataChanged();
	}
	
	public void setTheoriekapitel(String value)
	{
		_theoriestunde.setTheoriekapitel(value);
		
		doOnDataChanged();
	}
	
	public void setTheoriekapitel(Theoriekapitel value)
	{
		_theoriestunde.setTheoriekapitel(value != null ? value.getBezeichnung() : null);
		
		doOnDataChanged();
	}
	
	/**
	 * positionId is an index into the Theorieklassen list, the same list returned by
	 * getTheorieklassenList. If the lookup fails, the class string is still set but the
	 * Ausbildungsklasse is not.
	 */
	public void setAusbildungsklasse(long positionId)
	{
		String kennung = Theorieklassen.getTheorieklassen().get((int)positionId);
		
		_theoriestunde.setKlasse(kennung);
		
		try
		{
			Ausbildungsklasse klasse = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[] { kennung });
			_theoriestunde.getLeistung().setAusbildungsklasse(klasse);
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		doOnDataChanged();
	}
	
	public void setFahrlehrer(Fahrlehrer value)
	{
		_theoriestunde.getLeistung().setFahrlehrer(value);
			
		doOnDataChanged();
	}
	
	/**
	 * The array is stored as given; its first id becomes the working lesson's student, and a null
	 * or empty array leaves the student unchanged.
	 */
	public void setSchuelerList(Long[] schuelerIds)
	{
		_schuelerIds = schuelerIds;
		_schuelerListDirty = true;
		
		if(schuelerIds != null && schuelerIds.length > 0)
		{
			setSchueler(schuelerIds[0]);
		}
		
		doOnDataChanged();
	}
	
	/**
	 * -1 clears the student; any other id is loaded and remembered as the last used student.
	 */
	@Override
	public void setSchueler(long schuelerId)
	{
		if(schuelerId == -1)
		{
			_theoriestunde.getLeistung().setSchueler(null);
		}
		else
		{
			try
			{
				IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);

				_theoriestunde.getLeistung().setSchueler(repositorySchueler.getItem((int)schuelerId));
				
				Global.setLastUsedSchueler(_context, (int) schuelerId);
			}
			catch(Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
	}
	
	public List<Fahrlehrer> getFahrlehrerList()
	{
		return _fahrlehrer;
	}
	
	public List<Filiale> getFilialenList()
	{
		return _filialen;
	}
	
	/**
	 * A chapter with a blank class counts as "Grundstoff". With class "B", only chapters of class
	 * "B" are kept; with no class, only "Grundstoff" chapters. If nothing matches, the full list
	 * is returned.
	 */
	public List<Theoriekapitel> getTheoriekapitelList()
	{
		List<Theoriekapitel> result = _theoriekapitel;
		List<Theoriekapitel> tmp = new ArrayList<Theoriekapitel>();
		
		for(Theoriekapitel t : _theoriekapitel)
		{
			String klasse = t.getKlasse();
			
			if(Global.isNullOrBlank(klasse))
			{
				klasse = "Grundstoff";
			}
			
			if(klasse.equals(_theoriestunde.getKlasse())
					|| "Grundstoff".equals(klasse) && (_theoriestunde.getKlasse() == null || "".equals(_theoriestunde.getKlasse())))
			{
				tmp.add(t);
			}
		}
		
		if(tmp.size() > 0)
		{
			result = tmp;
		}
		
		return result;
	}

	
	public List<String> getTheorieklassenList()
	{
		return Theorieklassen.getTheorieklassen();
	}
	
	@Override
	protected void setDefaultValues()
	{
		// Each setter called below reloads or notifies on its own, and the bracket groups them
		// into one update.
		beginUpdate();
		
		try
		{
			String kennung = SettingsDevice.getInstance().getDefaultFahrlehrer();
			
			if(!Global.isNullOrBlank(kennung))
			{
				Fahrlehrer item = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[] {kennung});
				
				if(item != null)
				{
					setFahrlehrer(item);
				}
			}
			
			kennung = SettingsGeneral.getInstance().getFiliale();
					
			if(!Global.isNullOrBlank(kennung))
			{
				Filiale item = Filiale.getItem(_context, Filiale.class, "kennung = ?", new String[] {kennung});
				
				if(item != null)
				{
					setFiliale(item);
				}
			}
			
			Calendar now = Calendar.getInstance();
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);
			int day = now.get(Calendar.DAY_OF_MONTH);
			int month = now.get(Calendar.MONTH);
			int year = now.get(Calendar.YEAR);
			
			// Die Dauer kann aus den Einstellungen kommen
			int duration = SettingsDevice.getInstance().getDefaultTheoriestundenDuration(); // minutes
			
			// Example: with 90 minutes and an end rounded to 14:15, the start is 12:45, unless a
			// configured lesson start replaces it.
			Time tEnde = new Time(hour, minute);
			tEnde = Utils.roundMinute(tEnde, 15);
			Time tAnfang = tEnde.addMinutes(-duration);		// Anfangszeit um Dauer verschieben
				
			// Ist ein Unterrichtsbeginn eingestellt, wird dieser als Startzeit genommen
			String startZeit = SettingsGeneral.getInstance().getDefaultUnterrichtsbeginn();
			if (!Global.isNullOrBlank(startZeit))
			{
				tAnfang = new Time(startZeit);
			}
			
			// setTimeVon uses the duration that is still stored, so setDauer then recomputes the
			// end from the new start and the configured duration.
			setTimeVon(tAnfang);
			setDauer(duration);
			// The date is set last, so the final map reload uses the full group key; it is today's
			// date at midnight.
			setDatum(new Date(year - 1900, month, day));
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
		
		endUpdate();
	}

	/**
	 * Returns an empty list when no date is set or the query fails.
	 */
	private List<ViewLeistungTheoriestunde> getTheoriestunden()
	{
		List<ViewLeistungTheoriestunde> theoriestunden = new ArrayList<ViewLeistungTheoriestunde>();

		try
		{
			if (_theoriestunde != null &&
					_theoriestunde.getLeistung() != null &&
					_theoriestunde.getLeistung().getDatum() != null)
			{
				List<String> args = new ArrayList<String>();
				String where = "datum like ? AND von = ? AND bis = ?";
				// The trailing % matches any time on that day, while start and end must match
				// exactly as stored strings.
				args.add(Global.StandardDbDateFormat.format(_theoriestunde.getLeistung().getDatum()) + "%");
				args.add(String.valueOf(_theoriestunde.getFahrlehrerleistung().getVon()));
				args.add(String.valueOf(_theoriestunde.getFahrlehrerleistung().getBis()));
				
				// Instructor and branch narrow the group only when they are set on the working
				// lesson.
				if(_theoriestunde.getLeistung().getFidfahrlehrer() != null)
				{
					where = where + " AND fidfahrlehrer = ?";
					args.add(_theoriestunde.getLeistung().getFidfahrlehrer());
				}

				if(_theoriestunde.getLeistung().getFidfiliale() != null)
				{
					where = where + " AND fidfiliale = ?";
					args.add(_theoriestunde.getLeistung().getFidfiliale());
				}

				theoriestunden = ViewLeistungTheoriestunde.getList(_context, ViewLeistungTheoriestunde.class, where, args.toArray(new String[0]), "");
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		return theoriestunden;
	}
	
	public int getTeilnehmerzahl()
	{
		return _schuelerIds.length;
	}
	
	/**
	 * Copies only the shared group fields; student and duration in minutes stay as they are on the
	 * target, and a null on either side makes it do nothing.
	 */
	private void copyTheoriestunde(Theoriestunde old, Theoriestunde neu){
		if(old != null && neu != null)
		{
			neu.getLeistung().setDatum(old.getLeistung().getDatum());
			neu.getFahrlehrerleistung().setVon(old.getFahrlehrerleistung().getVon());
			neu.getFahrlehrerleistung().setBis(old.getFahrlehrerleistung().getBis());
			neu.setKlasse(old.getKlasse());
			neu.setTheoriekapitel(old.getTheoriekapitel());
			
			neu.getLeistung().setFiliale(old.getLeistung().getFiliale());
			neu.getLeistung().setAusbildungsklasse(old.getLeistung().getAusbildungsklasse());
			neu.getLeistung().setFahrlehrer(old.getLeistung().getFahrlehrer());
		}
	}

}
