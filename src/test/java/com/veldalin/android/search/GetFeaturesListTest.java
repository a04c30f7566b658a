/*
 * Checks getFeatureList, which turns twelve flags and a code string into a list of feature id
 * strings. With no flags set, the list is empty. The order of the result follows the order of the
 * flags. The first six flags give the same ids whatever the code, while most of the later ones
 * depend on it.
 */
package com.veldalin.android.search;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetFeaturesListTest {

	@Test
	public void sharedFeaturesFirstThenFacilitiesByCountryKind() {
		assertEquals(Collections.emptyList(), new GetFeaturesList().getFeatureList(false, false, false, false, false,
				false, false, false, false, false, false, false, "1"));
		assertEquals(Arrays.asList("106", "118", "42", "31", "2", "1", "22", "10", "18", "4", "6", "46"),
				new GetFeaturesList().getFeatureList(true, true, true, true, true, true, true, true, true, true, true,
						true, "4"));
		// Flags 7 to 12 under code "3" give other ids than under code "4", except the last one,
		// which is "46" for both.
		assertEquals(Arrays.asList("67", "21", "68", "45", "76", "46"), new GetFeaturesList().getFeatureList(false,
				false, false, false, false, false, true, true, true, true, true, true, "3"));
		// Flags 2 and 8 under code "1" give "118" and "10", the same ids those positions give
		// under code "4" above.
		assertEquals(Arrays.asList("118", "10"), new GetFeaturesList().getFeatureList(false, true, false, false, false,
				false, false, true, false, false, false, false, "1"));
	}
}
