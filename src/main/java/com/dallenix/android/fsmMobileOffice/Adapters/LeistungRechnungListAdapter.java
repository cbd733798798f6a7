/*
 * Shows invoice rows from an in-memory list of ViewLeistungRechnung items instead of a cursor.
 * getView reuses a recycled row or inflates a new one, then copies the date, invoice number,
 * total, dunning level and four part amounts into its text views. A failure is logged and rethrown
 * as IllegalStateException, so a bad item stops rendering instead of showing a half-filled row.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungRechnung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

//-----------------------------------------------------------------------
/**
 * Adapter für Auflistung Rechnungen von Zahlungen
 */
public class LeistungRechnungListAdapter extends ArrayAdapter<ViewLeistungRechnung> {
    //Member
    private List<ViewLeistungRechnung> _objects;
    /**
     * Fetched once so a new row is inflated only when no recycled view is offered.
     */
    private LayoutInflater _inflater;


    //Konstruktor
    public LeistungRechnungListAdapter(Context context, List<ViewLeistungRechnung> objects) {
        super(context, R.layout.listitem_leistung_rechnung, objects);

        // A reference to the caller's list is kept so getCount can check it for null.
        _objects = objects;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives 0 here instead of asking ArrayAdapter to count a missing list.
        return (_objects == null) ? 0 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //View muss zurückgegeben werden,
        //entweder angelegtes Layout oder per Layout-Inflater erstellen
        View view = (convertView == null) ? _inflater.inflate(R.layout.listitem_leistung_rechnung, parent, false) : convertView;

        try {
            //Item holen
            ViewLeistungRechnung leistungRechnung = getItem(position);

            //Views  füllen
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungDatum);
            Date zahlungsDatum = leistungRechnung.getDatum();
            // A missing date shows "-" rather than an empty field.
            textViewDatum.setText((zahlungsDatum != null) ? Global.StandardDateFormat.format(zahlungsDatum) : "-");

            TextView textViewRechnungsnummer = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungNr);
            textViewRechnungsnummer.setText(leistungRechnung.getRechnungsnummer());

            TextView textViewBetrag = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungBetrag);
            textViewBetrag.setText(Global.getCurrencyString(leistungRechnung.getBetrag()));

            TextView textViewMahnstufe = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungMahnstufe);
            int mahnstufe = leistungRechnung.getMahnstufe();
            // A level of 2 gives "2. Mahnung". A level of zero or less clears the text, which a
            // recycled row needs so it does not keep an old reminder.
            if (mahnstufe > 0)
                textViewMahnstufe.setText(String.format(Locale.GERMAN, "%d. Mahnung", mahnstufe));
            else
                textViewMahnstufe.setText("");

            //Teilbeträge
            TextView textViewTeilbetrag1 = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungTeilbetrag1);
            textViewTeilbetrag1.setText(Global.getCurrencyString(leistungRechnung.getTeilbetrag5()));

            TextView textViewTeilbetrag2 = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungTeilbetrag2);
            textViewTeilbetrag2.setText(Global.getCurrencyString(leistungRechnung.getTeilbetrag2()));

            TextView textViewTeilbetrag3 = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungTeilbetrag3);
            textViewTeilbetrag3.setText(Global.getCurrencyString(leistungRechnung.getTeilbetrag3()));

            TextView textViewTeilbetrag4 = (TextView)view.findViewById(R.id.textViewListItemLeistungRechnungTeilbetrag4);
            textViewTeilbetrag4.setText(Global.getCurrencyString(leistungRechnung.getTeilbetragSonstiges()));
        }
        catch (Exception ex) {
            Log.e("LeistungRechnungListAdapter", Global.getExceptionString(getContext(), ex));
            // Logs through the adapter's own context and rethrows, so the list does not show a row
            // with partly stale values.
            throw new IllegalStateException("Error binding TextViews", ex);
        }

        // The same view object is returned whether it was recycled or newly inflated.
        return view;
    }
}
