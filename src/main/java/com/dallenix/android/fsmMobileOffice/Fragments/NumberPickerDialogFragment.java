package com.dallenix.android.fsmMobileOffice.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallenix.android.controls.NumberPickerDialog;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

/**
 * Class for number picker dialog
 *
 */
public class NumberPickerDialogFragment extends DialogFragment {

    protected NumberPickerDialog.OnNumberSetListener _onNumberSetListener;
    /**
     * On a recreated fragment the initial value stays 0, while interval and title fall back to the
     * duration defaults below.
     */
    protected int _initialValue;
    protected int _interval;
    protected int _titleId;

    /**
     * Values are held only in fields; an interval of 0 later counts as "not set".
     */
    public void setArguments(int initialValue, int interval, int titleId,  NumberPickerDialog.OnNumberSetListener onNumberSetListener) {
        this._onNumberSetListener = onNumberSetListener;
        this._interval = interval;
        this._initialValue = initialValue;
        this._titleId = titleId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment recreated without setArguments gets the duration picker that every caller opens.
        if (this._interval == 0) {
            this._interval = SettingsGeneral.getInstance().spinwertMinuten();
            this._titleId = R.string.dialog_numberpicker_dauer;
        }
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog( getActivity(), 0, this._initialValue, this._titleId, this._interval);
        numberPickerDialog.setOnNumberSetListener( this._onNumberSetListener );
        return numberPickerDialog;
    }
}
