/*
 * Tests the settings screen. It follows location updates and shows the user on its map. On Retain,
 * it asks the platform Geocoder which country the fix is in and acts on the answer. The Geocoder
 * is shadowed by PlatformGeocoder. Tests set its static country before clicking Retain and read
 * back the coordinates it was asked for. Location permissions are granted before each test, and
 * openWithFix delivers a fix at Toronto through the LocationManager shadow.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.PlatformGeocoder.class)
public class SettingsActivityTest {

	/** The platform geocoder: answers with country (none when it is empty, fails when it is null) and records what it was asked. */
	@Implements(Geocoder.class)
	public static class PlatformGeocoder {
		/**
		 * The field is static, so one value serves every Geocoder the screen creates. Null makes
		 * the lookup throw, and an empty string gives an address with no country name.
		 */
		static String country;
		/**
		 * These are overwritten on each lookup, so a test can check that the screen passed the fix
		 * in degrees.
		 */
		static double askedLatitude, askedLongitude;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			askedLatitude = latitude;
			askedLongitude = longitude;
			// Throwing IOException is how the tests reach the screen's failure toast.
			if (country == null)
				throw new IOException("grpc failed");
			Address address = new Address(Locale.getDefault());
			// An empty string is mapped to a null country name.
			address.setCountryName(country.isEmpty() ? null : country);
			return Collections.singletonList(address);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both fine and coarse location are granted before any activity is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Opens Settings, gives it a fix at Toronto and waits until Retain is offered. */
	private SettingsActivity openWithFix() {
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Retain starts disabled. It is enabled only once a fix has been handled.
		assertFalse(settings.findViewById(R.id.retainCurrentLoc_btn).isEnabled());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(43.65);
		fix.setLongitude(-79.38);
		fix.setTime(System.currentTimeMillis());
		// The shadow hands the fix to the listeners registered with the LocationManager.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Wait.until(() -> settings.findViewById(R.id.retainCurrentLoc_btn).isEnabled());
		return settings;
	}

	@Test
	public void fixShowsUserAndRetainStoresCanadaThenOpensHome() {
		SettingsActivity settings = openWithFix();
		MapView map = SettingsActivity.mapView;
		// The map must centre on the fix: 43.65 becomes 43650000 in E6, give or take 10.
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(43650000, centre.getLatitudeE6(), 10);
		assertEquals(-79380000, centre.getLongitudeE6(), 10);
		// The first overlay's first item must sit exactly on the fix.
		GeoPoint user = ((CustomItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint();
		assertEquals(43650000, user.getLatitudeE6());
		assertEquals(-79380000, user.getLongitudeE6());

		PlatformGeocoder.country = "Canada";
		settings.findViewById(R.id.retainCurrentLoc_btn).performClick();
		assertEquals(43.65, PlatformGeocoder.askedLatitude, 1E-6);
		assertEquals(-79.38, PlatformGeocoder.askedLongitude, 1E-6);
		// For "Canada", "3" is stored under both "retain" and "code", the same code the chooser's
		// Canada button stores.
		assertEquals("3", PreferenceHandler.readString(app, "retain", null));
		assertEquals("3", PreferenceHandler.readString(app, "code", null));
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// A chooser built after Retain finishes at once, so what Retain stored is enough for the
		// chooser to close itself.
		assertTrue(Robolectric.buildActivity(SelectCountry.class).setup().get().isFinishing());
	}

	@Test
	public void failingGeocoderAndUnsupportedCountryStoreNothing() {
		SettingsActivity settings = openWithFix();
		// A throwing geocoder must give the failure toast and leave the screen open.
		PlatformGeocoder.country = null;
		settings.findViewById(R.id.retainCurrentLoc_btn).performClick();
		assertEquals("Service not available at this moment", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		// A position in no country (offshore) has an address without a country name.
		PlatformGeocoder.country = "";
		settings.findViewById(R.id.retainCurrentLoc_btn).performClick();
		assertEquals("We are sorry, there is no data available for your country",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A country without data gets the same dialog as an address without a country. Nothing is
		// stored under "retain".
		PlatformGeocoder.country = "Brazil";
		settings.findViewById(R.id.retainCurrentLoc_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("We are sorry, there is no data available for your country", shadowOf(dialog).getMessage().toString());
		assertNull(PreferenceHandler.readString(app, "retain", null));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finish shows only after the looper runs the work the dialog button posted.
		Wait.idle(0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void leavingStopsLocationUpdates() {
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		// Going through pause, stop and destroy must leave no location listener registered.
		settings.pause().stop().destroy();
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}
}
