/*
 * Tests two things in Utils. The first is that CopyStream copies a whole input stream. The second
 * is image fetching: a URL with no image gives null, a found image is saved under external storage
 * by park id and file name, and a later call for the same id and name gives a bitmap back even
 * when its URL has no image.
 */
package com.veldalin.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void copyStreamCopiesPastOneBuffer() {
		// Each byte is its index mod 256, so a chunk that was lost, repeated or moved would make
		// the arrays differ.
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void imageIsDownloadedOnceThenReadFromStorage() {
		assertNull(Utils.convertBitmap("http://app.example/images/none.png"));
		assertNull(Utils.getImageBitmap("9", "none.png", "http://app.example/images/none.png"));

		Bitmap bitmap = Utils.getImageBitmap("101", "sea.png", "http://app.example/images/sea_thumb.png");
		assertNotNull(bitmap);
		File saved = new File(Environment.getExternalStorageDirectory(), "MDH_Roadies/101/sea.png");
		assertTrue(saved.isFile());
		// The URL here has no image, so a bitmap of the same width can only come from the file
		// saved by the call above.
		Bitmap cached = Utils.getImageBitmap("101", "sea.png", "http://app.example/images/none.png");
		assertEquals(bitmap.getWidth(), cached.getWidth());
	}
}
