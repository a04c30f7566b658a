/*
 * load records which URL each ImageView last asked for and shows a picture from the memory map at
 * once; otherwise it shows a placeholder or progress bar and queues getBitmap on a pool of three
 * daemon threads. getBitmap tries a file named after the URL's hash, then downloads into that file
 * and decodes it. The result is posted to the main thread and shown only if the view still maps to
 * that URL.
 */
package loader.loader.lazyloading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veldalin.android.R;
import com.veldalin.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from URLs off the main thread, keeps them in memory and in files under the
 * app's cache directory, and shows them in ImageViews. A recycled view shows only the picture of
 * the URL it was last given.
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares these three threads; daemon threads do not keep the
	 * process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a discarded ImageView leave this map.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		load(url, imageView, null);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar progressBar) {
		load(url, imageView, progressBar);
	}

	private void load(final String url, final ImageView imageView, final ProgressBar progressBar) {
		// Recorded before any early return, so a reused view given a cached or empty URL ignores a
		// pending download for its older URL.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		// A null or empty URL shows the no-image icon and starts no download.
		if (bitmap != null || url == null || url.length() == 0) {
			show(imageView, bitmap, progressBar);
			return;
		}
		if (progressBar == null)
			imageView.setImageResource(R.drawable.no_image_icon);
		else {
			imageView.setImageDrawable(null);
			progressBar.setVisibility(View.VISIBLE);
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				// Failures are not cached, so a later request for the URL tries again.
				if (bmp != null)
					memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							show(imageView, bmp, progressBar);
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap, ProgressBar progressBar) {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(R.drawable.no_image_icon);
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * The file cache first, then the network. Null when neither gives a picture.
	 */
	private Bitmap getBitmap(String url) {
		// The name is the hashCode as decimal text, so a hash of -12345 gives a file named -12345.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap != null)
			return bitmap;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			connection.disconnect();
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A file that did not decode is removed, so the next call downloads again instead of
		// reading it.
		if (bitmap == null)
			file.delete();
		return bitmap;
	}
}
