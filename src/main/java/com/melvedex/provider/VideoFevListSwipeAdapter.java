/*
 * Shows a brand's favourite videos as swipeable, reorderable rows and removes them through a SOAP
 * delete call. listItems is the single source of rows: addItem and addItemAll append to it,
 * deleteItem and onRemove take rows out, onDrop moves one, and the filter replaces it with its
 * result. getView binds the title, description and image, and shows a delete button only on the
 * row held in DELETE_POS, which onSwipeItem sets. That button is hidden while the static isClicked
 * sort mode shows each row's sort handle instead. Pressing delete starts DeleteVideoFromFev for
 * that video and removes the row locally at once.
 */
package com.melvedex.provider;

import android.app.Activity;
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
import android.widget.Toast;

import com.melvedex.activity.VideoFavouriteListActivity;
import com.melvedex.model.VideoList;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.swipelistview.DragNDropListView;
import com.melvedex.swipelistview.DropListener;
import com.melvedex.swipelistview.RemoveListener;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class VideoFevListSwipeAdapter extends ArrayAdapter<VideoList> implements RemoveListener, DropListener{

	private Typeface typeface;
	public Activity context;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private List<VideoList> listItems; 
	public int row;
	private long brandId;
	/**
	 * Static, so sort mode is shared by every instance; the constructor resets it to false.
	 */
	public  static boolean isClicked;
	public VideoFavouriteListActivity mParent;
	private List<VideoList> sortedList;
	
	ImageView ivToggle;
	private DeleteVideoFromFev deleteVideoFromFev;
	public ImageView iv_fav_sort;
	 public final int INVALID = -1;
	 
	 /**
	  * Index of the single row whose delete button shows, or INVALID when no row is marked.
	  */
	 public  int DELETE_POS = -1;

	public VideoFevListSwipeAdapter(Activity context, VideoFavouriteListActivity mParent,	int row, List<VideoList> videosList,long brandId,ImageView imgToogle) {
		super(context, row);
		imageLoader = new ImageLoader(context.getApplicationContext());
		listItems = new ArrayList<VideoList>();
		mInflater = LayoutInflater.from(context);
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaCondensed.otf");
		this.context = context;
		this.row = row;
		// The caller's list object is kept as it is, so additions and removals made here also
		// change that list.
		listItems = videosList;  
		this.brandId = brandId;
		this.mParent = mParent;
		ivToggle = imgToogle;
		isClicked = false;
	}
	
	public void addItem(VideoList item)
    {
        listItems.add(item);
        notifyDataSetChanged();
    }
	
	public void addItemAll(List<VideoList> item)
    {
        listItems.addAll(item);
        notifyDataSetChanged();
    }
	
	/**
	 * A left swipe marks that row for deletion and replaces any earlier mark; a right swipe clears
	 * the mark only when it is on the same row, so a left swipe on 2 followed by a right swipe on
	 * 3 keeps 2 marked.
	 */
	public void onSwipeItem(boolean isRight, int position) {
		if (!isRight) {
			DELETE_POS = position;
		}else{
			if (DELETE_POS == position) {
				DELETE_POS = INVALID;
			}
		}
		notifyDataSetChanged();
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
		VideoList mediaDetail = listItems.get(position);
		// Read at bind time and captured by the delete listener, which is replaced on every bind
		// so it matches the row's current item.
		final long videoId = listItems.get(position).getVideoId();
		
		if (convertView == null) {
			convertView = mInflater.inflate(row, null);
		}
		 // Each lookup goes through ViewHolderPattern, which finds a child once per row view and
		 // caches it in the row's tag.
		 TextView txt_videoName = ViewHolderPattern.get(convertView,R.id.txt_videoName);
		 TextView txt_videoDesc = ViewHolderPattern.get(convertView,R.id.txt_videoDesc);
		 ImageView iv_media_image = ViewHolderPattern.get(convertView,R.id.iv_media_image);
		 Button btnDelete = ViewHolderPattern.get(convertView,R.id.btndelete);
		 // iv_fav_sort is a field, so it ends up pointing at the handle of the most recently bound
		 // row.
		 iv_fav_sort = ViewHolderPattern.get(convertView,R.id.iv_fav_sort);
		 
		 txt_videoName.setText(mediaDetail.getVideoTitle());
		 txt_videoDesc.setText(mediaDetail.getVideoDesc());
		 txt_videoName.setTypeface(typeface);
		 txt_videoDesc.setTypeface(typeface);
		// The image path is built from the video's image field with no empty check, and the loader
		// is given the placeholder drawable.
		imageLoader.DisplayImage(
				String.format("http://cms.melvedex.com/cms/%s",
						listItems.get(position).getVideoImage()), context,
				iv_media_image, R.drawable.ic_products, false, null);
		
		if (DELETE_POS == position) {
			btnDelete.setVisibility(View.VISIBLE);
		}else {
			btnDelete.setVisibility(View.GONE);
		}
		// The click starts the server delete and removes the row from listItems straight away,
		// without waiting for doFinish; deleteItem also clears DELETE_POS.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteVideoFromFev = new DeleteVideoFromFev(context,
						"delete Videos..",videoId);
				deleteVideoFromFev.execute();
				
				deleteItem(position);
			}
		});
		
		// Sort mode overrides the swipe state: the handle shows and the delete button is hidden
		// even on the DELETE_POS row.
		if (isClicked) {
			iv_fav_sort.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
		} else {
			iv_fav_sort.setVisibility(View.GONE);
		}
		
		// The toggle image's listener is set again on every bind; each click flips isClicked and
		// redraws all rows.
		ivToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sort mode on attaches the parent's drop, remove and drag listeners to
				// its list, but only when that list is a DragNDropListView.
				if(!isClicked){
					isClicked = true;
					
					if (mParent.mViseoList instanceof DragNDropListView) {
					
						((DragNDropListView)mParent.mViseoList).setDropListener(mParent.mDropListener);
						((DragNDropListView)mParent.mViseoList).setRemoveListener(mParent.mRemoveListener);
						((DragNDropListView)mParent.mViseoList).setDragListener(mParent.mDragListener);
						  
					}
				}else{
					isClicked=false;   
				}  
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * pos must be a valid index into listItems, since List.remove(int) throws otherwise.
	 */
	public void deleteItem(int pos){
		listItems.remove(pos);
		DELETE_POS = INVALID;
		notifyDataSetChanged();
	}

	@Override
	public void onRemove(int which) {
		// Out-of-range indices are ignored.
		if (which < 0 || which >= listItems.size())
            return;
		listItems.remove(which);
	}

	@Override
	public void onDrop(int from, int to) {
		// Removing first shifts later items down, so to is an index into the shortened list:
		// moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B].
		VideoList temp = listItems.get(from);
		listItems.remove(from);
        listItems.add(to,temp);
	}
	
	/**
	 * Runs the favourite-delete call for one videoId through CustomAsyncTask, handing the loading
	 * message to its constructor.
	 */
	class DeleteVideoFromFev  extends CustomAsyncTask{
		
		long videoId;
		SoapObject mSoapObject;
		public DeleteVideoFromFev(Activity activity,
				String loadingMessage,long videoId) {
			super(activity, loadingMessage);
			this.videoId = videoId;
		}

		@Override
		public void doTask() throws Exception {
			
			// Stores the SOAP reply for doFinish to read; the brand id comes from the adapter and
			// the service name from a string resource.
			mSoapObject = SoapObjProvider.deleteVideoFromFevList(context, brandId, videoId,context.getString(R.string.video_service));
		}

		@Override
		public void doFinish() {
			// Both inner branches toast the server's result text; only a missing reply or a
			// missing DeleteFavoriteResult property goes to Utils.showError.
			if (mSoapObject != null && mSoapObject.getProperty("DeleteFavoriteResult") != null) {
				String responceObject = mSoapObject.getProperty("DeleteFavoriteResult").toString();
					if (responceObject.equalsIgnoreCase("Removed Successfully")) {
						Toast.makeText(context, ""+responceObject, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, ""+responceObject, Toast.LENGTH_SHORT).show();
					}
			} else {
				Utils.showError(context);
			}	
		}
	}
	
	@Override
	public Filter getFilter() {
		
		Filter filter = new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces listItems itself, so adds, deletes and drops made after a filter act on
				// the filtered list and not on sortedList.
				listItems = (List<VideoList>) results.values;
				notifyDataSetChanged();
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<VideoList> FilteredArrList = new ArrayList<VideoList>();
				if (sortedList == null) {
					// Copied on the first filtering only, so rows added or deleted afterwards do
					// not change this base.
					sortedList = new ArrayList<VideoList>(listItems);
				}

				/********
				 * 
				 * If constraint(CharSequence that is received) is null or empty
				 * returns the sortedList(Original) values else does the Filtering
				 * and returns FilteredArrList(Filtered)
				 * 
				 ********/
				if (constraint == null || constraint.length() == 0) {

					results.count = sortedList.size();
					results.values = sortedList;
				} else {
					// Case-insensitive substring match on the category name, not on the video
					// title.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < sortedList.size(); i++) {

						VideoList data = sortedList.get(i);
						if (data.getCategoryName().toLowerCase()
								.contains(constraint.toString())) {
							FilteredArrList.add(data);
						}
					}
					// Set the Filtered result to return
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}
	
	// Caches child views in a SparseArray kept as the row view's tag
	public static class ViewHolderPattern {
        
        /**
         * Expects the row view's tag to be either unset or this SparseArray, since a tag of
         * another type fails the cast. A child that is found is cached under its id, so later
         * lookups on the same row skip findViewById.
         */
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
                 // The cast to T is unchecked, so the caller's declared type must match the view
                 // at that id.
                 return (T) childView;
        }
}

	
}
