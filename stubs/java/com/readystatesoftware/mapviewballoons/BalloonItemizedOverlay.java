// Stand-in for the mapviewballoons library's BalloonItemizedOverlay: a tapped item gets the overlay's balloon, filled from the item and shown at its point.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private final MapView mapView;
	private BalloonOverlayView<Item> balloonView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/** Called once, at the first tap. */
	protected abstract BalloonOverlayView<Item> createBalloonOverlayView();

	@Override
	protected final boolean onTap(int index) {
		Item item = getItem(index);
		if (balloonView == null)
			balloonView = createBalloonOverlayView();
		mapView.removeView(balloonView);
		balloonView.setBalloonData(item, balloonView);
		mapView.addView(balloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		return true;
	}
}
