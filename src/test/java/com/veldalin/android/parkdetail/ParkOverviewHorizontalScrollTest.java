/*
 * Builds a HorizontalPager inside a bare activity and fills it through the static
 * ParkOverviewHorizontalScroll.setBooksThumnails, with one page per bitmap. Pages are read back
 * through each child's imageView1. One test checks that the page count and order follow the list
 * and that a second call replaces the old pages. The other lays the pager out at 480 pixels wide
 * and feeds it synthetic swipes, checking scrollX and the screens reported to the switch listener.
 */
package com.veldalin.android.parkdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.veldalin.android.R;
import com.veldalin.android.utils.HorizontalPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkOverviewHorizontalScrollTest {

	/**
	 * Bitmaps differ in width (10, 11, 12 for n = 3) so each page can be matched to its own
	 * object.
	 */
	private static ArrayList<Bitmap> bitmaps(int n) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		for (int i = 0; i < n; i++)
			list.add(Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888));
		return list;
	}

	private static Bitmap page(HorizontalPager pager, int i) {
		return ((BitmapDrawable) ((ImageView) pager.getChildAt(i).findViewById(R.id.imageView1)).getDrawable()).getBitmap();
	}

	/**
	 * Sends DOWN, two MOVEs and UP at y 100, 100 ms apart, all sharing one down time; for 400 to
	 * 100 the x values are 400, 250, 100, 100.
	 */
	private static void swipe(HorizontalPager pager, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { fromX, (fromX + toX) / 2, toX, toX };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], 100, 0));
	}

	@Test
	public void onePagePerBitmapAndASecondCallReplacesThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalPager pager = new HorizontalPager(activity);
		// The instance is not kept; the static call below fills the pager passed here.
		new ParkOverviewHorizontalScroll(activity, activity, pager);
		ArrayList<Bitmap> first = bitmaps(3);
		ParkOverviewHorizontalScroll.setBooksThumnails(first);
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < 3; i++)
			assertSame(first.get(i), page(pager, i));

		ArrayList<Bitmap> second = bitmaps(1);
		// A one-bitmap list leaves a single child, so old pages are removed, not kept alongside
		// the new ones.
		ParkOverviewHorizontalScroll.setBooksThumnails(second);
		assertEquals(1, pager.getChildCount());
		assertSame(second.get(0), page(pager, 0));
	}

	@Test
	public void horizontalSwipeSwitchesScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalPager pager = new HorizontalPager(activity);
		new ParkOverviewHorizontalScroll(activity, activity, pager);
		ParkOverviewHorizontalScroll.setBooksThumnails(bitmaps(3));
		final List<Integer> switched = new ArrayList<Integer>();
		pager.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
			public void onScreenSwitched(int screen) {
				switched.add(screen);
			}
		});
		// Measuring and laying out at an exact width of 480 makes each screen 480 wide, so a
		// switch by one page moves scrollX by exactly 480.
		pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 300);
		assertEquals(0, pager.getScrollX());

		swipe(pager, 400, 100);
		assertEquals(480, pager.getScrollX());
		// A 40-pixel drag is too short to switch, so the pager stays on page 1 and reports
		// nothing.
		swipe(pager, 200, 160);
		assertEquals(480, pager.getScrollX());
		swipe(pager, 100, 400);
		assertEquals(0, pager.getScrollX());
		// Only the two real switches are reported, in order: to screen 1, then back to screen 0.
		assertEquals(Arrays.asList(1, 0), switched);
	}
}
