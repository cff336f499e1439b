/*
 * Lists videos by category name only, drawing one layout_row_coupons row per Video in the
 * condensed asset font. The video field is the shown list, and getFilter replaces it with the
 * Videos whose category name contains the query, ignoring case. The filter searches sortedList, a
 * copy of the list taken on the filter's first run. getCount, getItem and getPosition all read the
 * current field, so they follow the filtered list.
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

import com.melvedex.model.Video;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends ArrayAdapter<Video> {

    private List<Video> video;
    private Activity activity;
    private LayoutInflater inflater;
    private List<Video> sortedList;
    private Typeface typeface;

    /**
     * The caller's list is held by reference and ArrayAdapter gets no items, so the overridden
     * getters are the only source of rows.
     */
    public VideosAdapter(Activity activity, int textViewResourceId, List<Video> videos) {
        super(activity, textViewResourceId);
        this.video = videos;
        this.activity = activity;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/HelveticaCondensed.otf");
    }

    @Override
    public int getCount() {

        return video.size();
    }

    @Override
    public Video getItem(int position) {

        return video.get(position);
    }

    @Override
    public int getPosition(Video item) {

        // Uses Video.equals and returns -1 when the item is absent, for example after a filter has
        // excluded it.
        return video.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_row_coupons, null);
            holder = new ViewHolder();

            // Only the title view is looked up. The row's other views keep what the layout gives
            // them.
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.txt_cv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row's title shows the category name rather than a video title.
        holder.titleTextView.setText(video.get(position).getCategoryName());
        holder.titleTextView.setTypeface(typeface);

        return convertView;
    }

    class ViewHolder {
        TextView titleTextView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After an empty query this is the snapshot list itself.
                video = (List<Video>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Video> FilteredArrList = new ArrayList<Video>();

                // The snapshot is taken once, on the first filter pass. Later passes search it, so
                // an empty query restores the full list.
                if (sortedList == null) {
                    sortedList = new ArrayList<Video>(video);
                }

                // search by category name

                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // The query is lowercased once here, then compared with each lowercased
                    // category name. For example, "yo" matches "Yoga" and "Kids Yoga".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        Video data = sortedList.get(i);
                        if (data.getCategoryName().toLowerCase().contains(constraint.toString())) {
                            FilteredArrList.add(data);
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

}
