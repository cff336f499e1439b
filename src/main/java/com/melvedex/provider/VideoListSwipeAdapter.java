/*
 * Backs a list of videos in which swiping a row left reveals an add-to-favourites button. The
 * index of the swiped row lives in ADD_POS, and getView reads it on every redraw to decide which
 * row shows the button. Tapping the button starts a VideoAddToFev task that sends the video and
 * brand ids to the favourites service. On success the task shows the row's star and the shared
 * imgFev view, and flags the item as a favourite. listItems is the shown list, and getFilter swaps
 * it for the rows whose category name contains the typed text.
 */
package com.melvedex.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.model.VideoList;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class VideoListSwipeAdapter extends ArrayAdapter<VideoList> {

    /**
     * Sentinel value for ADD_POS meaning that no row is swiped open.
     */
    public final int INVALID = -1;
    private LayoutInflater mInflater;
    public int row;
    public Activity context;
    /**
     * The rows shown right now. The constructor replaces this initial list with the caller's list,
     * and publishResults replaces it again after each filter pass.
     */
    private List<VideoList> listItems = new ArrayList<VideoList>();
    // Position of the row swiped open to show the "add to favourites" button
    public int ADD_POS = INVALID;
    private ImageLoader imageLoader;
    /**
     * Copy of listItems made on the first filter pass. Every later search scans this list rather
     * than listItems.
     */
    private List<VideoList> sortedList;
    private Typeface typeface;
    private VideoAddToFev videoAddToFev;
    /**
     * View handed in by the caller and made visible after any successful favourite add, whichever
     * row it came from.
     */
    private ImageView imgFev;
    /**
     * Sent with every add request, alongside the video id.
     */
    private long brandId;

    /**
     * The caller's list is kept by reference, so addItem and addItemAll also change that list.
     * ArrayAdapter gets no items, which is why the overridden getCount and getItem read listItems.
     */
    public VideoListSwipeAdapter(Activity context, int rowres, List<VideoList> videosList, long brandId, ImageView imgFev) {
        super(context, rowres);
        mInflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaCondensed.otf");
        this.context = context;
        this.row = rowres;
        this.listItems = videosList;
        this.brandId = brandId;
        this.imgFev = imgFev;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }


    public void addItem(VideoList item) {
        listItems.add(item);
        notifyDataSetChanged();
    }

    public void addItemAll(List<VideoList> item) {
        listItems.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * A left swipe (isRight false) opens the given row, and closes any other because only one
     * index is kept. A right swipe closes the row only if it is the open one. For example, with
     * row 3 open, a right swipe on 5 leaves 3 open, and a right swipe on 3 sets ADD_POS to
     * INVALID.
     */
    public void onSwipeItem(boolean isRight, int position) {
        if (!isRight) {
            ADD_POS = position;
        } else if (ADD_POS == position) {
            ADD_POS = INVALID;
        }
        notifyDataSetChanged();//记得刷新
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public VideoList getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(row, null);
            holder = new ViewHolder();

            holder.txt_videoName = ViewHolderPattern.get(convertView, R.id.txt_videoName);
            holder.txt_videoDesc = ViewHolderPattern.get(convertView, R.id.txt_videoDesc);
            holder.iv_media_image = ViewHolderPattern.get(convertView, R.id.iv_media_image);
            holder.btnAddFev = ViewHolderPattern.get(convertView, R.id.btnAddFev);
            holder.imgStar = ViewHolderPattern.get(convertView, R.id.imgStar);
            // This must come after the lookups above, because ViewHolderPattern.get stores a
            // SparseArray in the view's tag. This call replaces it with the ViewHolder that the
            // reuse branch casts back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoList mediaDetail = listItems.get(position);


        holder.txt_videoName.setText(mediaDetail.getVideoTitle());
        holder.txt_videoDesc.setText(mediaDetail.getVideoDesc());
        holder.txt_videoName.setTypeface(typeface);
        holder.txt_videoDesc.setTypeface(typeface);

        String strImage = mediaDetail.getVideoImage();
        // The item's image path is formatted into the CMS base URL before the URL is handed to
        // ImageLoader.
        String strRealImage =  String.format("http://cms.media-host.example/cms/%s", strImage);
        imageLoader.DisplayImage(strRealImage, context, holder.iv_media_image, R.drawable.ic_products, false, null);

        // A favourite row always shows the star and hides the add button, whatever ADD_POS says.
        // Other rows hide the star with INVISIBLE, so its space stays in the layout.
        if (listItems.get(position).isFev()) {
            holder.imgStar.setVisibility(View.VISIBLE);
            holder.btnAddFev.setVisibility(View.GONE);
        } else {
            holder.imgStar.setVisibility(View.INVISIBLE);

            // Show the add button only on the swiped row
            if (ADD_POS == position) {
                holder.btnAddFev.setVisibility(View.VISIBLE);
            } else {
                holder.btnAddFev.setVisibility(View.GONE);
            }
        }
        final long videoId = listItems.get(position).getVideoId();
        // A fresh listener is set on every bind, so a click uses this row's position and video id
        // rather than those of the row the view was recycled from.
        holder.btnAddFev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The task gets this row's star view and position so doFinish can update them. The
                // button is hidden at once instead of after the reply.
                videoAddToFev = new VideoAddToFev(context, "Loading Fev", videoId, holder.imgStar, position);
                videoAddToFev.execute();
                holder.btnAddFev.setVisibility(View.GONE);
            }
        });
        return convertView;
    }


    /**
     * Closes any swiped-open row and redraws. AddItemToFev below does the same.
     */
    public void deleteItem(int pos) {
        ADD_POS = INVALID;
        notifyDataSetChanged();
    }

    public void AddItemToFev(int pos) {
        ADD_POS = INVALID;
        notifyDataSetChanged();
    }

    /**
     * Opens the URL and decodes the image on the calling thread. An IOException while opening or
     * reading puts ic_products in the view instead.
     */
    public void DownloadImageFromPath(String path, ImageView iv) {
        try {
            URL url = new URL(path);
            Bitmap imageBitmap = BitmapFactory.decodeStream(url.openStream());
            iv.setImageBitmap(imageBitmap);

        } catch (IOException ex) {
            iv.setImageResource(R.drawable.ic_products);
        }

    }

    /**
     * Sends one favourite add to the SOAP service. doTask stores the reply in mSoapObject, and
     * doFinish reads it from there.
     */
    class VideoAddToFev extends CustomAsyncTask {

        SoapObject mSoapObject;
        long videoId;
        ImageView imageview;
        int position;

        public VideoAddToFev(Activity act, String msg, long Id, ImageView imageview, int position) {

            super(act, msg);
            this.videoId = Id;
            this.imageview = imageview;
            this.position = position;

        }

        @Override
        public void doTask() throws Exception {
            // brandId and imgFev come from the enclosing adapter. The service name is read from
            // the video_service string resource.
            mSoapObject = SoapObjProvider.AddVideoToFevList(VideoListSwipeAdapter.this.context, videoId, brandId, context.getString(R.string.video_service));
        }

        @Override
        public void doFinish() {
            // Only a reply that carries an AddFavoriteResult property is parsed. A null reply, or
            // one without that property, goes to Utils.showError.
            if (mSoapObject != null && mSoapObject.getProperty("AddFavoriteResult") != null) {
                String responceObject = mSoapObject.getProperty("AddFavoriteResult").toString();
                JSONObject gckJsonObject = null;
                try {
                    // The result is JSON text. An ErrorMessage key means failure, and its text is
                    // shown in an alert. Any other object counts as success.
                    gckJsonObject = new JSONObject(responceObject);
                    if (gckJsonObject.has("ErrorMessage")) {
                        String erroeMsg = gckJsonObject.getString("ErrorMessage");
                        Utils.showDefaultAlert(context, "User favourite's", erroeMsg);
                    } else {
                        // Shows the row's star and the shared imgFev, then flags the item at the
                        // captured position. The flag makes the next getView keep the star and
                        // hide the button.
                        imageview.setVisibility(View.VISIBLE);
                        imgFev.setVisibility(View.VISIBLE);
                        VideoListSwipeAdapter.this.listItems.get(position).setFev(true);

                    }
                } catch (JSONException e) {
                    // JSON that cannot be parsed is only logged, and no message is shown.
                    e.printStackTrace();

                }
            } else {
                Utils.showError(context);
            }

        }
    }

    /**
     * Each call builds a new Filter, but all of them share sortedList, which is copied from
     * listItems the first time any of them runs.
     */
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list becomes the result list. For an empty query that result is
                // sortedList itself, so later addItem calls add to the snapshot.
                listItems = (List<VideoList>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<VideoList> FilteredArrList = new ArrayList<VideoList>();

                if (sortedList == null) {
                    sortedList = new ArrayList<VideoList>(listItems);
                }

                // search by category name

                if (constraint == null || constraint.length() == 0) {

                    // A null or empty query returns the whole snapshot.
                    results.count = sortedList.size();
                    results.values = sortedList;
                } else {
                    // The query is lowercased once here and matched as a substring of each
                    // lowercased category name. For example, "health" keeps "Public Health" and
                    // drops "Sports".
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


    /**
     * Child views of one inflated row, cached in that row's tag so reuse skips the lookups.
     */
    class ViewHolder {
        private TextView txt_videoName;
        private TextView txt_videoDesc;
        private ImageView iv_media_image;
        private Button btnAddFev;
        private ImageView imgStar;
    }


    /**
     * Caches findViewById results in a SparseArray keyed by view id and kept in the view's tag.
     * The first lookup of an id searches the view tree, and later lookups return the cached view.
     * The cast at the start fails if the tag already holds anything other than such an array.
     */
    public static class ViewHolderPattern {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {

            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
