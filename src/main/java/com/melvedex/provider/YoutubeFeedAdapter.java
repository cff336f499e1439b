/*
 * Backs a list of YouTube uploads with feeds, the list that count, item lookup and row views all
 * read. On its first run the filter copies feeds into sortedList. From then on it matches titles
 * against that copy as case-insensitive substrings and publishes the matches as the new feeds. An
 * empty query restores the full copy.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.model.YouTubeFeed;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the YouTube uploads, drawn from the field feeds, which the filter replaces.
 */
public class YoutubeFeedAdapter extends ArrayAdapter<YouTubeFeed> {

	/**
	 * Starts as the caller's list and is replaced by each filter result; getCount, getItem and
	 * getView read it rather than ArrayAdapter's own storage.
	 */
	private List<YouTubeFeed> feeds;
	/**
	 * Snapshot of feeds taken on the first filtering and reused by every later one, so each query
	 * searches the full list and not the previous result.
	 */
	private List<YouTubeFeed> sortedList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Activity activity;
	Typeface typeface;

	public YoutubeFeedAdapter(Activity activity, int textViewResourceId,
			List<YouTubeFeed> objects) {
		super(activity, textViewResourceId, objects);
		this.feeds = objects;
		this.activity = activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader = new ImageLoader(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	public int getCount() {
		return feeds.size();
	}

	/**
	 * Positions index feeds, so after filtering they refer to the filtered list.
	 */
	public YouTubeFeed getItem(int position) {
		return feeds.get(position);
	}

	public int getPosition(YouTubeFeed item) {
		return feeds.indexOf(item);
	}

	/**
	 * Reuses the news row layout, as the podcast adapters do.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		// A recycled row already has its holder and typeface, so only newly inflated rows look up
		// their views and set the font.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.layout_row_news, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) vi
					.findViewById(R.id.txt_re_title);
			holder.desTextView = (TextView) vi.findViewById(R.id.txt_re_time);
			holder.iconImageView = (ImageView) vi
					.findViewById(R.id.img_re_image);
			vi.setTag(holder);
			holder.desTextView.setTypeface(typeface);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.titleTextView.setText(feeds.get(position).getTitle());
		holder.desTextView.setText(feeds.get(position).getDescription());
		// The image view is tagged with the current thumbnail url before loading, so a recycled
		// row carries the url of the item it now shows.
		holder.iconImageView.setTag(feeds.get(position).getThumbNail());
		imageLoader.DisplayImage(feeds.get(position).getThumbNail(), activity,
				holder.iconImageView,
				R.drawable.ic_video, false, null);

		return vi;
	}

	class ViewHolder {
		ImageView iconImageView;
		TextView titleTextView, desTextView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				feeds = (List<YouTubeFeed>) results.values;
				notifyDataSetChanged();

			}

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<YouTubeFeed> FilteredArrList = new ArrayList<YouTubeFeed>();

				// Runs on the first filtering only; after that, feeds holds filter results, so
				// copying it again would lose the uploads that did not match.
				if (sortedList == null) {
					sortedList = new ArrayList<YouTubeFeed>(feeds);
				}

				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// For example, the query "Cup" becomes "cup" and matches the titles "World Cup
					// Recap" and "cupcake", because both sides are lowercased.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {
						YouTubeFeed data = sortedList.get(i);
						if (data.getTitle().toLowerCase()
								.contains(constraint.toString())) {
							FilteredArrList.add(data);
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}
}
