/*
 * Binds cursor rows into listitem_leistung_fahrstunde. Each row shows the date and start time,
 * either the student or the fahrlehrer, the klasse abbreviation with fahrstundenartkennung, and a
 * signed marker. _showSchuelername is fixed at construction and decides which person is shown.
 * Together with screen size and orientation, it also decides whether the duration is appended.
 * getItemId reads idfahrstunde from the inherited _cursor, so row ids come from the data.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;

import java.util.Date;
import java.util.Locale;

public class LeistungFahrstundeCursorAdapter extends BaseLeistungCursorAdapter {

    private LayoutInflater _inflater;
    private boolean _showSchuelername;

    public LeistungFahrstundeCursorAdapter(Context context, Cursor c, boolean showSchuelername) {
        super(context, c);
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _showSchuelername = showSchuelername;
    }

    @Override
    public int getCount() {
        // Reports no rows while the inherited _cursor is null.
        return _cursor == null ? 0 : super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return _inflater.inflate(R.layout.listitem_leistung_fahrstunde, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            String datumString = cursor.getString(cursor.getColumnIndex("datum"));
            // A null datum leaves datumZeit null, so the row shows "-". Unparsable text throws
            // into the catch.
            Date datum = datumString != null ? Global.StandardDbDateTimeFormat.parse(datumString) : null;
            String von = cursor.getString(cursor.getColumnIndex("von"));
            // minuten is read as text and printed unchanged before "min".
            String dauer = cursor.getString(cursor.getColumnIndex("minuten"));
            String schuelerName = cursor.getString(cursor.getColumnIndex("name"));
            String schuelerVornamen = cursor.getString(cursor.getColumnIndex("vornamen"));
            // The label is the last name, then the first letter of the first names and a dot, or
            // "-" when the first names are blank.
            String schueler = String.format(
                    Locale.GERMAN,
                    "%s, %s. ",
                    Global.getString(schuelerName),
                    !Global.isNullOrBlank(schuelerVornamen) ? schuelerVornamen.substring(0, 1) : "-"
            );
            String klasse = cursor.getString(cursor.getColumnIndex("klasse"));
            // The stored klasse value is turned into its abbreviation using the context, and is
            // shown below as "abbreviation (fahrstundenartkennung)".
            String klasseKuerzel = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(context, klasse);
            String fahrstundenart = cursor.getString(cursor.getColumnIndex("fahrstundenartkennung"));
            String fahrlehrer = cursor.getString(cursor.getColumnIndex("fahrlehrer"));
            boolean unterschrieben = cursor.getInt(cursor.getColumnIndex("unterschrieben")) == 1;

            String datumZeit = null;
            if (datum != null) {
                // Example: a list with student names on a normal portrait screen shows only the
                // date and von. The same list in landscape or on a larger screen, and any list
                // without student names, shows "date von minuten min".
                final int screenSize = SettingsDevice.getInstance().getScreenSize();
                // The duration is left out only for student lists on small or normal portrait screens
                if (!_showSchuelername || screenSize > Configuration.SCREENLAYOUT_SIZE_NORMAL || (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL && Global.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)) {
                    datumZeit = String.format(
                            Locale.GERMAN,
                            "%s %s %s min",
                            Global.StandardDateFormat.format(datum),
                            von,
                            dauer
                    );
                } else {
                    datumZeit = String.format(
                            Locale.GERMAN,
                            "%s %s",
                            Global.StandardDateFormat.format(datum),
                            von
                    );
                }
            }

            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungFahrstundeDatumZeit);
            textViewDatum.setText(datumZeit != null ? datumZeit : "-");
            TextView textViewSchueler = (TextView)view.findViewById(R.id.textViewListItemLeistungFahrstundeSchueler);
            TextView textViewFahrlehrer = (TextView)view.findViewById(R.id.textViewListItemLeistungFahrstundeFahrlehrer);
            // Exactly one of the two person views is visible. Both visibilities are set on every
            // bind because a recycled row may carry the other state.
            if (_showSchuelername) {
                textViewSchueler.setText(schueler);
                textViewSchueler.setVisibility(View.VISIBLE);
                textViewFahrlehrer.setVisibility(View.GONE);
            } else {
                textViewFahrlehrer.setText(fahrlehrer);
                textViewFahrlehrer.setVisibility(View.VISIBLE);
                textViewSchueler.setVisibility(View.GONE);
            }
            TextView textViewKlasse = (TextView)view.findViewById(R.id.textViewListItemLeistungFahrstundeKlasseArt);
            textViewKlasse.setText(String.format(Locale.GERMAN, "%s (%s)", Global.getString(klasseKuerzel), Global.getString(fahrstundenart)));

            // INVISIBLE rather than GONE keeps the icon's space, so unsigned rows stay aligned
            // with signed ones.
            int unterschriebenSichtbarkeit = unterschrieben ? View.VISIBLE : View.INVISIBLE;
            ImageView imageViewUnterschrieben = (ImageView)view.findViewById(R.id.imageViewListItemLeistungUnterschrieben);
            imageViewUnterschrieben.setVisibility(unterschriebenSichtbarkeit);
        }
        catch (Exception ex) {
            Log.e("LeistungFahrstundeListAdapter", Global.getExceptionString(context, ex));
            throw new IllegalStateException("Error binding TextViews", ex);
        }
    }

    @Override
    public long getItemId(int position) {
        long result;
        if (_cursor == null)
            result = -1;
        else {
            // Moving the shared _cursor also changes its position for the base class. The int id
            // is widened to long, and -1 stands for no cursor.
            _cursor.moveToPosition(position);
            result = _cursor.getInt(_cursor.getColumnIndex("idfahrstunde"));
        }
        return result;
    }
}
