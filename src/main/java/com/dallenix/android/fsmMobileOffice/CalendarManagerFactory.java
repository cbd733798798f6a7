/*
 * Supplies the ICalendarManager used for calendar access, checking the device API level from
 * Build.VERSION.SDK against 14.
 */
package com.dallenix.android.fsmMobileOffice;

public class CalendarManagerFactory {
	private static final int API_LEVEL_ICS = 14;
	
	public static ICalendarManager createCalendarManager() {
		// ICS = 14
		if( Integer.parseInt( android.os.Build.VERSION.SDK ) >= API_LEVEL_ICS ) {
			return new CalendarManagerStandard();
		} else {
			return new CalendarManagerStandard();
		}
	}
}
