/*
 * Binds product categories to rows that show only the category name, and filters them by that
 * name. getCount, getItem, getPosition and getView read the products field, which the filter's
 * publishResults replaces with each result before notifying the view. performFiltering copies
 * products into sortedList on its first run and searches that copy on every run, so an empty
 * constraint restores the list as it stood then.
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

import com.melvedex.model.Products;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class ProductsCategoryAdapter extends ArrayAdapter<Products> {

	private List<Products> products;
	private LayoutInflater inflater;
	private List<Products> sortedList;
	private Activity activity;
	private Typeface typeface;

	public ProductsCategoryAdapter(Activity context, int textViewResourceId,
			List<Products> productsCategory) {
		// The base adapter is given no list; the products field is the only source of rows, which
		// is why the counting and lookup methods are overridden to read it.
		super(context, textViewResourceId);
		products = productsCategory;
		activity = context;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Products getItem(int position) {
		return products.get(position);
	}

	@Override
	public int getPosition(Products item) {
		return products.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		ViewHolder holder;
		// A new row is inflated and its title view is cached in a ViewHolder tag; a recycled row
		// reuses that holder.
		if (convertView == null) {
			view = inflater.inflate(R.layout.layout_row_coupons, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) view.findViewById(R.id.txt_cv_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.titleTextView.setText(products.get(position).getCategoryName());
		// The font is set on every bind, for new and recycled rows alike.
		holder.titleTextView.setTypeface(typeface);

		return view;
	}

	class ViewHolder {
		TextView titleTextView;
	}

	public Filter getFilter() {

		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				products = (List<Products>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<Products> FilteredArrList = new ArrayList<Products>();
				if (sortedList == null) {
					// Taken once, so sortedList stays the unfiltered base for every later
					// constraint.
					sortedList = new ArrayList<Products>(products);
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null or empty
				 * returns the sortedList(Original) values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Lowercases the constraint and each category name, so matching is a
					// case-insensitive substring test.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {

						Products data = sortedList.get(i);
						if (data.getCategoryName().toLowerCase().contains(constraint.toString())) {
							FilteredArrList.add(data);
						}
					}
					// Set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

}
