package com.dallenix.android.fsmMobileOffice.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Class for date picker dialog
 *
 */
public class DatePickerDialogFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener _onDateSetListener;
    private Calendar _calendarVon;

    public void setArguments(Calendar calendarVon, DatePickerDialog.OnDateSetListener onDateSetListener) {
        this._onDateSetListener = onDateSetListener;
        this._calendarVon = calendarVon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment has lost the caller's listener, so
        // it closes instead of showing a picker whose choice would go nowhere.
        if (this._onDateSetListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = this._calendarVon;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog( getActivity(), this._onDateSetListener, year, month, day);
    }
}
