/*
 * Tests saving a map from either map screen, which must write a picture file and one database row
 * per park in view. Each test reaches SaveMapActivity through the helper, which taps the screen's
 * save button and types a name. assertSaved decodes the picture from external storage and compares
 * each stored row with the live MapView's projection and zoom. It also checks the stored ids
 * against the park ids the save screen received. Location permissions and the country preferences
 * are set before each test.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.veldalin.android.NearMeParksScreenActivity;
import com.veldalin.android.R;
import com.veldalin.android.SelectLocationScreenActivity;
import com.veldalin.android.Wait;
import com.veldalin.android.database.MDH_Database;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveMapActivityTest {

	/**
	 * The application context is used for database opens, because the saving screen may already be
	 * finished.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SavedMaps.australia();
	}

	/** The picture is map's, and there is a row per park in view with its point on map, its details and map's zoom. */
	private void assertSaved(String name, MapView map, SaveMapActivity save) {
		// The picture is stored under MDH_Roadie/maps as the map name followed by the country
		// code, for example "Beaches1".
		Bitmap picture = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/MDH_Roadie/maps/" + name + "1");
		assertEquals(map.getWidth() + "x" + map.getHeight(), picture.getWidth() + "x" + picture.getHeight());
		ArrayList<String> saved = new ArrayList<String>();
		MDH_Database db = new MDH_Database(app).open();
		Cursor rows = db.getSavedParkDetailsByName(name, "1");
		while (rows.moveToNext()) {
			saved.add(rows.getString(1));
			// Columns 4 and 5 hold latitude and longitude as text. Scaled by 1E6 into a GeoPoint,
			// -33.725 becomes about -33725000. Projected with the live map, the point must match
			// columns 7 and 8 truncated to int, and column 19 must hold the zoom.
			Point at = map.getProjection().toPixels(new GeoPoint((int) (Float.parseFloat(rows.getString(4)) * 1E6),
					(int) (Float.parseFloat(rows.getString(5)) * 1E6)), null);
			assertEquals(at.x + "," + at.y + " zoom " + map.getZoomLevel(), (int) rows.getFloat(7) + "," + (int) rows.getFloat(8) + " zoom " + rows.getString(19));
		}
		rows.close();
		db.close();
		// The comparison is by order, so the saved rows must come back in the same order as
		// PARK_IDS_LIST.
		assertEquals(save.getIntent().getStringArrayListExtra("PARK_IDS_LIST"), saved);
	}

	private String row101() {
		MDH_Database db = new MDH_Database(app).open();
		// Reads park 101's saved row and its Recreation feature rows. Columns 2, 3, 9, 10, 18 and
		// 20 and the feature count are joined with "|", so a single comparison checks them all.
		Cursor row = db.getSavedParkDetailsByParkId("101", "1"), features = db.getParkFeatures("101", "Recreation");
		row.moveToNext();
		String text = row.getString(2) + "|" + row.getString(3) + "|" + row.getString(9) + "|" + row.getString(10) + "|"
				+ row.getString(18) + "|" + row.getString(20) + "|" + features.getCount();
		row.close();
		features.close();
		db.close();
		return text;
	}

	@Test
	public void savesNearMeMapWithItsParksAndFeatures() {
		NearMeParksScreenActivity nearMe = Robolectric.buildActivity(NearMeParksScreenActivity.class).setup().get();
		MapView map = NearMeParksScreenActivity.mapView;
		// The zoom is set before the fix arrives, so the parks fetched for the fix are the ones in
		// view at zoom 12.
		map.getController().setZoom(12);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-33.725);
		fix.setLongitude(151.295);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// More than one overlay means the parks near the simulated fix have been marked.
		Wait.until(() -> map.getOverlays().size() > 1);
		NearMeParksScreenActivity.loadMoreParks(); // as the map's touch release after a zoom
		Wait.until(() -> map.getOverlays().size() > 1);

		// The map is saved as "Beaches" from the Near Me screen. row101 then expects the map name,
		// park name, address, phone, pets text, image address and three Recreation features.
		assertSaved("Beaches", map, SavedMaps.save(nearMe, R.id.imageView_save_btn_near_me, "Beaches"));
		assertEquals("Beaches|Narrabeen Lagoon Holiday Park|220 Pittwater Road, Narrabeen NSW 2101, Australia|(02) 9160 3028|"
				+ "Pet Friendly|http://app.example/images/grass_thumb.png|3", row101());
	}

	@Test
	public void savesSelectLocationsOwnMapAfterNearMeWasClosed() {
		// A Near Me screen is created and destroyed after Select Location is set up, and the save
		// must still use Select Location's own static map.
		SelectLocationScreenActivity screen = SavedMaps.zoomedIn(-33.725, 151.295);
		Robolectric.buildActivity(NearMeParksScreenActivity.class).setup().pause().stop().destroy();
		assertSaved("Narrabeen", SelectLocationScreenActivity.myMap, SavedMaps.save(screen, R.id.imageView_save_btn_using_map, "Narrabeen"));
	}

	@Test
	public void refusesEmptyNameAndNameSavedForTheCountry() {
		SelectLocationScreenActivity screen = SavedMaps.zoomedIn(-33.725, 151.295);
		// The first save makes the same name a duplicate for country "1".
		SavedMaps.save(screen, R.id.imageView_save_btn_using_map, "Narrabeen");
		screen.findViewById(R.id.imageView_save_btn_using_map).performClick();
		SaveMapActivity save = Robolectric.buildActivity(SaveMapActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		EditText name = (EditText) save.findViewById(R.id.mapName_editTxt);

		// A name made only of spaces is treated as empty.
		name.setText("  ");
		save.findViewById(R.id.save_button).performClick();
		assertEquals("Please enter map name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		name.setText("Narrabeen");
		save.findViewById(R.id.save_button).performClick();
		assertEquals("Map name already exists", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the duplicate alert the name field is cleared. Waiting 200 ms then shows that the
		// screen stays open and does not finish.
		assertEquals("", name.getText().toString());
		Wait.idle(200);
		assertFalse(save.isFinishing());
	}
}
