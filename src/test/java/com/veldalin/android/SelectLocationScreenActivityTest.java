/*
 * Tests the map screen on which the user zooms in and saves the parks shown. Two preferences,
 * density and country code, fix the start zoom and centre. Panning the map fetches park markers in
 * an AsyncTask while a progress bar shows. The save buttons are enabled only at certain zoom
 * levels. The pan, parkMarkers and runFetches helpers come from NearMeParksScreenActivityTest. The
 * map is read from the static SelectLocationScreenActivity.myMap, so each open replaces the map
 * that later asserts see. parksInView queries the bounded-parks service itself, so expected counts
 * come from the service rather than a fixed number.
 */
package com.veldalin.android;

import static com.veldalin.android.NearMeParksScreenActivityTest.pan;
import static com.veldalin.android.NearMeParksScreenActivityTest.parkMarkers;
import static com.veldalin.android.NearMeParksScreenActivityTest.runFetches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.webprocessor.ProcessingGetService;
import com.veldalin.android.webprocessor.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationScreenActivityTest {

	/**
	 * Preferences the screen reads on creation are written into this application context before
	 * each build.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// A fetch another test left running would keep moreParks from fetching.
		ReflectionHelpers.setStaticField(SelectLocationScreenActivity.class, "asyncCheck", false);
	}

	/**
	 * Both preferences must be stored before setup, because the screen uses them while it is
	 * created to pick its start zoom and centre.
	 */
	private SelectLocationScreenActivity open(String density, String code) {
		PreferenceHandler.writeString(app, "density", density);
		PreferenceHandler.writeString(app, "code", code);
		return Robolectric.buildActivity(SelectLocationScreenActivity.class).setup().get();
	}

	/**
	 * The centre is found by projecting the middle pixel back to a GeoPoint. E6 values are degrees
	 * times a million, so -27 is compared with -27000000, give or take 10.
	 */
	private static void assertCentre(MapView map, double lat, double lng) {
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(lat * 1E6, centre.getLatitudeE6(), 10);
		assertEquals(lng * 1E6, centre.getLongitudeE6(), 10);
	}

	/** Ends a pan of the map and waits while its fetch shows progress. */
	private static void release(SelectLocationScreenActivity screen) {
		pan(SelectLocationScreenActivity.myMap);
		final View progress = screen.findViewById(R.id.progressBar01);
		// Wait.until idles the main looper every 50 ms, so the fetch's result can be delivered and
		// the bar hidden. It fails after 20 s.
		Wait.until(() -> progress.getVisibility() != View.VISIBLE);
	}

	/** How many of the country's parks the service has inside the map's view. */
	private static int parksInView(MapView map, String code) throws Exception {
		// Pixel (0,0) is the view's top-left corner and (width,height) its bottom-right, so these
		// two points bound everything on screen.
		GeoPoint topLeft = map.getProjection().fromPixels(0, 0);
		GeoPoint bottomRight = map.getProjection().fromPixels(map.getWidth(), map.getHeight());
		// The path carries top latitude, bottom latitude, right longitude and left longitude in
		// that order, each turned from E6 back into degrees, followed by the fixed segments and
		// the country code.
		String reply = ProcessingGetService.connect(UrlConstants.GetMapMarkersBoundedParks_URL
				+ topLeft.getLatitudeE6() / 1E6 + "/" + bottomRight.getLatitudeE6() / 1E6 + "/"
				+ bottomRight.getLongitudeE6() / 1E6 + "/" + topLeft.getLongitudeE6() / 1E6 + "/0/0/" + code + "/0/0");
		// Only NoOfRecords of the first result object is read. It becomes the count expected for
		// markers, saved ids, points and list rows.
		return new JSONObject(reply).getJSONArray("GetMapMarkersBoundedParksByCountryIdResult").getJSONObject(0).getInt("NoOfRecords");
	}

	@Test
	public void marksTheParksInViewOnceZoomedInAndListsThem() throws Exception {
		SelectLocationScreenActivity screen = open("mdpi", "1");
		final MapView map = SelectLocationScreenActivity.myMap;
		// For mdpi and country "1", the screen starts at zoom 4, centred near -27, 133.
		assertEquals(4, map.getZoomLevel());
		assertCentre(map, -27, 133);
		// Even with 0 ms, Wait.idle idles the looper twice, which is enough for the posted toast
		// to show.
		Wait.idle(0);
		assertEquals("Zoom Map To Desired Location", ShadowToast.getTextOfLatestToast());
		View save = screen.findViewById(R.id.saveMap_button);
		View headerSave = screen.getSupportActionBar().getCustomView().findViewById(R.id.imageView_save_btn_using_map);
		// At the start zoom, both the bottom save button and the one in the action bar's custom
		// view must be disabled.
		assertFalse(save.isEnabled() || headerSave.isEnabled());

		// GeoPoint takes micro-degrees, so this centres on -33.85, 151.15. Zoom 10 is the level
		// that enables saving when no height is stored.
		map.getController().setCenter(new GeoPoint(-33850000, 151150000));
		map.getController().setZoom(10);
		release(screen);
		assertTrue(save.isEnabled() && headerSave.isEnabled());
		final int inView = parksInView(map, "1");
		// More than 10 parks means this area holds more than the 10 markers that
		// saveWaitsForTheFetchAndBackDropsIt sees after one fetch, so several fetches are needed.
		assertTrue(inView > 10);
		// Markers arrive over several fetches, so the count is polled until it reaches the
		// service's total.
		Wait.until(() -> parkMarkers(map).size() == inView);

		// Saving twice sends one screen point per park each time.
		save.performClick();
		save.performClick();
		// The first save's intent is discarded. Checking only the second shows that saving again
		// does not double the lists.
		shadowOf(screen).getNextStartedActivity();
		Intent second = shadowOf(screen).getNextStartedActivity();
		assertEquals(inView, second.getStringArrayListExtra("PARK_IDS_LIST").size());
		assertEquals(inView, second.getParcelableArrayListExtra("COORDINATES_LIST").size());

		// The list button must show the list view with one row per park in view.
		screen.findViewById(R.id.list_button).performClick();
		ListView list = (ListView) screen.findViewById(R.id.parks_listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(inView, list.getAdapter().getCount());
	}

	@Test
	public void saveWaitsForTheFetchAndBackDropsIt() throws Exception {
		// Queuing the tasks instead of running them lets the test choose when each fetch runs.
		List<Runnable> fetches = new ArrayList<Runnable>();
		// From here on, AsyncTasks hand their background work to fetches::add.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		SelectLocationScreenActivity screen = open("mdpi", "1");
		MapView map = SelectLocationScreenActivity.myMap;
		map.getController().setCenter(new GeoPoint(-33850000, 151150000));
		map.getController().setZoom(10);
		pan(map);
		// Running only the first queued fetch on its own thread, and joining it, completes exactly
		// one page. Wait.idle then delivers that page's result on the main looper.
		Thread first = new Thread(fetches.remove(0));
		first.start();
		first.join();
		Wait.idle(0);
		// The first page is in and the next one is being fetched.
		assertEquals(10, parkMarkers(map).size());
		// A save while a fetch is still pending must not start any activity.
		screen.findViewById(R.id.saveMap_button).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		// After back, the queued fetches are run anyway, but their parks must not be added, so the
		// count stays at 10.
		screen.onBackPressed();
		runFetches(fetches);
		assertEquals(10, parkMarkers(map).size());
	}

	@Test
	public void startZoomFollowsDensityAndCountry() {
		// xhdpi with "4" starts at zoom 7 centred on -41, 174. ldpi with "5" starts at 3, and
		// tvdpi with "3" at 4. Each open replaces myMap, so each assert reads the newest map.
		open("xhdpi", "4");
		assertEquals(7, SelectLocationScreenActivity.myMap.getZoomLevel());
		assertCentre(SelectLocationScreenActivity.myMap, -41, 174);
		open("ldpi", "5");
		assertEquals(3, SelectLocationScreenActivity.myMap.getZoomLevel());
		open("tvdpi", "3");
		assertEquals(4, SelectLocationScreenActivity.myMap.getZoomLevel());
	}

	@Test
	public void saveNeedsZoom10OrZoom12WhereTheScreenIs1280High() {
		SelectLocationScreenActivity screen = open("mdpi", "1");
		MapView map = SelectLocationScreenActivity.myMap;
		View save = screen.findViewById(R.id.saveMap_button);
		// Zoom 9 with no stored height leaves saving disabled.
		map.getController().setZoom(9);
		release(screen);
		assertFalse(save.isEnabled());
		// Storing a height of 1280 raises the needed zoom: 11 stays disabled and 12 enables
		// saving.
		PreferenceHandler.writeInteger(app, "height", 1280);
		map.getController().setZoom(11);
		release(screen);
		assertFalse(save.isEnabled());
		map.getController().setZoom(12);
		release(screen);
		assertTrue(save.isEnabled());
	}
}
