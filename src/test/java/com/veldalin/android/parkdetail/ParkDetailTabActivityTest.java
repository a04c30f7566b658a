/*
 * Tests the online park detail screen. open() starts ParkDetailTabActivity for a park id and waits
 * for its loading dialog to close. page() selects a tab and takes that page's fragment from the
 * activity's pager adapter. The tests cover the overview gallery arrows and the full-photo screen,
 * the location, features and booking tabs, closing screens while their loads are held back, and an
 * unknown park. Wait lets background loads and posted UI work finish before views are read.
 */
package com.veldalin.android.parkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.Wait;
import com.veldalin.android.constants.ConstantData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParkDetailTabActivityTest {

	private ParkDetailTabActivity open(String parkId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailTabActivity.class)
				.putExtra("PARK_ID", parkId).putExtra("PARK_NAME", "Park");
		ParkDetailTabActivity screen = Robolectric.buildActivity(ParkDetailTabActivity.class, intent).setup().get();
		// The dialog stays showing while the park loads, so once it has closed the data is in the
		// views.
		Wait.until(() -> !screen.dialog.isShowing());
		return screen;
	}

	/** Selects the tab and gives its page's view. */
	private static View page(ParkDetailTabActivity screen, int tab) {
		screen.getSupportActionBar().setSelectedNavigationItem(tab);
		Wait.idle(0);
		// For an item that already exists, instantiateItem on a FragmentPagerAdapter returns the
		// fragment already added for that position, so this is the page on screen.
		return ((Fragment) screen.fragmentPagerAdapter.instantiateItem(screen.mPager, tab)).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewGalleryArrowsAndThumbnailOpensFullPhoto() {
		ParkDetailTabActivity screen = open("102");
		View overview = page(screen, 0);
		assertEquals("Collaroy Beachfront Holiday Park", text(overview, R.id.parkName_txtView));
		assertEquals("Leafy park 23 km north of the CBD with beach, playground and games room.",
				text(overview, R.id.parkDescp_txtView));
		Gallery gallery = (Gallery) overview.findViewById(R.id.listview2);
		View left = overview.findViewById(R.id.imageView_parkoverview_arrow_left);
		View right = overview.findViewById(R.id.imageView_parkoverview_arrow_right);
		// The gallery holds four photos. At position 0 the left arrow is invisible. Three right
		// taps reach index 3, the last photo, where the right arrow hides.
		assertEquals(4, gallery.getAdapter().getCount());
		assertEquals(View.INVISIBLE, left.getVisibility());
		for (int i = 0; i < 3; i++)
			right.performClick();
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, right.getVisibility());
		// Two left taps from index 3 give index 1. Idling lets the selection settle before the
		// left arrow is checked as visible again.
		left.performClick();
		left.performClick();
		Wait.idle(0);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(View.VISIBLE, left.getVisibility());

		// Tapping the selected thumbnail must open ParkFullImageActivity with image_ID equal to
		// the selected position, 1.
		gallery.getSelectedView().performClick();
		Intent full = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkFullImageActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("image_ID", -1));
		ParkFullImageActivity photos = Robolectric.buildActivity(ParkFullImageActivity.class, full).setup().get();
		// gallery stays null until the full-photo screen's load finishes, so both the gallery and
		// its selected view are waited for.
		Wait.until(() -> photos.gallery != null && photos.gallery.getSelectedView() != null);
		assertEquals(1, photos.gallery.getSelectedItemPosition());
		ImageView photo = (ImageView) photos.gallery.getSelectedView().findViewById(R.id.imageView_fullImage);
		Wait.until(() -> photo.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// The width and the corner pixel colour confirm that the photo shown for index 1 was
		// actually decoded.
		assertEquals(480, bitmap.getWidth());
		assertEquals(Color.rgb(0xd6, 0x6e, 0x3c), bitmap.getPixel(0, 0));
	}

	@Test
	public void locationFeaturesAndBookingTabs() {
		ParkDetailTabActivity screen = open("102");
		View location = page(screen, 1);
		assertEquals("187 Pittwater Road, Collaroy NSW 2097, Australia", text(location, R.id.address_data_txtView));
		assertEquals("(02) 9796 9711", text(location, R.id.phone_data_txtView));
		assertEquals("0450 576 699", text(location, R.id.phone2_data_txtView));
		assertEquals("stay@collaroybeachfront.example", text(location, R.id.email_data_txtView));
		assertEquals("From Sydney CBD: 23 km north via Pittwater Road.", text(location, R.id.getting_there_data_txtView));

		ExpandableListView features = (ExpandableListView) page(screen, 2).findViewById(R.id.expandableListView1);
		ExpandableListAdapter groups = features.getExpandableListAdapter();
		assertEquals(3, groups.getGroupCount());
		assertEquals("Recreation", groups.getGroup(0));
		assertEquals("Sites and Accommodation", groups.getGroup(2));
		// The first click expands group 0. Until group 1 is clicked, its only child reads "NA", so
		// its children come in on that click. Group 0 must keep its children and still be expanded
		// after the further clicks.
		clickGroup(features, 0);
		assertEquals(Arrays.asList("Beach nearby", "Gamesroom", "Playground"), children(groups, 0));
		assertEquals(Arrays.asList("NA"), children(groups, 1));
		clickGroup(features, 1);
		clickGroup(features, 0);
		assertEquals(Arrays.asList("BBQ Facilities", "WiFi"), children(groups, 1));
		assertEquals(Arrays.asList("Beach nearby", "Gamesroom", "Playground"), children(groups, 0));
		assertTrue(features.isGroupExpanded(0));

		View booking = page(screen, 3);
		assertEquals("Minimum two nights on weekends.", text(booking, R.id.book_info_data_txtxView));
		assertEquals("$35-$50 a night, cabins from $95.", text(booking, R.id.rate_info_data_txtView));
		assertEquals("www.collaroybeachfront.example/book", text(booking, R.id.book_url_data_txtView));
		booking.findViewById(R.id.book_url_data_txtView).performClick();
		assertEquals("http://www.collaroybeachfront.example/book", shadowOf(screen).getNextStartedActivity().getDataString());
		booking.findViewById(R.id.website_data_txtView).performClick();
		assertEquals("http://www.collaroybeachfront.example", shadowOf(screen).getNextStartedActivity().getDataString());
		ConstantData.parkDetail_list.get(0).setBookNowURL("https://www.collaroybeachfront.example/book");
		booking.findViewById(R.id.book_url_data_txtView).performClick();
		assertEquals("https://www.collaroybeachfront.example/book", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void closingWhileLoadingDropsTheDialogAndTheLoad() {
		CompletableFuture<Void> hold = new CompletableFuture<Void>();
		// A task that blocks on hold is queued first on AsyncTask's serial executor. Every load
		// queued after it waits, so both screens are closed before their loads run.
		AsyncTask.SERIAL_EXECUTOR.execute(hold::join); // the loads wait until both screens are closed
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailTabActivity.class)
				.putExtra("PARK_ID", "102").putExtra("PARK_NAME", "Park");
		ActivityController<ParkDetailTabActivity> details = Robolectric.buildActivity(ParkDetailTabActivity.class, intent).setup();
		ProgressDialog loading = details.get().dialog;
		details.pause().stop().destroy();

		Intent full = new Intent(RuntimeEnvironment.getApplication(), ParkFullImageActivity.class)
				.putExtra("image_ID", 0).putExtra("Park_ID", "102");
		ActivityController<ParkFullImageActivity> photos = Robolectric.buildActivity(ParkFullImageActivity.class, full).setup();
		// The photo screen's dialog is cancelled before that screen is closed, so both the cancel
		// path and the destroy path are covered.
		photos.get().dialog.cancel();
		photos.pause().stop().destroy();
		hold.complete(null);
		// Destroying the detail screen must dismiss its loading dialog.
		assertTrue(shadowOf(loading).hasBeenDismissed());
		// Tasks run one after another, so once this load is done the closed screens' loads are too.
		open("102");
		// Neither closed screen may be touched by its late load: the detail screen must get no
		// pager adapter, and the photo screen no gallery.
		assertNull(details.get().mPager.getAdapter());
		assertNull(photos.get().gallery);
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// A group index is turned into its flat list position. getChildAt counts only visible
		// rows, so the first visible position is subtracted. For example, with group 0 expanded to
		// three children, group 1 is at flat position 4.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
		Wait.idle(0);
	}

	private static List<Object> children(ExpandableListAdapter groups, int group) {
		// Collects a group's children in adapter order. Reading all of them shows whether a group
		// holds only the "NA" child.
		List<Object> children = new ArrayList<Object>();
		for (int i = 0; i < groups.getChildrenCount(group); i++)
			children.add(groups.getChild(group, i));
		return children;
	}

	@Test
	public void unknownParkShowsNoData() {
		// Park 999 is expected to bring up a "No data available" alert, and confirming it must
		// finish the screen.
		ParkDetailTabActivity screen = open("999");
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No data available", shadowOf(message).getMessage().toString());
		message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idle(0);
		assertTrue(screen.isFinishing());
	}
}
