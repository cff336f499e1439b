/*
 * Shows coupon categories as rows of their names in a custom font and filters them by name.
 * getCount, getItem and getPosition read the coupons field, not the base adapter's storage. So
 * when the filter's publishResults replaces that field, it changes what the list shows. The filter
 * searches a copy of the list taken on its first run.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melvedex.model.Coupons;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends ArrayAdapter<Coupons> {

	private List<Coupons> coupons;
	private Activity activity;
	private LayoutInflater inflater;
	private Typeface typeface;
	private List<Coupons> sortedList;

	public CouponsAdapter(Activity context, int textViewResourceId,
			List<Coupons> couponsCategory) {
		// The items are not passed to the base adapter; every lookup below goes through the
		// coupons field instead.
		super(context, textViewResourceId);

		this.coupons = couponsCategory;
		this.activity = context;
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	// get count of coupons list
	@Override
	public int getCount() {
		return coupons.size();
	}

	// get list item for corresponding position
	@Override
	public Coupons getItem(int position) {
		return coupons.get(position);
	}

	// get position of list item
	@Override
	public int getPosition(Coupons item) {
		return coupons.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vHolder = null;
		View rowView = convertView;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.layout_row_coupons, null);

			vHolder = new ViewHolder();
			vHolder.titleTextView = (TextView) rowView
					.findViewById(R.id.txt_cv_title);

			rowView.setTag(vHolder);

		} else {

			vHolder = (ViewHolder) rowView.getTag();

		}

		// getCategoryName also drives filtering, so the text shown is the text searched.
		vHolder.titleTextView.setText(coupons.get(position).getCategoryName());
		vHolder.titleTextView.setTypeface(typeface);

		return rowView;
	}

	class ViewHolder {

		TextView titleTextView;

	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				coupons = (List<Coupons>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<Coupons> FilteredArrList = new ArrayList<Coupons>();

				// Copied once, on the first filtering. Later filters search this copy rather than
				// the list currently shown, which filtering itself replaces.
				if (sortedList == null) {
					sortedList = new ArrayList<Coupons>(coupons); 
				}

				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;

				} else {
					for (int i = 0; i < sortedList.size(); i++) {

						Coupons data = sortedList.get(i);

						// Case-insensitive substring test: "food" matches a category named "Fast
						// Food". A null or empty constraint returns the whole copy instead.
						if (data.getCategoryName().toLowerCase()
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

}
