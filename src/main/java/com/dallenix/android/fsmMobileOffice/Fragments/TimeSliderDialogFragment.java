package com.dallenix.android.fsmMobileOffice.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallenix.android.fsmMobileOffice.DateSlider.DateSlider;
import com.dallenix.android.fsmMobileOffice.DateSlider.TimeSlider;

import java.util.Calendar;

/**
 * Class for time slider dialog
 *
 */
public class TimeSliderDialogFragment extends DialogFragment {

    private Calendar _calendar;
    private DateSlider.OnDateSetListener _timeSetListener;

    public void setArguments(Calendar calendar, DateSlider.OnDateSetListener onTimeSetListener) {
        this._calendar = calendar;
        this._timeSetListener = onTimeSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment has lost the caller's listener, so
        // it closes instead of showing a picker whose choice would go nowhere.
        if (this._timeSetListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimeSlider(getActivity(), _timeSetListener, _calendar);
    }
}
