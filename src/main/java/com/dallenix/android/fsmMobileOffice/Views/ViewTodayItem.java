package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dallenix.android.fsmMobileOffice.R;

import java.util.ArrayList;

/**
 * Agenda entry: a framed box with word-wrapped text, holding the database row id for its click
 * listeners. The text lines are stacked, or side by side in columns when multiColumns is set.
 */
public class ViewTodayItem extends FlingableView {
	public interface OnItemClick { void OnClick(ViewTodayItem item); }
	public interface OnItemLongClick { void OnLongClick(ViewTodayItem item); }

	private static final int iColorBack = 0xFFF2F2F2;
	private static final int iColorBackFocused = 0xFF5580AA;
	private static final int iColorFrame = 0xFFB0B0B0;

	/**
	 * Static and read by ViewDayHourItem too; a change affects the layout of every item.
	 */
	protected static float fTextSize = 16;
	protected static int iSpace = 4;
	protected static int iMargin = 4;
	protected static int iFrame = 1;

	protected Paint mpt = new Paint();
	// No alarm or repeat image exists; the booked mark is the same checkbox the lists use.
	protected Drawable iconAlarm = null, iconRepeat = null, iconGebucht = null;

	private String sText = "";
	private boolean bMultiColumns = false;
	private int iLines = 1;
	private int iRowId = 0;

	public ViewTodayItem(Context context) {
		super(context);
		setFocusable(true);
		iconGebucht = context.getResources().getDrawable(R.drawable.checkbox_checked);
	}

	public void SetText(String text, boolean multiColumns) {
		sText = text != null ? text : "";
		bMultiColumns = multiColumns;
		// Multi-column text starts at one line; DrawItemText sets the wrapped count.
		iLines = multiColumns ? 1 : sText.split("\n").length;
		requestLayout();
		invalidate();
	}

	public void SetRowId(int rowId) {
		iRowId = rowId;
	}

	public int GetRowId() {
		return iRowId;
	}

	public void SetItemClick(final OnItemClick c) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (c != null)
					c.OnClick(ViewTodayItem.this);
			}
		});
	}

	public void SetItemLongClick(final OnItemLongClick c) {
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (c != null)
					c.OnLongClick(ViewTodayItem.this);
				// Without a listener the long press is not consumed.
				return c != null;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The inherited handler gets the touch first; default click handling runs only when it
		// returns false.
		return doOnTouch(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mpt.setTextSize(fTextSize);
		// At least 28 px; with margins 4, font spacing 19 and two lines: 8 + 38 + 1 = 47.
		int height = Math.max(2 * iMargin + (int)(mpt.getFontSpacing() * iLines), 28) + iFrame;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mpt.setColor(iColorFrame);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mpt);
		mpt.setColor(hasFocus() ? iColorBackFocused : iColorBack);
		// Inset left, right and bottom so the frame colour shows there as a 1 px border; there is
		// none on top.
		canvas.drawRect(iFrame, 0, getWidth() - iFrame, getHeight() - iFrame, mpt);
	}

	/**
	 * Draws the text from x (first baseline y) up to the right edge clipWidth with the paint as
	 * the caller set it up; the view asks for a new height when the line count changes.
	 */
	protected void DrawItemText(Canvas canvas, int x, int y, int clipWidth, int color) {
		mpt.setColor(color);
		String[] parts = sText.split("\n");
		int columns = bMultiColumns ? parts.length : 1;
		// Clip 300, x 10, three columns, space 4: (290 - 8) / 3 = 94 per column.
		float colWidth = (clipWidth - x - (columns - 1) * iSpace) / (float)columns;
		float lineHeight = mpt.getFontSpacing();
		int lines = 0, maxLines = 1;
		canvas.save();
		canvas.clipRect(x, 0, clipWidth, getHeight());
		for (int i = 0; i < parts.length; i++) {
			if (bMultiColumns)
				lines = 0;
			for (String line : WrapText(parts[i], colWidth))
				canvas.drawText(line, x + (bMultiColumns ? i * (colWidth + iSpace) : 0), y + lineHeight * lines++, mpt);
			maxLines = Math.max(maxLines, lines);
		}
		canvas.restore();
		// onMeasure uses iLines, so a changed wrap asks for a new layout; once the count matches,
		// drawing stops asking.
		if (maxLines != iLines) {
			iLines = maxLines;
			requestLayout();
		}
	}

	// Breaks at the last space that fits, or inside a word longer than the width.
	private ArrayList<String> WrapText(String text, float width) {
		ArrayList<String> lines = new ArrayList<String>();
		text = text.trim();
		while (text.length() > 0) {
			// At least one character per line, so a width too narrow for one still ends the loop.
			int n = Math.max(1, mpt.breakText(text, true, width, null));
			if (n < text.length()) {
				// The search includes index n, so a space right after the part that fits also
				// breaks there.
				int space = text.lastIndexOf(' ', n);
				if (space > 0)
					n = space;
			}
			lines.add(text.substring(0, n).trim());
			text = text.substring(n).trim();
		}
		return lines;
	}
}
