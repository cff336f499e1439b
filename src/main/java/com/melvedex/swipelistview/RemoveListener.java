package com.melvedex.swipelistview;

/**
 * Removes the row at the given position.
 */
public interface RemoveListener {
	void onRemove(int which);
}
