/*
 * Drives the search form and the results screen end to end. Each test fills the form, waits for
 * the intent the form starts, and builds SearchResultActivity from that intent. It then checks the
 * rows, paging in batches as the list scrolls, a page whose request fails and is retried,
 * dismissal of the loading dialog on destroy, server thumbnails, and the alerts for empty text and
 * for no match. Every test starts with the "code" preference set to "1".
 */
package com.veldalin.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.Wait;
import com.veldalin.android.parkdetail.ParkDetailTabActivity;
import com.veldalin.android.preferencehandler.PreferenceHandler;
import com.veldalin.android.webprocessor.UrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		PreferenceHandler.writeString(RuntimeEnvironment.getApplication(), "code", "1");
	}

	/** Fills the search form, ticks the given boxes and presses search. */
	private SearchParksScreenActivity search(String text, int... boxes) {
		SearchParksScreenActivity form = Robolectric.buildActivity(SearchParksScreenActivity.class).setup().get();
		((EditText) form.findViewById(R.id.textToSearch_editTxt)).setText(text);
		for (int box : boxes)
			form.findViewById(box).performClick();
		form.findViewById(R.id.search_button).performClick();
		return form;
	}

	/** Opens the results screen the form started, as the app does. */
	private SearchResultActivity results(SearchParksScreenActivity form) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the one that
		// was found; a plain local could not be assigned inside the lambda.
		Wait.until(() -> (started[0] = shadowOf(form).getNextStartedActivity()) != null);
		// Robolectric does not launch started activities, so the results screen is built by hand
		// from the captured intent.
		return Robolectric.buildActivity(SearchResultActivity.class, started[0]).setup().get();
	}

	private static ListView list(SearchResultActivity screen) {
		return (ListView) screen.findViewById(R.id.search_result_list);
	}

	private static String rowTitle(ListView list, int child) {
		return ((TextView) list.getChildAt(child).findViewById(R.id.title_txtView)).getText().toString();
	}

	@Test
	public void textAndFacilityListParksAndRowOpensDetails() {
		SearchResultActivity screen = results(search("beach", R.id.button08));
		ListView list = list(screen);
		assertEquals(3, list.getChildCount());
		assertEquals("Brighton-Le-Sands Beach Tourist Park", rowTitle(list, 0));
		assertEquals("Coogee Beach Tourist Park", rowTitle(list, 1));
		assertEquals("Palm Beach Pittwater Holiday Park", rowTitle(list, 2));

		// The click goes to the title view of the second row, and the intent it starts carries
		// that park's id.
		list.getChildAt(1).findViewById(R.id.title_txtView).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkDetailTabActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("117", details.getStringExtra("PARK_ID"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextTwenty() {
		ListView list = list(results(search("nsw", R.id.button009)));
		assertEquals(20, list.getAdapter().getCount());
		// Selecting the last of the first 20 rows triggers the next page, which brings the total
		// to 27.
		list.setSelection(19);
		Wait.until(() -> list.getAdapter().getCount() == 27);
		// Once all 27 are shown, reaching the end again and waiting adds nothing.
		list.setSelection(26);
		Wait.idle(300);
		assertEquals(27, list.getAdapter().getCount());
	}

	@Test
	public void aPageThatFailsAddsNothingAndIsAskedForAtTheNextScroll() {
		ListView list = list(results(search("nsw", R.id.button009)));
		String url = UrlConstants.GetParkSearchResult_URL;
		UrlConstants.GetParkSearchResult_URL = "http://127.0.0.5:81/"; // nothing answers there
		try {
			list.setSelection(19);
			Wait.idle(300);
		} finally {
			// Restoring the address in finally keeps it from leaking into later tests, even when
			// the wait throws.
			UrlConstants.GetParkSearchResult_URL = url;
		}
		// The wait comes after the restore, so that the failed request has finished before the
		// count is checked.
		Wait.idle(300);
		assertEquals(20, list.getAdapter().getCount());
		// A touch-scroll state change is sent by hand before selecting again; after the failure,
		// the next page loads only on that new scroll.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.setSelection(19);
		Wait.until(() -> list.getAdapter().getCount() == 27);
	}

	@Test
	public void closingWhileAPageLoadsDropsItsDialog() {
		// This first results screen is used only for its intent; a second controller is built so
		// that the test can run its lifecycle to the end.
		Intent intent = results(search("nsw", R.id.button009)).getIntent();
		ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
		ListView list = list(screen.get());
		// With first 0, 20 visible and 20 in total, the last row is on screen, which starts
		// loading the next page and shows the latest dialog.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, 20, 20);
		Dialog loading = ShadowDialog.getLatestDialog();
		screen.pause().stop().destroy();
		assertTrue(shadowOf(loading).hasBeenDismissed());
	}

	@Test
	public void rowsShowThumbnailsFromTheServer() {
		ImageView thumb = (ImageView) list(results(search("bondi"))).getChildAt(0).findViewById(R.id.park_ImgView);
		// Polls until the row's bitmap is no longer 48 pixels wide, then expects the server's 120
		// by 90 image.
		Wait.until(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() != 48);
		Bitmap image = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertEquals(120, image.getWidth());
		assertEquals(90, image.getHeight());
	}

	@Test
	public void emptyTextAndNoMatchHaveMessages() {
		// The empty-text alert is read without waiting, so it is shown at once; the no-match alert
		// comes only after a wait.
		search("");
		assertEquals("Please enter text to search",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		SearchParksScreenActivity form = search("zzz");
		Wait.until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("No park found"));
		assertTrue(shadowOf(form).getNextStartedActivity() == null);
	}
}
