/*
 * Tests MDH_Database's saved park details and park features, on a database opened before each test
 * and closed after it. Saved parks carry a saved name and a country code. They are found by
 * country, by name and country, by park id and country, or by name alone, and deleted by name and
 * country. Features are stored per park and type, listed by park or by park and type, and deleted
 * by park.
 */
package com.veldalin.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDH_DatabaseTest {

	private MDH_Database db;

	@Before
	public void open() {
		db = new MDH_Database(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		db.close();
	}

	private long save(String parkId, String savedName, String parkName, String country) {
		// Only the park id, saved name, park name and country vary. The two floats, 10f and 20f,
		// let the test check a float column.
		return db.insertSaveParkDetail(parkId, savedName, parkName, "-33.7", "151.3", "descp", 10f, 20f, "addr", "p1",
				"p2", "mail", "there", "book", "info", "rate", "web", "Yes", "12", "thumb", country, "fax");
	}

	/**
	 * Each cursor is closed as soon as it has been counted, so none stays open.
	 */
	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void savedMapsAreFoundByCountryNameAndParkAndDeletedByName() {
		// A successful insert returns a positive row id.
		assertTrue(save("101", "Harbour", "Narrabeen", "1") > 0);
		save("102", "Harbour", "Collaroy", "1");
		save("144", "Harbour", "Derwent", "4");
		// A null park name makes the insert return -1, and country "1" still has only two rows
		// afterwards.
		assertEquals(-1, save("103", "Harbour", null, "1"));

		Cursor rows = db.getSaveParkDetail("1");
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		// Column 0 holds the park id, column 6 the first float, and column 20 the country.
		assertEquals("101", rows.getString(0));
		assertEquals(10f, rows.getFloat(6), 0);
		assertEquals("1", rows.getString(20));
		rows.close();
		assertEquals(2, count(db.getSavedParkDetailsByName("Harbour", "1")));
		assertEquals(1, count(db.getSavedParkDetailsByParkId("144", "4")));
		assertEquals(0, count(db.getSavedParkDetailsByParkId("144", "1")));
		// Looking up by name alone matches all three "Harbour" rows across both countries.
		assertEquals(3, count(db.getParkDetails("Harbour")));

		// The first delete removes rows and returns true. The second finds nothing and returns
		// false, and the country "4" row survives.
		assertTrue(db.deleteSavedMap("Harbour", "1"));
		assertFalse(db.deleteSavedMap("Harbour", "1"));
		assertEquals(0, count(db.getSaveParkDetail("1")));
		assertEquals(1, count(db.getSaveParkDetail("4")));
	}

	@Test
	public void featuresAreFoundByParkAndTypeAndDeletedByPark() {
		db.insertParkFeatures("101", "Recreation", "Beach");
		db.insertParkFeatures("101", "Recreation", "Fishing");
		db.insertParkFeatures("101", "Facilities", "WiFi");
		db.insertParkFeatures("102", "Recreation", "Beach");
		// Listing by park alone returns all three of park 101's features, whatever their type.
		assertEquals(3, count(db.getParkFeaturesType("101")));
		Cursor rows = db.getParkFeatures("101", "Recreation");
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		assertEquals("Beach", rows.getString(rows.getColumnIndex(MDH_Database.KEY_PARK_RECREATION)));
		rows.close();
		// As with saved maps, deleting features reports false once nothing is left to delete.
		assertTrue(db.deleteParkFeatures("101"));
		assertFalse(db.deleteParkFeatures("101"));
		assertEquals(1, count(db.getParkFeaturesType("102")));
	}
}
