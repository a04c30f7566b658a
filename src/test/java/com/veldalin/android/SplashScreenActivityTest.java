/*
 * Tests the splash screen, which waits for a location fix and then opens either the home screen or
 * the country chooser. setUp resets the static latitude, longitude and
 * GetCurrentAddress.myAddress, because static fields keep their values from one test to the next.
 * Each fix test stores a "retain" code, sends a GPS fix through the LocationManager shadow, and
 * waits for the splash to finish before reading the activity it started.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.veldalin.android.preferencehandler.PreferenceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SplashScreenActivity.my_lattitude = 0;
		SplashScreenActivity.my_longitude = 0;
		GetCurrentAddress.myAddress = "NA";
	}

	/** Starts the splash, gives it a GPS fix and returns the screen it opens. */
	private String startWithFix(double lat, double lng) {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The fix is handled through the main looper, so Wait.until idles it until the splash is
		// finishing.
		Wait.until(splash::isFinishing);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fixInRetainedCountryOpensHomeAndStoresCode() {
		// Retain "1" with a fix in Sydney opens home and copies "1" into "code".
		PreferenceHandler.writeString(app, "retain", "1");
		assertEquals(HomeScreenActivity.class.getName(), startWithFix(-33.8688, 151.2093));
		assertEquals("1", PreferenceHandler.readString(app, "code", null));
	}

	@Test
	public void fixInAnotherCountryOpensCountryChooser() {
		// The same Sydney fix with retain "3" opens the chooser and leaves "code" unset.
		PreferenceHandler.writeString(app, "retain", "3");
		assertEquals(SelectCountry.class.getName(), startWithFix(-33.8688, 151.2093));
		assertNull(PreferenceHandler.readString(app, "code", null));
	}

	@Test
	public void fixOutsideEveryCountryOpensCountryChooser() {
		PreferenceHandler.writeString(app, "retain", "1");
		// -50, -30 lies in the South Atlantic, in no country, so the chooser opens even though
		// retain is "1".
		assertEquals(SelectCountry.class.getName(), startWithFix(-50, -30));
	}

	@Test
	public void pauseAndResumeInTheFirstSecondsLooksUpOnce() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Pausing and resuming half a second in, then idling one more second after the first
		// start, gives a repeated lookup the chance to start a second activity. Exactly one
		// activity and one dialog must appear.
		Wait.idle(500);
		splash.pause().resume();
		Wait.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		Wait.idle(1000);
		assertEquals(SelectCountry.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pauseDuringTheLookupClosesItsDialogAndLeavingStopsUpdates() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// The lookup shows a dialog, and pausing while it is up must dismiss it.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		splash.pause();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		splash.stop().destroy();
		// After stop and destroy, no location listener may remain.
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}
}
