/*
 * Lists payments from a database cursor, each row showing the date, an optional student label, the
 * receiving account and the amount. newView inflates the payment row layout and bindView fills it
 * from the cursor's current row. The student label follows the constructor flag, and getItemId
 * returns the payment's own id column. Binding failures are logged and rethrown as
 * IllegalStateException.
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
 * CursorAdapter für Auflistung von Zahlungen
 */
public class LeistungZahlungCursorAdapter extends BaseLeistungCursorAdapter {
    //Member
    private boolean _showSchuelername = false;
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungZahlungCursorAdapter(Context context, Cursor cursor, boolean showSchuelername) {
        super(context, cursor);
        _showSchuelername = showSchuelername;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // Produces "surname, initial. ", for example "Muster, A. ", with "-" in place of the
            // initial when the first names are blank.
            String schueler = String.format(Locale.GERMAN, "%s, %s. ",
                    Global.getString(schuelerName),
                    (!Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-")
            );

            String konto = cursor.getString(cursor.getColumnIndex("konto_zahlung"));
            // Read as a float and widened to double before currency formatting.
            double betrag = cursor.getFloat(cursor.getColumnIndex("betrag"));

            //Views füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungZahlungDatum);
            // The date is shown as "-" only when parsing produced no Date.
            textViewDatum.setText((datum != null) ? Global.StandardDateFormat.format(datum) : "-");

            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungZahlungSchueler);
            textViewSchueler.setText(schueler);
            // Set on every bind, because recycled rows keep the visibility of the previous row.
            textViewSchueler.setVisibility(_showSchuelername ? View.VISIBLE : View.GONE);

            TextView textViewKonto = (TextView)view.findViewById(R.id.textViewListItemLeistungZahlungKonto);
            textViewKonto.setText(konto);

            TextView textViewBetrag = (TextView)view.findViewById(R.id.textViewListItemLeistungZahlungBetrag);
            textViewBetrag.setText(Global.getCurrencyString(betrag));
        }
        catch (Exception ex) {
            Log.e("LeistungZahlungListAdapter", Global.getExceptionString(context, ex));
            // Rethrown so a payment row is never left partly filled.
            throw new IllegalStateException("Error binding TextViews", ex);
        }
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_zahlung, parent, false);
    }


    @Override
    public long getItemId(int position) {
        if (_cursor == null)
            return -1;
        else {
            // Repositions the shared cursor and returns idzahlung as an int widened to long.
            _cursor.moveToPosition(position);
            return _cursor.getInt(_cursor.getColumnIndex("idzahlung"));
        }
    }
}
