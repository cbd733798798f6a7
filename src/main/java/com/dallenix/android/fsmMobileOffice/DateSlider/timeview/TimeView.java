package com.dallenix.android.fsmMobileOffice.DateSlider.timeview;

import com.dallenix.android.fsmMobileOffice.DateSlider.TimeObject;

/**
 * View that shows a time range with text and optional out of bounds indication
 *
 */
public interface TimeView {
    /**
     * Start and end times bound the range this view displays, as returned by these getters.
     */
    long getStartTime();
    long getEndTime();

    void setVals(TimeView otherTimeView);
    void setVals(TimeObject timeObject);

    String getTimeText();

    boolean isOutOfBounds();
    void setOutOfBounds(boolean b);
}
