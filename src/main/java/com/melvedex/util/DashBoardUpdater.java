/*
 * Callback given a boolean result and a position for an image download.
 */
package com.melvedex.util;

public interface DashBoardUpdater {
    public void onImageDownloaded(boolean result, int position);
}
