package com.dallenix.android.fsmMobileOffice;

/**
 * The span between two times of one day.
 */
public class TimeSpan {

	private final Time _start;
	private final Time _end;

	public TimeSpan(Time start, Time end) {
		_start = start;
		_end = end;
	}

	/**
	 * End minus start; negative when the span goes over midnight.
	 */
	public int getMinutes() {
		// 22:00 to 01:00 gives 60 - 1320 = -1260.
		return _end.getMinutesOfDay() - _start.getMinutesOfDay();
	}

	/**
	 * True when both spans share at least one minute; spans that only touch don't overlap.
	 */
	public boolean overlaps(TimeSpan other) {
		if (other == null)
			return false;
		// Ends are exclusive: 10:00-11:00 and 11:00-12:00 don't overlap, since 11:00 < 11:00 is
		// false.
		return _start.compareTo(other._end) < 0 && other._start.compareTo(_end) < 0;
	}
}
