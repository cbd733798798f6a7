package com.dallenix.android.fsmMobileOffice.Activities;

public class CalendarActivity extends CommonActivity {

	public void onHourOfDayClick(int hour, int minutes) {
		// the calendar screen (issue 13) fills this
	}

	public void onAppointmentClick(long terminId) {
		// the calendar screen (issue 13) fills this
	}

	public void onAppointmentLongClick(long terminId) {
		// the calendar screen (issue 13) fills this
	}
}
