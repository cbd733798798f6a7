/*
 * Contract for detail editors. A caller sets the context and listeners, loads by numeric id or
 * string key, validates, then stores, and may bracket batched changes with beginUpdate and
 * endUpdate.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;

public interface IDetailsController {
	
	public void setContext(Context context);
	
	void setOnDataChangedListener(DetailsController.OnDataChangedListener listener);
	void setOnValidationWarningListener(DetailsController.OnValidationWarningListener listener);

	DetailsController.EditMode getEditMode();
	
	boolean isDirty();
	
	void initData(int itemId);
	
	void initData(String keyValue);
	
	String validate();

	void store() throws Exception;
	
	void beginUpdate();
	
	void endUpdate();
	
	void reinit();
	
}
