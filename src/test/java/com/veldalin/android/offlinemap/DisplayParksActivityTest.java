/*
 * Tests the online view of a saved map and the offline list adapter's thumbnail loading. The first
 * test stores an Australian saved map through SavedMaps, opens LoadSavedMapActivity, and picks the
 * go-online menu item. It then builds DisplayParksActivity from the intent that produces and
 * checks the markers, the list and its thumbnails, the details intent, and the offline alert. The
 * second test serves a thumbnail from a local socket that answers only after 2.5 s, to show the
 * adapter is built quickly and reports its change later.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.veldalin.android.R;
import com.veldalin.android.Wait;
import com.veldalin.android.adapter.DisplayOfflineListAdapter;
import com.veldalin.android.overlay.CustomItemizedOverlay;
import com.veldalin.android.overlay.CustomOverlayItem;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DisplayParksActivityTest {

	@Test
	public void showsTheSavedParksOnALiveMapAndInAListWithThumbnails() {
		SavedMaps.australia();
		SavedMaps.save("Narrabeen", -33.725, 151.295);
		LoadSavedMapActivity saved = Robolectric.buildActivity(LoadSavedMapActivity.class,
				new Intent().putExtra("MAP_NAME", "Narrabeen")).setup().get();
		RoboMenu menu = new RoboMenu(saved);
		// The menu is created into a RoboMenu, so the go-online item can be selected without
		// showing any UI.
		saved.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		saved.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.goOnline_butt));
		DisplayParksActivity screen = Robolectric.buildActivity(DisplayParksActivity.class,
				shadowOf(saved).getNextStartedActivity()).setup().get();

		MapView map = (MapView) screen.findViewById(R.id.myMap);
		// The saved map's parks are shown at zoom 12.
		assertEquals(12, map.getZoomLevel());
		ArrayList<String> markers = new ArrayList<String>();
		// Each overlay holds one park, written as id@latE6,lngE6 in overlay order, so the expected
		// string fixes both which parks appear and their order.
		for (Overlay overlay : map.getOverlays()) {
			CustomOverlayItem park = ((CustomItemizedOverlay<?>) overlay).getItem(0);
			markers.add(park.getParkId() + "@" + park.getPoint().getLatitudeE6() + "," + park.getPoint().getLongitudeE6());
		}
		assertEquals("[101@-33713000,151297000, 102@-33732000,151301000, 103@-33751000,151288000, 105@-33677000,151303000]",
				markers.toString());

		screen.findViewById(R.id.offline_list_image).performClick();
		ListView list = (ListView) screen.findViewById(R.id.parks_listView);
		// Thumbnails load asynchronously, so the wait lasts until the last of the four rows has a
		// bitmap.
		Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 4 && thumb(list, 3) != null);
		for (int i = 0; i < 4; i++)
			assertEquals("120x90", thumb(list, i).getWidth() + "x" + thumb(list, i).getHeight());
		View second = list.getChildAt(1).findViewById(R.id.title_txtView);
		second.performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkDetailTabActivity.class.getName(), details.getComponent().getClassName());
		// The second row's title opens details for park 102, with its id and name in the extras.
		assertEquals("102 Collaroy Beachfront Holiday Park", details.getStringExtra("PARK_ID") + " " + details.getStringExtra("PARK_NAME"));

		// With no active network, the same click must give the connectivity alert.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		second.performClick();
		assertEquals("No internet connectivity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void slowThumbnailDoesNotHoldUpTheList() throws Exception {
		// Port 0 picks any free port, on loopback only, with a backlog of one.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// A single connection is accepted and held open before the 404 is sent.
			try (Socket held = server.accept()) {
				Thread.sleep(2500); // a slow server without that picture
				held.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
			} catch (Exception e) {
			}
		}).start();
		// A plain Activity is enough as the adapter's context.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		long start = System.currentTimeMillis();
		DisplayOfflineListAdapter adapter = new DisplayOfflineListAdapter(screen, screen, list("101"), list("Narrabeen"),
				list("Lagoon"), list("http://127.0.0.1:" + server.getLocalPort() + "/slow_thumb.png"));
		// The constructor must return within 1.5 s even though the server replies only after 2.5
		// s.
		assertTrue(System.currentTimeMillis() - start < 1500);
		boolean[] changed = new boolean[1];
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		// The observer must see a change within Wait.until's 20 s limit, which covers the server's
		// delay.
		Wait.until(() -> changed[0]);
		server.close();
	}

	/** The thumbnail a row shows, null while it has none. */
	private static Bitmap thumb(ListView list, int row) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.park_ImgView)).getDrawable();
		// A row whose image has no drawable yet yields null.
		return drawable == null ? null : drawable.getBitmap();
	}

	private static ArrayList<String> list(String value) {
		return new ArrayList<String>(Arrays.asList(value));
	}
}
