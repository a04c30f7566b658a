/*
 * Checks that the home screen's saved-locations button is enabled only while a map is saved for
 * the country in the stored "code" preference, rechecked on each resume, and that a click starts
 * SavedLocationActivity.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.veldalin.android.offlinemap.SavedLocationActivity;
import com.veldalin.android.offlinemap.SavedMaps;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeSavedLocationsTest {

	@Test
	public void savedLocationsEnabledExactlyWhenAMapIsSavedForTheCountry() {
		SavedMaps.australia();
		ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		View savedLocations = home.get().findViewById(R.id.savedLoc_butt);
		assertFalse(savedLocations.isEnabled());

		SavedMaps.save("Narrabeen", -33.725, 151.295);
		// Pausing and resuming makes the screen check again; the button view stays the same, so
		// the earlier reference remains valid.
		home.pause().resume();
		assertTrue(savedLocations.isEnabled());
		savedLocations.performClick();
		assertEquals(SavedLocationActivity.class.getName(),
				shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

		home.pause();
		// Another country's code, stored while paused, must disable the button on resume though
		// the map is still saved.
		PreferenceHandler.writeString(home.get(), "code", "3");
		home.resume();
		assertFalse(savedLocations.isEnabled());
	}
}
