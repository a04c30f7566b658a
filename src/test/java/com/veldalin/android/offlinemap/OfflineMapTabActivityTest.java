/*
 * Tests the offline park detail tabs, which must take everything from the saved-map tables because
 * the network is turned off before every test. A park is opened either as a user would, by tapping
 * a row of the saved map's list and building OfflineMapTabActivity from the intent that tap
 * started, or directly with a park id in the extras. page() selects an action-bar tab and finds
 * its fragment by the tag FragmentPagerAdapter gives it. text() reports a hidden TextView as
 * "(hidden)", so one string check covers both the text and its visibility.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.database.MDH_Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTabActivityTest {

	@Before
	public void saveMapAndGoOffline() {
		SavedMaps.australia();
		SavedMaps.save("Narrabeen", -33.725, 151.295);
		// The network is cleared only after the map is saved, so the saving still runs with
		// Robolectric's default network and only the screens under test run offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Opens the park in the saved map's list row. */
	private static OfflineMapTabActivity open(int row) {
		LoadSavedMapActivity map = Robolectric.buildActivity(LoadSavedMapActivity.class,
				new Intent().putExtra("MAP_NAME", "Narrabeen")).setup().get();
		ListView list = (ListView) map.findViewById(R.id.nearByParks_listView);
		// getChildAt counts only the visible rows, so the row must be on screen. The started
		// intent is then used unchanged to build the tab screen.
		list.performItemClick(list.getChildAt(row), row, 0);
		return Robolectric.buildActivity(OfflineMapTabActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
	}

	/**
	 * Opens any park id with a made-up name and country "1". It is used for rows inserted directly
	 * and for ids that have no saved row.
	 */
	private static OfflineMapTabActivity open(String parkId) {
		return Robolectric.buildActivity(OfflineMapTabActivity.class, new Intent().putExtra("PARK_ID", parkId)
				.putExtra("PARK_NAME", "Park " + parkId).putExtra("COUNTRY_CODE", "1")).setup().get();
	}

	/** Selects the tab and returns its page. */
	private static View page(OfflineMapTabActivity tabs, int position) {
		tabs.getSupportActionBar().setSelectedNavigationItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the tab switch's fragment transaction finish. "android:switcher:<pager
		// id>:<position>" is the tag FragmentPagerAdapter gives its fragments.
		return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static String text(View page, int id) {
		TextView view = (TextView) page.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	private static int petsIcon(View features) {
		// getCreatedFromResId gives the drawable resource the background came from, so the pets
		// icon is compared by its resource id.
		return shadowOf(features.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheSavedParkOnEveryTabFromTheDatabase() {
		// Row 0 of the saved map's list is the park checked on all four tabs below.
		OfflineMapTabActivity tabs = open(0);

		View overview = page(tabs, 0);
		assertEquals("Narrabeen Lagoon Holiday Park", text(overview, R.id.parkName_txtView));
		assertEquals("Leafy park 26 km north of the CBD with beach, playground and arcade.", text(overview, R.id.parkDescp_txtView));

		View location = page(tabs, 1);
		assertEquals("220 Pittwater Road, Narrabeen NSW 2101, Australia", text(location, R.id.address_data_txtView));
		assertEquals("(02) 9160 3028", text(location, R.id.phone_data_txtView));
		// The saved park has no second phone, so its view is expected to be hidden rather than
		// empty.
		assertEquals("(hidden)", text(location, R.id.phone2_data_txtView));
		assertEquals("From Sydney CBD: 26 km north via Pittwater Road.", text(location, R.id.getting_there_data_txtView));

		View features = page(tabs, 2);
		assertEquals("Pet Friendly", text(features, R.id.textView1));
		assertEquals(R.drawable.pets_allowed, petsIcon(features));
		ExpandableListAdapter groups = ((ExpandableListView) features.findViewById(R.id.expandableListView1)).getExpandableListAdapter();
		assertEquals("Recreation", groups.getGroup(0));
		// Three feature groups are expected. Child 1 of group 0 and child 1 of group 1 check that
		// both groups are filled from the saved features.
		assertEquals(3, groups.getGroupCount());
		assertEquals("Beach nearby", groups.getChild(0, 1));
		assertEquals("WiFi", groups.getChild(1, 1));

		View booking = page(tabs, 3);
		assertEquals("$42-$67 a night, cabins from $95.", text(booking, R.id.rate_info_data_txtView));
		// The website field shows a fixed label rather than the address, and the missing fax field
		// is hidden.
		assertEquals("Visit Website", text(booking, R.id.website_data_txtView));
		assertEquals("(hidden)", text(booking, R.id.fax_data_txtView));
	}

	@Test
	public void parkWithoutPetsShowsPetsNotAllowed() {
		// The park in list row 2 is expected to show the not-allowed text and icon.
		View features = page(open(2), 2);
		assertEquals("Pets not allowed", text(features, R.id.textView1));
		assertEquals(R.drawable.pets_not_allowed, petsIcon(features));
	}

	@Test
	public void bookNowAddressWithSchemeOpensAsStoredAndParkWithoutRowHidesPets() {
		MDH_Database db = new MDH_Database(RuntimeEnvironment.getApplication()).open();
		// Inserts a saved park row directly, with a booking address that already has a scheme.
		// Clicking the booking link must open that address exactly as stored.
		db.insertSaveParkDetail("901", "Booked", "Booked Park", "-33.7", "151.3", "descp", 10f, 20f, "", "", "", "", "",
				"https://book.example/901", "", "", "", "", "12", "", "1", "");
		db.close();
		OfflineMapTabActivity tabs = open("901");
		page(tabs, 3).findViewById(R.id.book_url_data_txtView).performClick();
		assertEquals("https://book.example/901", shadowOf(tabs).getNextStartedActivity().getDataString());

		// Park 999 has no saved row, so its features page must hide the pets layout.
		View features = page(open("999"), 2);
		assertEquals(View.GONE, features.findViewById(R.id.relativeLayout2).getVisibility());
	}
}
