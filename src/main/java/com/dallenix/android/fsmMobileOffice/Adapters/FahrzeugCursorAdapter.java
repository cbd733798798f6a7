/*
 * Shows vehicles from a cursor, each row as bezeichnung followed by kennzeichen in parentheses.
 * The adapter keeps its own cursor reference so getItemGuid can read the guid column of the
 * current row.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.R;

import java.util.Locale;

/**
 * Adapter for the list of vehicles.
 */
public class FahrzeugCursorAdapter extends CursorAdapter {

    protected Cursor _cursor;
    protected Context _context;

    public FahrzeugCursorAdapter(Context context, Cursor c) {
        super(context, c);
        _context = context;
        _cursor = c;
    }

    /**
     * When the held cursor is already closed, the new cursor is not adopted and the base adapter
     * keeps its previous one.
     */
    @Override
    public void changeCursor(Cursor cursor) {

        // Only swap while the current cursor is still open; the base class closes the old one.
        if (!_cursor.isClosed()) {

            // Swap cursors
            _cursor = cursor;
            super.changeCursor(cursor);
        }
    }

    public void bindView(View view, Context context, Cursor cursor) {

        final String entry = String.format(Locale.GERMAN, "%s (%s)",
                cursor.getString(cursor.getColumnIndex("bezeichnung")),
                cursor.getString(cursor.getColumnIndex("kennzeichen")));

        TextView textView = (TextView)view.findViewById(R.id.textViewFahrzeugListItem);
        textView.setText(entry);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.listitem_fahrzeug, parent, false);
        // The new row is filled at once from the cursor's current row.
        bindView(v, context, cursor);
        return v;
    }

    /**
     * Reads whichever row the cursor was last moved to, for example by the adapter while building
     * a row. The cursor must be positioned before this is called.
     */
    public String getItemGuid() {
        return _cursor.getString(_cursor.getColumnIndex("guid"));
    }

}
