package com.melvedex.swipelistview;

/**
 * Told by DragNDropListView where a dragged row was dropped.
 */
public interface DropListener {
	void onDrop(int from, int to);
}
