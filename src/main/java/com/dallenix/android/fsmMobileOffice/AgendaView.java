package com.dallenix.android.fsmMobileOffice;

import android.view.View;
import android.widget.LinearLayout;

import com.dallenix.android.fsmMobileOffice.Activities.CalendarActivity;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.Views.ViewDayHourItem;
import com.dallenix.android.fsmMobileOffice.Views.ViewTodayItem;
import com.dallenix.android.fsmMobileOffice.Views.ViewTodayItemHeader;

import java.util.Calendar;

/**
 * Base of the agenda views: fills llayAgendaData of the calendar screen for the day starting at
 * calViewStartDate and passes taps on slots and appointments on to the calendar.
 */
public abstract class AgendaView {
	protected final String TAG = getClass().getSimpleName();
	protected CalendarActivity main;
	protected LinearLayout llayParent;
	protected LinearLayout.LayoutParams lparams;
	protected Calendar calViewStartDate;
	protected View.OnTouchListener mOnTouchListener = null;

	protected ViewTodayItem.OnItemClick _onApptItemClick = new ViewTodayItem.OnItemClick() {
		@Override
		public void OnClick(ViewTodayItem item) {
			main.onAppointmentClick(item.GetRowId());
		}
	};

	protected ViewTodayItem.OnItemLongClick _onApptItemLongClick = new ViewTodayItem.OnItemLongClick() {
		@Override
		public void OnLongClick(ViewTodayItem item) {
			main.onAppointmentLongClick(item.GetRowId());
		}
	};

	public AgendaView(CalendarActivity main) {
		this.main = main;
		llayParent = (LinearLayout)main.findViewById(R.id.llayAgendaData);
		lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		calViewStartDate = Calendar.getInstance();
		calViewStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calViewStartDate.set(Calendar.MINUTE, 0);
		calViewStartDate.set(Calendar.SECOND, 0);
		calViewStartDate.set(Calendar.MILLISECOND, 0);
	}

	/** Passed to every slot and appointment from the next Rebuild on. */
	public void SetOnTouchListener(View.OnTouchListener onTouchListener) {
		mOnTouchListener = onTouchListener;
	}

	public abstract void Rebuild();

	public abstract int GetViewType();

	public abstract int GetViewIndex();

	public boolean IsViewToday() {
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) == calViewStartDate.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == calViewStartDate.get(Calendar.DAY_OF_YEAR);
	}

	public Calendar GetViewStartDate() {
		return calViewStartDate;
	}

	protected int getTodayCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	protected int getTodayCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * Driving lessons take the colour of their original type (UF, UL, AF, NF; any other type is a
	 * Sonderfahrt, SF); theory, other work and private appointments have one colour each.
	 */
	protected int getAppointmentColor(String kennzeichen, String originalArt) {
		SettingsAgenda settings = SettingsAgenda.getInstance();
		Termin.Terminart art = Termin.getTerminart(kennzeichen);
		if (art == Termin.Terminart.Fahrstunde) {
			if ("UF".equals(originalArt))
				return settings.getColorUF();
			if ("UL".equals(originalArt))
				return settings.getColorUL();
			if ("AF".equals(originalArt))
				return settings.getColorAF();
			if ("NF".equals(originalArt))
				return settings.getColorNF();
			return settings.getColorSF();
		}
		if (art == Termin.Terminart.Theoriestunde)
			return settings.getColorTH();
		if (art == Termin.Terminart.Sonstiges)
			return settings.getColorSonst();
		return settings.getColorPriv();
	}

	protected void doHourOfDayClick(ViewDayHourItem item, ViewTodayItemHeader.ViewType type, int hour, int minutes) {
		main.onHourOfDayClick(hour, minutes);
	}
}
