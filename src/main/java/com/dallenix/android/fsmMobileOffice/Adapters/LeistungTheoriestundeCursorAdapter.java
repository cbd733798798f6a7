/*
 * Lists theory lessons from a database cursor. Each row shows the date and start time, the licence
 * class cut to two characters, and either the student label or the lesson content. The constructor
 * flag picks one of those two: the student view and the content view are always given opposite
 * visibility. Binding failures are logged and rethrown, and getItemId returns the lesson's own id
 * column.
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
 * CursorAdapter für Auflistung von Theoriestunden-Leistungen
 */
public class LeistungTheoriestundeCursorAdapter extends BaseLeistungCursorAdapter {
    //Member
    private boolean _showSchuelername = false;
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungTheoriestundeCursorAdapter(Context context, Cursor cursor, boolean showSchuelername) {
        super(context, cursor);
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The flag decides whether a row shows the student or the chapter content; it never shows
        // both.
        _showSchuelername = showSchuelername;
    }


    @Override
    public int getCount() {
        return (_cursor == null) ? 0 : super.getCount();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            //Werte aus Cursor extrahieren
            Date datum = Global.StandardDbDateTimeFormat.parse(cursor.getString(cursor.getColumnIndex("datum")));
            String von = cursor.getString(cursor.getColumnIndex("von"));
            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // Formats as "surname, initial. ", e.g. "Muster, A. ", or "Muster, -. " when the first
            // names are blank.
            String schueler = String.format(Locale.GERMAN, "%s, %s. ",
                    Global.getString(schuelerName),
                    (!Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-")
            );

            String klasse = cursor.getString(cursor.getColumnIndex("klasse"));
            String inhalt = cursor.getString(cursor.getColumnIndex("theoriekapitel"));

            //Views füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungTheoriestundeDatumZeit);
            // Date and raw start time, separated by a single space.
            textViewDatum.setText(String.format(Locale.GERMAN, "%s %s",
                    Global.StandardDateFormat.format(datum),
                    von));

            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungTheoriestundeSchueler);
            textViewSchueler.setText(schueler);
            textViewSchueler.setVisibility(_showSchuelername ? View.VISIBLE : View.GONE);

            TextView textViewInhalt = (TextView)view.findViewById(R.id.textViewListItemLeistungTheoriestundeInhalt);
            textViewInhalt.setText(inhalt);
            // This is the opposite of the student view's visibility, so each row shows exactly one
            // of the two.
            textViewInhalt.setVisibility(_showSchuelername ? View.GONE : View.VISIBLE);

            TextView textViewKlasse = (TextView)view.findViewById(R.id.textViewListItemLeistungTheoriestundeKlasse);
            // Values longer than two characters keep only their first two, so a four-character
            // class prints as its first two characters. Null or shorter values pass through
            // unchanged.
            if (klasse != null && klasse.length() > 2)
                klasse = klasse.substring(0, 2);
            textViewKlasse.setText(klasse);
        }
        catch (Exception ex) {
            Log.e("LeistungTheoriestundeCursorAdapter", Global.getExceptionString(context, ex));
            // Rethrowing keeps a half-bound row from being displayed.
            throw new IllegalStateException("Error binding TextViews", ex);
        }
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_theoriestunde, parent, false);
    }


    @Override
    public long getItemId(int position) {
        if (_cursor == null)
            return -1;
        else {
            // Side effect: the adapter's cursor ends up at this position. idtheoriestunde is read
            // as an int and widened to long.
            _cursor.moveToPosition(position);
            return _cursor.getInt(_cursor.getColumnIndex("idtheoriestunde"));
        }
    }
}
