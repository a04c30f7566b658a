/*
 * Opens the park detail tabs for one park with its id and name as extras, waits until the loading
 * dialog closes, and selects the fifth tab. It then checks four things: that the MapView held in
 * Exchanger is attached to that page's fragment, that the map has a single overlay whose first
 * item lies at the park, that the zoom is 14, and that the park projects to the middle of the
 * view.
 */
package com.veldalin.android.parkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.veldalin.android.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkMapActivityTest {

	@Test
	public void mapTabShowsTheParkCentredAtZoom14() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailTabActivity.class)
				.putExtra("PARK_ID", "101").putExtra("PARK_NAME", "Narrabeen Lagoon Holiday Park");
		final ParkDetailTabActivity screen = Robolectric.buildActivity(ParkDetailTabActivity.class, intent).setup().get();
		Wait.until(() -> !screen.dialog.isShowing());
		screen.getSupportActionBar().setSelectedNavigationItem(4);
		Wait.idle(0);

		// The map is taken from a static field rather than from the view tree, so the next line
		// checks that it really hangs under the view of the fragment at page 4.
		MapView map = ParkDetailTabActivity.Exchanger.mapView;
		assertSame(((Fragment) screen.fragmentPagerAdapter.instantiateItem(screen.mPager, 4)).getView(), map.getParent());
		assertEquals(4, screen.mPager.getCurrentItem());
		assertEquals(1, map.getOverlays().size());
		GeoPoint park = ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint();
		// Positions are in microdegrees, so -33713000 is -33.713 degrees; the delta of 1 allows
		// for rounding.
		assertEquals(-33713000, park.getLatitudeE6(), 1);
		assertEquals(151297000, park.getLongitudeE6(), 1);
		assertEquals(14, map.getZoomLevel());
		// toPixels gives width/2 and height/2 only when the map centre equals the park's point, so
		// these checks prove the map was centred on it; the delta of 1 covers Math.round.
		Point at = map.getProjection().toPixels(park, null);
		assertEquals(map.getWidth() / 2, at.x, 1);
		assertEquals(map.getHeight() / 2, at.y, 1);
	}
}
