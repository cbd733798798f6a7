/*
 * Shows a list of ViewTerminFahrstunde objects, one row per object, with the date, the time range
 * "von - bis", the text from getOriginalart and a booked icon. getView reuses convertView when the
 * list offers one and otherwise inflates listitem_schueler_termin, then fills the row from
 * getItem. getCount and getItemId use the list given to the constructor. A binding error is logged
 * and rethrown as an IllegalStateException.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.List;
import java.util.Locale;

public class SchuelerTerminAdapter extends ArrayAdapter<ViewTerminFahrstunde>
{
	//region Members

	private LayoutInflater _inflater;
	/**
	 * The constructor's list, kept so that getCount can report 0 for null and getItemId can index
	 * into it.
	 */
	private List<ViewTerminFahrstunde> _objects = null;

	//endregion Members

	//region Constructor

	public SchuelerTerminAdapter(Context context, List<ViewTerminFahrstunde> objects)
	{
		super(context, R.layout.listitem_schueler_termin, objects);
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
			// A null list yields an empty view instead of reaching the base class.
			return 0;
		}
		else
		{
			return super.getCount();
		}
	}

	@Override
	public long getItemId(int position)
	{
		ViewTerminFahrstunde fahrstundenItem = _objects.get(position);
		// A null entry gets the id -1; otherwise the item's own id is used.
		return	fahrstundenItem != null ? fahrstundenItem.getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The row is inflated only when the list has no recycled view to offer; every field
			// below is set each time, so a reused row shows nothing left over from its previous
			// item.
			convertView = _inflater.inflate(R.layout.listitem_schueler_termin, parent, false);
		}
		try
		{
			ViewTerminFahrstunde fahrstundenItem = getItem(position);

			TextView textViewDatum = (TextView) convertView.findViewById(R.id.textViewListItemSchuelerTerminDatum);
			textViewDatum.setText(String.format(Locale.GERMAN, "%s", Global.StandardDateFormat.format(fahrstundenItem.getDatum())));

			TextView textViewZeit = (TextView) convertView.findViewById(R.id.textViewListItemSchuelerTerminZeit);
			// Example: von "08:00" and bis "09:30" show "08:00 - 09:30".
			textViewZeit.setText(String.format(Locale.GERMAN, "%s - %s", fahrstundenItem.getVon(), fahrstundenItem.getBis()));

			TextView textViewFahrstundeart = (TextView) convertView.findViewById(R.id.textViewListItemSchuelerTerminFahrstundenart);
			textViewFahrstundeart.setText(fahrstundenItem.getOriginalart());

			ImageView imageViewGebucht = (ImageView) convertView.findViewById(R.id.imageViewListItemTerminGebucht);
			// INVISIBLE keeps the icon's space, so booked and unbooked rows line up.
			imageViewGebucht.setVisibility(fahrstundenItem.getGebucht() ? View.VISIBLE : View.INVISIBLE);
		}
		catch (Exception ex)
		{
			Log.e("SchuelerTerminAdapter", Global.getExceptionString(getContext(), ex));
			// A null item or date ends up here and fails the list draw instead of leaving a row
			// half bound.
			throw new IllegalStateException("Error binding TextViews", ex);
		}

		return convertView;
	}

	//endregion Overrides
}
