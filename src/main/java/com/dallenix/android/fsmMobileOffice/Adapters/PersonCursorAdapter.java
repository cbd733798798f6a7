/*
 * Base adapter for person lists that adds fast-scroll letter sections on top of CursorAdapter. An
 * AlphabetIndexer over the "name" column maps letters to rows and is rebuilt whenever the data
 * changes. Replacing the cursor is ignored once the current one is closed. Rows get alternating
 * background colours, and getItemGuid reads the guid of whatever row the cursor currently sits on.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

//-----------------------------------------------------------------------
/**
 * Basis-CursorAdapter für Auflistung von Personen
 */
public abstract class PersonCursorAdapter extends CursorAdapter implements SectionIndexer {
    //Member
    protected Context _context;
    protected Cursor _cursor;
    private AlphabetIndexer _alphabetIndexer;


    //Konstruktor
    public PersonCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        _context = context;
        _cursor = cursor;
        // The cursor must be non-null, since its "name" column index is looked up here. The
        // alphabet starts with a space, so section 0 covers names beginning with a blank and "A"
        // is section 1.
        _alphabetIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("name"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }


    @Override
    public void changeCursor(Cursor cursor) {
        // A new cursor is taken only while the current one is still open. After it closes, later
        // changeCursor calls are ignored and the adapter keeps the closed one.
        if (!_cursor.isClosed()) {
            _cursor = cursor;
            super.changeCursor(cursor);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (!_cursor.isClosed()) {
            super.notifyDataSetChanged();
            // The indexer is rebuilt after the base notification so letter sections match the
            // changed data.
            _alphabetIndexer = new AlphabetIndexer(_cursor, _cursor.getColumnIndex("name"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Even positions get the grey tint and odd ones the white, so rows 0, 1, 2, 3 alternate
        // grey, white, grey, white.
        view.setBackgroundColor((position % 2 == 0) ? _context.getResources().getColor(R.color.semi_transparent_grey) : _context.getResources().getColor(R.color.semi_transparent_white));
        return view;
    }


    public String getItemGuid() {
        // Reads the cursor's current row, so the result depends on the last move, for example from
        // getView or getItem for the position wanted.
        return _cursor.getString(_cursor.getColumnIndex("guid"));
    }


    //SectionIndexer
    @Override
    public int getPositionForSection(int section) {
        try {
            // For section 1 this yields the first row whose name starts with "A". Any exception is
            // logged and 0 is returned, so the fast scroller jumps to the top.
            return _alphabetIndexer.getPositionForSection(section);
        }
        catch (Exception ex) {
            Log.e("PersonCursorAdapter", Global.getExceptionString(ex));
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            return _alphabetIndexer.getSectionForPosition(position);
        }
        catch (Exception ex) {
            Log.e("PersonCursorAdapter", Global.getExceptionString(ex));
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // Returns the indexer's sections, one per character of the alphabet string, space
        // included.
        return _alphabetIndexer.getSections();
    }
}
