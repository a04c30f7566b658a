/*
 * Calls SearchParks_WebParser.fetchData with search text, a list of feature ids and the code "1",
 * and checks the parsed parks. It also checks the static NoOfRecords, which holds the total match
 * count as a string.
 */
package com.veldalin.android.webparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veldalin.android.entity.SearchParkDataBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchParks_WebParserTest {

	private static ArrayList<SearchParkDataBean> search(String text, String... features) {
		// The activity is built but not set up; it only serves as the parser's context.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		return new SearchParks_WebParser(activity).fetchData(text, new ArrayList<String>(Arrays.asList(features)), "1");
	}

	@Test
	public void fetchesTheFirstTwentyWithFeaturesJoined() {
		ArrayList<SearchParkDataBean> parks = search("beach", "118", "1");
		assertEquals("5", SearchParks_WebParser.NoOfRecords);
		assertEquals(5, parks.size());
		assertEquals("141", parks.get(0).getPark_ParkID());
		assertEquals("Byron Bay Lighthouse Beach Holiday Park", parks.get(0).getPark_Name());
		assertTrue(parks.get(0).getImage_Thumb().endsWith("_thumb.png"));

		// "nsw" has 32 matches but returns only 20, so one call fetches a single page of at most
		// 20.
		assertEquals(20, search("nsw").size());
		assertEquals("32", SearchParks_WebParser.NoOfRecords);

		assertEquals(0, search("zzz").size());
		assertEquals("0", SearchParks_WebParser.NoOfRecords);
	}
}
