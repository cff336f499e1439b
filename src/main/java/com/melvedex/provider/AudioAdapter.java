/*
 * Binds audio items to list rows showing a title, a description, a thumbnail and a buy overlay,
 * and filters the rows by title. Rows reuse their inflated views through a tagged holder.
 * getCount, getItem and getPosition all read audiosList. The filter's publishResults and
 * UpdatedAdapter each replace that list as a whole before notifying the view. The filter searches
 * its own copy of the list, taken the first time it runs.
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

import com.melvedex.model.AudioItems;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends ArrayAdapter<AudioItems> {

	/**
	 * The list currently shown. Filtering and UpdatedAdapter replace this reference rather than
	 * copying into it.
	 */
	private List<AudioItems> audiosList;
	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;	
	private Typeface typeface;
	/**
	 * Unfiltered copy of audiosList, made on the first filter pass. It is null until then and is
	 * not refreshed afterwards.
	 */
	private List<AudioItems> sortedList;

	public AudioAdapter(Activity context, int textViewResourceId,
			List<AudioItems> objects) {
		super(context, textViewResourceId, objects);

		this.audiosList = objects;
		this.activity = context;
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.imageLoader = new ImageLoader(activity.getApplicationContext());
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");

	}

	// get count of music list
	@Override
	public int getCount() {
		return audiosList.size();
	}

	// get list item for corresponding position
	@Override
	public AudioItems getItem(int position) {
		return audiosList.get(position);
	}

	// get position of list item
	@Override
	public int getPosition(AudioItems item) {
		return audiosList.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;

		View rowView = convertView;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.layout_row_audioitems, null);

			vHolder = new ViewHolder();
			vHolder.audioTitle = (TextView) rowView
					.findViewById(R.id.txt_ra_audioTitle);
			vHolder.audioDesc = (TextView) rowView
					.findViewById(R.id.txt_ra_desc);
			vHolder.img_overlay_buy = (ImageView) rowView
					.findViewById(R.id.img_ra_audiobg_buy);
			vHolder.audioBg = (ImageView) rowView
					.findViewById(R.id.img_ra_audiobg);

			rowView.setTag(vHolder);

		} else {

			vHolder = (ViewHolder) rowView.getTag();
			// A recycled row may still show the overlay from a paid item. Hiding it first means
			// only unpurchased paid items show it below.
			vHolder.img_overlay_buy.setVisibility(View.GONE);

		}

		vHolder.audioTitle.setText(audiosList.get(position).getTitle());
		vHolder.audioTitle.setTypeface(typeface);

		vHolder.audioDesc.setText(audiosList.get(position).getDescription());
		vHolder.audioDesc.setTypeface(typeface);

		// getFee must not be null here. An item whose fee is anything other than "Paid" keeps the
		// overlay hidden.
		if (audiosList.get(position).getFee().equals("Paid")) {
			if (audiosList.get(position).isPurchased()) {
				vHolder.img_overlay_buy.setVisibility(View.GONE);
			} else {
				vHolder.img_overlay_buy.setVisibility(View.VISIBLE);
			}
		}

		// A null path, or one only a single character long such as "x", falls back to the
		// placeholder icon.
		if (audiosList.get(position).getAudioImage() != null
				&& audiosList.get(position).getAudioImage().length() > 1) {
			// The same full URL is stored as the view's tag and passed to the image loader, which
			// shows a blank drawable meanwhile.
			vHolder.audioBg.setTag(String.format("http://cms.mediaapp.example/cms/%s",
					audiosList.get(position).getAudioImage()));
			imageLoader.DisplayImage(String.format(
					"http://cms.mediaapp.example/cms/%s", audiosList.get(position)
							.getAudioImage()), activity, vHolder.audioBg,
					R.drawable.white_empty, false, null);
		} else {

			vHolder.audioBg.setImageResource(R.drawable.ic_products);
		}
		return rowView;
	}

	class ViewHolder {

		TextView audioTitle, audioDesc;
		ImageView audioBg, img_overlay_buy;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				audiosList = (List<AudioItems>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				List<AudioItems> FilteredArrList = new ArrayList<AudioItems>();

				// Only the first filtering copies the list, so later filters search this first
				// copy, even after UpdatedAdapter has run.
				if (sortedList == null) {
					sortedList = new ArrayList<AudioItems>(audiosList); 
				}

				// An empty or null constraint returns the whole copy, so clearing the search shows
				// every item again.
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;

				} else {
					for (int i = 0; i < sortedList.size(); i++) {

						AudioItems data = sortedList.get(i);

						// Case-insensitive substring match: a constraint of "Rain" keeps a title
						// like "Morning rain".
						if (data.getTitle().toLowerCase()
								.contains(constraint.toString().toLowerCase())) {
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

	/**
	 * Swaps the displayed list without changing the filter's copy.
	 */
	public void UpdatedAdapter(List<AudioItems> results) {
		this.audiosList = results;
		this.notifyDataSetChanged();
	}

}
