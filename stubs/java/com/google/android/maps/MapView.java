// Stand-in for the Google Maps add-on's MapView: Web Mercator arithmetic over a 256-pixel world at zoom 0, a flat background with the overlays drawn on it, drag to pan, double tap to zoom in, taps offered to the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 1, MAX_ZOOM = 21;
	private static final double MAX_LATITUDE = 85.05112878;

	/** Centre in Mercator units: 0 to 1 across the world, west to east and north to south. */
	volatile double centerX = 0.5, centerY = 0.5;
	volatile int zoom = MIN_ZOOM;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private float downX, downY, lastX, lastY;
	private boolean moved;
	private long lastTapTime = Long.MIN_VALUE;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null)
				out = new Point();
			double size = worldSize();
			out.x = (int) Math.round((mercatorX(in.getLongitudeE6()) - centerX) * size + getWidth() / 2.0);
			out.y = (int) Math.round((mercatorY(in.getLatitudeE6()) - centerY) * size + getHeight() / 2.0);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double size = worldSize();
			double mx = centerX + (x - getWidth() / 2.0) / size, my = centerY + (y - getHeight() / 2.0) / size;
			double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
			return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round((mx * 360 - 180) * 1E6));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, String apiKey) {
		super(context);
	}

	static double mercatorX(int longitudeE6) {
		return (longitudeE6 / 1E6 + 180) / 360;
	}

	static double mercatorY(int latitudeE6) {
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitudeE6 / 1E6))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** The live list: overlays added to it are drawn and offered touches, the last added first. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** No zoom buttons are shown; a double tap zooms in. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public ZoomButtonsController getZoomButtonsController() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> topFirst = new ArrayList<Overlay>(overlays);
		Collections.reverse(topFirst);
		for (Overlay overlay : topFirst)
			if (overlay.onTouchEvent(event, this))
				return true;
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downX = x;
			downY = y;
			if (event.getEventTime() < lastTapTime + ViewConfiguration.getDoubleTapTimeout() && zoom < MAX_ZOOM) {
				// Zoom in one level keeping the tapped point under the finger; the release is no tap.
				double size = worldSize();
				centerX += (x - getWidth() / 2.0) / size / 2;
				centerY += (y - getHeight() / 2.0) / size / 2;
				zoom++;
				moved = true;
				changed();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
				return true;
			moved = true;
			double size = worldSize();
			centerX = (centerX + (lastX - x) / size + 1) % 1;
			centerY = Math.max(0, Math.min(1, centerY + (lastY - y) / size));
			changed();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				lastTapTime = event.getEventTime();
				GeoPoint p = projection.fromPixels((int) x, (int) y);
				for (Overlay overlay : topFirst)
					if (overlay.onTap(p, this))
						break;
			} else
				lastTapTime = Long.MIN_VALUE;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void changed() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4DA);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
		// The controller may have moved the map from another thread since the last layout.
		placeChildren();
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	/** Puts each child with MapView.LayoutParams at its point, aligned as its params say. */
	private void placeChildren() {
		Rect at = new Rect(), out = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				Point p = projection.toPixels(params.point, null);
				at.set(p.x, p.y, p.x, p.y);
				Gravity.apply(params.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(), at, out);
				child.layout(out.left, out.top, out.right, out.bottom);
			}
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		/** A Gravity value saying which part of the child sits on the point. */
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
