/*
 * Lists volunteer entries. Each row shows a name, the joined and needed counts, a progress bar of
 * joined against needed, and an optional image from the CMS. ArrayAdapter also receives the list,
 * but getCount, getItem and getPosition read the volunteers field. getFilter replaces that field
 * with the volunteers whose name contains the query, ignoring case, searching a snapshot copied
 * from volunteers on its first run.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvedex.model.Volunteer;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class VolunteerAdapter extends ArrayAdapter<Volunteer> {

    private List<Volunteer> volunteers;
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Typeface typeface;
    private List<Volunteer> sortedList;

    /**
     * objects goes to ArrayAdapter and is also kept by reference in volunteers, which the
     * overridden getters read.
     */
    public VolunteerAdapter(Activity activity, int textViewResourceId, List<Volunteer> objects) {
        super(activity, textViewResourceId, objects);

        this.volunteers = objects;
        this.activity = activity;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = new ImageLoader(activity.getApplicationContext());
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/HelveticaCondensed.otf");
    }

    @Override
    public int getCount() {

        return volunteers.size();
    }

    @Override
    public Volunteer getItem(int position) {

        return volunteers.get(position);
    }

    @Override
    public int getPosition(Volunteer item) {

        // Returns -1 when the volunteer is absent from the current, possibly filtered, list.
        return volunteers.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;


        // This tests convertView, but the views are bound through vi, which equals convertView on
        // reuse and holds the new row otherwise.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.layout_row_volunteer, null);
            holder = new ViewHolder();

            holder.titleTextView = (TextView) vi.findViewById(R.id.txt_rv_title);
            holder.txt1 = (TextView) vi.findViewById(R.id.txt_rv_txt1);
            holder.txt2 = (TextView) vi.findViewById(R.id.txt_rv_txt2);
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.pb);
            holder.iconImageView = (ImageView) vi.findViewById(R.id.img_rv_image);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.titleTextView.setText(volunteers.get(position).getName());
        // Prefixing "" turns the count into a String, so setText takes text rather than an int
        // resource id.
        holder.txt1.setText("" + volunteers.get(position).getJoined());
        holder.txt1.setTypeface(typeface);
        holder.txt2.setText("" + volunteers.get(position).getNeed());
        holder.txt2.setTypeface(typeface);
        // The bar's max is need and its progress is joined, both cast to int. For example, need 20
        // and joined 5 fill a quarter of the bar.
        holder.progressBar.setMax((int) volunteers.get(position).getNeed());
        holder.progressBar.setProgress((int) volunteers.get(position).getJoined());

        // An image is requested only when a path is present. The full URL is also stored as the
        // image view's tag.
        if (volunteers.get(position).getImagePath() != null) {
            holder.iconImageView.setTag(String.format("http://cms.media-host.example/cms/%s", volunteers.get(position).getImagePath()));
            imageLoader.DisplayImage(String.format("http://cms.media-host.example/cms/%s", volunteers.get(position).getImagePath()),
                    activity, holder.iconImageView, R.drawable.ic_volunteer,
                    false, null);
        }

        return vi;
    }

    /**
     * Child views of one volunteer row, kept in the row's tag.
     */
    class ViewHolder {
        TextView titleTextView;
        TextView txt1;
        TextView txt2;
        ProgressBar progressBar;
        ImageView iconImageView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result list becomes the shown list. After an empty query this is the
                // snapshot itself.
                volunteers = (List<Volunteer>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<Volunteer> FilteredArrList = new ArrayList<Volunteer>();

                if (sortedList == null) {
                    // The snapshot is taken on the first filter pass, and every later search scans
                    // it.
                    sortedList = new ArrayList<Volunteer>(volunteers);
                }

                // search by volunteer name

                if (constraint == null || constraint.length() == 0) {

                    // A null or empty query returns every volunteer in the snapshot.
                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // The query is lowercased once and matched as a substring of each lowercased
                    // name. For example, "an" keeps both "Anna" and "Dan".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        Volunteer data = sortedList.get(i);
                        if (data.getName().toLowerCase().contains(constraint.toString())) {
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
