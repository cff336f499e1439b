/*
 * Supplies list rows for audio podcast entries: a title, a description in the condensed font, and
 * a thumbnail loaded through ImageLoader with an audio icon as the placeholder. Counts, item
 * lookups and row binding all read the audios field. The filter replaces that field with entries
 * whose title contains the typed text, searching a snapshot taken the first time filtering runs.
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

import com.melvedex.model.PoadcastAudio;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class PoadcastAudioAdapter extends ArrayAdapter<PoadcastAudio> {

	/**
	 * Rows currently shown; replaced whenever a filter result is published.
	 */
	private List<PoadcastAudio> audios;
	/**
	 * Copy of audios made on the first filtering pass and kept as the full set for all later
	 * searches.
	 */
	private List<PoadcastAudio> sortedList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Activity activity;
	Typeface typeface;
	public PoadcastAudioAdapter(Activity activity, int textViewResourceId,
			List<PoadcastAudio> objects) {
		super(activity, textViewResourceId, objects);
		this.audios= objects;
		this.activity=activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader=new ImageLoader(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	public int getCount() {
		return audios.size();
	}

	public PoadcastAudio getItem(int position) {
		return audios.get(position);
	}

	public int getPosition(PoadcastAudio item) {
		return audios.indexOf(item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// if it's not recycled, initialize some attributes
		View vi = convertView;
		// Only a fresh inflate finds the child views and sets the description font; recycled rows
		// reuse the holder stored in the tag.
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
		holder.titleTextView.setText(audios.get(position).getTitle());
		holder.desTextView.setText(audios.get(position).getDescription());
		// The thumbnail value is used unchanged as the image address; it is stored on the view's
		// tag and also passed to DisplayImage with the audio icon as placeholder.
		holder.iconImageView.setTag(audios.get(position).getThumbnail());
		imageLoader.DisplayImage(audios.get(position).getThumbnail(),
				activity,
				holder.iconImageView,
				R.drawable.ic_audio,false,null);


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

				// Called on the UI thread with the result of performFiltering; swapping audios and
				// notifying refreshes the visible rows.
				audios = (List<PoadcastAudio>) results.values;
				notifyDataSetChanged();

			}

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<PoadcastAudio> FilteredArrList = new ArrayList<PoadcastAudio>();

				// Taken lazily so the snapshot holds whatever list the adapter had when filtering
				// first ran.
				if (sortedList == null) {
					sortedList = new ArrayList<PoadcastAudio>(audios);
				}

				// A null or empty constraint returns the full snapshot unchanged.
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Case-insensitive substring match on the title: "talk" matches "Weekly Talk".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {
						PoadcastAudio data = sortedList.get(i);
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
