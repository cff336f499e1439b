/*
 * Supplies list rows for products: a name in black, an about-us text in the condensed font, and an
 * image built from a CMS path with the news icon as placeholder. The filter matches typed text
 * against product names in a snapshot taken on first filtering. It publishes the matches into
 * productsList, which the count, lookup and row methods all read. Two static helpers count the
 * days from a date string up to now.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.model.ListProducts;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter for product rows that reuses the news row layout; productsList holds the products and is
 * replaced by the filter.
 */
public class ProductsAdapter extends ArrayAdapter<ListProducts> {

	private List<ListProducts> productsList;
	/**
	 * Snapshot of productsList made on the first filtering pass; later searches use it as the full
	 * set.
	 */
	private List<ListProducts> sortedList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Activity activity;
	Typeface typeface;
	
	public ProductsAdapter(Activity activity, int textViewResourceId,
			List<ListProducts> objects) {
		super(activity, textViewResourceId, objects);
		this.productsList = objects;
		this.activity= activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader=new ImageLoader(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
		
	}

	public int getCount() {
		return productsList.size();
	}

	/**
	 * Reads from productsList, so after filtering positions refer to the filtered list.
	 */
	public ListProducts getItem(int position) {
		return productsList.get(position);
	}

	public int getPosition(ListProducts item) {
		return productsList.indexOf(item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// if it's not recycled, initialize some attributes
		View vi = convertView;
		// Only a fresh inflate finds child views and sets colour and font; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.layout_row_news, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) vi
					.findViewById(R.id.txt_re_title);
			holder.titleTextView.setTextColor(Color.BLACK);
			holder.desTextView = (TextView) vi.findViewById(R.id.txt_re_time);
			holder.desTextView.setTypeface(typeface);
			holder.iconImageView = (ImageView) vi
					.findViewById(R.id.img_re_image);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Name and about-us text are rebound on every call because a recycled row still carries
		// the previous product's text.
		holder.titleTextView.setText(productsList.get(position).getproductName());
		holder.desTextView.setText(productsList.get(position).getAboutUs());

		// An image path of one character or less counts as missing; the else branch resets the
		// placeholder so a recycled row drops the old image.
		if (productsList.get(position).getproductImage() != null
				&& productsList.get(position).getproductImage().length() > 1) {
			// The URL is the product image path appended to a fixed CMS base; the same string is
			// stored on the tag and handed to DisplayImage.
			holder.iconImageView
					.setTag(String.format("http://cms.provider.example/cms/%s",
							productsList.get(position).getproductImage()));
			imageLoader.DisplayImage(String.format(
					"http://cms.provider.example/cms/%s", productsList.get(position)
							.getproductImage()), activity,
					holder.iconImageView, R.drawable.ic_news, false, null);
		} else {
			holder.iconImageView.setImageResource(R.drawable.ic_news);
		}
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

				// Called on the UI thread; once productsList points at the matches, notifying
				// redraws the list.
				productsList = (List<ListProducts>) results.values;
				notifyDataSetChanged();

			}

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<ListProducts> FilteredArrList = new ArrayList<ListProducts>();

				// Created lazily on the first pass, so clearing the text later restores the
				// products present at that moment.
				if (sortedList == null) {
					sortedList = new ArrayList<ListProducts>(productsList);
				}

				// A null or empty constraint returns the snapshot itself rather than a copy.
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Case-insensitive substring match on the product name: "chair" keeps "Office
					// Chair".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {
						ListProducts data = sortedList.get(i);
						if (data.getproductName().toLowerCase()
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
	
	/**
	 * Parses the string with the Date(String) constructor and counts whole days from it to the
	 * current moment through daysBetween.
	 */
	public static long calculateDays(String date) {
		Date startDate = null;
		Date endDate = null;

		startDate = new Date(date);
		endDate = new Date();

		Calendar cal3 = Calendar.getInstance();
		cal3.setTime(startDate);
		Calendar cal4 = Calendar.getInstance();
		cal4.setTime(endDate);

		return daysBetween(cal3, cal4);
	}

	/**
	 * Adds one day to a copy of the start until it is no longer before endDate, counting the
	 * steps: a start one hour earlier gives 1, a start exactly two days earlier gives 2, and a
	 * start at or after endDate gives 0.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		Calendar date = (Calendar) startDate.clone();
		long daysBetween = 0;
		while (date.before(endDate)) {
			date.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}
}
