/*
 * Lists fee entries from a database cursor. newView inflates one row layout, and bindView fills it
 * from the cursor's current row with a date, a short student label, a description and an amount.
 * The student label is shown only when the constructor flag asks for it. getItemId returns the
 * row's own fee id, and any failure while binding is logged and rethrown.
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
 * CursorAdapter für Auflistung von Gebuehr-Leistungen
 */
public class LeistungGebuehrCursorAdapter extends BaseLeistungCursorAdapter {
    //Member
    private boolean _showSchuelername = false;
    /**
     * Fetched once in the constructor so every newView call can reuse it.
     */
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungGebuehrCursorAdapter(Context context, Cursor cursor, boolean showSchuelername) {
        super(context, cursor);
        _showSchuelername = showSchuelername;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // Returns 0 while the base class holds no cursor, so the list stays empty and never reads
        // from a missing cursor.
        return (_cursor == null) ? 0 : super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_gebuehr, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            //Werte aus Cursor extrahieren
            String datumString = cursor.getString(cursor.getColumnIndex("datum"));
            // A null date column yields a null Date, which the date view shows as "-". A string
            // that does not parse ends in the catch block.
            Date datum = (datumString != null) ? Global.StandardDbDateTimeFormat.parse(datumString) : null;

            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // Builds "surname, initial. " with a trailing space. Surname Muster with first names
            // Anna gives "Muster, A. ", and blank first names give "Muster, -. ".
            String schueler = String.format(Locale.GERMAN, "%s, %s. ",
                                                Global.getString(schuelerName),
                                                (!Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-")
            );

            String text = cursor.getString(cursor.getColumnIndex("beschreibung"));

            // The amount is read as a float and then widened, so it carries only float precision.
            double betrag = cursor.getFloat(cursor.getColumnIndex("betrag"));

            //Views füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungGebuehrDatum);
            textViewDatum.setText((datum != null) ? Global.StandardDateFormat.format(datum) : "-");

            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungGebuehrSchueler);
            textViewSchueler.setText(schueler);
            // Visibility is set on every bind because a recycled row view keeps whatever state the
            // previous row left.
            textViewSchueler.setVisibility(_showSchuelername ? View.VISIBLE : View.GONE);

            TextView textViewText = (TextView)view.findViewById(R.id.textViewListItemLeistungGebuehrText);
            textViewText.setText(text);

            TextView textViewBetrag = (TextView)view.findViewById(R.id.textViewListItemLeistungGebuehrBetrag);
            textViewBetrag.setText(Global.getCurrencyString(betrag));
        }
        catch (Exception ex) {
            Log.e("LeistungGebuehrCursorAdapter", Global.getExceptionString(context, ex));
            throw new IllegalArgumentException("Error binding TextViews", ex);
        }
    }


    @Override
    public long getItemId(int position) {
        if (_cursor == null)
            return -1;
        else {
            // Moving the shared cursor is a side effect of asking for an id. The id is read as an
            // int, so an idgebuehr of 42 comes back as 42L.
            _cursor.moveToPosition(position);
            return _cursor.getInt(_cursor.getColumnIndex("idgebuehr"));
        }
    }
}
