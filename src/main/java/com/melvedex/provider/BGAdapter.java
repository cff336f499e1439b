/*
 * Binds audio items to rows of background thumbnails, each with a selection frame and a buy
 * overlay for unpurchased paid items. Views are reused through a tagged holder. setSelected stores
 * which position to frame at the next redraw. UpdatedAdapter swaps the whole backing list.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melvedex.model.AudioItems;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;

public class BGAdapter extends ArrayAdapter<AudioItems> {

	private List<AudioItems> audiosList;
	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The selected position. At -1 it matches no row, so nothing is framed until setSelected is
	 * called.
	 */
	private int mSelected = -1;
	private boolean isAlreadySelected;

	public BGAdapter(Activity context, int textViewResourceId,
			List<AudioItems> objects) {
		super(context, textViewResourceId, objects);

		this.audiosList = objects;
		this.activity = context;
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.imageLoader = new ImageLoader(activity.getApplicationContext());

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
			rowView = inflater.inflate(R.layout.layout_row_free_bg, null);

			vHolder = new ViewHolder();
			vHolder.audioBg = (ImageView) rowView.findViewById(R.id.iv_audioBg);
			vHolder.audioBgFrame = (ImageView) rowView
					.findViewById(R.id.iv_audioBgFrame);
			vHolder.iv_audioBg_buy = (ImageView) rowView
					.findViewById(R.id.iv_audioBg_buy);

			rowView.setTag(vHolder);

		} else {

			vHolder = (ViewHolder) rowView.getTag();
			// Clears the overlay a recycled view may carry over from a paid row, since only
			// unpurchased paid items set it visible again.
			vHolder.iv_audioBg_buy.setVisibility(View.GONE);

		}

		// A row is framed only when its position matches and isAlreadySelected is false:
		// setSelected(3, false) frames row 3, while setSelected(3, true) frames no row.
		if (position == mSelected && !isAlreadySelected) {
			vHolder.audioBgFrame.setBackgroundResource(R.drawable.grey_border);
		} else {
			vHolder.audioBgFrame.setBackgroundResource(R.drawable.empty_img);
		}
		if (audiosList.get(position).getFee().equals("Paid")) {
			if (audiosList.get(position).isPurchased()) {
				vHolder.iv_audioBg_buy.setVisibility(View.GONE);
			} else {
				vHolder.iv_audioBg_buy.setVisibility(View.VISIBLE);
			}
		}

		// A path that is null or only one character long shows the placeholder icon instead of
		// loading an image.
		if (audiosList.get(position).getAudioImage() != null
				&& audiosList.get(position).getAudioImage().length() > 1) {
			vHolder.audioBg.setTag(String.format("http://cms.mediaapp.example/cms/%s",
					audiosList.get(position).getAudioImage()));
			imageLoader.DisplayFrameImage(String.format(
					"http://cms.mediaapp.example/cms/%s", audiosList.get(position)
							.getAudioImage()), activity, vHolder.audioBg,
					R.drawable.white_empty, false, null);
		} else {

			vHolder.audioBg.setImageResource(R.drawable.ic_products);
		}

		return rowView;
	}

	/**
	 * Only stores the values. The caller must trigger a redraw, for example through
	 * notifyDataSetChanged, before the frame moves.
	 */
	public void setSelected(int position, boolean isAlreadySelected) {
		this.mSelected = position;
		this.isAlreadySelected = isAlreadySelected;
	}

	class ViewHolder {

		ImageView audioBg, audioBgFrame, iv_audioBg_buy;
	}

	public void UpdatedAdapter(List<AudioItems> results) {
		this.audiosList = results;
		this.notifyDataSetChanged();
	}

}
