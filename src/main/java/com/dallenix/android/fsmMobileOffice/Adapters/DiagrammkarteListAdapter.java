/*
 * Lists Ausbildungsinhalt items with two row types. Captions are shown upper-cased. Entries also
 * show the Kennung of the Bewertungsstufe found in a map keyed by the item's guid. setData
 * replaces both the list and the map and notifies the list view, and getView builds each row from
 * the layout that matches its type.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsinhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Bewertung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.HashMap;
import java.util.List;

public class DiagrammkarteListAdapter extends BaseAdapter {

    private Context _context;
    private java.util.List<Ausbildungsinhalt> _objects;
    private LayoutInflater _inflater;

    /**
     * Ratings keyed by Ausbildungsinhalt guid; an entry with no rating in the map shows no rating
     * text.
     */
    private HashMap<String, Bewertung> _bewertungenMap;

    public DiagrammkarteListAdapter(Context context, java.util.List<Ausbildungsinhalt> objects,
                                    java.util.HashMap<String, Bewertung> bewertungenMap) {

        _context = context;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _bewertungenMap = bewertungenMap;
        setData(objects, _bewertungenMap);
    }

    public void setData (java.util.List<Ausbildungsinhalt> objects, java.util.HashMap<String, Bewertung> bewertungenMap) {
        this._objects = objects;
        this._bewertungenMap = bewertungenMap;
        notifyDataSetChanged();
    }

    /**
     * convertView is not reused, so a fresh row is inflated on every call. This means a caption
     * layout and an entry layout never get mixed. Exceptions are logged under the adapter's name.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        try {

            Ausbildungsinhalt ausbildungsinhalt = (Ausbildungsinhalt)getItem(position);
            if ( ausbildungsinhalt.getUeberschrift() )
                view = _inflater.inflate(R.layout.listitem_diagrammkarte_caption, parent, false);
            else
                view = _inflater.inflate(R.layout.listitem_diagrammkarte_entry, parent, false);

            String bezeichnung = ausbildungsinhalt.getBezeichnung();
            if (! ausbildungsinhalt.getUeberschrift() ) {
                // Bewertung...
                Bewertung bewertung = _bewertungenMap.get(ausbildungsinhalt.getGuid());
                // A rating without a Bewertungsstufe sets empty text, and a missing rating view is
                // skipped.
                if ( bewertung != null ) {
                    TextView textViewBewertung = (TextView) view.findViewById(R.id.textViewListItemDiagrammkarteBewertung);
                    if (textViewBewertung != null)
                        textViewBewertung.setText(bewertung.getBewertungsstufe() != null ? bewertung.getBewertungsstufe().getKennung() : "");
                }
            }
            else
                bezeichnung = bezeichnung.toUpperCase();

            TextView textViewInhalt = (TextView) view.findViewById(R.id.textViewListItemDiagrammkarteInhalt);
            textViewInhalt.setText(bezeichnung);

        }
        catch (Exception ex) {
            Log.e("DiagrammkarteListAdapter", Global.getExceptionString(getContext(), ex));
        }

        return view;
    }

    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return _objects != null ? _objects.size() : 0;
    }

    public Object getItem(int i) {
        return _objects != null ? _objects.get(i) : null;
    }

    public long getItemId(int position) {
        Ausbildungsinhalt ausbildungsinhalt = _objects.get(position);
        // A null element in the list reports id -1.
        return ausbildungsinhalt != null ? ausbildungsinhalt.getId() : -1;
    }

    private Context getContext() {
        return _context;
    }
}
