/*
 * Binds cursor rows into the listitem_leistung_bemerkung layout, showing a date, an optional
 * student label and the beschreibung text. newView inflates a row, bindView fills it from the
 * cursor's current row, and getItemId reads the idbemerkung column of the inherited _cursor, so
 * row ids come from the data rather than from positions.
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

public class LeistungBemerkungCursorAdapter extends BaseLeistungCursorAdapter {

    /**
     * Fixed at construction. When it is false, the student line is hidden with GONE so it takes no
     * space.
     */
    private boolean _showSchuelername = false;
    private LayoutInflater _inflater;

    public LeistungBemerkungCursorAdapter(Context context, Cursor c, boolean showSchuelername) {
        super(context, c);
        _showSchuelername = showSchuelername;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports no rows while the inherited _cursor is null instead of asking the base class.
        return _cursor == null ? 0 : super.getCount();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            String datumString = cursor.getString(cursor.getColumnIndex("datum"));
            // A null datum column shows "-". Text that does not fit StandardDbDateTimeFormat
            // throws and ends in the catch below.
            Date datum = datumString != null ? Global.StandardDbDateTimeFormat.parse(datumString) : null;
            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // The label is the last name plus the first letter of the first names. For example,
            // "Meier" and "Anna" give "Meier, A. ", and blank first names give "Meier, -. ".
            String schueler = String.format(
                    Locale.GERMAN,
                    "%s, %s. ",
                    Global.getString(schuelerName),
                    !Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-"
            );
            String text = cursor.getString(cursor.getColumnIndex("beschreibung"));

            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungBemerkungDatum);
            textViewDatum.setText(datum != null ? Global.StandardDateFormat.format(datum) : "-");
            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungBemerkungSchueler);
            textViewSchueler.setText(schueler);
            textViewSchueler.setVisibility(_showSchuelername ? View.VISIBLE : View.GONE);
            TextView textViewText = (TextView)view.findViewById(R.id.textViewListItemLeistungBemerkungText);
            textViewText.setText(text);
        }
        catch (Exception ex) {
            Log.e("LeistungBemerkungListAdapter", Global.getExceptionString(context, ex));
            // Any failure while binding is logged and rethrown wrapped, so a bad row stops the
            // list instead of showing partial data.
            throw new IllegalStateException("Error binding TextViews", ex);
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_bemerkung, parent, false);
    }

    @Override
    public long getItemId(int position) {
        long result;
        if (_cursor == null)
            result = -1;
        else {
            // Moves the shared _cursor, which also changes where the base class's cursor points.
            // The int id is widened to long, and -1 marks the case with no cursor.
            _cursor.moveToPosition(position);
            result = _cursor.getInt(_cursor.getColumnIndex("idbemerkung"));
        }
        return result;
    }
}
