package com.veldalin.android.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageThreadLoader {

	public ImageThreadLoader() {
	}

	/**
	 * Downloads and decodes the picture at url. Null on any failure.
	 */
	public static Bitmap readBitmapFromNetwork(URL url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream is = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			Log.d("ImageThreadLoader", "readBitmapFromNetwork failed: " + e);
			return null;
		}
	}
}
