// Stand-in for the Google Maps add-on's Overlay: something drawn over a MapView that may take its touches and taps.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** True when the tap was handled; the MapView then offers it to no overlay below. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/** True when the touch was handled; the MapView then neither pans nor zooms for it. */
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}
