/*
 * Shows VideoList items as rows with a title, a description and a thumbnail, using row_video_file
 * and the condensed asset font, with ImageLoader fetching the image. It has no swipe or favourites
 * handling. videosList is the shown list, and the filter swaps it for entries whose category name
 * contains the query, ignoring case. The filter searches a snapshot made on its first run.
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

import com.melvedex.model.VideoList;
import com.melvedex.util.ImageLoader;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

public class VideosListAdapter extends ArrayAdapter<VideoList> {

    private List<VideoList> videosList;
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<VideoList> sortedList;
    private Typeface typeface;

    /**
     * The list is held by reference and ArrayAdapter gets no items, so the getters below read
     * videosList directly.
     */
    public VideosListAdapter(Activity activity, int textViewResourceId, List<VideoList> _videosList) {
        super(activity, textViewResourceId);
        this.videosList = _videosList;
        this.activity = activity;
        imageLoader = new ImageLoader(activity.getApplicationContext());
        inflater = LayoutInflater.from(activity.getApplicationContext());
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/HelveticaCondensed.otf");
    }

    @Override
    public int getCount() {

        return videosList.size();
    }

    @Override
    public VideoList getItem(int position) {

        return videosList.get(position);
    }

    @Override
    public int getPosition(VideoList item) {

        // Returns -1 when the item is not in the list currently shown, for example after
        // filtering.
        return videosList.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are looked up only on first inflation. Reused rows get them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.row_video_file, null);
            holder = new ViewHolder();

            holder.imgVideo = (ImageView) convertView
                    .findViewById(R.id.iv_media_image);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.txt_videoName);
            holder.tvDescription = (TextView) convertView
                    .findViewById(R.id.txt_videoDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(videosList.get(position).getVideoTitle());
        holder.tvDescription.setText(videosList.get(position).getVideoDesc());
        holder.tvTitle.setTypeface(typeface);
        holder.tvDescription.setTypeface(typeface);
        // The item's image path is inserted after /cms/ in this base URL.
        String path = "http://cms.media-host.example/cms/%s";
        String profile = String.format(path, videosList.get(position).getVideoImage());
        // The activity, the target view and ic_products are passed to ImageLoader along with the
        // built URL.
        imageLoader.DisplayImage(profile, activity, holder.imgVideo,
                R.drawable.ic_products, false, null);

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        ImageView imgVideo;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After an empty query, videosList and sortedList are the same list object.
                videosList = (List<VideoList>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<VideoList> FilteredArrList = new ArrayList<VideoList>();

                if (sortedList == null) {
                    // Copied only once. Later searches run against this copy, not against the
                    // filtered list.
                    sortedList = new ArrayList<VideoList>(videosList);
                }

                // search by category name

                if (constraint == null || constraint.length() == 0) {

                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // Matching is a case-insensitive substring test on category name. For example,
                    // "news" keeps "Local News".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < sortedList.size(); i++) {
                        VideoList data = sortedList.get(i);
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
