/*
 * Single no-argument callback for listeners told that some state changed.
 */
package com.dallenix.android.fsmMobileOffice;

public interface OnStateChangedListener {
	void onStateChanged();
}
