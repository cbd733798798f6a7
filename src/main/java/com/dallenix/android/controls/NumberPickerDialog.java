package com.dallenix.android.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Dialog with a NumberPicker whose values are the multiples of the interval (e.g. a lesson's
 * minutes in steps of 15) up to one day; OK hands the chosen number to the listener.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnNumberSetListener {
        void onNumberSet(int selectedNumber);
    }

    private static final int MAX_VALUE = 24 * 60;

    private final NumberPicker _numberPicker;
    private final int _interval;
    private OnNumberSetListener _onNumberSetListener;

    public NumberPickerDialog(Context context, int theme, int initialValue, int titleResId, int interval) {
        super(context, theme);
        _interval = interval;
        int steps = MAX_VALUE / interval;
        String[] values = new String[steps];
        for (int i = 0; i < steps; i++)
            values[i] = String.valueOf((i + 1) * _interval);

        _numberPicker = new NumberPicker(context);
        _numberPicker.setMinValue(1);
        _numberPicker.setMaxValue(steps);
        _numberPicker.setDisplayedValues(values);
        _numberPicker.setWrapSelectorWheel(false);
        _numberPicker.setValue(Math.round(initialValue / (float) interval));

        setTitle(titleResId);
        setView(_numberPicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public void setOnNumberSetListener(OnNumberSetListener listener) {
        _onNumberSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        _numberPicker.clearFocus();
        if (_onNumberSetListener != null)
            _onNumberSetListener.onNumberSet(_numberPicker.getValue() * _interval);
    }
}
