/*
 * Abstract View base that holds an optional touch listener; subclasses call doOnTouch to forward
 * events to it, getting false when none is set.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract class FlingableView extends View {

	protected OnTouchListener onTouch = null;
	public enum FlingDirection { Right, Left }
	

	public FlingableView(Context context) {
		super(context);
	}

	public void SetOnTouchAction(OnTouchListener onTouch) {
		this.onTouch = onTouch;
	}
	
	protected boolean doOnTouch(MotionEvent event){
		return onTouch != null ? onTouch.onTouch(this, event) : false;
	}
}
