/*
 * Fills listitem_schueler_termin rows from a cursor with the columns datum, von, bis,
 * fahrstundenart and gebucht. It uses the same layout and view ids as the list-based
 * SchuelerTerminAdapter. newView inflates the row and bindView then sets its text and icon. The
 * constructor's cursor is kept so getCount can return 0 when none was given.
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

import java.util.Date;
import java.util.Locale;

public class SchuelerTerminCursorAdapter extends CursorAdapter
{
	//region Members

	private LayoutInflater _inflater;
	/**
	 * The constructor's cursor; only getCount checks it, and binding uses the cursor the base
	 * class passes in.
	 */
	private Cursor _cursor = null;

	//endregion Members

	//region Constructor

	public SchuelerTerminCursorAdapter(Context context, Cursor c)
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
		if (_cursor == null)
		{
			// A missing cursor means an empty list rather than a call into the base class.
			return 0;
		}
		else
		{
			return super.getCount();
		}
	}

	public void bindView(View view, Context context, Cursor cursor)
	{
		try
		{
			// datum is parsed with no null check, so a null or unparsable value goes to the catch
			// below and fails the row.
			Date datum = Global.StandardDbDateTimeFormat.parse(cursor.getString(cursor.getColumnIndex("datum")));
			String von = cursor.getString(cursor.getColumnIndex("von"));
			String bis = cursor.getString(cursor.getColumnIndex("bis"));
			String fahrstundenart = cursor.getString(cursor.getColumnIndex("fahrstundenart"));
			// Only the stored value 1 counts as booked.
			boolean gebucht = cursor.getInt(cursor.getColumnIndex("gebucht")) == 1;

			TextView textViewDatum = (TextView) view.findViewById(R.id.textViewListItemSchuelerTerminDatum);
			textViewDatum.setText(String.format(Locale.GERMAN, "%s", Global.StandardDateFormat.format(datum)));

			TextView textViewZeit = (TextView) view.findViewById(R.id.textViewListItemSchuelerTerminZeit);
			textViewZeit.setText(String.format(Locale.GERMAN, "%s - %s", von, bis));

			TextView textViewArt = (TextView) view.findViewById(R.id.textViewListItemSchuelerTerminFahrstundenart);
			textViewArt.setText(fahrstundenart);

			ImageView imageViewGebucht = (ImageView) view.findViewById(R.id.imageViewListItemTerminGebucht);
			// INVISIBLE keeps the icon's space so every row keeps the same layout.
			imageViewGebucht.setVisibility(gebucht ? View.VISIBLE : View.INVISIBLE);
		}
		catch (Exception ex)
		{
			Log.e("SchuelerTerminAdapter", Global.getExceptionString(context, ex));
			// Rethrown unchecked so that a ParseException can leave bindView, which declares no
			// checked exceptions.
			throw new IllegalStateException("Error binding TextViews", ex);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		return _inflater.inflate(R.layout.listitem_schueler_termin, parent, false);
	}

	//endregion Overrides
}
