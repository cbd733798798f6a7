package com.dallenix.android.fsmMobileOffice.DateSlider;

/**
 * A labelled time range, the value a TimeView shows.
 */
public class TimeObject {
    public final CharSequence text;
    public final long startTime;
    public final long endTime;

    /**
     * Nothing here checks that startTime lies before endTime.
     */
    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
