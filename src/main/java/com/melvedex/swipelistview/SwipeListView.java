package com.melvedex.swipelistview;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gesture helper for the callback's ListView: a horizontal fling over a row reports a swipe of that
 * row (right or left), a tap reports a click on it. Touches stay unconsumed, so the list still
 * scrolls and the buttons in the rows still get their clicks.
 */
public class SwipeListView {
	// Shortest horizontal travel, in pixels, that counts as a swipe
	private static final int SWIPE_MIN_DISTANCE = 100;
	private Activity activity;
	private SwipeListViewCallback callback;

	public interface SwipeListViewCallback {
		ListView getListView();

		void onSwipeItem(boolean isRight, int position);

		void onItemClickListener(ListAdapter adapter, int position);
	}

	public SwipeListView(Activity activity, SwipeListViewCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void exec() {
		final ListView listView = callback.getListView();
		final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
				if (position == AdapterView.INVALID_POSITION) {
					return false;
				}
				callback.onItemClickListener(listView.getAdapter(), position);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A mostly vertical fling is a scroll, not a swipe.
				if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				int position = listView.pointToPosition((int) e1.getX(), (int) e1.getY());
				if (position == AdapterView.INVALID_POSITION) {
					return false;
				}
				callback.onSwipeItem(dx > 0, position);
				return true;
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
	}
}
