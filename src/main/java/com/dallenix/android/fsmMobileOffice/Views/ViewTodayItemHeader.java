package com.dallenix.android.fsmMobileOffice.Views;

/**
 * Kind of the agenda column a tap belongs to.
 */
public class ViewTodayItemHeader {
	/**
	 * Appointments is the only kind.
	 */
	public enum ViewType { Appointments }
}
