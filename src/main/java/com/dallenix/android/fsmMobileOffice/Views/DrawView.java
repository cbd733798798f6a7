/*
 * Freehand drawing surface: touch points build a Path shifted by the content-view offsets, and
 * lifting the finger paints that path onto an off-screen bitmap. onDraw shows the bitmap plus any
 * path still being drawn. The bitmap and its Canvas are created in onSizeChanged, so clear and
 * touch handling need that call first, and an image given to drawBitmap is copied in only if set
 * before then. isVirgin reports whether any touch happened since creation or clear, and the
 * byte-array methods compress bitmaps for storage.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dallenix.android.fsmMobileOffice.R;

import java.io.ByteArrayOutputStream;

public class DrawView extends View {
	private Bitmap _bitmap;
	private Bitmap _drawBitmap = null;
	private Canvas _canvas;
	private Path _path;
	private Paint _bitmapPaint;
	private Paint _paint;
	private float mX, mY;
	private boolean _virgin = true;
	private static final float TOUCH_TOLERANCE = 4;

	private int _contentViewLeft, _contentViewTop;
	
	private Rect _rect;

	public DrawView(Context context) {
		super(context);
		_paint = new Paint();
		init();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_paint = new Paint();
		init();
	}

	public void init() {

		 DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		 float density = metrics.density;

		_paint.setAntiAlias(true);
		
		_paint.setDither(true);
		// Junctions are rounded
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setStrokeJoin(Paint.Join.ROUND);
		// Ends are rounded
		_paint.setStrokeCap(Paint.Cap.ROUND);
		// A=255 R=0 G=0 B=192
		_paint.setARGB(255, 0, 0, 192);
		
		// Width scales with screen density, e.g. density 2 gives a 12-pixel stroke.
		_paint.setStrokeWidth(6 * density);

		_path = new Path();
		_bitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}
	
	public void drawBitmap(Bitmap bitmap)
	{
		_drawBitmap = bitmap;
	}
	
	public void setContentViewTop(int top)
	{
		_contentViewTop = top;
	}
	
	public void setContentViewLeft(int left)
	{
		_contentViewLeft = left;
	}

	public void clear() {
		// Needs _canvas, which exists only after onSizeChanged has run.
		_canvas.drawColor(R.color.light_grey, PorterDuff.Mode.CLEAR);
		_virgin = true;
		invalidate();
	}

	private void touch_start(float x, float y) {
		_virgin = false;
		_path.reset();
		// Path coordinates are shifted by the offsets, while mX and mY keep the raw touch
		// position.
		_path.moveTo(x - _contentViewLeft, y - _contentViewTop);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 pixels on both axes are skipped without updating mX and mY, so small moves
		// add up until the threshold is crossed.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves toward the midpoint with the last point as control, e.g. mX 10 and x 20 give
			// control 10 and end 15, before offsets.
			_path.quadTo(mX - _contentViewLeft, mY - _contentViewTop, (mX + x)
					/ 2 - _contentViewLeft, (mY + y) / 2 - _contentViewTop);
			mX = x;
			mY = y;
		}
	}

	private void touch_up(float x, float y) {
		// A lift within 5 pixels of the last recorded point also draws a single dot, so a tap
		// without moving still leaves a mark.
		if (Math.abs(mX - x) < 5 && Math.abs(mY - y) < 5) // was just a touch of
														// the screen, no
														// movement
			_canvas.drawPoint(x, y, _paint);
		_path.lineTo(mX - _contentViewLeft, mY - _contentViewTop);
		_canvas.drawPath(_path, _paint);
		// kill this so we don't double draw
		_path.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x, y);
			invalidate();
			break;
		}
		// Returning true for every event keeps the gesture's later MOVE and UP events coming to
		// this view.
		return true;
	}

	public boolean isVirgin() {
		return _virgin;
	}

	public byte[] toByteArray(Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		_bitmap.compress(format, quality, stream);
		return stream.toByteArray();
	}

	public static byte[] scaleBitmap(byte[] source, int newWidth,
			Bitmap.CompressFormat format, int quality) {

		Bitmap b = BitmapFactory.decodeByteArray(source, 0, source.length);
		
		int w = b.getWidth();
		int h = b.getHeight();

		// Keeps the aspect ratio, e.g. 400x200 scaled to width 100 gives ratio 0.25 and height 50;
		// the int cast truncates.
		float ratio = (float) newWidth / (float) w;
		int newHeight = (int) (h * ratio);

		Bitmap b2 = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		b2.compress(format, quality, stream);

		return stream.toByteArray();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null && _bitmap != null) {
			if(_rect == null)
				_rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
			// The same rect serves as source and destination, so the bitmap is drawn unscaled at
			// the top-left.
			canvas.drawBitmap(_bitmap, _rect, _rect, _bitmapPaint);
			canvas.drawPath(_path, _paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		_canvas = new Canvas();
		// The bitmap is made only on the first size change and kept afterwards, so later resizes
		// do not resize it.
		if (_bitmap == null) {
			_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		}
		_canvas.setBitmap(_bitmap);
		
		_rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());

		if(_drawBitmap != null)
			_canvas.drawBitmap(_drawBitmap, _rect, _rect, null);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
