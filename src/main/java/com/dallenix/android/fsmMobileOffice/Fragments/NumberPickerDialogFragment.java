package com.dallenix.android.fsmMobileOffice.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallenix.android.controls.NumberPickerDialog;

/**
 * Class for number picker dialog
 *
 */
public class NumberPickerDialogFragment extends DialogFragment {

    protected NumberPickerDialog.OnNumberSetListener _onNumberSetListener;
    protected int _initialValue;
    protected int _interval;
    protected int _titleId;

    public void setArguments(int initialValue, int interval, int titleId,  NumberPickerDialog.OnNumberSetListener onNumberSetListener) {
        this._onNumberSetListener = onNumberSetListener;
        this._interval = interval;
        this._initialValue = initialValue;
        this._titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment has lost the caller's listener, so
        // it closes instead of showing a picker whose choice would go nowhere.
        if (this._onNumberSetListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog( getActivity(), 0, this._initialValue, this._titleId, this._interval);
        numberPickerDialog.setOnNumberSetListener( this._onNumberSetListener );
        return numberPickerDialog;
    }
}
