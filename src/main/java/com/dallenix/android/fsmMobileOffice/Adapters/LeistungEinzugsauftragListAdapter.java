/*
 * Shows a list of ViewLeistungEinzugsauftrag objects, each as a listitem_leistung_einzugsauftrag
 * row with date, amount and description. getView reuses a recycled row when one is given and fills
 * it from getItem.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungEinzugsauftrag;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.List;

public class LeistungEinzugsauftragListAdapter extends ArrayAdapter<ViewLeistungEinzugsauftrag> {

    private List<ViewLeistungEinzugsauftrag> _objects;
    private LayoutInflater _inflater;

    /**
     * The row layout is always listitem_leistung_einzugsauftrag. The list reference is kept for
     * the null check in getCount.
     */
    public LeistungEinzugsauftragListAdapter(Context context, int textViewResourceId, List<ViewLeistungEinzugsauftrag>objects) {
        super(context, R.layout.listitem_leistung_einzugsauftrag, objects);
        _objects = objects;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows instead of asking the base class.
        return _objects == null ? 0 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are; all three fields are overwritten below, so no
        // stale text remains.
        if (view == null)
            view = _inflater.inflate(R.layout.listitem_leistung_einzugsauftrag, parent, false);
        try {
            ViewLeistungEinzugsauftrag leistungEinzugsauftrag = getItem(position);
            TextView textViewDatum = (TextView)view.findViewById(R.id.textViewListItemLeistungEinzugsauftragDatum);
            textViewDatum.setText(Global.StandardDateFormat.format(leistungEinzugsauftrag.getDatum()));
            TextView textViewBetrag = (TextView)view.findViewById(R.id.textViewListItemLeistungEinzugsauftragBetrag);
            textViewBetrag.setText(Global.getCurrencyString(leistungEinzugsauftrag.getBetrag()));
            TextView textViewText = (TextView)view.findViewById(R.id.textViewListItemLeistungEinzugsauftragText);
            textViewText.setText(Global.getString(leistungEinzugsauftrag.getBeschreibung()));
        }
        catch (Exception ex) {
            // Errors are logged with the adapter's context and rethrown wrapped, so a failing item
            // stops rendering.
            Log.e("LeistungEinzugsauftragListAdapter", Global.getExceptionString(getContext(), ex));
            throw new IllegalStateException("Error binding TextViews", ex);
        }
        return view;
    }

}
