/*
 * Supplies list rows for news items: each row shows a title, a duration string and an image
 * fetched through ImageLoader, with a placeholder when there is no usable image path. The adapter
 * keeps its own list field, and getCount, getItem, getPosition and getView all read it. The filter
 * swaps that field for a title-matched subset drawn from a snapshot taken the first time filtering
 * runs. Two static helpers turn a date string into a count of days up to the current moment.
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

import com.melvedex.model.NewsList;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsList> {

	/**
	 * Rows currently shown; starts as the constructor's list and is replaced by each published
	 * filter result.
	 */
	private List<NewsList> newsList;
	/**
	 * Snapshot of newsList made on the first filtering pass; every later search runs against it,
	 * so an earlier narrowing never shrinks a later result.
	 */
	private List<NewsList> sortedList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Activity activity;
	Typeface typeface;
	
	public NewsAdapter(Activity activity,
			int textViewResourceId, List<NewsList> objects) {
		super(activity, textViewResourceId, objects);
		this.newsList = objects;
		this.activity=activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader=new ImageLoader(activity.getApplicationContext());
		typeface = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HelveticaCondensed.otf");
	}

	 public int getCount() {
		 return newsList.size();
     }
	 
	 public NewsList getItem(int position) {
		 return newsList.get(position);
	 }
	 
	 public int getPosition(NewsList item) {
		 return newsList.indexOf(item);
	 }

	 public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder; 
         // if it's not recycled, initialize some attributes
	     View vi = convertView;
			// Only a fresh inflate looks up child views and sets the fixed colour and font;
			// recycled rows reuse the holder kept in the view's tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.layout_row_news,null);
				holder = new ViewHolder();
				holder.titleTextView=(TextView) vi
						.findViewById(R.id.txt_re_title);
				holder.titleTextView.setTextColor(Color.BLACK);
				holder.desTextView=(TextView) vi
						.findViewById(R.id.txt_re_time);
				holder.desTextView.setTypeface(typeface);
				holder.iconImageView=(ImageView) vi
						.findViewById(R.id.img_re_image);
				vi.setTag(holder);
			} else {
				holder =(ViewHolder) vi.getTag();
			}
			// Text is set on every call because a recycled row still shows whatever item it held
			// before.
			holder.titleTextView.setText(newsList.get(position).getTitle());
			holder.desTextView.setText(newsList.get(position).getNewsDuration());
			
			// A path of one character or less counts as no image; the else branch resets the
			// placeholder so a recycled row does not keep the previous item's picture.
			if(newsList.get(position).getImagePath()!=null && newsList.get(position).getImagePath().length()>1){
				// The URL is the image path appended to a fixed CMS base; the same string goes on
				// the view's tag and to DisplayImage.
				holder.iconImageView.setTag(String.format("http://cms.provider.example/cms/%s", newsList.get(position).getImagePath()));
				imageLoader.DisplayImage(String.format("http://cms.provider.example/cms/%s", newsList.get(position).getImagePath()),activity,
						holder.iconImageView,
						R.drawable.ic_news,false,null);
			}else{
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

				// Runs on the UI thread after performFiltering; because the row methods read
				// newsList, the visible rows change here.
				newsList = (List<NewsList>) results.values; 
				notifyDataSetChanged();

			}

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				List<NewsList> FilteredArrList = new ArrayList<NewsList>();

				if (sortedList == null) {
					sortedList = new ArrayList<NewsList>(newsList);
				}

				// A null or empty constraint returns the snapshot itself, so every row comes back.
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Both sides are lowercased for a case-insensitive substring match: typing
					// "Flood" keeps a row titled "Flood Relief".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {
						NewsList data = sortedList.get(i);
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
	 /**
	  * Parses the string with the Date(String) constructor and passes it with the current moment
	  * to daysBetween.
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
		 * Steps a copy of the start forward one day at a time while it is before endDate, so a
		 * partial day counts as whole: a start 2.5 days earlier gives 3, and a start at or after
		 * endDate gives 0.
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
