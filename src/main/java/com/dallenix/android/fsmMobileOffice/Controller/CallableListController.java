package com.dallenix.android.fsmMobileOffice.Controller;

import android.database.Cursor;

/**
 * Erweiterung des CallableController um GetListCursor(String) mit einem Filter-String
 */
public abstract class CallableListController implements ICallableController, IListController {

    /**
     * @see IListController#getListCursor()
     */
    @Override
    public abstract Cursor getListCursor() throws Exception;

    /**
     * Gibt einen nach dem Filter-String gefilterten Listen-Cursor zurück.
     */
    @Override
    public abstract Cursor getListCursor(String filterstring) throws Exception;

    /**
     * @see ICallableController#getTelefonPrivat(int)
     */
    @Override
    public abstract String getTelefonPrivat(int position) throws Exception;

    /**
     * @see ICallableController#getTelefonMobil(int)
     */
    @Override
    public abstract String getTelefonMobil(int position) throws Exception;

}
