/*
 * Interface for creating, updating and deleting events in the system calendar and for listing its
 * calendars. addEvent returns a long id, while updateEvent and deleteEvent take an int id.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.SystemCalendar;

import java.util.Calendar;
import java.util.List;

@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface ICalendarManager
{
	public long addEvent(Context context, Calendar begin, Calendar end, String title, String description, String location);
	public void updateEvent(Context context, int savedSystemCalendarId, Calendar begin, Calendar end, String title, String description, String location);
	public void deleteEvent(Context context, int eventId);
	
	public List<SystemCalendar> getSystemCalendars(Context context);
}
