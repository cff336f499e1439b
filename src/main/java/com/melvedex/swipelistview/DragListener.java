package com.melvedex.swipelistview;

import android.view.View;
import android.widget.ListView;

/**
 * Told by DragNDropListView when a row starts to be dragged, moves and is let go.
 */
public interface DragListener {
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}
