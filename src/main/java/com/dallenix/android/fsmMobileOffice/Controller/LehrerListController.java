/*
 * Supplies teacher list cursors sorted by name, then first name. It also looks up a teacher's
 * mobile or private phone number by id for the calling list screen.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

public class LehrerListController extends CallableListController {
	private Context _context;
	
	public LehrerListController(Context context) {
		_context = context;
	}
			
	@Override
	public Cursor getListCursor() throws Exception {
		IRepository<Fahrlehrer> repository = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
		// Passes an empty where string and no arguments, unlike the overload below, which forwards
		// the caller's where clause.
		return repository.getCursor("", null, "name, vorname");
	}
	
	@Override
	public Cursor getListCursor(String where) throws Exception {
		IRepository<Fahrlehrer> repository = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
		return repository.getCursor(where, null, "name, vorname");
	}

	@Override
	public String getTelefonMobil(int id) throws Exception {
		IRepository<Fahrlehrer> fahrlehrerRepository = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
		Fahrlehrer fahrlehrer = fahrlehrerRepository.getItem(id);
		// Returns null both when no teacher has this id and when the number is not set, so callers
		// need only one check.
		return fahrlehrer != null && fahrlehrer.getMobil() != null ? fahrlehrer.getMobil() : null;
	}

	@Override
	public String getTelefonPrivat(int id) throws Exception {
		IRepository<Fahrlehrer> fahrlehrerRepository = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
		Fahrlehrer fahrlehrer = fahrlehrerRepository.getItem(id);
		// Same null rule as the mobile lookup, applied to the private telephone field.
		return fahrlehrer != null && fahrlehrer.getTelefon() != null ? fahrlehrer.getTelefon() : null;
	}
}
