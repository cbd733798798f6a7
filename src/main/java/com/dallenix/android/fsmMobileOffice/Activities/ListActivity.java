package com.dallenix.android.fsmMobileOffice.Activities;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

/**
 * Base of the list screens: a tap opens the details action with the row's id; the cursor is
 * closed with the screen.
 */
public abstract class ListActivity extends CommonActivity implements AdapterView.OnItemClickListener {

	protected final String TAG = this.getClass().getSimpleName();
	protected Cursor _cursor;
	protected CursorAdapter _adapter;

	protected abstract String getDetailsAction();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getDetailsAction() != null)
			openActivity(0, getDetailsAction(), id);
	}

	@Override
	protected void onDestroy() {
		if (_cursor != null)
			_cursor.close();
		super.onDestroy();
	}
}
