package com.veldalin.android.adapter;

import android.graphics.Bitmap;

import com.veldalin.android.utils.Utils;

import java.net.URL;

public class ImageThreadLoader {

	public ImageThreadLoader() {
	}

	/**
	 * Downloads and decodes the picture at url. Null on any failure.
	 */
	public static Bitmap readBitmapFromNetwork(URL url) {
		return Utils.convertBitmap(url.toString());
	}
}
