/*
 * Provides database cursors over vehicles, either all of them or those matching a filter, sorted
 * by bezeichnung and then kennzeichen, each time through a newly created repository.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.ormapper.RepositoryFactory;

public class FahrzeugeListController implements IListController {

    private Context _context;

    public FahrzeugeListController(Context context)
    {
        _context = context;
    }

    @Override
    public Cursor getListCursor() throws Exception
    {
        return RepositoryFactory.createRepository(_context, Fahrzeug.class).getCursor("", null, "bezeichnung, kennzeichen");
    }

    @Override
    public Cursor getListCursor(String filter) throws Exception
    {
        // The filter is passed unchanged as the selection with no bound arguments, so it cannot
        // use ? placeholders.
        return RepositoryFactory.createRepository(_context, Fahrzeug.class).getCursor(filter, null, "bezeichnung, kennzeichen");
    }

}
