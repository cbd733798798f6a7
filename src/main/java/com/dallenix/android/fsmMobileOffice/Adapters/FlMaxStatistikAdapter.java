/*
 * Presents an FlMaxData statistics record as an expandable list in which each group is a section
 * label with exactly one child, a formatted multi-line text. The constructor fixes the group
 * labels once. getChild reads a group's label back and compares it with each string resource to
 * choose what to format, so the labels and the branches there must stay in step. getChildView and
 * getGroupView fill single TextView layouts from getChild and getGroup. With null data there are
 * no groups, so the list shows nothing.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.FlMaxData;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlMaxStatistikAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private FlMaxData _flMaxData;
    private LayoutInflater _inflater;
    /**
     * Section labels in display order, built in the constructor; the array is empty when the data
     * is null.
     */
    private String[] _groups;

    public FlMaxStatistikAdapter(Context context, FlMaxData flMaxData) {
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
        _flMaxData = flMaxData;
        List<String> groups = new ArrayList<>();
        // Without data the label list stays empty. Otherwise it holds six labels, and
        // getGefuehrter_lernweg decides whether the second one is flmax_gefuehrterlernweg or
        // flmax_themenboegen, so only one of those two sections ever appears.
        if (flMaxData != null) {
            groups.add(_context.getString(R.string.flmax_overview));
            if (_flMaxData.getGefuehrter_lernweg())
                groups.add(context.getString(R.string.flmax_gefuehrterlernweg));
            else
                groups.add(context.getString(R.string.flmax_themenboegen));
            groups.add(context.getString(R.string.flmax_uebungsboegen));
            groups.add(context.getString(R.string.flmax_pruefboegen));
            groups.add(context.getString(R.string.flmax_vorpruefungen));
            groups.add(context.getString(R.string.flmax_uebungsfortschritt));
        }
        _groups = groups.toArray(new String[groups.size()]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String result;
        if (_flMaxData == null)
            result = null;
        else {
            // The right and wrong shares are percentages of getThemenboegen_fragen_gesamt and stay
            // 0 when that total is not positive. The unanswered share is the remainder and is not
            // derived from getFragen_nicht_beantwortet. Example: a total of 200 with 50 right and
            // 30 wrong gives 25,00 %, 15,00 % and 60,00 %; Locale.GERMAN prints the decimal comma.
            double fragenRichtigProzent = 0, fragenFalschProzent = 0, fragenUnbeantwortetProzent;
            if (_flMaxData.getThemenboegen_fragen_gesamt() > 0)
                fragenRichtigProzent = 100.0 * (double)_flMaxData.getFragen_richtig() / (double)_flMaxData.getThemenboegen_fragen_gesamt();
            if (_flMaxData.getThemenboegen_fragen_gesamt() > 0)
                fragenFalschProzent = 100.0 * (double)_flMaxData.getFragen_falsch() / (double)_flMaxData.getThemenboegen_fragen_gesamt();
            fragenUnbeantwortetProzent = 100.0 - fragenRichtigProzent - fragenFalschProzent;
            // The group is identified by comparing its label text with each resource string in
            // turn, so the first branch whose string matches wins. A label that matches none
            // yields an empty string.
            String groupName = _groups[groupPosition];
            if (_context.getString(R.string.flmax_overview).equals(groupName))
                result = String.format(
                        Locale.GERMAN,
                        "%.2f %% / %d Fragen nicht beantwortet\n%.2f %% / %d Fragen richtig beantwortet\n%.2f %% / %d Fragen falsch beantwortet\nTopthema: %s",
                        fragenUnbeantwortetProzent, _flMaxData.getFragen_nicht_beantwortet(),
                        fragenRichtigProzent, _flMaxData.getFragen_richtig(),
                        fragenFalschProzent, _flMaxData.getFragen_falsch(),
                        _flMaxData.getTop_thema()
                );
            else if (_context.getString(R.string.flmax_gefuehrterlernweg).equals(groupName))
                result = String.format(Locale.GERMAN, "Niveau: %d\nSchritt: %d\nBogen: %d", _flMaxData.getGefuehrter_lernweg_niveau(), _flMaxData.getGefuehrter_lernweg_schritt(), _flMaxData.getGefuehrter_lernweg_bogen());
            else if (_context.getString(R.string.flmax_themenboegen).equals(groupName))
                result = String.format(Locale.GERMAN, "%d Bögen gesamt\ndavon %d bearbeitet\n%d Fragen gesamt\ndavon %d bearbeitet", _flMaxData.getThemenboegen_gesamt(), _flMaxData.getThemenboegen_bearbeitet(), _flMaxData.getThemenboegen_fragen_gesamt(), _flMaxData.getThemenboegen_fragen_bearbeitet());
            else if (_context.getString(R.string.flmax_uebungsboegen).equals(groupName))
                result = String.format(Locale.GERMAN, "%d Bögen gesamt\ndavon %d bearbeitet\n%d Fragen gesamt\ndavon %d bearbeitet", _flMaxData.getUebungsboegen_gesamt(), _flMaxData.getUebungsboegen_bearbeitet(), _flMaxData.getUebungsboegen_fragen_gesamt(), _flMaxData.getUebungsboegen_fragen_bearbeitet());
            else if (_context.getString(R.string.flmax_pruefboegen).equals(groupName))
                result = String.format(Locale.GERMAN, "%d Bögen bearbeitet\ndavon %d bestanden", _flMaxData.getPruefboegen_bearbeitet(), _flMaxData.getPruefboegen_bestanden());
            else if (_context.getString(R.string.flmax_vorpruefungen).equals(groupName))
                result = String.format(Locale.GERMAN, "%d Vorprüfungen bearbeitet\ndavon %d bestanden", _flMaxData.getVorperuefungen_bearbeitet(), _flMaxData.getVorpruefungen_bestanden());
            else if (_context.getString(R.string.flmax_uebungsfortschritt).equals(groupName)) {
                int hours = _flMaxData.getUebungsfortschritt_stunden();
                String timeSpan = String.format(Locale.GERMAN, "%d Stunden", hours);
                // Hours over 48 that are whole multiples of 24 are shown as days: 72 gives "3
                // Tagen", while 48 and 50 stay "48 Stunden" and "50 Stunden".
                if (hours > 48 && (hours % 24 == 0)) {
                    timeSpan = String.format(Locale.GERMAN, "%d Tagen", hours / 24);
                }
                result = String.format(Locale.GERMAN, "Der Schüler hat in den letzten\n%s\n%d Fragen beantwortet", timeSpan, _flMaxData.getUebungsfortschritt_fragen());
            } else
                result = "";
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has exactly one child, so a constant id is enough to tell the children of one
        // group apart.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new child view is inflated on every call without a parent. Its text comes from
        // getChild, which returns null when there is no data.
        TextView textView = (TextView)_inflater.inflate(R.layout.listitem_flmax_child, null);
        textView.setText((String) getChild(groupPosition, childPosition));
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions past the end of the label array give null instead of throwing.
        return (_groups.length > groupPosition) ? _groups[groupPosition] : null;
    }

    @Override
    public int getGroupCount() {
        return (_groups != null) ? _groups.length : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions. Together with hasStableIds they stay valid because the
        // label array never changes after construction.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view is inflated against parent without attaching, so the group layout's own layout
        // parameters are applied.
        TextView textView = (TextView)_inflater.inflate(R.layout.listitem_flmax_group, parent, false);
        textView.setText((String) getGroup(groupPosition));
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
