/*
 * Builds and refreshes a one-day agenda as a column of time-slot rows, each a ViewDayHourItem,
 * covering 24 hours at the configured step. The constructor reads the step size and text widths
 * once. Rebuild creates the rows, and RebuildViewAppointments must follow it, because it indexes
 * vecHourItems directly. That method clears the rows, sets the current-time and shading data on
 * each one, then walks a cursor of appointments. For each appointment it adds a view and colored
 * duration markers to the slots it covers, and finally scrolls to the current hour when the shown
 * day is today.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Paint;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dallenix.android.fsmMobileOffice.Activities.CalendarActivity;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.SunTimes.SunTimes;
import com.dallenix.android.fsmMobileOffice.Views.ViewDayHourItem;
import com.dallenix.android.fsmMobileOffice.Views.ViewTodayItemAppointment;
import com.dallenix.android.fsmMobileOffice.Views.ViewTodayItemHeader;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Calendar;

public class AgendaViewDay extends AgendaView {
	/**
	 * One row per time step, indexed as hour*iTimeDivider + minute/iTimeStepMinutes; with a
	 * 15-minute step, 9:30 is index 36+2 = 38.
	 */
	private ArrayList<LinearLayout> vecHourItems = new ArrayList<LinearLayout>();
	private int iTextHeight;
	private int iHourWidth;
	private int iTimeWidth;
	private int iSpaceWidthTime;
	private int iSpaceWidthMinutes;
	private int screenSize;
	private int iTimeDivider;
	private int iTimeStepMinutes;
	private Paint mpt;
	
	/**
	 * Tapping an empty row passes that row's own hour and minute on to doHourOfDayClick.
	 */
	public ViewDayHourItem.OnItemClick onNewApptItemClick = new ViewDayHourItem.OnItemClick() {
		@Override
		public void OnClick(ViewDayHourItem item) {
			doHourOfDayClick(item, ViewTodayItemHeader.ViewType.Appointments, item.GetHour(), item.GetMinutes());
	    }
	};
	
	public AgendaViewDay(CalendarActivity main) {
		super(main);
		
		iTextHeight=0;
		iHourWidth=0;
		iTimeWidth=0;
		iSpaceWidthTime=0;
		iSpaceWidthMinutes=0;
		screenSize=0;
		iTimeDivider = 4;
		// These defaults of 4 slots and 15 minutes are replaced just below by the settings values.
		iTimeStepMinutes = 60/iTimeDivider;
		
		mpt = new Paint();
		
		// Slots per hour come from integer division of 60 by the configured step, so a 15-minute
		// step gives 4 and a 30-minute step gives 2.
		iTimeDivider = 60/SettingsDevice.getInstance().getTimeStepForCalendar();
		iTimeStepMinutes = SettingsDevice.getInstance().getTimeStepForCalendar();
		screenSize = SettingsDevice.getInstance().getScreenSize();
		boolean largeScreen = (screenSize >= Global.SCREEN_SIZE_NORMAL);
		
		iTextHeight = ViewDayHourItem.GetTextHeight(mpt);
		iHourWidth = ViewDayHourItem.GetSpaceWidthHour(mpt);
		iTimeWidth = ViewDayHourItem.GetSpaceWidthTime(mpt);
		// The time column width for appointment items uses the wide variant on normal-or-larger
		// screens or in landscape.
		iSpaceWidthTime = ViewTodayItemAppointment.GetSpaceWidthTime(
				mpt,
				largeScreen || Global.getScreenOrientation(main)==Configuration.ORIENTATION_LANDSCAPE
		);
		
		iSpaceWidthMinutes = ViewTodayItemAppointment.GetSpaceWidthMinutes(mpt);
	}
	
	public int GetViewType() {
		return 2;
	}
	
	public int GetViewIndex() {
		return 1;
	}
	
	@Override
	public void Rebuild() {
		// Existing rows are discarded and 24*iTimeDivider new ones are created; row i gets hour
		// i/iTimeDivider and minute (i%iTimeDivider)*step, so with 15 minutes, i=38 becomes 9:30.
		llayParent.removeAllViews();
		vecHourItems.clear();
		for (int i=0; i <  iTimeDivider*24;  i++) {
			ViewDayHourItem item=new ViewDayHourItem(main, i/iTimeDivider, (i%iTimeDivider)*iTimeStepMinutes, iTextHeight, iTimeStepMinutes);
			item.SetItemData(true, iHourWidth, iTimeWidth);
			item.SetOnTouchAction(mOnTouchListener); 
			llayParent.addView(item);
			vecHourItems.add(i, item);
		}
	}
	
	/**
	 * Appointment views are removed from each row while the rows themselves stay;
	 * removeAllViewsInLayout skips per-row layout requests, so one invalidate on the parent
	 * follows.
	 */
	public void RemoveChildViewsFromAllHourItems() {
		for (int iHour=0; iHour < vecHourItems.size(); iHour++) {
			LinearLayout item = vecHourItems.get(iHour); 
			if (item != null) {
				item.removeAllViewsInLayout();
			}
		}
		llayParent.invalidate();
	}
	
	public void RebuildViewAppointments(Calendar dateToday, Cursor cursor) {
		// The current hour and minute are read once, so every row is given the same instant.
		boolean bIsViewToday = IsViewToday();
		int iCurrentHour = getTodayCurrentHour();
		int iCurrentMinute = getTodayCurrentMinute();

		try {
			RemoveChildViewsFromAllHourItems();
			
			Time dtSunRiseTime;
			Time dtSunSetTime;

			// The shaded range is either the configured main working hours or the sunrise and
			// sunset computed for the view's start date.
			if (SettingsGeneral.getInstance().showHauptarbeitszeit()) {
				dtSunRiseTime = SettingsGeneral.getInstance().getHauptzeitVon();
				dtSunSetTime = SettingsGeneral.getInstance().getHauptzeitBis();
			} else {
				dtSunRiseTime = SunTimes.getInstance().CalculateSunRiseTime(calViewStartDate);
				dtSunSetTime = SunTimes.getInstance().CalculateSunSetTime(calViewStartDate);
			}
			
			for (int iTimeSteps=0; iTimeSteps < vecHourItems.size(); iTimeSteps++) {
				ViewDayHourItem item = (ViewDayHourItem)vecHourItems.get(iTimeSteps); 
				item.SetItemData(true, iHourWidth, iTimeWidth);
				// -1 for both hour and minute is passed when the shown day is not today.
				item.SetCurrentTime(bIsViewToday ? iCurrentHour : -1, bIsViewToday ? iCurrentMinute : -1);
				item.SetSunRiseSetTimes(dtSunRiseTime, dtSunSetTime);
				item.ClearAppointmentMarkers();
				item.requestLayout();
			}
					
			if (cursor!=null) {
				// Rewinding to before the first row lets the same cursor be passed in again on a
				// later refresh.
				cursor.moveToPosition(-1);
				int startDateIndex = cursor.getColumnIndex("datum");
				int startTimeIndex = cursor.getColumnIndex("von");
				int endTimeIndex = cursor.getColumnIndex("bis");
				while(cursor.moveToNext()) {
					// Each row has its own try, so a row that fails to parse is logged and the
					// loop continues with the next one.
					try {
						String termindateString = cursor.getString(startDateIndex);
						
						Time startTime = new Time(cursor.getString(startTimeIndex));
						
						Time endTime = new Time(cursor.getString(endTimeIndex));
						// A copy of the original end is kept for the displayed text, because
						// endTime may be clamped to 23:59 below.
						Time endTimeText = (Time)endTime.clone();
						
						// Appointments running past midnight are cut off at the end of the day
						if (startTime.compareTo(endTime)>0)
							endTime = new Time("23:59");
						
						// Appointment Date
						Calendar calen = Utils.getCalendar(Global.StandardDbDateTimeFormat.parse(termindateString));
						// Rows whose date differs from the view's start date are skipped.
						if (calen != null && Utils.isSameDate(calen, GetViewStartDate()) ) {
							String label = cursor.getString(cursor.getColumnIndex("texte"));
							
							ViewTodayItemAppointment itemAppt = new ViewTodayItemAppointment(main);
							itemAppt.SetRowId(cursor.getInt(cursor.getColumnIndex("_id")));
							
							// Small screens in portrait pass -1 for the end time, so only the
							// start is given to the item.
							if (screenSize < Global.SCREEN_SIZE_NORMAL && Global.getScreenOrientation(main) != Configuration.ORIENTATION_LANDSCAPE) {
								itemAppt.SetItemTime(startTime.getHour(), startTime.getMinute(), -1, -1, false, true, iSpaceWidthTime, iSpaceWidthMinutes);
							} else {
								itemAppt.SetItemTime(startTime.getHour(), startTime.getMinute(),
										  endTimeText.getHour(), endTimeText.getMinute(),
										  false, true, iSpaceWidthTime, iSpaceWidthMinutes);
							}
							
							// The last flag is true on screens larger than normal, or on normal
							// screens in landscape.
							itemAppt.SetItemData(
									label,
									false,
									false,
									cursor.getInt(cursor.getColumnIndex("gebucht")) == 1 /*gebucht*/,
									(screenSize>Global.SCREEN_SIZE_NORMAL || (screenSize==Global.SCREEN_SIZE_NORMAL && Global.getScreenOrientation(main) == Configuration.ORIENTATION_LANDSCAPE))
			 				);
							itemAppt.SetItemClick(_onApptItemClick);
							itemAppt.SetItemLongClick(_onApptItemLongClick);
							itemAppt.SetOnTouchAction(mOnTouchListener);
							
							String kennzeichen = cursor.getString(cursor.getColumnIndex("kennzeichen"));
							String originalArt="";
							Cursor row = null;
							
							Termin.Terminart art = Termin.getTerminart(kennzeichen);
							// For Fahrstunde entries, originalart is looked up by guid; any
							// failure is swallowed and leaves originalArt empty, and the lookup
							// cursor is closed in finally.
							if (art.equals(Termin.Terminart.Fahrstunde)) {
								try {
									IRepository<ViewTerminFahrstunde> repoFS = RepositoryFactory.createRepository(main, ViewTerminFahrstunde.class);
									row = repoFS.getCursor("guid = ?", new String[] {cursor.getString(cursor.getColumnIndex("guid"))}, "");
									if (row.moveToFirst()) {
										originalArt = row.getString(row.getColumnIndex("originalart"));
									}
								} catch (Exception ex) {
									
								} finally {
									if (row != null) row.close();
								}
							}
							
							int color = getAppointmentColor(kennzeichen, originalArt);
							// Start slot marker: with a 15-minute step, 9:10–9:40 maps to slot 36;
							// lastItem is false (40/15=2 > 10/15=0), so the marker spans minutes
							// 10 to 15 of that slot.
							ViewDayHourItem item = (ViewDayHourItem)vecHourItems.get(startTime.getHour()*iTimeDivider + startTime.getMinute()/iTimeStepMinutes);
							if (item != null) { 
								boolean lastItem = endTime.getHour() <= startTime.getHour() && endTime.getMinute()/iTimeStepMinutes <= startTime.getMinute()/iTimeStepMinutes;
								item.AddAppointmentMarker(startTime.getMinute()%iTimeStepMinutes, lastItem ? endTime.getMinute()%iTimeStepMinutes : iTimeStepMinutes, true, endTime.getHour() == startTime.getHour() && endTime.getMinute()/iTimeStepMinutes == startTime.getMinute()/iTimeStepMinutes, color);
							}
							// The appointment view goes into the start slot, or into the next slot
							// when the start lies off a step boundary and the end is later; 9:10
							// therefore lands in slot 37 (9:15).
							item = (ViewDayHourItem)vecHourItems.get(startTime.getHour()*iTimeDivider + startTime.getMinute()/iTimeStepMinutes + ((startTime.getMinute()%iTimeStepMinutes>0 && (startTime.getHour()<endTime.getHour() || startTime.getMinute()<endTime.getMinute()))?1:0));
							if (item != null) { 
								item.addView(itemAppt, lparams);
							}
							// Slots strictly between the start slot and the end slot get
							// full-width markers; for 9:10–9:40 that is slot 37 only, and its
							// closing flag is false because 40%15 = 10.
							for (int i=startTime.getHour()*iTimeDivider + startTime.getMinute()/iTimeStepMinutes+1; i < endTime.getHour()*iTimeDivider + endTime.getMinute()/iTimeStepMinutes; i++) {
								item = (ViewDayHourItem)vecHourItems.get(i);
								item.AddAppointmentMarker(0, iTimeStepMinutes, false, i == endTime.getHour()*iTimeDivider + endTime.getMinute()/iTimeStepMinutes-1 && endTime.getMinute()%iTimeStepMinutes==0, color);
							}
							// The end slot gets a closing marker when the end hour is later or the
							// end minute is off a boundary; for 9:40 that is slot 38, marked from
							// 0 to 10.
							if (endTime.getHour() > startTime.getHour() || endTime.getMinute()%iTimeStepMinutes>0) {
								item = (ViewDayHourItem)vecHourItems.get(endTime.getHour()*iTimeDivider + endTime.getMinute()/iTimeStepMinutes);
								item.AddAppointmentMarker(0, endTime.getMinute()%iTimeStepMinutes, false, true, color);
							}
						}
					} catch (Exception ex) {
						Log.e(TAG, Global.getExceptionString(main, ex));
					}
				}
			}

			// After all appointments are placed, each row recomputes its height and gets the
			// new-appointment click handler.
			for (int iTimeSteps=0; iTimeSteps < vecHourItems.size(); iTimeSteps++) {
				ViewDayHourItem item = (ViewDayHourItem)vecHourItems.get(iTimeSteps); 
				item.UpdateHeight();
				item.SetItemClick(onNewApptItemClick); 
			}
			
			// The scroll offset is row height * hour * slots per hour, which is the top of the
			// current hour's first slot; it is posted so it runs after layout, and it casts the
			// parent's parent to a ScrollView.
			final int itemHeight = ((ViewDayHourItem)vecHourItems.get(0)).getMinHeight();
			final int currentHour = getTodayCurrentHour();
			if (bIsViewToday) {
				llayParent.post(new Runnable(){
					@Override
					public void run() {
						((ScrollView)llayParent.getParent().getParent()).scrollTo(0, itemHeight*currentHour*iTimeDivider);	
					}
				});
	        }
			
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(main,  ex));
		}
	}
	
	/**
	 * The time format is applied again to every row, using the widths measured in the constructor.
	 */
	public void UpdateTimeFormat() {
		for (int iHour=0; iHour < vecHourItems.size(); iHour++) {
			ViewDayHourItem item = (ViewDayHourItem)vecHourItems.get(iHour); 
			if (item != null)
				item.UpdateTimeFormat(true, iHourWidth, iTimeWidth);
		}
	}
}
