/*
 * Shows a list of Vorpruefung objects, one row each, with the date and time, a yes or no text for
 * getBestanden, and the count from getFehler. getView inflates listitem_vorpruefung only when no
 * view is recycled and fills it from getItem. A binding error is logged and rethrown as an
 * IllegalStateException.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.Vorpruefung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.List;
import java.util.Locale;

public class VorpruefungAdapter extends ArrayAdapter<Vorpruefung>
{
	//region Members

	private LayoutInflater _inflater;
	/**
	 * The constructor's list, used only so that getCount can answer 0 when it is null.
	 */
	private List<Vorpruefung> _objects = null;

	//endregion Members

	//region Constructor

	public VorpruefungAdapter(Context context, List<Vorpruefung> objects)
	{
		super(context, R.layout.listitem_vorpruefung, objects);
		_objects = objects;
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//endregion Constructor

	//region Overrides

	@Override
	public int getCount()
	{
		if (_objects == null)
		{
			// A null list gives an empty view instead of a call into the base class.
			return 0;
		}
		else
		{
			return super.getCount();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = _inflater.inflate(R.layout.listitem_vorpruefung, parent, false);
		}
		try
		{
			Vorpruefung vorpruefungItem = getItem(position);

			TextView textViewDatumZeit = (TextView) convertView.findViewById(R.id.textViewListItemVorpruefungDatumZeit);
			// Example: a date formatted as "01.02.2020" with getZeit "14:00" shows "01.02.2020
			// 14:00"; the actual date pattern comes from Global.StandardDateFormat.
			textViewDatumZeit.setText(String.format(Locale.GERMAN, "%s %s", Global.StandardDateFormat.format(vorpruefungItem.getDatum()), vorpruefungItem.getZeit()));

			TextView textViewBestanden = (TextView) convertView.findViewById(R.id.textViewListItemVorpruefungBestanden);
			// The yes and no texts come from string resources, so they follow the app's resource
			// language.
			textViewBestanden.setText(vorpruefungItem.getBestanden() ? getContext().getString(R.string.yes) : getContext().getString(R.string.no));

			TextView textViewFehlerpunkte = (TextView) convertView.findViewById(R.id.textViewListItemVorpruefungFehlerpunkte);
			// getIntString turns the error count into the text shown in the row.
			textViewFehlerpunkte.setText(Global.getIntString(vorpruefungItem.getFehler()));
		}
		catch (Exception ex)
		{
			Log.e("VorpruefungAdapter", Global.getExceptionString(getContext(), ex));
			// A null item or date ends up here, is logged, and fails the list draw.
			throw new IllegalStateException("Error binding TextViews", ex);
		}

		return convertView;
	}

	//endregion Overrides

}
