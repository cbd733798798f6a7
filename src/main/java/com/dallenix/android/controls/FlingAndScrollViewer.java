package com.dallenix.android.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one full-width screen, changed by a fling or drag or by the
 * methods below. Screen indexes are 0-based, except removeScreen, which takes the 1-based
 * position (the callers' SCREEN_ numbers).
 */
public class FlingAndScrollViewer extends ViewGroup {

    public interface OnScreenChangedListener {
        void onScreenChanged(int whichScreen, boolean firstScreen, boolean lastScreen);
    }

    private static final int SNAP_VELOCITY = 600;

    private final Scroller _scroller;
    private final int _touchSlop;
    private VelocityTracker _velocityTracker;
    private int _currentScreen;
    private float _lastMotionX;
    private float _lastMotionY;
    private boolean _dragging;
    private OnScreenChangedListener _onScreenChangedListener;

    public FlingAndScrollViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlingAndScrollViewer);
        _currentScreen = a.getInt(R.styleable.FlingAndScrollViewer_default_screen, 0);
        a.recycle();
        _scroller = new Scroller(context);
        _touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangedListener(OnScreenChangedListener listener) {
        _onScreenChangedListener = listener;
        notifyScreenChanged();
    }

    public int getCurrentScreen() {
        return _currentScreen;
    }

    public void nextScreen() {
        if (_currentScreen < getChildCount() - 1)
            snapToScreen(_currentScreen + 1);
    }

    public void previousScreen() {
        if (_currentScreen > 0)
            snapToScreen(_currentScreen - 1);
    }

    /** Jumps to the 0-based screen without animation; an index out of range is ignored. */
    public void setToScreen(int whichScreen) {
        if (whichScreen < 0 || whichScreen >= getChildCount())
            return;
        _scroller.forceFinished(true);
        _currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
        notifyScreenChanged();
    }

    /** Removes the screen at the 1-based position; the screen shown stays shown if it remains. */
    public void removeScreen(int screen) {
        int index = screen - 1;
        if (index < 0 || index >= getChildCount())
            return;
        removeViewAt(index);
        if (_currentScreen > index)
            _currentScreen--;
        _currentScreen = Math.max(0, Math.min(_currentScreen, getChildCount() - 1));
        _scroller.forceFinished(true);
        scrollTo(_currentScreen * getWidth(), 0);
        notifyScreenChanged();
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean changed = whichScreen != _currentScreen;
        _currentScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        _scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        if (changed)
            notifyScreenChanged();
    }

    private void notifyScreenChanged() {
        if (_onScreenChangedListener != null)
            _onScreenChangedListener.onScreenChanged(_currentScreen, _currentScreen == 0, _currentScreen >= getChildCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && _scroller.isFinished())
            scrollTo(_currentScreen * width, 0);
    }

    @Override
    public void computeScroll() {
        if (_scroller.computeScrollOffset()) {
            scrollTo(_scroller.getCurrX(), _scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            _lastMotionX = ev.getX();
            _lastMotionY = ev.getY();
            _dragging = !_scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - _lastMotionX);
            if (dx > _touchSlop && dx > Math.abs(ev.getY() - _lastMotionY))
                _dragging = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            _dragging = false;
            break;
        }
        return _dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (_velocityTracker == null)
            _velocityTracker = VelocityTracker.obtain();
        _velocityTracker.addMovement(ev);
        float x = ev.getX();

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            _scroller.forceFinished(true);
            _lastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
            int target = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (_lastMotionX - x)));
            scrollTo(target, 0);
            _lastMotionX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            _velocityTracker.computeCurrentVelocity(1000);
            int velocityX = ev.getAction() == MotionEvent.ACTION_UP ? (int) _velocityTracker.getXVelocity() : 0;
            if (velocityX > SNAP_VELOCITY && _currentScreen > 0)
                snapToScreen(_currentScreen - 1);
            else if (velocityX < -SNAP_VELOCITY && _currentScreen < getChildCount() - 1)
                snapToScreen(_currentScreen + 1);
            else
                snapToDestination();
            _velocityTracker.recycle();
            _velocityTracker = null;
            _dragging = false;
            break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0)
            snapToScreen((getScrollX() + width / 2) / width);
    }
}
