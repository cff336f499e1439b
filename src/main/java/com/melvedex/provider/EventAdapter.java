/*
 * Shows events as list rows with a title, a date and time line in a condensed font, and an image,
 * and lets the list be filtered by title. getView recycles rows through a ViewHolder kept in each
 * row's tag. Filtering copies the full list into sortedList on its first run, matches against that
 * copy, and publishResults swaps the events field for the result. getCount, getItem and getView
 * then read the filtered list, and an empty constraint restores the full copy.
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

import com.melvedex.model.EventList;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * Purpose : EventAdapter to show the list of events
 */
public class EventAdapter extends ArrayAdapter<EventList> {

    private List<EventList> events;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private ImageLoader imageLoader;// Initialize the imagemanager to load the
                                    // url image in the imageview
    private List<EventList> sortedList;
    private Typeface typeface;

    // Constructor
    public EventAdapter(Activity context, int textViewResourceId,
            List<EventList> objects) {
        // The list also goes to super, but the overrides below read events, which the filter
        // replaces, so the two can differ after filtering.
        super(context, textViewResourceId, objects);
        events = objects;
        layoutInflater = LayoutInflater.from(context.getApplicationContext());
        activity = context;
        imageLoader = new ImageLoader(context.getApplicationContext());
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaCondensed.otf");
    }

    class ViewHolder {
        TextView titleTextView;
        TextView venueTextView;
        TextView timeTextView;
        ImageView iconImageView;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public EventList getItem(int position) {
        return events.get(position);
    }

    @Override
    public int getPosition(EventList item) {
        // Uses EventList equality and returns -1 when the item is absent; after filtering,
        // positions are relative to the filtered list.
        return events.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View vi = convertView;
        // A new row is inflated and its child lookups are cached once; a recycled row reuses the
        // cached holder, so the font is set only at creation.
        if (convertView == null) {
            vi = layoutInflater.inflate(R.layout.layout_row_event, null);

            holder = new ViewHolder();

            holder.titleTextView = (TextView) vi.findViewById(R.id.txt_re_title);
            holder.timeTextView = (TextView) vi.findViewById(R.id.txt_re_time);
            holder.timeTextView.setTypeface(typeface);
            holder.iconImageView = (ImageView) vi.findViewById(R.id.img_re_image);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        holder.titleTextView.setText(events.get(position).getTitle());
        // A start date containing "T" is treated as date plus time: only the part before the first
        // "T" is parsed as yyyy-MM-dd and rewritten as short month, day, comma, year. The start
        // and end times are then appended after " | " and " to ".
        if (events.get(position).getStartDate().contains("T")) {
            String[] s = events.get(position).getStartDate().split("T");

            // The formatters are created for each row and use the default locale, so month
            // abbreviations follow the device language.
            SimpleDateFormat readDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat writeDate = new SimpleDateFormat("MMM dd,yyyy");
            try {

                holder.timeTextView.setText(writeDate.format(
                        readDate.parse(s[0])).toString()
                        + " | "
                        + events.get(position).getStartTime()
                        + " to "
                        + events.get(position).getEndTime());
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the time text is not set in
                // this call.
                e.printStackTrace();
            }
        } else {
            // A start date without "T" is shown as it is, followed by " at " and the start time.
            holder.timeTextView.setText(events.get(position).getStartDate()
                    + " at " + events.get(position).getStartTime());

        }

        // Image Check
        if (events.get(position).getImagePath() != null
                && events.get(position).getImagePath().length() > 1) {
            // Set image path as a tag to imageview
            holder.iconImageView.setTag(String.format(
                    "http://cms.content-host.example/cms/%s", events.get(position)
                            .getImagePath()));
            // Load the image using image manager
            imageLoader
                    .DisplayImage(String.format(
                            "http://cms.content-host.example/cms/%s", events
                                    .get(position).getImagePath()), activity,
                            holder.iconImageView, R.drawable.ic_events, false,
                            null);

        } else {
            // An image path that is null or at most one character long gets the events icon;
            // otherwise the full URL is stored as the view's tag and the loader shows the same
            // icon while loading.
            holder.iconImageView.setImageResource(R.drawable.ic_events);
        }
        return vi;
    }

    // To filter the listview items
    @Override
    public Filter getFilter() {

        // A new Filter is built on each call, but all of them share this adapter's sortedList and
        // events fields.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {

                // Android runs this on the UI thread after performFiltering finishes on a worker
                // thread. With an empty constraint, events becomes the sortedList object itself.
                events = (List<EventList>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                List<EventList> FilteredArrList = new ArrayList<EventList>();

                // The copy is taken only once, so a later, shorter query still searches every
                // event and not the result of the previous filter.
                if (sortedList == null) {
                    sortedList = new ArrayList<EventList>(events);
                }

                // if constraint is empty return the original names
                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // Matching is a case-insensitive substring test on the title in the default
                    // locale, e.g. "RUN" matches a title "Fun Run" because both sides are
                    // lowercased.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        EventList data = sortedList.get(i);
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
