package com.veldalin.android.offlinemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.veldalin.android.NearMeParksScreenActivity;
import com.veldalin.android.R;
import com.veldalin.android.SelectLocationScreenActivity;
import com.veldalin.android.Wait;
import com.veldalin.android.preferencehandler.PreferenceHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: saves maps as a user does, through a screen's save button and SaveMapActivity. */
public final class SavedMaps {

	/** Australia chosen on an mdpi screen, as the splash and country chooser leave it. */
	public static void australia() {
		PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "code", "1");
		PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "density", "mdpi");
	}

	/** Select Location at zoom 12 on lat/lng, once its parks are marked. */
	public static SelectLocationScreenActivity zoomedIn(double lat, double lng) {
		// As in a fresh process: no fetch left running and no Near Me screen open by an earlier test.
		ReflectionHelpers.setStaticField(SelectLocationScreenActivity.class, "asyncCheck", false);
		NearMeParksScreenActivity.mapView = null;
		SelectLocationScreenActivity screen = Robolectric.buildActivity(SelectLocationScreenActivity.class).setup().get();
		SelectLocationScreenActivity.myMap.getController().setCenter(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)));
		SelectLocationScreenActivity.myMap.getController().setZoom(12);
		SelectLocationScreenActivity.moreParks(); // as the map's touch release after a zoom
		Wait.until(() -> screen.findViewById(R.id.progressBar01).getVisibility() != View.VISIBLE);
		return screen;
	}

	public static SaveMapActivity save(Activity screen, int saveButton, String name) {
		screen.findViewById(saveButton).performClick();
		SaveMapActivity save = Robolectric.buildActivity(SaveMapActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		((EditText) save.findViewById(R.id.mapName_editTxt)).setText(name);
		save.findViewById(R.id.save_button).performClick();
		Wait.until(save::isFinishing);
		return save;
	}

	public static void save(String name, double lat, double lng) {
		save(zoomedIn(lat, lng), R.id.imageView_save_btn_using_map, name);
	}
}
