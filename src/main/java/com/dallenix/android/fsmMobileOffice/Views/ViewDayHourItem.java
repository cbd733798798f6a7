/*
 * A slot covers iTimeStepMinutes minutes from iHour:iMinutes. The caller measures the time column
 * with the static Get* methods, then calls SetItemData, whose left padding places child views
 * right of the time area and marker columns. Each setter stores its state and invalidates. onDraw
 * paints in layers: night background, day band, time area, top line, labels, markers, then the
 * current-time line.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.dallenix.android.fsmMobileOffice.Time;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One time slot of the day view: the time column on the left, then the coloured bars of the
 * appointments running in the slot, then the appointment views added to it. Time outside
 * sunrise/sunset (or the main working hours) is shaded, and today's slot holding the current
 * time gets a red line.
 */
public class ViewDayHourItem extends LinearLayout {
	public interface OnItemClick { void OnClick(ViewDayHourItem item); }

	private static final float fHourTextSize = ViewTodayItem.fTextSize * 1.3f;
	private static final float fMinutesTextSize = ViewTodayItem.fTextSize * 0.8f;
	private static final int iMarkerWidth = 6;
	/**
	 * Markers take turns over three columns, each iMarkerWidth + 1 pixels wide, so a fourth marker
	 * shares the first column.
	 */
	private static final int iMarkerColumns = 3;
	private static final int iColorDay = 0xFFFFFFFF;
	private static final int iColorNight = 0xFFE2E2E2;
	private static final int iColorTimeArea = 0xFFD4DCE4;
	private static final int iColorHourLine = 0xFF909090;
	private static final int iColorStepLine = 0xFFD8D8D8;
	private static final int iColorTime = 0xFF222222;
	private static final int iColorNow = 0xFFFF0000;

	private final int iHour;
	private final int iMinutes;
	private final int iTextHeight;
	private final int iTimeStepMinutes;
	private boolean b24Hours = true;
	private int iHourWidth = 0;
	private int iTimeWidth = 0;
	private int iMinHeight = 0;
	private int iCurrentHour = -1;
	private int iCurrentMinute = -1;
	/**
	 * A null sunrise shades day from the slot top, and a null sunset shades it to the bottom.
	 */
	private Time tSunRise = null;
	private Time tSunSet = null;
	// from minute, to minute, start flag, end flag, colour
	private final ArrayList<int[]> vecMarkers = new ArrayList<int[]>();
	private OnItemClick onItemClick = null;
	private final Paint mpt = new Paint();

	public ViewDayHourItem(Context context, int hour, int minutes, int textHeight, int timeStepMinutes) {
		super(context);
		iHour = hour;
		iMinutes = minutes;
		iTextHeight = textHeight;
		iTimeStepMinutes = timeStepMinutes;
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mpt.setAntiAlias(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null)
					onItemClick.OnClick(ViewDayHourItem.this);
			}
		});
		UpdateHeight();
	}

	public static int GetTextHeight(Paint p) {
		p.setTextSize(fHourTextSize);
		p.setFakeBoldText(true);
		return (int)Math.ceil(p.descent() - p.ascent());
	}

	public static int GetSpaceWidthHour(Paint p) {
		p.setTextSize(fHourTextSize);
		p.setFakeBoldText(true);
		return (int)p.measureText("00");
	}

	public static int GetSpaceWidthTime(Paint p) {
		p.setTextSize(fMinutesTextSize);
		p.setFakeBoldText(true);
		return (int)p.measureText(":00");
	}

	public void SetItemData(boolean b24Hours, int hourWidth, int timeWidth) {
		this.b24Hours = b24Hours;
		iHourWidth = hourWidth;
		iTimeWidth = timeWidth;
		// Example: hour width 20 and time width 24 give a time area of 4+20+24+4 = 52, plus 3*7
		// for the markers plus 4, so the padding is 77 pixels.
		setPadding(GetTimeAreaWidth() + iMarkerColumns * (iMarkerWidth + 1) + ViewTodayItem.iSpace, 1, 0, 0);
	}

	public void UpdateTimeFormat(boolean b24Hours, int hourWidth, int timeWidth) {
		SetItemData(b24Hours, hourWidth, timeWidth);
		invalidate();
	}

	public void SetOnTouchAction(OnTouchListener l) {
		setOnTouchListener(l);
	}

	public void SetItemClick(OnItemClick c) {
		onItemClick = c;
	}

	/** -1 leaves out the current-time line. */
	public void SetCurrentTime(int hour, int minute) {
		iCurrentHour = hour;
		iCurrentMinute = minute;
		invalidate();
	}

	public void SetSunRiseSetTimes(Time rise, Time set) {
		tSunRise = rise;
		tSunSet = set;
		invalidate();
	}

	public void ClearAppointmentMarkers() {
		vecMarkers.clear();
		invalidate();
	}

	/** fromMinute and toMinute count from the start of this slot. */
	public void AddAppointmentMarker(int fromMinute, int toMinute, boolean isStart, boolean isEnd, int color) {
		// The flags are stored as 1 or 0 so onDraw can add or subtract them as a one-pixel inset.
		vecMarkers.add(new int[] { fromMinute, toMinute, isStart ? 1 : 0, isEnd ? 1 : 0, color });
		invalidate();
	}

	public void UpdateHeight() {
		// Text plus margins is only a minimum, so appointment views added as children can make the
		// slot taller.
		iMinHeight = iTextHeight + 2 * ViewTodayItem.iMargin;
		setMinimumHeight(iMinHeight);
		requestLayout();
	}

	public int getMinHeight() {
		return iMinHeight;
	}

	public int GetHour() {
		return iHour;
	}

	public int GetMinutes() {
		return iMinutes;
	}

	private int GetTimeAreaWidth() {
		return ViewTodayItem.iSpace + iHourWidth + iTimeWidth + ViewTodayItem.iSpace;
	}

	// Position of a minute of the day inside this slot, limited to the slot.
	private int GetSlotY(int minuteOfDay, int height) {
		// Example: slot 10:15, step 15, height 60. Minute 620 (10:20) is 5 into the slot, so y =
		// 60*5/15 = 20. Minutes before the slot give 0, and minutes after it give the full height.
		int m = Math.max(0, Math.min(iTimeStepMinutes, minuteOfDay - (iHour * 60 + iMinutes)));
		return height * m / iTimeStepMinutes;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		final int timeArea = GetTimeAreaWidth();

		mpt.setColor(iColorNight);
		canvas.drawRect(0, 0, w, h, mpt);
		// If sunrise is after the slot, dayFrom equals h; if sunset is before it, dayTo is 0.
		// Either way no day band is drawn and the slot stays night-coloured.
		int dayFrom = tSunRise != null ? GetSlotY(tSunRise.getHour() * 60 + tSunRise.getMinute(), h) : 0;
		int dayTo = tSunSet != null ? GetSlotY(tSunSet.getHour() * 60 + tSunSet.getMinute(), h) : h;
		mpt.setColor(iColorDay);
		if (dayTo > dayFrom)
			canvas.drawRect(0, dayFrom, w, dayTo, mpt);
		mpt.setColor(iColorTimeArea);
		canvas.drawRect(0, 0, timeArea, h, mpt);

		// A slot that starts on the full hour gets the darker top line.
		mpt.setColor(iMinutes == 0 ? iColorHourLine : iColorStepLine);
		canvas.drawLine(0, 0, w, 0, mpt);

		mpt.setColor(iColorTime);
		mpt.setFakeBoldText(true);
		mpt.setTextSize(fHourTextSize);
		// Setting the baseline this way puts the top of the text iMargin below the slot top.
		final float baseline = ViewTodayItem.iMargin - mpt.ascent();
		if (iMinutes == 0) {
			// In 12-hour form, 0 and 12 show as 12 and 13 shows as 1.
			String hour = Integer.toString(b24Hours ? iHour : (iHour % 12 == 0 ? 12 : iHour % 12));
			canvas.drawText(hour, ViewTodayItem.iSpace + iHourWidth - mpt.measureText(hour), baseline, mpt);
		}
		mpt.setTextSize(fMinutesTextSize);
		// Every slot shows its minutes right after the hour column, so on the hour it reads like
		// "10:00".
		canvas.drawText(String.format(Locale.GERMAN, ":%02d", iMinutes), ViewTodayItem.iSpace + iHourWidth, baseline, mpt);

		for (int i = 0; i < vecMarkers.size(); i++) {
			int[] marker = vecMarkers.get(i);
			int x = timeArea + (i % iMarkerColumns) * (iMarkerWidth + 1);
			mpt.setColor(marker[4]);
			// A pixel is left free at the start and end of an appointment, so adjacent ones stay apart.
			canvas.drawRect(x, h * marker[0] / iTimeStepMinutes + marker[2], x + iMarkerWidth, h * marker[1] / iTimeStepMinutes - marker[3], mpt);
		}

		if (iCurrentHour > -1 && iCurrentMinute > -1) {
			int now = iCurrentHour * 60 + iCurrentMinute;
			// The interval is half-open, so 10:30 draws in the 10:30 slot, not in the 10:15 one.
			if (now >= iHour * 60 + iMinutes && now < iHour * 60 + iMinutes + iTimeStepMinutes) {
				int y = GetSlotY(now, h);
				mpt.setColor(iColorNow);
				canvas.drawRect(0, y, w, y + 2, mpt);
			}
		}
	}
}
