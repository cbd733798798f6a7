package com.dallenix.android.ormapper;

/**
 * Callback taking a property's name with its value before and after a change.
 */
public interface PropertyChangedListener {
	public void propertyChanged(String propertyName, Object oldValue, Object newValue);
}
