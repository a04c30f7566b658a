/*
 * Robolectric tests of the near-me screen, mostly started with a location fix near Sydney: markers
 * fetched for the visible area, the list's paging, a marker tap opening park details, a zoom that
 * makes a pending fetch stale, the zoom needed before saving, and closing without a network.
 * Helpers collect park markers from every CustomItemizedOverlay by id, send a short pan, and run
 * queued AsyncTask work by hand. The activity's static mapView, saveBtn and NoOfRecords carry
 * state to the tests, and setUp resets end and the stored code before each one.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.overlay.CustomOverlayItem;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NearMeParksScreenActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both location permissions are granted before each test so the screen can ask for fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		PreferenceHandler.writeString(app, "code", "1");
		// end is static and so reset per test; 9 matches the first list count asserted below, and
		// one load-more click adds ten for 19.
		NearMeParksScreenActivity.end = 9;
	}

	/** Ends a short pan of the map, as the user's finger leaves it. */
	static void pan(View map) {
		long t = SystemClock.uptimeMillis();
		// A 40-pixel drag from (160,200) to (160,240), ended by lifting the finger at the new
		// point.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 240, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 240, 0));
		Wait.idle(0);
	}

	/** The park markers on the map by park id (the user's own marker has none). */
	static Map<String, GeoPoint> parkMarkers(MapView map) {
		Map<String, GeoPoint> parks = new HashMap<String, GeoPoint>();
		for (Overlay overlay : map.getOverlays())
			if (overlay instanceof CustomItemizedOverlay)
				for (int i = 0; i < ((CustomItemizedOverlay<?>) overlay).size(); i++) {
					CustomOverlayItem item = ((CustomItemizedOverlay<?>) overlay).getItem(i);
					// Markers are keyed by park id, so items sharing an id count once and the
					// later point wins.
					if (!item.getParkId().equals(""))
						parks.put(item.getParkId(), item.getPoint());
				}
		return parks;
	}

	/** Runs the park fetches queued in fetches, one at a time as AsyncTask does, until none is left. */
	static void runFetches(List<Runnable> fetches) throws InterruptedException {
		while (!fetches.isEmpty()) {
			// Each fetch runs on a new thread and is joined before the next starts, so fetches
			// never overlap and run oldest first.
			Thread fetch = new Thread(fetches.remove(0));
			fetch.start();
			fetch.join();
			Wait.idle(0);
		}
	}

	private NearMeParksScreenActivity startWithFixNearSydney() {
		NearMeParksScreenActivity screen = Robolectric.buildActivity(NearMeParksScreenActivity.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The centre asserted later, -33750000 and 151200000, is this fix in microdegrees: -33.75
		// times 1E6.
		fix.setLatitude(-33.75);
		fix.setLongitude(151.2);
		fix.setTime(System.currentTimeMillis());
		// Delivers the fix to location listeners registered while the activity was set up.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return screen;
	}

	@Test
	public void marksParksInViewListsThemAndOpensATappedPark() {
		NearMeParksScreenActivity screen = startWithFixNearSydney();
		final MapView map = NearMeParksScreenActivity.mapView;
		// At zoom 7 the view holds the 30 Sydney parks and Palm Beach: four pages of ten.
		Wait.until(() -> parkMarkers(map).size() == 31);
		assertEquals(7, map.getZoomLevel());
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(-33750000, centre.getLatitudeE6(), 10);
		assertEquals(151200000, centre.getLongitudeE6(), 10);
		// Park 101 sits at -33.713, 151.297; GeoPoint keeps degrees times 1E6 as integers.
		assertEquals(-33713000, parkMarkers(map).get("101").getLatitudeE6());
		assertEquals(151297000, parkMarkers(map).get("101").getLongitudeE6());

		screen.findViewById(R.id.list_image).performClick();
		ListView list = (ListView) screen.findViewById(R.id.nearByParks_listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list adapter is wrapped for header or footer views, so parks are counted on the
		// wrapped adapter.
		assertEquals(9, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		list.findViewById(R.id.load_more_butt).performClick();
		assertEquals(19, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		screen.findViewById(R.id.map_image).performClick();

		// With no stored height, saving is off at zoom 7 and on after zooming to 11 and panning;
		// the 1280-high test below needs 12.
		assertFalse(NearMeParksScreenActivity.saveBtn.isEnabled());
		map.getController().setZoom(11);
		pan(map);
		assertTrue(NearMeParksScreenActivity.saveBtn.isEnabled());
		// The markers are fetched again for the smaller view, every one inside it.
		Wait.until(() -> String.valueOf(parkMarkers(map).size()).equals(NearMeParksScreenActivity.NoOfRecords));
		// Corner pixels give the visible bounds: the top has the larger latitude and the left the
		// smaller longitude.
		GeoPoint topLeft = map.getProjection().fromPixels(0, 0);
		GeoPoint bottomRight = map.getProjection().fromPixels(map.getWidth(), map.getHeight());
		assertTrue(parkMarkers(map).size() < 31);
		for (GeoPoint p : parkMarkers(map).values()) {
			assertTrue(p.getLatitudeE6() <= topLeft.getLatitudeE6() && p.getLatitudeE6() >= bottomRight.getLatitudeE6());
			assertTrue(p.getLongitudeE6() >= topLeft.getLongitudeE6() && p.getLongitudeE6() <= bottomRight.getLongitudeE6());
		}

		// A tap on the middle of park 101's marker (drawn above its point) opens its details.
		Point at = map.getProjection().toPixels(parkMarkers(map).get("101"), null);
		long t = SystemClock.uptimeMillis();
		// Twelve pixels above the point hit the marker, which boundCenterBottom stands on its
		// point; a down and up with no move is a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 12, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 12, 0));
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkDetailTabActivity.class.getName(), details.getComponent().getClassName());
		// The detail screen receives the tapped park's id in the PARK_ID extra.
		assertEquals("101", details.getStringExtra("PARK_ID"));
	}

	@Test
	public void zoomDuringAFetchDropsItAndFetchesTheNewView() throws Exception {
		final List<Runnable> fetches = new ArrayList<Runnable>();
		// Every AsyncTask is queued in fetches instead of run, so the test decides when each fetch
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		startWithFixNearSydney();
		MapView map = NearMeParksScreenActivity.mapView;
		// The zoom comes while the first fetch, for the wider view, is still pending.
		Wait.until(() -> !fetches.isEmpty());
		map.getController().setZoom(11);
		pan(map);
		// All queued fetches then run in order; no marker from the older, wider fetch may remain
		// in the smaller view.
		runFetches(fetches);
		GeoPoint topLeft = map.getProjection().fromPixels(0, 0);
		GeoPoint bottomRight = map.getProjection().fromPixels(map.getWidth(), map.getHeight());
		// NoOfRecords is a String, so the marker count is compared as text.
		assertEquals(NearMeParksScreenActivity.NoOfRecords, String.valueOf(parkMarkers(map).size()));
		for (GeoPoint p : parkMarkers(map).values()) {
			assertTrue(p.getLatitudeE6() <= topLeft.getLatitudeE6() && p.getLatitudeE6() >= bottomRight.getLatitudeE6());
			assertTrue(p.getLongitudeE6() >= topLeft.getLongitudeE6() && p.getLongitudeE6() <= bottomRight.getLongitudeE6());
		}
	}

	@Test
	public void saveNeedsZoom12WhereTheScreenIs1280High() {
		// Stored before the activity is built; at this height zoom 11 keeps saving off and 12
		// turns it on. No fix is simulated here.
		PreferenceHandler.writeInteger(app, "height", 1280);
		NearMeParksScreenActivity screen = Robolectric.buildActivity(NearMeParksScreenActivity.class).setup().get();
		MapView map = NearMeParksScreenActivity.mapView;
		map.getController().setZoom(11);
		pan(map);
		assertFalse(NearMeParksScreenActivity.saveBtn.isEnabled());
		map.getController().setZoom(12);
		pan(map);
		assertTrue(NearMeParksScreenActivity.saveBtn.isEnabled());
	}

	@Test
	public void closesWithoutNetwork() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NearMeParksScreenActivity screen = Robolectric.buildActivity(NearMeParksScreenActivity.class).setup().get();
		// Without a network the screen finishes during setup and shows the same alert text as the
		// home screen.
		assertTrue(screen.isFinishing());
		assertEquals("No internet connectivity",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
