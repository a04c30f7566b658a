// Stand-in for the Google Maps add-on's MapController: moves and zooms its MapView; callable from any thread.
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	/** Jumps at once; there is no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		map.centerX = MapView.mercatorX(point.getLongitudeE6());
		map.centerY = MapView.mercatorY(point.getLatitudeE6());
		map.postInvalidate();
	}

	public int setZoom(int zoomLevel) {
		map.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		map.postInvalidate();
		return map.zoom;
	}
}
