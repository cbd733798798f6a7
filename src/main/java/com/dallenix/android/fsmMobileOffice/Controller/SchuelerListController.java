/*
 * Supplies the Schueler list screen with cursors and looks up a pupil's phone numbers by id. Every
 * list cursor is sorted by name, then vornamen. The unfiltered list reads the Schueler repository,
 * while both filtered variants read the ViewSchueler repository instead. The raw where text is
 * passed straight to the repository, and the args overload binds its values to placeholders in
 * that text.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

public class SchuelerListController extends CallableListController {
    Context _context;

    public SchuelerListController(Context context) {
        _context = context;
    }

    @Override
    public Cursor getListCursor() throws Exception {
        // The empty where string and null args are passed to request every row, unfiltered.
        return RepositoryFactory.createRepository(_context, Schueler.class).getCursor("", null, "name, vornamen");
    }

    @Override
    public Cursor getListCursor(String wherecond) throws Exception {
        return RepositoryFactory.createRepository(_context, ViewSchueler.class).getCursor(wherecond, null, "name, vornamen");
    }

    public Cursor getListCursor(String wherecond, String[] args) throws Exception {
        // Lets the caller bind values into placeholders in wherecond rather than building them
        // into the query text.
        return RepositoryFactory.createRepository(_context, ViewSchueler.class).getCursor(wherecond, args, "name, vornamen");
    }

    @Override
    public String getTelefonMobil(int id) throws Exception {
        IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
        Schueler schueler = repositorySchueler.getItem(id);
        // Returns null both when no Schueler has this id and when it has no mobile number, so
        // callers cannot tell the two cases apart.
        if (schueler != null && schueler.getTelefonmobil() != null)
            return schueler.getTelefonmobil();
        return null;
    }

    @Override
    public String getTelefonPrivat(int id) throws Exception {
        IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
        Schueler schueler = repositorySchueler.getItem(id);
        // Same null rule as the mobile lookup: no record and no private number both give null.
        if (schueler != null && schueler.getTelefonprivat() != null)
            return schueler.getTelefonprivat();
        return null;
    }
}
