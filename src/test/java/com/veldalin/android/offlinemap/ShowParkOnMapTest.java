/*
 * Tests that ShowParkOnMap reads parallel LAT and LNG string lists and adds one marker overlay for
 * each pair that parses, skipping the others. It must then be centred on the last marker at zoom
 * 7.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.veldalin.android.MyItemizedOverlay;
import com.veldalin.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowParkOnMapTest {

	@Test
	public void marksEachValidPairAndEndsCentredOnTheLast() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowParkOnMap.class);
		// The middle pair's latitude "n/a" cannot be parsed, so three pairs are expected to give
		// two overlays.
		intent.putStringArrayListExtra("LAT", new ArrayList<String>(Arrays.asList("-33.7130", "n/a", "-42.86")));
		intent.putStringArrayListExtra("LNG", new ArrayList<String>(Arrays.asList("151.2970", "150.0", "147.34")));
		ShowParkOnMap screen = Robolectric.buildActivity(ShowParkOnMap.class, intent).setup().get();
		MapView map = (MapView) screen.findViewById(R.id.myMap);

		assertEquals(2, map.getOverlays().size());
		// The expected values are in microdegrees, for example -33.7130 × 1E6 = -33713000. A delta
		// of 1 allows for rounding.
		int[][] expected = { { -33713000, 151297000 }, { -42860000, 147340000 } };
		for (int i = 0; i < 2; i++) {
			Overlay overlay = map.getOverlays().get(i);
			GeoPoint p = ((MyItemizedOverlay) overlay).getItem(0).getPoint();
			assertEquals(expected[i][0], p.getLatitudeE6(), 1);
			assertEquals(expected[i][1], p.getLongitudeE6(), 1);
		}
		// The map's centre pixel, converted back to a point, must lie within 10 microdegrees of
		// the last valid pair.
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(-42860000, centre.getLatitudeE6(), 10);
		assertEquals(147340000, centre.getLongitudeE6(), 10);
		assertEquals(7, map.getZoomLevel());
	}
}
