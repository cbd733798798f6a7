/*
 * A subclass builds its picker view and passes it to setPicker, which stacks it above a row of OK
 * and Cancel buttons and makes that the dialog's content. OK first calls the subclass's readTime
 * to write the picker's value into the shared _time calendar, then gives the listener a copy of it
 * and dismisses. Cancel only dismisses, so the listener is not called.
 */
package com.dallenix.android.fsmMobileOffice.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallenix.android.fsmMobileOffice.R;

import java.util.Calendar;

/**
 * Dialog that shows a picker above OK and Cancel; OK hands the picked time to the listener.
 * Subclasses supply the picker and read the time from it.
 */
public abstract class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected final OnDateSetListener _onDateSetListener;
    protected final Calendar _time;

    protected DateSlider(Context context, OnDateSetListener onDateSetListener, Calendar initialTime) {
        super(context);
        _onDateSetListener = onDateSetListener;
        // Cloning keeps readTime from changing the caller's calendar; a null initial time starts
        // from now.
        _time = (Calendar) (initialTime != null ? initialTime : Calendar.getInstance()).clone();
    }

    /** Writes the picker's value into _time. */
    protected abstract void readTime();

    protected void setPicker(View picker) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);

        LinearLayout buttons = new LinearLayout(getContext());
        // Width 0 with weight 1 makes both buttons split the row evenly.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        Button ok = new Button(getContext());
        ok.setId(R.id.dateSliderOkButton);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                readTime();
                if (_onDateSetListener != null)
                    _onDateSetListener.onDateSet(DateSlider.this, (Calendar) _time.clone());
                dismiss();
            }
        });
        Button cancel = new Button(getContext());
        cancel.setId(R.id.dateSliderCancelButton);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(ok, lparams);
        // Cancel gets its own copy of the params, so the two buttons don't share one LayoutParams
        // object.
        buttons.addView(cancel, new LinearLayout.LayoutParams(lparams));
        layout.addView(buttons);
        setContentView(layout);
    }
}
