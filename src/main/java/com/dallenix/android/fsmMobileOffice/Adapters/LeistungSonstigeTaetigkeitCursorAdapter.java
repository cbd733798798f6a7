/*
 * Lists other activities from a database cursor, each row showing date and start time, duration in
 * minutes and a description. bindView reads the cursor's current row and writes three text views.
 * Unlike the sibling adapters, a binding failure here is only logged, so the row keeps what its
 * views last held. getItemId returns the activity's own id column.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Date;
import java.util.Locale;

//-----------------------------------------------------------------------
/**
 * CursorAdapter für Auflistung von Sonstiger Taetigkeit-Leistungen
 */
public class LeistungSonstigeTaetigkeitCursorAdapter extends BaseLeistungCursorAdapter {
    //Member
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungSonstigeTaetigkeitCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        // Inflater is fetched once and reused by newView.
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // Reports 0 rows while the base class has no cursor.
        return (_cursor == null) ? 0 : super.getCount();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            //Werte aus Cursor extrahieren
            Date datum = Global.StandardDbDateTimeFormat.parse(cursor.getString(cursor.getColumnIndex("datum")));
            String von = cursor.getString(cursor.getColumnIndex("von"));
            int dauer = cursor.getInt(cursor.getColumnIndex("minuten"));
            String beschreibung = cursor.getString(cursor.getColumnIndex("beschreibung"));

            //Views füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungSonstigeTaetigkeitDatumZeit);
            // Joins the formatted date and the raw start-time string with one space.
            textViewDatum.setText(String.format(Locale.GERMAN, "%s %s",
                    Global.StandardDateFormat.format(datum),
                    von));

            TextView textViewDauer = (TextView)view.findViewById(R.id.textViewListItemLeistungSonstigeTaetigkeitDauer);
            // A duration of 0 clears the view, so a recycled row does not show the previous
            // duration. A value such as 45 gets " min" appended to its formatted number.
            textViewDauer.setText(dauer != 0 ? String.format(Locale.GERMAN, "%s min", Global.getIntString(dauer)) : "");

            TextView textViewBeschreibung = (TextView)view.findViewById(R.id.textViewListItemLeistungSonstigeTaetigkeitBeschreibung);
            textViewBeschreibung.setText(beschreibung);
        }
        catch (Exception ex) {
            // The exception is logged and not rethrown, so the list keeps scrolling past a bad
            // row.
            Log.e("LeistungSonstigeTaetigkeitCursorAdapter", Global.getExceptionString(context, ex));
        }
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_sonstigetaetigkeit, parent, false);
    }


    @Override
    public long getItemId(int position) {
        if (_cursor == null)
            return -1;
        else {
            // Moves the shared cursor to the position and returns idsonstigetaetigkeit as an int.
            _cursor.moveToPosition(position);
            return _cursor.getInt(_cursor.getColumnIndex("idsonstigetaetigkeit"));
        }
    }
}
