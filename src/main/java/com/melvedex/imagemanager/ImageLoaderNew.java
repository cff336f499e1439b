package com.melvedex.imagemanager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.melvedex.util.ImageLoader;

/**
 * The galleries' loader: ImageLoader's cache and threads, for a full image URL and a view. The
 * context must be the showing Activity (the image is set on its UI thread).
 */
public class ImageLoaderNew extends ImageLoader {

	private final Activity activity;

	public ImageLoaderNew(Context context) {
		super(context);
		// The cast throws ClassCastException for a non-Activity context, such as the application
		// context.
		activity = (Activity) context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, activity, imageView, 0, false, null);
	}
}
