/*
 * Robolectric tests of the home screen: with no active network the near-me and select-location
 * buttons start nothing and show the "No internet connectivity" alert, and the header text follows
 * the stored "code" preference on every resume.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.veldalin.android.preferencehandler.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

	@Test
	public void nearMeAndSelectLocationRefuseWithoutNetwork() {
		// Written before the activity is built, so creation already sees code 1.
		PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "code", "1");
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		home.findViewById(R.id.nearMeParks_butt).performClick();
		assertEquals(NearMeParksScreenActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// A null active network is the offline case the screen must refuse.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int button : new int[] { R.id.nearMeParks_butt, R.id.selectLoc_butt }) {
			// Clearing the recorded dialogs makes getLatestAlertDialog refer to this click's
			// alert, not the previous button's.
			ShadowAlertDialog.reset();
			home.findViewById(button).performClick();
			// The online start was already consumed above, so null means this click started
			// nothing.
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals("No internet connectivity",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void headerFollowsStoredCodeOnEachResume() {
		PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "code", "4");
		ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		TextView header = (TextView) controller.get().findViewById(R.id.header_txtView);
		assertEquals("SEARCH HOLIDAY PARKS IN NZ", header.getText().toString());
		controller.pause();
		// Codes 4 and 5 give different headers, so a match proves resume re-read the preference.
		PreferenceHandler.writeString(controller.get(), "code", "5");
		controller.resume();
		assertEquals("SEARCH CAMPGROUNDS IN USA", header.getText().toString());
	}
}
