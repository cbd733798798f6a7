package com.dallenix.android.fsmMobileOffice;

import java.util.Calendar;
import java.util.Locale;

/**
 * A time of day in hours and minutes, stored as "HH:mm".
 */
public class Time implements Comparable<Time>, Cloneable {

	private final int _hour;
	private final int _minute;

	/**
	 * Parses "HH:mm"; null or bad text throws an unchecked exception.
	 */
	public Time(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		int hour = Integer.parseInt(parts[0].trim());
		int minute = Integer.parseInt(parts[1].trim());
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59)
			throw new IllegalArgumentException("Invalid time: " + hhmm);
		_hour = hour;
		_minute = minute;
	}

	/**
	 * Unlike the text form, this doesn't check the range.
	 */
	public Time(int hour, int minute) {
		_hour = hour;
		_minute = minute;
	}

	public Time(Calendar cal) {
		this(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	public int getHour() {
		return _hour;
	}

	public int getMinute() {
		return _minute;
	}

	int getMinutesOfDay() {
		return _hour * 60 + _minute;
	}

	/**
	 * Returns a new time; it wraps around midnight and takes negative minutes.
	 */
	public Time addMinutes(int minutes) {
		// The second modulo makes negative sums positive: 00:10 minus 30 gives -20, plus 1440 is
		// 1420, so 23:40.
		int total = ((getMinutesOfDay() + minutes) % 1440 + 1440) % 1440;
		return new Time(total / 60, total % 60);
	}

	@Override
	public int compareTo(Time other) {
		// Only the sign counts; it gives the order within one day.
		return getMinutesOfDay() - other.getMinutesOfDay();
	}

	@Override
	public Object clone() {
		return new Time(_hour, _minute);
	}

	@Override
	public String toString() {
		// A fixed locale keeps the digits from following the device's locale.
		return String.format(Locale.GERMAN, "%02d:%02d", _hour, _minute);
	}
}
