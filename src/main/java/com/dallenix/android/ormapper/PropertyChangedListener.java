package com.dallenix.android.ormapper;

/**
 * Callback taking a property's name with its value after and before a change.
 */
public interface PropertyChangedListener {
	public void propertyChanged(String propertyName, Object newValue, Object oldValue);
}
