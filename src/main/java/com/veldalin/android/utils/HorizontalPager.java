/*
 * Measures each child at exactly the pager's width, lays them left to right and changes screen by
 * scrolling its own content. onInterceptTouchEvent claims a gesture once it passes the touch slop;
 * onTouchEvent then scrolls with the finger and, on release, picks a screen from drag distance and
 * velocity for snapToScreen. currentScreen and dragging are shared by layout and touch handling.
 */
package com.veldalin.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at a time. A
 * horizontal drag past a third of the width, or a fling, moves to the next or previous screen.
 */
public class HorizontalPager extends ViewGroup {

	public static interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * Pixels per second, compared with the velocity computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private int currentScreen = 0;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private OnScreenSwitchListener onScreenSwitchListener;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; at width 480 the third child covers 960 to
			// 1440 in scroll space.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Clamps after children are removed; with none, min gives -1 and max restores 0.
		currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		// A layout during a drag must not jump the content back from under the finger.
		if (!dragging)
			scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
				dragging = true;
			break;
		}
		// Once true, the rest of the gesture comes to onTouchEvent and the touched child gets
		// ACTION_CANCEL; taps and small moves stay with the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > touchSlop)
				dragging = true;
			if (dragging) {
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				// lastX - x is positive when the finger moves left, scrolling toward the next
				// screen; the clamp stops at 0 and at the last screen's offset.
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// On screen 1 at width 480 with scrollX 700, delta is 220, past 160, so screen 2 is
			// chosen; a fling over 600 needs only a drag in its own direction.
			int delta = getScrollX() - currentScreen * getWidth();
			int screen = currentScreen;
			if (delta > getWidth() / 3 || (delta > 0 && velocity < -SNAP_VELOCITY))
				screen++;
			else if (delta < -getWidth() / 3 || (delta < 0 && velocity > SNAP_VELOCITY))
				screen--;
			snapToScreen(screen);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(screen * getWidth(), 0);
		if (screen != currentScreen) {
			currentScreen = screen;
			if (onScreenSwitchListener != null)
				onScreenSwitchListener.onScreenSwitched(screen);
		}
	}
}
