/*
 * Lists locations by name with their distance in whole miles from the device, and filters them by
 * name. getView computes the distance for each bind with distFrom, using the coordinates AppData
 * holds for the device, so a rebind reflects the latest device position. Filtering searches a copy
 * taken on first use and swaps locationDatas for the result. updateAdapter installs a new list and
 * drops that copy so the next filter run starts from it.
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

import com.melvedex.model.LocationData;
import com.melvedex.util.AppData;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Purpose : LocationAdapter to display the locations and their distance in the list view
 */
public class LocationAdapter extends ArrayAdapter<LocationData> {

    private List<LocationData> locationDatas;
    private LayoutInflater inflater;
    private Activity activity;
    private ImageLoader imageLoader;// Initialize the imagemanager to load the
                                    // url image in the imageview
    private List<LocationData> sortedList;
    private Typeface typeface;

    // constructor
    public LocationAdapter(Activity context, int textViewResourceId,
            List<LocationData> objects) {

        // The list also goes to super, but the overrides read locationDatas, which filtering and
        // updateAdapter replace.
        super(context, textViewResourceId, objects);
        locationDatas = objects;
        activity = context;
        inflater = LayoutInflater.from(context.getApplicationContext());
        imageLoader = new ImageLoader(context.getApplicationContext());
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaCondensed.otf");
    }

    class ViewHolder {
        TextView titleTextView;
        TextView desTextView;
        ImageView iconImageView;

    }

    @Override
    public int getCount() {
        return locationDatas.size();
    }

    @Override
    public LocationData getItem(int position) {
        return locationDatas.get(position);
    }

    @Override
    public int getPosition(LocationData item) {
        return locationDatas.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View vi = convertView;
        if (convertView == null) {
            // Reuses the news row layout: the title view shows the name and the time view shows
            // the distance.
            vi = inflater.inflate(R.layout.layout_row_news, null);

            holder = new ViewHolder();

            holder.titleTextView = (TextView) vi.findViewById(R.id.txt_re_title);
            holder.desTextView = (TextView) vi.findViewById(R.id.txt_re_time);
            holder.desTextView.setTypeface(typeface);
            holder.iconImageView = (ImageView) vi.findViewById(R.id.img_re_image);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        holder.titleTextView.setText(locationDatas.get(position)
                .getLocationName());
        // The location is passed as the first point and the device as the second; the distance is
        // symmetric, so the order does not matter.
        double distance = distFrom(locationDatas.get(position).getLatitude(),
                locationDatas.get(position).getLongitude(),
                AppData.getDeviceLatitude(), AppData.getDeviceLongitude());

        // round off distance to 2 decimals
        DecimalFormat newFormat = new DecimalFormat("#.##",
                new DecimalFormatSymbols(Locale.US));
        // US symbols make the formatter write "." as the decimal point, so Double.valueOf can
        // parse the text on any locale. The cast then truncates: 12.678 becomes "12.68", then 12
        // miles, while 12.996 rounds to "13" and shows 13.
        double distancediff = Double.valueOf(newFormat.format(distance));
        long dis = (long) distancediff;
        holder.desTextView.setText(String.valueOf(dis) + " miles");
        // The image slot of the reused layout is hidden for every location row.
        holder.iconImageView.setVisibility(View.GONE);
        return vi;
    }

    // great-circle distance in miles between two coordinates
    public static double distFrom(double lat1, double lng1, double lat2,
            double lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = sindLat * sindLat
                + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * sindLng * sindLng;
        // a lies in [0,1] for valid coordinates, so both square roots are defined.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;

        return dist;
    }

    // To filter the listview items
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {

                // Runs on the UI thread; an empty constraint makes locationDatas the same object
                // as sortedList.
                locationDatas = (List<LocationData>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                List<LocationData> FilteredArrList = new ArrayList<LocationData>();

                // Copied once so that later, shorter queries still search every location rather
                // than the last result.
                if (sortedList == null) {
                    sortedList = new ArrayList<LocationData>(locationDatas);
                }

                // if constraint is empty return the original names
                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // Case-insensitive substring match on the location name, e.g. "park" matches
                    // "Central Park".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        LocationData data = sortedList.get(i);
                        if (data.getLocationName().toLowerCase()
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
     * Clearing sortedList makes the next filter call snapshot this new list instead of the old
     * one; any active filter text is not re-applied here.
     */
    public void updateAdapter(List<LocationData> locationDatas2) {
        this.locationDatas = locationDatas2;
        sortedList = null;
        notifyDataSetChanged();
    }
}
