/*
 * Builds a LazyAdapter from two lists of different lengths and checks how many rows it reports and
 * what it returns as items and ids.
 */
package loader.loader.lazyloading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyAdapterTest {

	@Test
	public void rowsAreACopyOfTheFirstListAndItemsArePositions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> names = new ArrayList<String>(Arrays.asList("a", "b"));
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("u1", "u2", "u3"));
		LazyAdapter adapter = new LazyAdapter(activity, names, urls);
		// The name added after construction is not counted, so the adapter keeps its own copy. Its
		// count follows this first list (2), not the url list (3).
		names.add("c");
		assertEquals(2, adapter.getCount());
		assertEquals(1, adapter.getItem(1));
		assertEquals(1L, adapter.getItemId(1));
	}
}
