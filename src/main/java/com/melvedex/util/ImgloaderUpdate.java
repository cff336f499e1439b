package com.melvedex.util;

/**
 * Told by ImageLoader whether the image it was asked for could be shown.
 */
public interface ImgloaderUpdate {
	/**
	 * Called on the UI thread; false when no bitmap could be fetched or decoded.
	 */
	public void onUpdate(boolean loaded);
}
