package com.dallenix.android.fsmMobileOffice.Controller;

import android.database.Cursor;

/**
 * Interface für Controller die List-Cursors liefern
 */
public interface IListController {

	Cursor getListCursor() throws Exception;

	/**
	 * Returns a list cursor narrowed by the given filter text.
	 */
	Cursor getListCursor(String filter) throws Exception;

}
