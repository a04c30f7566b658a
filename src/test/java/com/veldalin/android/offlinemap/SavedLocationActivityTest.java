/*
 * Tests the saved-maps list for the chosen country. Two maps are saved, and the list must show
 * them newest first, open one on a title tap and delete one per confirmed tap on a row's
 * loadMap_butt. names() idles the main looper so posted list refreshes land before the titles are
 * read. Deleting the last remaining map finishes the screen.
 */
package com.veldalin.android.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.android.R;
import com.veldalin.android.database.MDH_Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationActivityTest {

	private static String names(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		String names = "";
		for (int i = 0; i < list.getChildCount(); i++)
			names += ((TextView) list.getChildAt(i).findViewById(R.id.title_txtView)).getText() + ";";
		return names;
	}

	@Test
	public void listsTheCountrysMapsNewestFirstOpensAndDeletesThem() {
		SavedMaps.australia();
		SavedMaps.save("Narrabeen", -33.725, 151.295);
		SavedMaps.save("Manly", -33.797, 151.285);
		SavedLocationActivity screen = Robolectric.buildActivity(SavedLocationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.savedMap_listView);
		// Manly was saved after Narrabeen, so it comes first.
		assertEquals("Manly;Narrabeen;", names(list));

		// Row 1 is Narrabeen, and tapping its title must open LoadSavedMapActivity with that map
		// name.
		list.getChildAt(1).findViewById(R.id.title_txtView).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoadSavedMapActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Narrabeen", open.getStringExtra("MAP_NAME"));

		list.getChildAt(0).findViewById(R.id.loadMap_butt).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this map?", shadowOf(ask).getMessage().toString());
		// Confirming the dialog deletes row 0 (Manly). Its park rows must also be gone from the
		// database, while the screen stays open.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Narrabeen;", names(list));
		MDH_Database db = new MDH_Database(RuntimeEnvironment.getApplication()).open();
		Cursor manly = db.getSavedParkDetailsByName("Manly", "1");
		assertEquals(0, manly.getCount());
		manly.close();
		db.close();
		assertFalse(screen.isFinishing());

		// Deleting the only remaining map must finish the screen once the looper runs.
		list.getChildAt(0).findViewById(R.id.loadMap_butt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
