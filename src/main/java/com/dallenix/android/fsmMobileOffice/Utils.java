package com.dallenix.android.fsmMobileOffice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date, time and array helpers.
 */
public class Utils {

	/**
	 * Easter Sunday of the year (Gauss, Gregorian calendar).
	 */
	public static Calendar getEaster(int year) {
		int a = year % 19;
		int b = year / 100;
		int c = year % 100;
		int d = b / 4;
		int e = b % 4;
		int f = (b + 8) / 25;
		int g = (b - f + 1) / 3;
		int h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4;
		int k = c % 4;
		int l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		// For 2000: a=5, h=29, l=3, m=0, so month 146 / 31 = 4 and day 146 % 31 + 1 = 23, April
		// 23.
		int month = (h + l - 7 * m + 114) / 31;
		int day = (h + l - 7 * m + 114) % 31 + 1;
		Calendar cal = Calendar.getInstance();
		// Clearing zeroes the time fields, so the result is midnight.
		cal.clear();
		// Calendar months count from 0.
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * The date some days after the given one; the argument stays as it is.
	 */
	public static Date addDays(Calendar cal, int days) {
		Calendar result = (Calendar) cal.clone();
		result.add(Calendar.DAY_OF_MONTH, days);
		return result.getTime();
	}

	public static boolean isSameDate(Date a, Date b) {
		if (a == null || b == null)
			return false;
		return isSameDate(getCalendar(a), getCalendar(b));
	}

	public static boolean isSameDate(Calendar a, Calendar b) {
		if (a == null || b == null)
			return false;
		// Each calendar is read in its own time zone.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public static Calendar getCalendar(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	/**
	 * True when day and month are today's.
	 */
	public static boolean isBirthday(Calendar birthday) {
		if (birthday == null)
			return false;
		Calendar today = Calendar.getInstance();
		return birthday.get(Calendar.MONTH) == today.get(Calendar.MONTH) && birthday.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The hour of "HH:mm", or -1 for null or bad text.
	 */
	public static int getHour(String hhmm) {
		try {
			return new Time(hhmm).getHour();
		} catch (Exception ex) {
			return -1;
		}
	}

	/**
	 * The minute of "HH:mm", or -1 for null or bad text.
	 */
	public static int getMinute(String hhmm) {
		try {
			return new Time(hhmm).getMinute();
		} catch (Exception ex) {
			return -1;
		}
	}

	public static List<Long> getList(Long[] values) {
		List<Long> result = new ArrayList<Long>();
		if (values != null)
			for (Long value : values)
				result.add(value);
		return result;
	}

	public static long[] getlongArray(Long[] values) {
		long[] result = new long[values == null ? 0 : values.length];
		for (int i = 0; i < result.length; i++)
			result[i] = values[i];
		return result;
	}

	/**
	 * Rounds down to a step of minutes, e.g. 10:07 to 10:00 with step 15; step 0 leaves the time.
	 */
	public static Time roundMinute(Time time, int step) {
		if (step <= 0)
			return time;
		return new Time(time.getHour(), time.getMinute() - time.getMinute() % step);
	}

	/**
	 * Whole calendar days from one date to another, negative when "to" lies before "from".
	 */
	public static int getDaysBetween(Calendar from, Calendar to) {
		// Both dates are taken at UTC midnight, so a daylight saving change can't make a day 23 or
		// 25 hours and the division is exact. Date.UTC wants the year minus 1900.
		long a = Date.UTC(from.get(Calendar.YEAR) - 1900, from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long b = Date.UTC(to.get(Calendar.YEAR) - 1900, to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// March 30 to March 31 gives 1 even across a clock change.
		return (int) ((b - a) / (24L * 60 * 60 * 1000));
	}
}
