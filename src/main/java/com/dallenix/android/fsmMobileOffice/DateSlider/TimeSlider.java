/*
 * Puts a 24-hour TimePicker, set from the hour and minute of the cloned calendar, into the dialog.
 * On OK, readTime writes back only hour and minute and zeroes the smaller fields, so the date part
 * stays as given.
 */
package com.dallenix.android.fsmMobileOffice.DateSlider;

import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time of day (hour and minute, 24 hours); the date of the given calendar is kept.
 */
public class TimeSlider extends DateSlider {

    private final TimePicker _timePicker;

    public TimeSlider(Context context, OnDateSetListener onDateSetListener, Calendar initialTime) {
        super(context, onDateSetListener, initialTime);
        _timePicker = new TimePicker(context);
        _timePicker.setIs24HourView(true);
        _timePicker.setCurrentHour(_time.get(Calendar.HOUR_OF_DAY));
        _timePicker.setCurrentMinute(_time.get(Calendar.MINUTE));
        setPicker(_timePicker);
    }

    @Override
    protected void readTime() {
        // Clearing focus lets a value still being typed into the picker be taken over before it is
        // read.
        _timePicker.clearFocus();
        _time.set(Calendar.HOUR_OF_DAY, _timePicker.getCurrentHour());
        _time.set(Calendar.MINUTE, _timePicker.getCurrentMinute());
        // The result is a whole minute, for example 10:15:00.000.
        _time.set(Calendar.SECOND, 0);
        _time.set(Calendar.MILLISECOND, 0);
    }
}
