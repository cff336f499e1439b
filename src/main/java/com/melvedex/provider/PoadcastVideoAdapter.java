/*
 * Supplies list rows for video podcast entries: a title, a description in the condensed font, and
 * a thumbnail loaded through ImageLoader with a video icon as the placeholder. The videos field
 * feeds getCount, getItem, getPosition and getView. The filter swaps that field for title matches
 * taken from a snapshot made the first time filtering runs.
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

import com.melvedex.model.PoadcastVideo;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class PoadcastVideoAdapter extends ArrayAdapter<PoadcastVideo> {

	/**
	 * Rows currently shown; starts as the constructor's list and is replaced by published filter
	 * results.
	 */
	private List<PoadcastVideo> videos;
	/**
	 * Full set of entries, copied from videos on the first filtering pass and searched by every
	 * later pass.
	 */
	private List<PoadcastVideo> sortedList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Activity activity;
	Typeface typeface;
	
	public PoadcastVideoAdapter(Activity activity, int textViewResourceId,
			List<PoadcastVideo> objects) {
		super(activity, textViewResourceId, objects);
		this.videos= objects;
		this.activity=activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader=new ImageLoader(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	public int getCount() {
		return videos.size();
	}

	public PoadcastVideo getItem(int position) {
		return videos.get(position);
	}

	public int getPosition(PoadcastVideo item) {
		return videos.indexOf(item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// if it's not recycled, initialize some attributes
		View vi = convertView;
		// Child lookups and the font happen only when a row is first inflated; a recycled row gets
		// its holder back from the tag.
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
		holder.titleTextView.setText(videos.get(position).getTitle());
		holder.desTextView.setText(videos.get(position).getDescription());
		// The raw thumbnail string serves as the image address for both the view's tag and
		// DisplayImage, with the video icon as placeholder.
		holder.iconImageView.setTag(videos.get(position).getThumbnail());
		imageLoader.DisplayImage(videos.get(position).getThumbnail(),activity,
				holder.iconImageView,
				R.drawable.ic_video,false,null);
		
		return vi;
	}
	
	class ViewHolder {
		ImageView iconImageView;
		TextView titleTextView, desTextView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Runs on the UI thread; after this assignment every row method sees the filtered
				// list.
				videos = (List<PoadcastVideo>) results.values;
				notifyDataSetChanged();

			}

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<PoadcastVideo> FilteredArrList = new ArrayList<PoadcastVideo>();

				// The copy is made once, so later constraints still search every original entry.
				if (sortedList == null) {
					sortedList = new ArrayList<PoadcastVideo>(videos);
				}

				// No text, or empty text, restores the whole snapshot.
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// The title and constraint are both lowercased before the contains test, so
					// "intro" keeps "Intro Video".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {
						PoadcastVideo data = sortedList.get(i);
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
