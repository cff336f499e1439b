package com.melvedex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs on background threads into ImageViews, with a memory cache and a file
 * cache in the external AppManager folder (which the login screen deletes). A view whose tag is
 * set shows the image only while the tag still names that URL (list rows are reused).
 */
public class ImageLoader {

	/**
	 * Shared by all loaders and written from the pool threads, hence synchronized; entries are
	 * only removed by clearCache.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * At most three downloads run at once; further requests wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = cacheDir(context);
	}

	/**
	 * External AppManager folder when storage is mounted, else the app's internal cache;
	 * SplashUtil keeps its file here too.
	 */
	static File cacheDir(Context context) {
		File dir = context.getCacheDir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), "AppManager");
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * Shows the image at url in imageView. Without a callback, stub is the drawable shown until
	 * the image arrives; with one, the callback is told whether the image could be shown.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int stub,
			boolean isCallback, ImgloaderUpdate update) {
		// A stub of 0 means none; with a callback the view keeps whatever it showed.
		if (!isCallback && stub != 0) {
			imageView.setImageResource(stub);
		}
		load(url, url, activity, imageView, false, update);
	}

	/** As DisplayImage, the image stretched over the whole frame of the view. */
	public void DisplayFrameImage(String url, Activity activity, ImageView imageView, int stub,
			boolean isCallback, ImgloaderUpdate update) {
		if (!isCallback && stub != 0) {
			imageView.setImageResource(stub);
		}
		load(url, url, activity, imageView, true, update);
	}

	/**
	 * Downloads a dashboard tile's image into the cache under the tile's name; the updater is told
	 * once, loaded or not, with the tile's position.
	 */
	public void DisplayImage(String url, Activity activity, String name, ImageView imageView,
			final DashBoardUpdater updater, final int pos) {
		load(url, name, activity, imageView, false, new ImgloaderUpdate() {
			@Override
			public void onUpdate(boolean loaded) {
				updater.onImageDownloaded(loaded, pos);
			}
		});
	}

	/** The image cached under a key (a URL, or a dashboard tile's name), or null. */
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = memoryCache.get(key);
		// Cache files are named by the key's hashCode, so keys with equal hash codes map to one
		// file.
		File file = new File(cacheDir, String.valueOf(key.hashCode()));
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		return bitmap;
	}

	public void clearCache() {
		memoryCache.clear();
		// listFiles gives null when the folder is missing or unreadable. This also deletes
		// SplashUtil's splash.png, which shares the folder.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private void load(final String url, final String key, final Activity activity,
			final ImageView imageView, final boolean frame, final ImgloaderUpdate update) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread; the view and the callback are touched only on the UI
				// thread below.
				final Bitmap bitmap = fetch(url, key);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean shown = bitmap != null;
						// A null tag takes any image; a tag naming another URL means the row was
						// reused, so the image is dropped but the callback still hears true.
						if (shown && imageView != null && (imageView.getTag() == null
								|| url.equals(imageView.getTag()))) {
							if (frame) {
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							}
							imageView.setImageBitmap(bitmap);
						}
						// The callback is told every time, loaded or not.
						if (update != null) {
							update.onUpdate(shown);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url, String key) {
		// A memory or file hit skips the network entirely.
		Bitmap bitmap = getBitmap(key);
		if (bitmap != null) {
			return bitmap;
		}
		// Same file name as getBitmap uses, so the download becomes the file cache entry.
		File file = new File(cacheDir, String.valueOf(key.hashCode()));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 s to connect and 30 s per read before the attempt fails.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			AppLog.e("ImageLoader", url + ": " + e);
			// The partial file is removed so a failed download is not read back as a cached image.
			file.delete();
		}
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}
}
