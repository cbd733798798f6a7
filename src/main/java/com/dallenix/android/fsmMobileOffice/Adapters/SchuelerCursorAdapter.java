/*
 * Lists person rows from a cursor as "name, vornamen", a comma-joined line of class abbreviations
 * marked for bf17, and a birthday icon, with checkboxes shown only in multi-select mode. Ids
 * passed to the constructor as pre-checked are copied into _preCheckedItems, written once into the
 * ListView's checked state, and applied again to each row's CheckedTextView in getView. Callers
 * add more ids with addCheckedItem and read them back with getCheckedItems or getCheckedItemsList.
 * _cursor and _context come from the base class.
 */
package com.dallenix.android.fsmMobileOffice.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SchuelerCursorAdapter extends PersonCursorAdapter
{
	//region Members

	private boolean _multiSelect;
	private ListView _listView;
	/**
	 * Ids of rows to show as checked. Stays null when the constructor got null; isPreChecked and
	 * addCheckedItem need it to be non-null.
	 */
	private List<Long> _preCheckedItems;

	//endregion Members

	//region Constructor

	public SchuelerCursorAdapter(Context context, Cursor c, boolean multiSelect, ListView listView, long[] preCheckedItems)
	{
		super(context, c);
		_multiSelect = multiSelect;
		_listView = listView;
		// Must run after _multiSelect and _listView are assigned, because it reads both while
		// marking the ListView rows.
		setPreCheckedItems(preCheckedItems);
	}

	//endregion Constructor

	//region Overrides

	public void bindView(View view, Context ctx, Cursor cursor)
	{
		//Get name string
		String name = String.format(Locale.GERMAN, "%s, %s", cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("vornamen")));
		TextView textView = (TextView) view.findViewById(R.id.textViewSchuelerListItem);
		textView.setText(name);

		// Each of the four class columns is mapped to its abbreviation before the bf17 formatting
		// below.
		String aklasse1 = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, cursor.getString(cursor.getColumnIndex("ausbildungsklasse1")));
		String aklasse2 = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, cursor.getString(cursor.getColumnIndex("ausbildungsklasse2")));
		String aklasse3 = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, cursor.getString(cursor.getColumnIndex("ausbildungsklasse3")));
		String aklasse4 = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, cursor.getString(cursor.getColumnIndex("ausbildungsklasse4")));

		//Format BF17
		try
		{
			boolean bf17 = cursor.getInt(cursor.getColumnIndex("bf17")) == 1;
			aklasse1 = ViewSchueler.formatBf17(aklasse1, bf17);
			aklasse2 = ViewSchueler.formatBf17(aklasse2, bf17);
			aklasse3 = ViewSchueler.formatBf17(aklasse3, bf17);
			aklasse4 = ViewSchueler.formatBf17(aklasse4, bf17);

			//Join the classes and strip empty entries by string replacement
			String aklassen = String.format(Locale.GERMAN, "%s, %s, %s, %s$", aklasse1, aklasse2, aklasse3, aklasse4);
			// The "$" marks the end so that a trailing ", " can be cut. Example: "B, A, null,
			// null$" becomes "B, A, , $" after the null removal, then "B, A, $", then "B, A"; if
			// all four values are null the result is empty.
			aklassen = aklassen.replace("null", "").replace(" ,", "").replace(", $", "").replace("$", "").trim();

			textView = (TextView) view.findViewById(R.id.textViewSchuelerListItemKlassen);
			textView.setText(aklassen);

			String geburtsdatumDb = cursor.getString(cursor.getColumnIndex("geburtsdatum"));
			if (geburtsdatumDb == null)
			{
				// Without a birth date the birthday check is skipped; the name and class text
				// above are already set.
				return;
			}

			Calendar birthday = Utils.getCalendar(Global.StandardDbDateTimeFormat.parse(geburtsdatumDb));
			ImageView imageViewBirthday = (ImageView) view.findViewById(R.id.imageViewBirthday);
			if (Utils.isBirthday(birthday))
			{
				imageViewBirthday.setVisibility(View.VISIBLE);
			}
			else
			{
				imageViewBirthday.setVisibility(View.GONE);
			}
		}
		catch (Exception ex)
		{
			// Errors here are only logged, not rethrown, so the row keeps whatever was bound
			// before the failure.
			Log.e("SchuelerCursorAdapter", Global.getExceptionString(ctx, ex));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.listitem_schueler, parent, false);
		CheckedTextView checkBox = (CheckedTextView) v.findViewById(android.R.id.text1);
		// The checkbox takes no space unless multi-select is on.
		checkBox.setVisibility(_multiSelect ? View.VISIBLE : View.GONE);
		bindView(v, context, cursor);
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		if (_multiSelect)
		{
			CheckedTextView checkBox = null;
			if (convertView == null)
			{
				checkBox = (CheckedTextView) view.findViewById(android.R.id.text1);
				// The checkbox is kept in the view's tag so that a recycled view can get it again
				// without findViewById.
				view.setTag(checkBox);
			}
			else
			{
				checkBox = (CheckedTextView) convertView.getTag();
				view = super.getView(position, convertView, parent);
			}
			// Reads the row's "_id" by moving the shared cursor, which is then left on this
			// position.
			_cursor.moveToPosition(position);
			int itemId = _cursor.getInt(_cursor.getColumnIndex("_id"));
			if ( _multiSelect && _preCheckedItems != null)
			{
				checkBox.setChecked(isPreChecked(itemId));

			}
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Tells the ListView that an id stays with its row, which lets it keep checked state by
		// item id.
		return true;
	}

	//endregion Overrides

	//region Methods

	private void setPreCheckedItems(long[] preCheckedItems)
	{
		// A null array leaves _preCheckedItems null and the ListView's checked state unchanged.
		if (preCheckedItems != null)
		{
			_preCheckedItems = new ArrayList<>();
			for ( long item : preCheckedItems)
			{
				_preCheckedItems.add(item);
			}

			// mark checked items in ListView
			for (int i = 0; i < _cursor.getCount(); i++)
			{
				_cursor.moveToPosition(i);
				int itemId = _cursor.getInt(_cursor.getColumnIndex("_id"));
				_listView.setItemChecked(i, ( _multiSelect && isPreChecked(itemId)));
			}
		}
	}

	public boolean isPreChecked(long itemId)
	{
		// Linear scan over the list; each stored Long is unboxed for the comparison with itemId.
		for (Long value : _preCheckedItems)
		{
			if (itemId == value)
			{
				return true;
			}
		}
		return false;
	}

	public void addCheckedItem(long itemId)
	{
		// Duplicates are not filtered: adding an id twice stores it twice, and getCheckedItems
		// then returns it twice.
		_preCheckedItems.add(itemId);
	}

	public long[] getCheckedItems()
	{
		// Returns null when no pre-checked list exists, otherwise a new array holding the ids in
		// insertion order.
		long[] primitives = null;
		if (_preCheckedItems != null)
		{
			primitives = new long[_preCheckedItems.size()];
			int i = 0;
			for (Long value : _preCheckedItems)
			{
				primitives[i++] = value;
			}
		}
		return primitives;
	}

	public List<Long> getCheckedItemsList()
	{
		// Returns the internal list itself, so a caller's changes to it also change what
		// isPreChecked reports.
		return _preCheckedItems;
	}

	//endregion Methods

}
