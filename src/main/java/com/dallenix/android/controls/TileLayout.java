package com.dallenix.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout whose rows TileLayoutAdapter fills with a fixed number of columns.
 */
public class TileLayout extends LinearLayout {

    private static final int DEFAULT_COLUMN_COUNT = 3;

    private final int _columnCount;

    public TileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        _columnCount = DEFAULT_COLUMN_COUNT;
    }

    public int getColumnCount() {
        return _columnCount;
    }
}
