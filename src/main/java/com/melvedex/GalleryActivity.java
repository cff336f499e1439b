/*
 * Shows a sponsor picker: a large preview image sits above a horizontal Gallery strip with left
 * and right arrow buttons, all built in code and sized from the screen dimensions and a tile-size
 * code. onCreate reads the image list, sponsor ids, tile size, starting index and widget id from
 * the launching intent, lays out the views, logs an entry through AddEntryAction and wires the
 * listeners. Clicking a strip item loads that image into the preview through PreviewImageAsyncTask
 * and imageHandlers. Tapping the preview logs an exit and opens SponsersDetailActivity with the
 * matching sponsor id, while the close button logs an exit and simply finishes.
 */
package com.melvedex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.activity.BaseActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.PreviewImageAsyncTask;
import com.melvedex.imagemanager.ImageLoaderNew;
import com.melvedex.provider.ImageListAdapter;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;

public class GalleryActivity extends BaseActivity{

	private Context context;
	private Gallery sponsorsgallery; // for our sponsor images
	/**
	 * Starting position from the intent extra "index"; onCreate turns it into a zero-based gallery
	 * position before use.
	 */
	private int index = 0;
	/**
	 * Position whose sponsor id is sent when the preview is tapped; only an item click or the
	 * first selection event updates it.
	 */
	private int currentIndex = 0;
	private TextView mTitletext;
	private ImageView closeimage, loadimage, leftArrowImageView, rightArrowImageView, topbar;
	/**
	 * Image strings from the intent, in the same order as sponserIds, so one position indexes both
	 * lists.
	 */
	private List<String> sponserImages; //for sponserimages
	private List<Integer> sponserIds; //for sponsor ids
	private PreviewImageAsyncTask asyncTask;
	/**
	 * Stays true only until the first onItemSelected call, so only that first selection loads the
	 * preview from the selection listener.
	 */
	private boolean flag = true;
	/**
	 * Position moved by the arrow buttons, kept between 0 and the last image index.
	 */
	private int selectedImagePosition = 0;
	private int selectedSponsorId = 0;
	private String tileSize = null;
	long wIdl=0;
	long brandId=0;
	long itemid=0;
	private AddEntryAction addEntryAction;// Creting object for AddEntryAction
	private AddExitAction addExitAction;// Creating object for AddExitAction

	private int deviceHeight, deviceWidth;
	private RelativeLayout mrRelativeLayout;
	/**
	 * Pixel sizes filled by imageSizes for the current tile size; if the code matches none of its
	 * four branches they all stay 0.
	 */
	private int topbarheight, closeimagewidth, closeimageheight, loadimagewidth, loadimageheight, leftimagewidth,
	            leftimageheight, rightimagewidth, rightimageheight, galleryimagewidth, galleryimageheight;

	/**
	 * Top margins from imageSizes: top for the preview and strip row, top1 for the close button,
	 * top2 for the title.
	 */
	private int top,top1,top2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before initUI calls setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = GalleryActivity.this;
		// Runs first because imageSizes needs tileSize and the adapter setup below needs
		// sponserImages.
		getIntentValue();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceHeight = dm.heightPixels;
		// The screen size must be known before initUI, since every size in imageSizes is derived
		// from these two values.
		deviceWidth = dm.widthPixels;
		
		System.out.println("gallery tileSize is"+tileSize);
		initUI();
		brandId = appData.getModel().getBrandId();
		addEntryAction = new AddEntryAction(context, brandId, wIdl,
				itemid, "Sponsor-Popup", "Android");
		addEntryAction.execute();

		if (sponserImages != null && !sponserImages.isEmpty()) {
			// With a null or empty list no adapter is set, so the strip stays empty.
			sponsorsgallery.setAdapter(new ImageListAdapter(context,sponserImages,tileSize));
		}

		leftArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedImagePosition > 0) {
					selectedImagePosition = selectedImagePosition - 1;
				}
				// The false argument moves the strip without animation; because flag is already
				// false by then, the selection listener does not reload the preview, and
				// currentIndex keeps its last value.
				sponsorsgallery.setSelection(selectedImagePosition, false);
			}
		});
		
		rightArrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedImagePosition < sponserImages.size() - 1) {
					selectedImagePosition = selectedImagePosition + 1;
				}
				sponsorsgallery.setSelection(selectedImagePosition, false);
			}
		});

		// The extra is treated as one-based here: index 3 becomes position 2, while 0 and 1 both
		// become position 0.
		if(index != 0) {
			index = index-1;
		}
		currentIndex = index;
		selectedImagePosition = index;
		sponsorsgallery.setSpacing(15);
		sponsorsgallery.setSelection(index);
		sponsorsgallery.setOnItemClickListener(new OnItemClickListener() {
			// arg2 is the adapter position, used both for the border and to pick the image string
			// passed to PreviewImageAsyncTask, which reports the bitmap back through
			// imageHandlers.
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				currentIndex = arg2;
				selectedImagePosition = arg2;
				changeBorderForSelectedImage(arg2);
				asyncTask = new PreviewImageAsyncTask(context, imageHandlers,sponserImages.get(arg2));
				asyncTask.execute();
			}
		});

		sponsorsgallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(flag) {
					currentIndex = arg2;
					ImageLoaderNew imageLoaderNew=new ImageLoaderNew(context);
					// The first selection (normally the setSelection(index) above) fills the
					// preview directly through ImageLoaderNew instead of the async task.
					imageLoaderNew.DisplayImage(sponserImages.get(arg2), loadimage);
					changeBorderForSelectedImage(arg2);
					flag = false;
				} else {
					System.out.println("selection listner---->");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		loadimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addExitAction = new AddExitAction(context, brandId, wIdl,
						itemid, "Sponsor-Popup", "Android");
				addExitAction.execute();
				Intent intent = new Intent(GalleryActivity.this,SponsersDetailActivity.class);
				Bundle bundle = new Bundle();
				// If the id list is null or empty, or the entry at currentIndex is null,
				// selectedSponsorId keeps its previous value, which starts at 0.
				if(sponserIds != null && !sponserIds.isEmpty()) {

					if(sponserIds.get(currentIndex) != null)
						selectedSponsorId = sponserIds.get(currentIndex);

				}
				System.out.println("gallery actvity selectedSponsorId is "+selectedSponsorId);
				bundle.putInt("selected", selectedSponsorId);
				// The widget id is sent as a string, the same form getIntentValue reads it in.
				bundle.putString("widgetId", String.valueOf(wIdl));
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes this activity from the back stack, so Back from the details
				// screen does not return to the picker.
				finish();
			}

		});

		closeimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addExitAction = new AddExitAction(context, brandId, wIdl,
						itemid, "Sponsor-Popup", "Android");
				addExitAction.execute();
				finish();
			}
		});
	}


	/**
	 * Built without a Looper argument, so it runs on the thread that created the activity, and can
	 * touch loadimage; message.obj is expected to hold a Bitmap.
	 */
	public Handler imageHandlers = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message != null) {
				loadimage.setImageBitmap((Bitmap) message.obj);
			}
		}
	};


	private void initUI() {
		
		// Sizes must be computed before any LayoutParams below read them.
		imageSizes(tileSize);
		mrRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams firstParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mrRelativeLayout.setLayoutParams(firstParams1);
		mrRelativeLayout.setBackgroundColor(Color.BLACK);
		
		topbar = new ImageView(this);
		RelativeLayout.LayoutParams topimageparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, topbarheight);
		topimageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topbar.setBackgroundResource(R.drawable.actionbar_compat_background);
		// Each view gets a fixed id so RelativeLayout rules can refer to it; setId has to come
		// before the getId calls in later rules, or they would get no id.
		topbar.setId(200);

		mTitletext = new TextView(this);
		RelativeLayout.LayoutParams mTitleTextparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTitleTextparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTitleTextparams.setMargins(0, top2, 0, 0);
		mTitletext.setText("Our Sponsors");
		mTitletext.setTextColor(Color.WHITE);
		
		mTitletext.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		mTitletext.setTypeface(Typeface.DEFAULT_BOLD);

		mTitletext.setId(201);

		closeimage = new ImageView(this);
		RelativeLayout.LayoutParams closeimageparams = new RelativeLayout.LayoutParams(closeimagewidth,closeimageheight);
		closeimageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeimageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeimageparams.setMargins(0, top1, 0, 0);
		closeimage.setBackgroundResource(R.drawable.close_popup);
		closeimage.setId(202);

		loadimage = new ImageView(this);
		RelativeLayout.LayoutParams loadimageparams = new RelativeLayout.LayoutParams(loadimagewidth, loadimageheight);
		loadimageparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadimageparams.addRule(RelativeLayout.BELOW, topbar.getId());
		loadimageparams.setMargins(0, top, 0, 0);
		loadimage.setId(203);

		leftArrowImageView = new ImageView(this);
		RelativeLayout.LayoutParams leftArrowImageViewparams = new RelativeLayout.LayoutParams(leftimagewidth, leftimageheight);
		leftArrowImageViewparams.addRule(RelativeLayout.BELOW, loadimage.getId());
		leftArrowImageViewparams.setMargins(0, top, 0, 0);
		leftArrowImageView.setBackgroundResource(R.drawable.left_move);
		leftArrowImageView.setId(204);

		sponsorsgallery = new Gallery(this);
		RelativeLayout.LayoutParams sponsorsgalleryparams = new RelativeLayout.LayoutParams(galleryimagewidth, galleryimageheight);
		sponsorsgalleryparams.addRule(RelativeLayout.BELOW, loadimage.getId());
		// The left arrow, strip and right arrow form one row below the preview, each placed right
		// of the one before.
		sponsorsgalleryparams.addRule(RelativeLayout.RIGHT_OF, leftArrowImageView.getId());
		sponsorsgalleryparams.setMargins(0, top, 0, 0);
		sponsorsgallery.setBackgroundResource(R.drawable.scroll_bg);
		sponsorsgallery.setId(205);

		rightArrowImageView = new ImageView(this);
		RelativeLayout.LayoutParams rightArrowImageViewparams = new RelativeLayout.LayoutParams(rightimagewidth, rightimageheight);
		rightArrowImageViewparams.addRule(RelativeLayout.BELOW, loadimage.getId());
		rightArrowImageViewparams.addRule(RelativeLayout.RIGHT_OF, sponsorsgallery.getId());
		rightArrowImageViewparams.setMargins(0, top, 0, 0);
		rightArrowImageView.setBackgroundResource(R.drawable.right_move);
		rightArrowImageView.setId(206);

		mrRelativeLayout.addView(topbar, topimageparams);
		mrRelativeLayout.addView(mTitletext , mTitleTextparams); 
		mrRelativeLayout.addView(closeimage, closeimageparams);
		mrRelativeLayout.addView(loadimage, loadimageparams);
		mrRelativeLayout.addView(leftArrowImageView, leftArrowImageViewparams);
		mrRelativeLayout.addView(sponsorsgallery, sponsorsgalleryparams);
		mrRelativeLayout.addView(rightArrowImageView, rightArrowImageViewparams);
		setContentView(mrRelativeLayout);
	}
	
	
	/**
	 * Picks one of four layouts by tile code "HL", "SM", "VL" or "HVL"; the top bar, margins and
	 * close button use the same formulas in every branch. For a 480x800 screen, topbarheight =
	 * (int)(8000/133.3333) = 60, top = 20, top1 = 8 and top2 = 15.
	 */
	private void imageSizes(String tilesize){
		System.out.println("in imagesizes titlesize is "+tilesize);
		if(tilesize.equals("HL")){

			topbarheight = (int)(deviceHeight*10/133.3333);
			top = (deviceHeight*10/400);
			top1 = (deviceHeight*10/1000);
			top2 = (int)(deviceHeight*10/533.3333);
			closeimagewidth= (int)(deviceWidth*10/114.2857);
			closeimageheight= (int)(deviceHeight*10/190.4762);
			// For a 480-pixel width: loadimagewidth = 453, loadimageheight = 453/2 - 50 = 176,
			// leftimagewidth = 4800/240 = 20, leftimageheight = 176/3 + 30 = 88, and
			// galleryimagewidth = 453 - 40 - 8 - 4 = 401, filling the row between the two arrows.
			loadimagewidth = (deviceWidth)-27;
			loadimageheight = (loadimagewidth/2 - 50);
			leftimagewidth = (deviceWidth*10/240);
			leftimageheight = (loadimagewidth/2 - 50)/3 +30;
			rightimagewidth = (deviceWidth*10/240);
			rightimageheight = (loadimagewidth/2 - 50)/3 +30;
			galleryimagewidth = loadimagewidth -  (leftimagewidth*2) - (deviceWidth/60) - (deviceWidth/100);
			galleryimageheight = (loadimagewidth/2 - 50)/3 + 30;


		} else if (tilesize.equals("SM")){


			topbarheight = (int)(deviceHeight*10/133.3333);
			top = (deviceHeight*10/400);
			top1 = (deviceHeight*10/1000);
			top2 = (int)(deviceHeight*10/533.3333);
			closeimagewidth= (int)(deviceWidth*10/114.2857);
			closeimageheight= (int)(deviceHeight*10/190.4762);
			// For a 480-pixel width: loadimagewidth = 220, loadimageheight = 220/5*4 = 176, arrow
			// and strip height = 176/2 + 30 = 118, and strip width = 220 + 9*20 = 400, wider than
			// the preview.
			loadimagewidth = ((deviceWidth)/2 - 20);
			loadimageheight = ((deviceWidth)/2 - 20)/5*4;
			leftimagewidth = (deviceWidth*10/240);
			leftimageheight = ((deviceWidth)/2 - 20)/5*4/2 + 30;
			rightimagewidth = (deviceWidth*10/240);
			rightimageheight = ((deviceWidth)/2 - 20)/5*4/2 + 30;
			galleryimagewidth = loadimagewidth + (leftimagewidth*9);
			galleryimageheight = ((deviceWidth)/2 - 20)/5*4/2 + 30;

		}
		else if (tilesize.equals("VL")){

			topbarheight = (int)(deviceHeight*10/133.3333);
			top = (deviceHeight*10/400);
			top1 = (deviceHeight*10/1000);
			top2 = (int)(deviceHeight*10/533.3333);
			closeimagewidth= (int)(deviceWidth*10/114.2857);
			closeimageheight= (int)(deviceHeight*10/190.4762);
			loadimagewidth = (deviceWidth)/2 - 20;
			// Integer division runs first, so with width 480: 220/5*8 + 12 = 364, and the arrow
			// and strip height is 364/3 + 30 = 151.
			loadimageheight = ((loadimagewidth)/5*8 + 12)  ;
			leftimagewidth = (deviceWidth*10/240);
			leftimageheight = (((deviceWidth)/2 - 20)/5*8 + 12)/3 + 30;
			rightimagewidth = (deviceWidth*10/240);
			rightimageheight = (((deviceWidth)/2 - 20)/5*8 + 12)/3 + 30;
			galleryimagewidth = loadimagewidth + (leftimagewidth*9);
			galleryimageheight = (((deviceWidth)/2 - 20)/5*8 + 12)/3 + 30;

		}
		else if (tilesize.equals("HVL")){

			System.out.println("deviceWidth is "+deviceWidth);
			System.out.println("deviceHeight is "+deviceHeight);
			System.out.println();
			topbarheight = (int)(deviceHeight*10/133.3333);
			top = (deviceHeight*10/400);
			top1 = (deviceHeight*10/1000);
			top2 = (int)(deviceHeight*10/533.3333);
			closeimagewidth= (int)(deviceWidth*10/114.2857);
			closeimageheight= (int)(deviceHeight*10/190.4762);
			loadimagewidth = ((deviceWidth)- (deviceWidth/10)) ;
			loadimageheight = (deviceWidth)- 107 ;
			leftimagewidth = (deviceWidth*10/240);
			leftimageheight = ((deviceWidth)- 107)/4;
			rightimagewidth = (deviceWidth*10/240);
			rightimageheight = ((deviceWidth)- 107)/4;
			// For a 480-pixel width: loadimagewidth = 432, leftimagewidth = 20, so the strip width
			// is 432 - 40 - 8 + 20 = 404, and the strip height is (480 - 107)/4 = 93.
			galleryimagewidth = loadimagewidth - (leftimagewidth*2) - (deviceWidth/60) + leftimagewidth;
			galleryimageheight = ((deviceWidth)- 107)/4;

		}
	}




	private void getIntentValue() {
		Bundle b = getIntent().getExtras();
		sponserImages = b.getStringArrayList("images");
		sponserIds = b.getIntegerArrayList("ids");
		tileSize = b.getString("tilesize");
		// getInt returns 0 when the key is missing, which onCreate maps to position 0.
		index = b.getInt("index");
		String wId = b.getString("widgetId");
		// Long.valueOf throws NumberFormatException if the widgetId extra is not a decimal number.
		wIdl = Long.valueOf(wId);
		System.out.println("gallery activity index is "+index);
	}

	/**
	 * Walks the gallery's currently attached child views: the one whose child index equals
	 * selectedItemPos gets image_border, every other one gets selected_image_border, each with
	 * 3-pixel padding so the border shows around the image.
	 */
	private void changeBorderForSelectedImage(int selectedItemPos) {
		int count = sponsorsgallery.getChildCount();
		for(int i = 0; i < count; i++) {
			if(i == selectedItemPos) {
				 ImageView  imageView = ((ImageView) sponsorsgallery.getChildAt(i));
				 imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
				 imageView.setPadding(3, 3, 3, 3);
			} else {
				ImageView  imageView = ((ImageView) sponsorsgallery.getChildAt(i));
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_image_border));
				imageView.setPadding(3, 3, 3, 3);
			}
		}
	}
}
