package com.melvedex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last splash image in one cache file, so the next start can show it at once.
 */
public class SplashUtil {

	private static File cacheFile(Context context) {
		// Lives in ImageLoader's cache folder, so ImageLoader.clearCache removes it as well.
		return new File(ImageLoader.cacheDir(context), "splash.png");
	}

	public static Bitmap loadFromCacheFile(Context context) {
		File file = cacheFile(context);
		// null when nothing is cached or the file cannot be decoded.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveToCacheFile(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(cacheFile(context));
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
