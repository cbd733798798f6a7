package com.dallenix.android.fsmMobileOffice;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dallenix.android.fsmMobileOffice.DataModels.SystemCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarManagerStandard implements ICalendarManager {

	@Override
	public List<SystemCalendar> getSystemCalendars(Context context) {
		List<SystemCalendar> resultList = new ArrayList<SystemCalendar>();

		ContentResolver cr = context.getContentResolver();        
		Cursor cursor;
		String uriString = "content://com.android.calendar/calendars"; 
		// Devices before Froyo expose the provider under the older authority.
		if( Integer.parseInt( android.os.Build.VERSION.SDK ) < android.os.Build.VERSION_CODES.FROYO ) {
			uriString = "content://calendar/calendars";
		}
		String[] projection = new String[]{"_id", "displayName"};
		String selection = "selected = 1 AND sync_events = 1";
		// From Ice Cream Sandwich the column names differ: the name is calendar_displayName and
		// visibility is visible instead of selected, so only shown, synced calendars are listed.
		if( Integer.parseInt( android.os.Build.VERSION.SDK ) >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			projection = new String[]{"_id", "calendar_displayName"};
			selection = "visible = 1 AND sync_events = 1";
		}
		cursor = cr.query(Uri.parse(uriString ),  
				projection, 
				selection, 
				null, 
				null);

		if( cursor != null && cursor.moveToFirst() ) {
			// Walks the rows by count after moveToFirst. Rows with a null or blank name are
			// skipped, so the list can be shorter than the cursor.
			for( int i = 0; i < cursor.getCount(); i++ ) {
				int id = cursor.getInt( 0 );
				String name = cursor.getString(1);
				if( !Global.isNullOrBlank(name) ) {
					resultList.add( new SystemCalendar( name, id ) );
				}
				cursor.moveToNext();
			}
		}

		return resultList;
	}

	@Override
	@SuppressWarnings("deprecation")
	public long addEvent(Context context, Calendar begin, Calendar end, String title, String description, String location) {
		ContentResolver cr =context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("calendar_id", SettingsDevice.getInstance().getSystemCalendarId());
		cv.put("title", title);

		// Times are stored as epoch milliseconds, and the event time zone is taken from begin
		// only.
		cv.put("dtstart", begin.getTimeInMillis() );
		cv.put("dtend", end.getTimeInMillis() );
		cv.put("eventTimezone", begin.getTimeZone().getID() );
		cv.put("eventLocation", location);
		cv.put("description", description);

		String uriString = "content://com.android.calendar/events"; 
		Uri newEvent;
		if( Integer.parseInt( android.os.Build.VERSION.SDK ) >= android.os.Build.VERSION_CODES.FROYO ) {
			newEvent = cr.insert( Uri.parse(uriString) , cv);
		} else {
			newEvent = cr.insert(Uri.parse("content://calendar/events"), cv);
		}
		// The inserted row's URI ends in its id, so .../events/42 gives 42. A null URI from a
		// failed insert throws here.
		long id = Long.parseLong(newEvent.getLastPathSegment());

		// Adds an alert reminder 15 minutes before the event, linked to it by the new event id.
		cv = new ContentValues();
		cv.put("event_id", id);
		cv.put("method", android.provider.CalendarContract.Reminders.METHOD_ALERT);
		cv.put("minutes", 15 );

		if( Integer.parseInt( android.os.Build.VERSION.SDK ) >= android.os.Build.VERSION_CODES.FROYO ) {
			cr.insert(Uri.parse("content://com.android.calendar/reminders"), cv);
		} else {
			cr.insert(Uri.parse("content://calendar/reminders"), cv);
		}

		return id;
	}

	@Override
	public void deleteEvent(Context context, int eventId) {
		ContentResolver cr = context.getContentResolver();        
		// Builds .../events/<eventId>. With no selection, the delete affects only that row.
		Uri uri =  ContentUris.withAppendedId( Uri.parse("content://com.android.calendar/events"), eventId);
		if( Integer.parseInt( android.os.Build.VERSION.SDK ) < android.os.Build.VERSION_CODES.FROYO ) {
			uri = ContentUris.withAppendedId(Uri.parse( "content://calendar/events"), eventId);
		}
		
		cr.delete( uri, null, null);
	}

	@Override
	public void updateEvent(Context context, int eventId, Calendar begin,
			Calendar end, String title, String description, String location) {
		ContentResolver cr = context.getContentResolver();

		// Only the title, times, location and description change; the calendar and time zone keep
		// their stored values.
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("dtstart", begin.getTimeInMillis() );
		cv.put("dtend", end.getTimeInMillis() );
		cv.put("eventLocation", location);
		cv.put("description", description);

		Uri uri =  ContentUris.withAppendedId( Uri.parse("content://com.android.calendar/events"), eventId);
			if( Integer.parseInt( android.os.Build.VERSION.SDK ) < android.os.Build.VERSION_CODES.FROYO ) {
				uri = ContentUris.withAppendedId( Uri.parse("content://calendar/events"), eventId);
		}
		cr.update( uri , cv, null, null);

	}


}
