/*
 * Computes local clock times of sunrise and sunset for a date, at a latitude and longitude held in
 * static fields set by init (49 and 12 degrees until then). CalculateSunRiseSetTimes finds the
 * Julian day and sidereal time. It gets the sun's right ascension and declination at the day's
 * start and one day later, then walks 24 hours, interpolating both linearly. Each hour goes to
 * TestHour, which fits a quadratic to the sun's height term and stores the hour and minute when it
 * crosses zero. Results live in the shared instance's arrays, so each getter reruns the whole
 * calculation.
 */
package com.dallenix.android.fsmMobileOffice.SunTimes;

import com.dallenix.android.fsmMobileOffice.Time;

import java.util.Calendar;
import java.util.TimeZone;

public class SunTimes {
	public enum DirectionLatitude { North, South };
	public enum DirectionLongitude { East, West };
	
	/**
	 * Holds an angle as degrees, minutes and seconds, with each subclass giving the sign from its
	 * direction.
	 */
	public abstract class Coords {
		protected int mDegrees = 0;
		protected int mMinutes = 0;
		protected int mSeconds = 0;
		
		/**
		 * Gives signed decimal degrees, for example 49° 30' 0" South gives -(49 + 30/60 + 0) =
		 * -49.5.
		 */
		public double ToDouble() {
			return Sign() * (((double)mDegrees) + ((double)mMinutes / 60.0) + ((double)mSeconds / 3600.0));
		}

		protected abstract int Sign();
	}
	
	public class LatitudeCoords extends Coords {
		protected DirectionLatitude mDirection = DirectionLatitude.North;

		public LatitudeCoords(int degrees, int minutes, int seconds, DirectionLatitude dir) {
			mDegrees = degrees;
			mMinutes = minutes;
			mSeconds = seconds;
			mDirection = dir;
		}

		@Override
		protected int Sign() {
			return mDirection == DirectionLatitude.North ? 1 : -1;
		}
	}
	
	public class LongitudeCoords extends Coords {
		protected DirectionLongitude mDirection = DirectionLongitude.East;

		public LongitudeCoords(int degrees, int minutes, int seconds, DirectionLongitude dir) {
			mDegrees = degrees;
			mMinutes = minutes;
			mSeconds = seconds;
			mDirection = dir;
		}

		@Override
		protected int Sign() {
			return mDirection == DirectionLongitude.East ? 1 : -1;
		}
	}
	
	private static final double mDR = 0.017453292519943295; // Math.PI / 180.0;
	private static double mLatitude = 49.0;
	private static double mLongitude = 12.0;
	private static final double mK1 = 0.26251616834300473;
	private static final SunTimes mInstance = new SunTimes();
	
	/**
	 * Hour and minute of the rise and set found by TestHour; only an hour that contains that event
	 * writes them.
	 */
	private int[] mRiseTimeArr = new int[2];
	private int[] mSetTimeArr = new int[2];
	/**
	 * Right ascension and declination in radians, written by CalculateSunPosition and read right
	 * after each call.
	 */
	private double[] mSunPositionInSkyArr = { 0.0, 0.0 };
	/**
	 * Three-slot windows over one hour, used by TestHour: slot 0 is the hour's start, slot 2 its
	 * end and slot 1 its midpoint.
	 */
	private double[] mRightAscentionArr = { 0.0, 0.0, 0.0 };
	private double[] mDeclinationArr = { 0.0, 0.0, 0.0 };
	private double[] mVHzArr = { 0.0, 0.0, 0.0 };
	
	private SunTimes() {
	}
	
	public static SunTimes getInstance() {
		return mInstance;
	}
	
	/** Initialization method
	 * @param latitude latitude of the place, where the sun rise/set times should be computed
	 * @param longitude longitude of the place, where the sun rise/set times should be computed
	 */
	public static void init(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}
	
	public boolean CalculateSunRiseSetTimes(Calendar calendarDate) throws Exception {
		// Offset of the default zone at this instant in whole hours, negated so a zone east of
		// Greenwich gives a negative value, e.g. an offset of +2 h gives -2.
		double zone = -Math.round(TimeZone.getDefault().getOffset(calendarDate.getTimeInMillis()) / 1000 / 3600);
		// Days counted from 2451545.0; for 1 Jan 2000 GetJulianDay returns 2451544.5, giving -0.5.
		double jd = GetJulianDay(calendarDate) - 2451545.0;

		// Throws when the zone is nonzero and has the same sign as the longitude; because zone is
		// the negated offset, an east (positive) longitude needs a negative zone.
		if ( (Sign(zone) == Sign(mLongitude)) && (zone != 0.0) )
			throw new Exception("WARNING: time zone and longitude are incompatible!");

		double lon = mLongitude / 360.0;	/* West is negative */
		double tz = zone / 24.0;
		double ct = jd / 36525.0 + 1.0;

		// Sidereal time is taken before jd is shifted, because LocalSiderealTimeForTimeZone adds
		// the zone term itself.
		double t0 = LocalSiderealTimeForTimeZone(lon, jd, tz);
		jd = jd + tz;		/* Get the time in the right timezone for Sun calc */
		CalculateSunPosition(jd, ct);
		
		double ra0 = mSunPositionInSkyArr[0];
		double dec0 = mSunPositionInSkyArr[1];

		// A second position one day later gives the end point for the hourly interpolation.
		jd = jd + 1.0;
		CalculateSunPosition(jd, ct);
		double ra1 = mSunPositionInSkyArr[0];
		double dec1 = mSunPositionInSkyArr[1];

		// If right ascension wrapped past 2π during the day, the end value is lifted so
		// interpolation moves forward instead of running back round the circle.
		if (ra1 < ra0)
			ra1 += 2.0 * Math.PI;

		mRightAscentionArr[0] = ra0;
		mDeclinationArr[0] = dec0;
		// Hour k interpolates to (k + 1)/24 of the day, lets TestHour look for an event, then
		// copies the end values into slot 0 so the next hour starts where this one ended.
		for (int k = 0; k < 24; k++) {
			mRightAscentionArr[2] = ra0 + (ra1 - ra0) * (k + 1) / 24.0;
			mDeclinationArr[2] = dec0 + (dec1 - dec0) * (k + 1) / 24.0;
			mVHzArr[2] = TestHour(k, zone, t0, mLatitude);

			mRightAscentionArr[0] = mRightAscentionArr[2];
			mDeclinationArr[0] = mDeclinationArr[2];
			mVHzArr[0] = mVHzArr[2];
		}
		return true;
	}
	
	/**
	 * Runs the full calculation, so the zone/longitude exception passes through, then reads the
	 * rise array as TestHour left it.
	 */
	public Time CalculateSunRiseTime(Calendar calendarDate) throws Exception {
		CalculateSunRiseSetTimes(calendarDate);
		return new Time(mRiseTimeArr[0], mRiseTimeArr[1]);
	}
	
	public Time CalculateSunSetTime(Calendar calendarDate) throws Exception {
		CalculateSunRiseSetTimes(calendarDate);
		return new Time(mSetTimeArr[0], mSetTimeArr[1]);
	}

	/* Get the sign of a number */
	private int Sign(double v) {
		int rv = 0;
		if (v > 0.0) rv = 1;
		else if (v < 0.0) rv =  -1;
		return rv;
	}

	/* Computes the Local Sidereal Time for a given date */
	private double LocalSiderealTimeForTimeZone(double lon, double jd, double z) {
		// Sidereal time in seconds from the day count, zone fraction and longitude fraction;
		// dividing by 86400 and keeping the fractional part gives a fraction of a turn, then
		// radians.
		double 	s = 24110.5 + 8640184.813 * jd / 36525.0 + 86636.6 * z + 86400.0 * lon;
		s = s / 86400.0;
		s = s - Math.floor(s);
		return s * 360.0 * mDR;
	}

	/**
	 * Julian day at 0h of the calendar date, with January and February counted as months 13 and 14
	 * of the year before. For 1 Jan 2000 this is year 1999 and month 13, with a = 19 and b = -13.
	 * The sum is 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
	 */
	private double GetJulianDay(Calendar calendarIn) {
		int month = calendarIn.get(Calendar.MONTH) + 1;
		int day = calendarIn.get(Calendar.DAY_OF_MONTH);
		int year = calendarIn.get(Calendar.YEAR);
		// Dates before 1583 leave the Gregorian correction b at zero.
		boolean gregflag = year < 1583 ? false : true;
		
		if ((month == 1) || (month == 2)) {
			year -= 1;
			month += 12;
		}

		double b = 0.0;
		double a = Math.floor(year / 100.0);

		if (gregflag)
			b = 2.0 - a + Math.floor(a / 4.0);

		double jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
		return jd;
	}
	
	private void CalculateSunPosition(double jd, double ct) {
		double g = 0.0;

		// Each angle is linear in the day count; keeping the fractional part and multiplying by 2π
		// gives radians in [0, 2π).
		double 	lo = 0.779072 + 0.00273790931 * jd;
		lo = lo - Math.floor(lo);
		lo = lo * 2. * Math.PI;

		g = 0.993126 + 0.0027377785 * jd;
		g = g - Math.floor(g);
		g = g * 2. * Math.PI;

		double v = 0.39785 * Math.sin(lo);
		v = v - 0.01 * Math.sin(lo - g);
		v = v + 0.00333 * Math.sin(lo + g);
		v = v - 0.00021 * ct * Math.sin(lo);

		double u = 1 - 0.03349 * Math.cos(g);
		u = u - 0.00014 * Math.cos(2.0 * lo);
		u = u + 0.00008 * Math.cos(lo);

		double w = -0.00010 - 0.04129 * Math.sin(2.0 * lo);
		w = w + 0.03211 * Math.sin(g);
		w = w + 0.00104 * Math.sin(2.0 * lo - g);
		w = w - 0.00035 * Math.sin(2.0 * lo + g);
		w = w - 0.00008 * ct * Math.sin(g);

		// atan(s / sqrt(1 - s²)) equals asin(s) for |s| < 1, so both results are arcsines in
		// radians.
		double s = w / Math.sqrt(u - v * v);					/* Compute sun's right ascension */
		mSunPositionInSkyArr[0] = lo + Math.atan(s / Math.sqrt(1.0 - s * s));
		s = v / Math.sqrt(u);									/* ...and declination */
		mSunPositionInSkyArr[1] = Math.atan(s / Math.sqrt(1.0 - s * s));
	}

	/**
	 * Handles hour k. It computes the height term at the hour's start, midpoint and end. If the
	 * sign changes, it fits a parabola through the three values to find the fraction e of the hour
	 * where the term is zero. It returns the end value, which the caller moves into slot 0.
	 */
	private double TestHour(int k, double zone, double t0, double lat) {
		double ha[] = { 0.0, 0.0, 0.0 };

		// Hour angles at the start and end of the hour; the end adds one more mK1 step and uses
		// the end right ascension.
		ha[0] = t0 - mRightAscentionArr[0] + k * mK1;
		ha[2] = t0 - mRightAscentionArr[2] + k * mK1 + mK1;
		ha[1] = (ha[2] + ha[0]) / 2.0;							/* hour angle at half hour */
		mDeclinationArr[1] = (mDeclinationArr[2] + mDeclinationArr[0]) / 2.0;	/* declination at half hour */

		double s = Math.sin(lat * mDR);
		double c = Math.cos(lat * mDR);
		// Subtracting z from each height term makes zero mean the sun sits at a zenith distance of
		// 90.833 degrees.
		double z = Math.cos(90.833 * mDR);						/* refraction + sun semidiameter at horizon */

		// Only the first hour computes the start value; later hours reuse the end value the caller
		// moved into slot 0.
		if (k <= 0)												/* first call fuer two halves of hour */
			mVHzArr[0] = s * Math.sin(mDeclinationArr[0]) + c * Math.cos(mDeclinationArr[0]) * Math.cos(ha[0]) - z;

		mVHzArr[2] = s * Math.sin(mDeclinationArr[2]) + c * Math.cos(mDeclinationArr[2]) * Math.cos(ha[2]) - z;

		if (Sign(mVHzArr[0]) == Sign(mVHzArr[2]))
			return mVHzArr[2];									/* no events this hour */

		mVHzArr[1] = s * Math.sin(mDeclinationArr[1]) + c * Math.cos(mDeclinationArr[1]) * Math.cos(ha[1]) - z;

		// Coefficients of a·e² + b·e + slot0 through the three values at e = 0, 0.5 and 1.
		double 	a = 2.0 * mVHzArr[0] - 4.0 * mVHzArr[1] + 2.0 * mVHzArr[2];
		double 	b = -3.0 * mVHzArr[0] + 4.0 * mVHzArr[1] - mVHzArr[2];
		double 	d = b * b - 4.0 * a * mVHzArr[0];				/* discriminant of quadratic formula */

		if (d < 0.0)											/* no events this hour */
			return mVHzArr[2];

		d = Math.sqrt(d);

		// Takes the root that lies in [0, 1], else falls back to the other root.
		double e = (-b + d) / (2.0 * a);
		if ((e > 1.0) || (e < 0.0))
			e = (-b - d) / (2.0 * a);

		// Adding 1/120 hour (half a minute) makes the floors below round to the nearest minute; k
		// = 6 and e = 0.4 give 6.4083, that is 6:24.
		double time = k + e + 1.0 / 120.0;						/* time of an event */

		int hr = (int) Math.floor(time);
		int min = (int) Math.floor((time - hr) * 60.0);

		double hz = ha[0] + (ha[2] - ha[0]) * e;				/* azimuth of the rise/set */
		double nz = -Math.cos(mDeclinationArr[1]) * Math.sin(hz);
		double dz = c * Math.sin(mDeclinationArr[1]) - s * Math.cos(mDeclinationArr[1]) * Math.cos(hz);
		double az = Math.atan2(nz, dz) / mDR;

		if (az < 0.0) az = az + 360;

		// A change from negative to positive across the hour is a rise, and positive to negative
		// is a set.
		if ((mVHzArr[0] < 0.0) && (mVHzArr[2] > 0.0)) {
			mRiseTimeArr[0] = hr;
			mRiseTimeArr[1] = min;
		}

		if ((mVHzArr[0] > 0.0) && (mVHzArr[2] < 0.0)) {
			mSetTimeArr[0] = hr;
			mSetTimeArr[1] = min;
		}

		return mVHzArr[2];
	}
}
