/*
 * Lists exam entries from a database cursor. Each row shows the date, an optional student label,
 * the licence class and a compact code for the exam parts. bindView decodes three 0/1 flag columns
 * plus two running numbers into that code. getItemId reports the exam's own id column, and a
 * failure while binding is logged and rethrown as IllegalArgumentException.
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
 * CursorAdapter für Auflistung von Prüfungen
 */
public class LeistungPruefungCursorAdapter extends BaseLeistungCursorAdapter {
    //Member
    private boolean _showSchuelername = false;
    /**
     * Obtained once from the context and reused for every row inflated in newView.
     */
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungPruefungCursorAdapter(Context context, Cursor cursor, boolean showSchuelername) {
        super(context, cursor);
        _showSchuelername = showSchuelername;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // With no cursor in the base class the count is 0, so the list never tries to bind rows.
        return (_cursor == null) ? 0 : super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_pruefung, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            //Werte aus Cursor extrahieren
            String datumString = cursor.getString(cursor.getColumnIndex("datum"));
            // Only a non-null date is parsed. A null gives "-" in the date view, and an unparsable
            // string goes to the catch block.
            Date datum = (datumString != null) ? Global.StandardDbDateTimeFormat.parse(datumString) : null;

            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // Yields "surname, initial. ", for example "Muster, A. " for first names Anna, or
            // "Muster, -. " when the first names are blank.
            String schueler = String.format(Locale.GERMAN, "%s, %s. ",
                    Global.getString(schuelerName),
                    (!Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-")
            );

            String klasse = cursor.getString(cursor.getColumnIndex("klasse"));
            // A flag counts as set only when the stored integer is exactly 1. Any other value
            // leaves that part out of the code.
            boolean theorie = cursor.getInt(cursor.getColumnIndex("theorie")) == 1;
            boolean praxis = cursor.getInt(cursor.getColumnIndex("praxis")) == 1;
            boolean abfahrtkontrolle = cursor.getInt(cursor.getColumnIndex("abfahrtkontrolle")) == 1;

            int lfdNrTheorie = cursor.getInt(cursor.getColumnIndex("lfdnr_theorie"));
            int lfdNrPraxis = cursor.getInt(cursor.getColumnIndex("lfdnr_praxis"));

            // Each part fills its own slots, and trim removes the separators left at the ends by
            // parts that are off. With only abfahrtkontrolle set, "  A" trims to "A". With no
            // flags set the result is empty. Theory plus check without practice keeps two spaces
            // in the middle, because trim only cuts the ends.
            String art = String.format(Locale.GERMAN, "%s%s %s%s %s",
                                        (theorie ? "T" : ""),
                                        (theorie ? Global.getIntString(lfdNrTheorie) : ""),
                                        (praxis ? "P" : ""),
                                        (praxis ? Global.getIntString(lfdNrPraxis) : ""),
                                        (abfahrtkontrolle ? "A" : "")).trim();

            //Views füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungPruefungDatum);
            textViewDatum.setText((datum != null) ? Global.StandardDateFormat.format(datum) : "-");

            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungPruefungSchueler);
            textViewSchueler.setText(schueler);
            // Set on each bind, because row views are recycled and would otherwise keep the
            // previous row's visibility.
            textViewSchueler.setVisibility(_showSchuelername ? View.VISIBLE : View.GONE);

            TextView textViewKlasse = (TextView)view.findViewById(R.id.textViewListItemLeistungPruefungKlasse);
            textViewKlasse.setText(klasse);

            TextView textViewArt = (TextView)view.findViewById(R.id.textViewListItemLeistungPruefungArt);
            textViewArt.setText(art);
        }
        catch (Exception ex) {
            Log.e("LeistungPruefungCursorAdapter", Global.getExceptionString(context, ex));
            throw new IllegalArgumentException("Error binding TextViews", ex);
        }
    }


    @Override
    public long getItemId(int position) {
        if (_cursor == null)
            return -1;
        else {
            _cursor.moveToPosition(position);
            // Repositions the adapter's cursor and reads idpruefung as an int. Callers must not
            // rely on the cursor position staying where it was.
            return _cursor.getInt(_cursor.getColumnIndex("idpruefung"));
        }
    }
}
