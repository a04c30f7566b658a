/*
 * Tests the screen that reopens a saved map. Before each test the helper saves one map named
 * Narrabeen for country code "1" and starts LoadSavedMapActivity with that name in MAP_NAME. The
 * first test compares the shown picture, the drawn pins and the list rows with the saved database
 * rows, and taps each pin and one list row. The second test drives the go-online menu item with a
 * network and then without one. Each launched park screen is checked through opened(), which takes
 * the next started intent.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.veldalin.android.R;
import com.veldalin.android.SelectLocationScreenActivity;
import com.veldalin.android.database.MDH_Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadSavedMapActivityTest {

	/**
	 * Built fresh by saveAndOpen before every test, so each test starts on a newly created screen.
	 */
	private LoadSavedMapActivity screen;

	@Before
	public void saveAndOpen() {
		// Country code "1" and mdpi must be written before saving, because the rows below are
		// looked up with country code "1".
		SavedMaps.australia();
		SavedMaps.save("Narrabeen", -33.725, 151.295);
		screen = Robolectric.buildActivity(LoadSavedMapActivity.class, new Intent().putExtra("MAP_NAME", "Narrabeen")).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the next launch in
	 * turn. The park id, name and country code are joined with spaces so that one equality checks
	 * all three.
	 */
	private String opened() {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OfflineMapTabActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("PARK_ID") + " " + next.getStringExtra("PARK_NAME") + " " + next.getStringExtra("COUNTRY_CODE");
	}

	@Test
	public void showsThePictureWithAPinPerParkAndOpensTheParkFromPinOrList() {
		// myMap is static and still holds the map the helper saved from, so the picture must have
		// exactly its width and height.
		MapView map = SelectLocationScreenActivity.myMap;
		Bitmap picture = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.map_imageView)).getDrawable()).getBitmap();
		assertEquals(map.getWidth() + "x" + map.getHeight(), picture.getWidth() + "x" + picture.getHeight());

		// Child 1 of this layout is the pin view. Drawing it onto a Canvas whose drawBitmap only
		// records left,top collects each pin's corner without rendering anything.
		View pins = ((ViewGroup) screen.findViewById(R.id.relativeLayout3)).getChildAt(1);
		final StringBuilder drawn = new StringBuilder();
		pins.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.append(left + "," + top + " ");
			}
		});
		String stored = "", names = "";
		MDH_Database db = new MDH_Database(screen).open();
		Cursor rows = db.getSavedParkDetailsByName("Narrabeen", "1");
		while (rows.moveToNext()) {
			// Columns 7 and 8 hold the park's stored pixel point. A down then up touch there must
			// open that park, with column 1 as the id, column 3 as the name and country "1".
			float x = rows.getFloat(7), y = rows.getFloat(8);
			stored += (x - 7) + "," + (y - 7) + " "; // the pin's corner, 7 px up and left of the park
			names += rows.getString(3) + ";";
			pins.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			pins.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			assertEquals(rows.getString(1) + " " + rows.getString(3) + " 1", opened());
		}
		// This saved map is expected to hold four parks.
		assertEquals(4, rows.getCount());
		rows.close();
		db.close();
		// This is compared after the loop, so the pins must be drawn in the cursor's row order.
		// For example, a park stored at 100,200 must be drawn at 93.0,193.0.
		assertEquals(stored, drawn.toString());

		// Idling the main looper lets the posted list work run before the list's parent visibility
		// and row titles are read. The titles must follow the cursor order collected in names.
		screen.findViewById(R.id.list_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.nearByParks_listView);
		assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
		String shown = "";
		for (int i = 0; i < list.getChildCount(); i++)
			shown += ((TextView) list.getChildAt(i).findViewById(R.id.title_txtView)).getText() + ";";
		assertEquals(names, shown);
		// The third row (position 2) is expected to be park 103, which also checks that tapping a
		// list row opens the park.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals("103 Dee Why Beach Caravan Park 1", opened());
	}

	@Test
	public void goOnlineNeedsNetworkAndOpensTheSavedParksOnALiveMap() {
		// The options menu is built by calling onCreatePanelMenu on a RoboMenu directly, and items
		// are chosen through onMenuItemSelected, the same path the framework uses.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem goOnline = menu.findItem(R.id.goOnline_butt);

		// Robolectric has an active network by default, so the item starts DisplayParksActivity
		// with the map name and the saved park ids in PARKID, in row order.
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, goOnline);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DisplayParksActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Narrabeen [101, 102, 103, 105]", next.getStringExtra("MAP_NAME") + " " + next.getStringArrayListExtra("PARKID"));

		// Null active network info means no connectivity. The same item must then show a toast and
		// start nothing, and idling lets the posted toast appear.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, goOnline);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No internet connectivity", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
