/*
 * Shows each row of a database cursor as a list item. newView inflates the listitem_prueftermin
 * layout, and the base CursorAdapter then calls bindView to fill it from the columns datum,
 * uhrzeit, bemerkung, gesamtpunkte and gebucht. The cursor given to the constructor is also kept
 * in _cursor, so getCount can answer 0 and getItemId can answer -1 when no cursor was supplied.
 * Any error while binding is logged and rethrown, which fails the whole list draw.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

import java.util.Date;
import java.util.Locale;

public class PruefterminCursorAdapter extends CursorAdapter
{
	//region Members

	private LayoutInflater _inflater;
	/**
	 * The constructor's cursor; getCount and getItemId check this field rather than the base
	 * class's cursor.
	 */
	private Cursor _cursor = null;

	//endregion Members

	//region Constructor

	public PruefterminCursorAdapter(Context context, Cursor c)
	{
		super(context, c);
		_cursor = c;
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//endregion Constructor

	//region Overrides

	@Override
	public int getCount()
	{
		// With no cursor the list has no rows, so the base class never has to handle null.
		if (_cursor == null)
		{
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
		if (_cursor == null)
		{
			return -1;
		}
		else
		{
			// This moves the shared cursor, so after the call it stands on the requested row; the
			// int "_id" is widened to the long the list expects.
			_cursor.moveToPosition(position);
			return _cursor.getInt(_cursor.getColumnIndex("_id"));
		}
	}

	public void bindView(View view, Context context, Cursor cursor)
	{
		try
		{
			String strDatum = cursor.getString(cursor.getColumnIndex("datum"));
			Date datum = null;
			// datum may be null in the database; then the date part is shown as "-".
			if (strDatum != null)
			{
				datum = Global.StandardDbDateTimeFormat.parse(strDatum);
			}
			String uhrzeit = cursor.getString(cursor.getColumnIndex("uhrzeit"));
			// Example: datum null and uhrzeit "10:30" give "- 10:30"; a set datum is first parsed
			// from the database format and then re-formatted with the standard date format.
			String datumzeit = String.format(Locale.GERMAN, "%s %s", (datum == null ? "-" : Global.StandardDateFormat.format(datum)), uhrzeit);
			String bemerkung = cursor.getString(cursor.getColumnIndex("bemerkung"));
			int gesamtpunkte = cursor.getInt(cursor.getColumnIndex("gesamtpunkte"));
			// Only the stored value 1 counts as booked; 0, other numbers and null (read by getInt
			// as 0) show the unchecked box.
			boolean gebucht = cursor.getInt(cursor.getColumnIndex("gebucht")) == 1;

			TextView textViewDatumZeit = (TextView) view.findViewById(R.id.textViewListItemPruefterminDatumZeit);
			textViewDatumZeit.setText(datumzeit);

			TextView textViewBemerkung = (TextView) view.findViewById(R.id.textViewListItemPruefterminBemerkung);
			textViewBemerkung.setText(bemerkung);

			TextView textViewPunkte = (TextView) view.findViewById(R.id.textViewListItemPruefterminPunkte);
			textViewPunkte.setText(Global.getIntString(gesamtpunkte));
			// GONE rather than INVISIBLE, so when the points setting is off the column takes no
			// space in the row.
			textViewPunkte.setVisibility(SettingsGeneral.getInstance().tuevPunktesystemAktiv() ? View.VISIBLE : View.GONE);

			ImageView imageViewGebucht = (ImageView) view.findViewById(R.id.imageViewListItemPruefterminGebucht);
			imageViewGebucht.setImageResource(gebucht ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
		}
		catch (Exception ex)
		{
			Log.e("PruefterminCursorAdapter", Global.getExceptionString(context, ex));
			// Wrapping in an unchecked exception lets the failure pass through bindView, which
			// cannot declare the checked ParseException.
			throw new IllegalStateException("Error binding TextViews", ex);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// attachToRoot is false because the list view adds the row to parent itself.
		return _inflater.inflate(R.layout.listitem_prueftermin, parent, false);
	}

	//endregion Overrides
}
