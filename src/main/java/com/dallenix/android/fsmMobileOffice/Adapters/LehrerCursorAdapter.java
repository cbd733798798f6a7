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
 * Adapter for the list of instructors.
 */
public class LehrerCursorAdapter extends CursorAdapter {

    public LehrerCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public void bindView(View view, Context context, Cursor cursor) {

        // Rows read as "name, first name", for example "Müller, Markus".
        final String entry = String.format(Locale.GERMAN, "%s, %s",
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("vorname")));

        TextView textView = (TextView)view.findViewById(R.id.textViewLehrerListItem);
        textView.setText(entry);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.listitem_lehrer, parent, false);
    }

}
