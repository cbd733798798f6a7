/*
 * Binds Leistung rows from a cursor into one of two row layouts, chosen by _showSchuelername in
 * newView. bindView then tells which layout it received by looking for the long description view.
 * Callers can also read the leistungstypkennzeichen and guid columns per position; this moves the
 * inherited _cursor. Rows of the Rechnung type are labelled "Rechnung", and other rows fall back
 * to the Leistungstyp name when their stored text is blank.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Locale;

public class LeistungCursorAdapter extends BaseLeistungCursorAdapter {

    private boolean _showSchuelername = false;
    private LayoutInflater _inflater;

    public LeistungCursorAdapter(Context context, Cursor c, boolean showSchuelername) {
        super(context, c);
        _showSchuelername = showSchuelername;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _cursor == null ? 0 : super.getCount();
    }

    @Override
    public String getLeistungstypkennzeichen(int pos) {
        // Requires a non-null cursor. It repositions the shared _cursor, so code reading another
        // row afterwards must move it again.
        _cursor.moveToPosition(pos);
        return _cursor.getString(_cursor.getColumnIndex("leistungstypkennzeichen"));
    }

    /**
     * Uses the same cursor movement as getLeistungstypkennzeichen but reads the guid column.
     */
    public String getGuid(int pos) {
        _cursor.moveToPosition(pos);
        return _cursor.getString(_cursor.getColumnIndex("guid"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            String leistungstypkennzeichen = cursor.getString(cursor.getColumnIndex("leistungstypkennzeichen"));
            String datumString = cursor.getString(cursor.getColumnIndex("datum"));
            // The amount is read as a float and widened, so it carries only float precision.
            double betrag = cursor.getFloat(cursor.getColumnIndex("betrag"));
            // Only the value 1 counts as berechnet; any other value, including 0, shows the
            // unchecked box.
            boolean berechnet = cursor.getInt(cursor.getColumnIndex("berechnet")) == 1;
            String beschreibung = cursor.getString(cursor.getColumnIndex("beschreibung"));

            // Rows of the Rechnung type always show "Rechnung", replacing any stored text. Other
            // rows keep their text unless it is blank, in which case the Leistungstyp's toString
            // is used.
            if (Leistung.getLeistungstypekennzeichen(Leistungstyp.Rechnung).equals(leistungstypkennzeichen))
                beschreibung = "Rechnung";
            if (Global.isNullOrBlank(beschreibung))
                beschreibung = Leistung.getLeistungstyp(leistungstypkennzeichen).toString();

            TextView textViewLeistungsartLang = (TextView)view.findViewById(R.id.textViewListItemLeistungLeistungsartLang);
            // When the layout has the long view, that view gets the description. Otherwise the
            // short view shows the kennzeichen if student names are shown, and the description if
            // not.
            if (textViewLeistungsartLang != null)
                textViewLeistungsartLang.setText(beschreibung);
            else {
                TextView textViewLeistungsart = (TextView)view.findViewById(R.id.textViewListItemLeistungLeistungsart);
                textViewLeistungsart.setText(String.format(Locale.GERMAN, "%s", _showSchuelername ? leistungstypkennzeichen : beschreibung));
            }
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungDatum);
            // The stored datum is parsed with the database format and printed again in the display
            // format. Null shows "-", and unparsable text throws into the catch.
            textViewDatum.setText(datumString != null
                    ? Global.StandardDateFormat.format(Global.StandardDbDateTimeFormat.parse(datumString))
                    : "-");
            TextView textViewBetrag = (TextView)view.findViewById(R.id.textViewListItemLeistungBetrag);
            textViewBetrag.setText(Global.getCurrencyString(betrag));
            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungSchueler);
            // The student line is filled only when the view exists and names are wanted; otherwise
            // it keeps whatever text it was inflated with.
            if (textViewSchueler != null && _showSchuelername) {
                String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
                String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
                String schueler = String.format(Locale.GERMAN, "%s, %s. ", Global.getString(schuelerName), !Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-");
                textViewSchueler.setText(schueler);
            }
            ImageView imageViewBerechnet = (ImageView)view.findViewById(R.id.imageViewListItemLeistungBerechnet);
            imageViewBerechnet.setImageResource(berechnet ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        }
        catch (Exception ex) {
            Log.e("LeistungListAdapter", Global.getExceptionString(context, ex));
            throw new IllegalStateException("Error binding TextViews", ex);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The layout follows the flag: listitem_leistung1 for lists with student names,
        // listitem_leistung2 otherwise.
        return _inflater.inflate(_showSchuelername ? R.layout.listitem_leistung1 : R.layout.listitem_leistung2, parent, false);
    }
}
