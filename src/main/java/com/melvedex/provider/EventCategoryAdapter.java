/*
 * Lists event category names, one text row each, and filters them by category name. Rows are
 * recycled through a ViewHolder in the row tag. Filtering snapshots the category list into
 * sortedList on first use, matches against that snapshot, and publishResults replaces the events
 * field that getCount, getItem and getView read. An empty constraint brings back the snapshot.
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

import com.melvedex.model.Events;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Purpose : EventCategoryAdapter Shows list of categories available
 */
public class EventCategoryAdapter extends ArrayAdapter<Events> {

    /**
     * The list the overrides read; the filter replaces it with its result.
     */
    private List<Events> events;
    private Activity activity;
    /**
     * Lazily created copy of the list from the first filter run, used as the base for every later
     * query.
     */
    private List<Events> sortedList;
    private Typeface typeface;

    private LayoutInflater inflater;

    public EventCategoryAdapter(Activity context, int textViewResourceId,
            List<Events> eventsCategory) {
        // No list is given to super, so the ArrayAdapter's storage stays empty and the overridden
        // methods serve all data.
        super(context, textViewResourceId);
        events = eventsCategory;
        this.activity = context;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/HelveticaCondensed.otf");

    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Events getItem(int position) {
        return events.get(position);
    }

    @Override
    public int getPosition(Events item) {
        return events.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            // Reuses the coupons row layout and fills only its title text view.
            view = inflater.inflate(R.layout.layout_row_coupons, null);
            // Casting the View type to TextView and setting as tag
            holder = new ViewHolder();
            holder.titleTextView = (TextView) view.findViewById(R.id.txt_cv_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleTextView.setText(events.get(position).getCategoryName());
        // The font is applied on every bind, so recycled and new rows look the same.
        holder.titleTextView.setTypeface(typeface);
        return view;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {

                // Called on the UI thread; the next getCount and getView read the new list after
                // notifyDataSetChanged.
                events = (List<Events>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                List<Events> FilteredArrList = new ArrayList<Events>();

                // Copying once keeps the full set available, even though events shrinks after each
                // filtered result is published.
                if (sortedList == null) {
                    sortedList = new ArrayList<Events>(events);
                }

                // if constraint is empty return the original names
                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // Case-insensitive substring match on the category name in the default locale;
                    // e.g. "sp" matches "Sports" and "Hospital".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        Events data = sortedList.get(i);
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
    /**
     * Caches the row's title view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView titleTextView;
    }
}
