/*
 * Checks that SpinnerAdapter gives the first row the spinner_back drawable and every other row a
 * plain white background. The backgrounds must hold when one row view is recycled across positions
 * 0, 2 and back to 0, so the background is set again on each getView call rather than left over
 * from the reused view.
 */
package com.veldalin.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldalin.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

	@Test
	public void firstRowHasSpinnerBackOthersWhiteAcrossRecycling() {
		// The FrameLayout only serves as the parent that rows are inflated against.
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		SpinnerAdapter adapter = new SpinnerAdapter(RuntimeEnvironment.getApplication(),
				new String[] { "Australia", "Canada", "USA" });
		assertEquals(3, adapter.getCount());

		View row = adapter.getView(0, null, parent);
		assertEquals("Australia", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.spinner_back,
				shadowOf(row.findViewById(R.id.main_lay).getBackground()).getCreatedFromResId());

		// Passing the row as convertView must return that same view, with its text and background
		// redone for position 2.
		assertSame(row, adapter.getView(2, row, parent));
		assertEquals("USA", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.main_lay).getBackground()).getColor());

		// Reusing the now white row for position 0 must bring back the drawable.
		adapter.getView(0, row, parent);
		assertEquals(R.drawable.spinner_back,
				shadowOf(row.findViewById(R.id.main_lay).getBackground()).getCreatedFromResId());
	}
}
