/*
 * Persistence operations for one data object type: fetching by guid, by id, or by a where clause
 * with arguments and sort order. It also covers storing, deleting, counting, raw cursors and
 * existence checks, plus the transaction calls of ISupportsTransactions.
 */
package com.dallenix.android.ormapper;

import android.database.Cursor;

import java.util.List;

public interface IRepository<T extends IDataObject> extends ISupportsTransactions
{
    List<T> getItems() throws Exception;
    List<T> getItems(String filter, String[] filterValues, String sort) throws Exception;
    T getItem(String guid) throws Exception;
    T getItem(int id) throws Exception;
    T getItem(String whereClause, String[] whereArgs, String orderBy) throws Exception;
    long store(T dataObject) throws Exception;
    int delete(int id) throws Exception;
    int delete(String whereClause, String[] whereArgs) throws Exception ;
    int getRecordCount() throws Exception;
    Cursor getCursor(String query, String orderBy) throws Exception ;
    Cursor getCursor(String query, String[] QueryValues, String orderBy) throws Exception ;
    boolean itemExists(T dataObject) throws Exception ;
    boolean itemExists(int dataObjectID) throws Exception ;
    void dispose();
}
