/*
 * Backs an exam schedule screen. It builds a year list from ViewPrueftermineJahre for a picker and
 * lists exam dates from Prueftermin, optionally limited to the chosen year. The picker index goes
 * through setYearFilter into _yearFilter, which getPrueftermineListCursor turns into a LIKE
 * parameter. getPrueftermineYearsList must be called before setYearFilter, since the index refers
 * to that list.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Prueftermin;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewPrueftermineJahre;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

public class PruefungsplanerDetailsController extends DetailsController {

	public PruefungsplanerDetailsController(Context context) {
		super(context);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void initData(int id) {
	}

	@Override
	public String validate() {
		return null;
	}

	@Override
	public void store() throws Exception {
	}

	/**
	 * Loaded once, on first request. Index 0 is always the "Alle" entry, which means no year
	 * filter.
	 */
	private List<String> _yearsList = null;
	private String _yearFilter = null;

	public void setYearFilter(int yearInListAt) {
		// Picking index 0 stores "Alle", which the cursor query treats the same as no filter.
		_yearFilter = _yearsList.get(yearInListAt);
		doOnDataChanged();
	}
	
	public List<String> getPrueftermineYearsList() {
		if (_yearsList == null) {
			loadPrueftermineYearsList();
		}
		return _yearsList;
	}

	/**
	 * erzeugt eine Liste der Jahre, die Prüfungstermine haben (kommen aus den
	 * JAhreszahlen des datums Eintrags)
	 */

	private void loadPrueftermineYearsList() {
		try {
			// The list is created before the query runs. After a failure it still holds "Alle" and
			// any years added so far, and it is not reloaded.
			_yearsList = new ArrayList<String>();
			_yearsList.add("Alle");

			List<ViewPrueftermineJahre> prueftermine = ViewPrueftermineJahre.getList(_context, ViewPrueftermineJahre.class, "", null, "jahre desc");
			for (ViewPrueftermineJahre pt : prueftermine) {
				// Null years are skipped, and each added entry keeps at most its first four
				// characters.
				if (pt.getJahre() != null && !_yearsList.contains(pt.getJahre())) {
					String jahre = pt.getJahre();
					jahre = jahre.substring(0, Math.min(pt.getJahre().length(), 4)); //sicherheitshalber höchstens 4 Zeichen
					_yearsList.add(jahre);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}

	/**
	 * erzeugt eine Liste der Pruefungstermine (Prueftermin Repository)
	 */
	public Cursor getPrueftermineListCursor() {
		Cursor cursor = null;
		try {

			String where = "datum IS NOT NULL"; // für WHERE
			// Rows without a date are always left out. With a year filter of 2023, the bound
			// argument is "2023%", so only dates whose text starts with that year match.
			boolean useYearFilter = _yearFilter != null && !"Alle".equals(_yearFilter);
			if (useYearFilter) {
				where += " AND datum like ?";
			}

			String[] whereArgs = null;
			if (useYearFilter) {
				whereArgs = new String[1];
				whereArgs[0] = _yearFilter + "%";
			}
			String orderby = "datum desc";

			IRepository<Prueftermin> pruefterminRepository = RepositoryFactory.createRepository(_context, Prueftermin.class);
			// whereArgs stays null when no year is chosen, matching the where string that then has
			// no placeholder.
			cursor = pruefterminRepository.getCursor(where, whereArgs, orderby);

		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}

		return cursor;
	}

}
