/*
 * Shows fundraising campaigns as rows with a name, amounts collected and targeted, a progress bar
 * and an image, and filters them by name. Amounts are formatted through HtmlShare.getFund, and the
 * progress bar uses the goal as its maximum and the collected amount as its progress. Filtering
 * keeps a first-use copy of the list in sortedList and swaps the fundraisings field for each
 * result, which every read method uses.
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

import com.melvedex.model.Fundraising;
import com.melvedex.util.HtmlShare;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Purpose : FundraisingAdapter to shows list of Fundraising events
 */
public class FundraisingAdapter extends ArrayAdapter<Fundraising> {

    private Activity activity;
    private List<Fundraising> fundraisings;
    private LayoutInflater inflater;
    /**
     * Copy of the full list, made on the first filter call and searched by every later one.
     */
    private List<Fundraising> sortedList;
    private Typeface typeface;
    // Initialize the imagemanager to load the url image in the imageview
    private ImageLoader imageLoader;

    public FundraisingAdapter(Activity context, int listViewResourceId,
            int textViewResurceId, List<Fundraising> fundraising) {
        // Both layout ids and the list go to super, but the overrides read fundraisings, which the
        // filter replaces.
        super(context, listViewResourceId, textViewResurceId, fundraising);
        fundraisings = fundraising;
        this.activity = context;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = new ImageLoader(activity.getApplicationContext());
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaCondensed.otf");

    }

    @Override
    public int getCount() {
        return fundraisings.size();
    }

    @Override
    public Fundraising getItem(int position) {

        return fundraisings.get(position);
    }

    @Override
    public int getPosition(Fundraising item) {
        // Returns -1 for an item not in the current, possibly filtered, list.
        return fundraisings.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        // Inflates and caches the row's views once; the condensed font is set on both amount texts
        // at creation only.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.layout_row_volunteer, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) vi.findViewById(R.id.txt_rv_title);
            holder.txt1 = (TextView) vi.findViewById(R.id.txt_rv_txt1);
            holder.txt1.setTypeface(typeface);
            holder.txt2 = (TextView) vi.findViewById(R.id.txt_rv_txt2);
            holder.txt2.setTypeface(typeface);
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.pb);
            holder.iconImageView = (ImageView) vi.findViewById(R.id.img_rv_image);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.titleTextView.setText(fundraisings.get(position).getName());
        // Both strings default to empty, so if getFund throws, the text view is set to empty text
        // instead of failing the row.
        String g = "";
        try {
            g = HtmlShare.getFund(fundraisings.get(position).getGoal());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String r = "";
        try {
            r = HtmlShare.getFund(fundraisings.get(position).getAmountCollected());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // txt1 shows the collected amount and txt2 the goal.
        holder.txt1.setText(r + "");

        holder.txt2.setText(g + "");

        // The int casts drop any fraction, e.g. goal 2500.75 and collected 1000.9 give max 2500
        // and progress 1000, a 40% bar.
        holder.progressBar.setMax((int) fundraisings.get(position).getGoal());
        holder.progressBar.setProgress((int) fundraisings.get(position)
                .getAmountCollected());

        // Images display using the image Manager.
        if (fundraisings.get(position).getImagePath() != null) {
            // The tag holds the full image URL; the fundraising icon shows while the image loads.
            holder.iconImageView.setTag(String.format(
                    "http://cms.content-host.example/cms/%s", fundraisings.get(position)
                    .getImagePath()));

            // Load the image using image manager
            imageLoader.DisplayImage(String.format("http://cms.content-host.example/cms/%s",
                    fundraisings.get(position).getImagePath()),
                    activity, holder.iconImageView, R.drawable.ic_fundraising, false,
                            null);
        }

        return vi;
    }

    @Override
    public Filter getFilter() {

        // Each call builds a new Filter that shares sortedList and fundraisings with the adapter.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {

                // Runs on the UI thread after performFiltering; with an empty constraint,
                // fundraisings becomes the sortedList object itself.
                fundraisings = (List<Fundraising>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                List<Fundraising> FilteredArrList = new ArrayList<Fundraising>();

                // Taking the copy only once lets a broader second query find items dropped by a
                // narrower first one.
                if (sortedList == null) {
                    sortedList = new ArrayList<Fundraising>(fundraisings);
                }

                // if constraint is empty return the original names
                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // Lowercases both sides in the default locale, so "fund" matches "Annual
                    // Fundraiser".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        Fundraising data = sortedList.get(i);
                        if (data.getName().toLowerCase()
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
     * Caches the five child views of a row so that recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        ProgressBar progressBar;
        TextView txt1;
        TextView txt2;
    }
}
