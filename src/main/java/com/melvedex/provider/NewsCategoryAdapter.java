/*
 * Supplies list rows that show only a category name in the condensed font, and lets a filter
 * narrow the categories by name. The news field is the single source for counts, item lookups and
 * row views. The filter replaces that field with matches drawn from a snapshot taken the first
 * time filtering runs.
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

import com.melvedex.model.News;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class NewsCategoryAdapter extends ArrayAdapter<News> {
	private List<News> news;
	private List<News> sortedList;
	LayoutInflater inflater;
	 Activity activity;
	Typeface typeface;
	
	public NewsCategoryAdapter(Activity activity,
			int textViewResourceId, List<News> newsCategory) {
		// The list is not handed to the superclass, so ArrayAdapter's own storage stays empty and
		// every count and lookup comes from the news field through the overrides below.
		super(activity, textViewResourceId);
		this.news = newsCategory;
		this.activity=activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	 public int getCount() {
		 return news.size();
     }
	 
	 public News getItem(int position) {
		 return news.get(position);
	 }
	 
	 public int getPosition(News item) {
		 return news.indexOf(item);
	 }

	 public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder; 
         // if it's not recycled, initialize some attributes
	     View vi = convertView;
			// A new row looks up its title view once and stores the holder in the view's tag; a
			// recycled row reads the holder back.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.layout_row_coupons,null);
				holder = new ViewHolder();
				holder.titleTextView=(TextView) vi
						.findViewById(R.id.txt_cv_title);
				
				vi.setTag(holder);
			} else {
				holder =(ViewHolder) vi.getTag();
			}
			holder.titleTextView.setText(news.get(position).getCategoryName());
			// The font is applied on every bind, recycled rows included, not only at inflate time.
			holder.titleTextView.setTypeface(typeface);

		return vi;
     }

	 class ViewHolder {
			TextView  titleTextView;
		}

		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// Runs on the UI thread; replacing news and notifying redraws the list with
					// only the matches.
					news = (List<News>) results.values; 
					notifyDataSetChanged();

				}

				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<News> FilteredArrList = new ArrayList<News>();

					// The first filtering pass copies news into sortedList; later passes match
					// against this copy, so clearing the text brings every category back.
					if (sortedList == null) {
						sortedList = new ArrayList<News>(news);
					}

					if (constraint == null || constraint.length() == 0) {

						results.count = sortedList.size();
						results.values = sortedList;
					} else {
						// Lowercasing both the constraint and the name makes matching
						// case-insensitive: "Heal" matches "Health".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < sortedList.size(); i++) {
							News data = sortedList.get(i);
							if (data.getCategoryName().toLowerCase()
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
