/*
 * Checks the launch path a device takes. The package's launcher intent must start
 * SplashScreenActivity. With no fix, the splash opens the country chooser and finishes itself. The
 * static coordinates are reset to zero first, so no fix left by another test can change the route.
 */
package com.veldalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherWithNoFixOpensCountryChooserAfterSplash() throws Exception {
		SplashScreenActivity.my_lattitude = 0;
		SplashScreenActivity.my_longitude = 0;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long start = System.currentTimeMillis();
		// The activity class is taken from the launcher intent rather than named directly, so the
		// manifest's choice is what gets tested.
		final Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(splash instanceof SplashScreenActivity);
		Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// At least 4900 ms must pass before the chooser is started, so it cannot be opened early.
		assertTrue(System.currentTimeMillis() - start >= 4900);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SelectCountry.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The chooser is built from the splash's own intent, and its Australia button text shows
		// that its layout loaded.
		Activity chooser = Robolectric.buildActivity(SelectCountry.class, next).setup().get();
		assertEquals("Australia", ((Button) chooser.findViewById(R.id.australia_btn)).getText().toString());
	}
}
