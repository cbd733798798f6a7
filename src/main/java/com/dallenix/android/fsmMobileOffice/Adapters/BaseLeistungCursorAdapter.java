/*
 * Base for event list adapters: it keeps its own reference to the cursor given at construction and
 * reads a row's leistungstypkennzeichen column by position.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * Base class for the adapters of the events.
 */
public abstract class BaseLeistungCursorAdapter extends CursorAdapter {

    protected Cursor _cursor;

    public BaseLeistungCursorAdapter(Context context, Cursor c) {
        super(context, c);
        _cursor = c;
    }

    public String getLeistungstypkennzeichen(int position) {
        // This moves the cursor itself, so its position changes for any later reader.
        _cursor.moveToPosition(position);
        return _cursor.getString(_cursor.getColumnIndex("leistungstypkennzeichen"));
    }

}
