/*
 * Drives the country chooser under Robolectric. Each test builds the activity through setup,
 * clicks a button, and checks two things: the value stored under the "code" preference and the
 * activity the click started. The settings button is tried once with the default network and once
 * with no active network. The last test checks that resuming the chooser finishes it only after a
 * boolean preference has been written under the key "false".
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.veldalin.android.preferencehandler.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {

	@Test
	public void australiaStoresCodeOneAndHomeShowsAus() {
		SelectCountry chooser = Robolectric.buildActivity(SelectCountry.class).setup().get();
		chooser.findViewById(R.id.australia_btn).performClick();
		assertEquals("1", PreferenceHandler.readString(chooser, "code", null));
		// getNextStartedActivity removes the intent the click queued, and that same intent is used
		// to build the home screen, so the home screen starts with whatever the chooser put in it.
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
		assertEquals("SEARCH CARAVAN PARKS IN AUS",
				((TextView) home.findViewById(R.id.header_txtView)).getText().toString());
	}

	@Test
	public void otherCountriesStoreTheirCodes() {
		SelectCountry chooser = Robolectric.buildActivity(SelectCountry.class).setup().get();
		int[] buttons = { R.id.newZealand_btn, R.id.canada_btn, R.id.usa_btn };
		String[] codes = { "4", "3", "5" };
		// One chooser serves all three clicks. Each click overwrites "code", and each
		// getNextStartedActivity call removes one intent, so step i sees only its own click. For
		// example, i = 1 clicks Canada and expects "3".
		for (int i = 0; i < buttons.length; i++) {
			chooser.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], PreferenceHandler.readString(chooser, "code", null));
			assertEquals(HomeScreenActivity.class.getName(),
					shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void settingsNeedsNetwork() {
		SelectCountry chooser = Robolectric.buildActivity(SelectCountry.class).setup().get();
		chooser.findViewById(R.id.settings_btn).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

		// With no active network info, the second click must start nothing, so
		// getNextStartedActivity returns null and an alert appears instead.
		shadowOf((ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		chooser.findViewById(R.id.settings_btn).performClick();
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertEquals("No internet connectivity",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void closesOnResumeOnceRetainedFlagIsSet() {
		ActivityController<SelectCountry> controller = Robolectric.buildActivity(SelectCountry.class).setup();
		// A first pause and resume with nothing written shows that resuming alone does not finish
		// the chooser.
		controller.pause().resume();
		assertFalse(controller.get().isFinishing());
		// The key is the literal string "false". Writing true under it is what makes the next
		// resume finish the screen.
		PreferenceHandler.writeBoolean(controller.get(), "false", true);
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}
}
