/*
 * Shows product images as a large preview above a scrolling strip with a left and a right arrow,
 * all built in code and sized from the screen metrics and a tile size code taken from the
 * launching intent. onCreate reads the extras, measures the display, builds the layout, starts an
 * entry action, then wires listeners that keep selectedImagePosition and currentIndex in step with
 * the strip. Tapping a strip item starts PreviewImageAsyncTask, whose bitmap reaches imageHandlers
 * and replaces the preview. Tapping the preview starts an exit action and opens
 * ProductsDetailActivity for the id at currentIndex; the close button starts an exit action and
 * finishes.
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
import android.view.Window;
import android.widget.AdapterView;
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

public class ProductGalleryActivity extends BaseActivity {

	private RelativeLayout mrRelativeLayout;
	private ImageView rightArrowImageView, leftArrowImageView;
	private ImageView closeimage, loadimage;
	private ImageView topbar;
	/**
	 * Pixel sizes and top margins set by imageSizes and then read by initUI; if the tile size
	 * matches none of the four codes they all stay 0.
	 */
	private int topbarheight, top, top1, top2, closeimageheight, closeimagewidth,
	loadimageheight, loadimagewidth, leftimagewidth, leftimageheight, rightimagewidth,
	rightimageheight, galleryimageheight, galleryimagewidth;
	private int deviceWidth, deviceHeight;
	private TextView mTitletext;
	private Gallery productsgallery;
	/**
	 * Holds the "index" extra; onCreate lowers it by one unless it is 0, so a value of 3 selects
	 * position 2.
	 */
	private int index = 0;
	private Context context;
	private List<String> productsImages;
	private List<Integer> productsIds;
	/**
	 * Lets onItemSelected load the preview only on the first selection event; later events only
	 * log.
	 */
	private boolean flag = true;
	private PreviewImageAsyncTask asyncTask;
	/**
	 * Position whose product id goes to the detail screen; item clicks and the first selection set
	 * it, the arrow buttons do not.
	 */
	private int currentIndex = 0;
	/**
	 * Position the arrow buttons step from, kept between 0 and the last image index.
	 */
	private int selectedImagePosition = 0;
	private int selectedProductId = 0; 
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private String tileSize = null;
	/**
	 * wIdl is parsed from the "widgetId" extra and brandId comes from the app model; itemid stays
	 * 0 and goes to every entry and exit action.
	 */
	long  wIdl = 0,brandId =0,itemid = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initUI calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// Must run before initUI, because imageSizes reads tileSize and calls equals on it, so the
		// "tilesize" extra must be present.
		getIntentValue();
		DisplayMetrics dm = new DisplayMetrics();
		// The screen size is needed before initUI, since imageSizes derives every size from
		// deviceWidth and deviceHeight.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceHeight = dm.heightPixels;
		deviceWidth = dm.widthPixels;

		System.out.println("gallery tileSize is" + tileSize);
		initUI();
		
		//----------------------------WidgetClick API  call---------------------------------
		
		brandId=appData.getModel().getBrandId();
		
		// brandId has to be set before this line because it is passed here; the exit actions later
		// reuse the same brandId and wIdl.
		addEntryAction=new AddEntryAction(context, brandId, wIdl, itemid, "Products-Popup", "Android");
		addEntryAction.execute();
		
		
		
		
		// With a null or empty image list the strip gets no adapter and stays empty.
		if(productsImages != null && !productsImages.isEmpty()){
			productsgallery.setAdapter(new ImageListAdapter(context, productsImages, tileSize));
		}
		leftArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stops at 0, so tapping left on the first image reselects it; setSelection with
				// false jumps without animation.
				if(selectedImagePosition > 0){
					selectedImagePosition -= 1;
				}

				productsgallery.setSelection(selectedImagePosition, false);
			}
		});

		rightArrowImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stops at the last index: with 5 images, position 4 stays 4.
				if(selectedImagePosition < productsImages.size()-1){
					selectedImagePosition += 1;
				}

				productsgallery.setSelection(selectedImagePosition, false);
			}
		});


		// Example: an extra of 3 becomes 2, while 0 stays 0; both tracked positions then start
		// there.
		if(index != 0){
			index -= 1;
		}
		currentIndex = index;
		selectedImagePosition = index;

		productsgallery.setSpacing(15);
		// The first onItemSelected call, with flag still true, fills the large preview for this
		// position.
		productsgallery.setSelection(index);
		productsgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Both positions follow the tapped item, so the arrows and the detail screen
				// continue from it.
				currentIndex = arg2;
				selectedImagePosition = arg2;
				changeBorderForSelectedImage(arg2);

				// The task is given imageHandlers, whose handleMessage puts the message's bitmap
				// into loadimage.
				asyncTask = new PreviewImageAsyncTask(context, imageHandlers, productsImages.get(arg2));
				asyncTask.execute();
			}
		});

		productsgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(flag){
					currentIndex = arg2;
					// Loads the preview straight into loadimage, without going through
					// imageHandlers.
					ImageLoaderNew imageLoaderNew=new ImageLoaderNew(context);
					imageLoaderNew.DisplayImage(productsImages.get(arg2), loadimage);
					changeBorderForSelectedImage(arg2);
					flag = false;
				}else{
					System.out.println("selection listner---->");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		loadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// This exit action uses the label "Sponsor-Popup", while the close button uses
				// "Product-Popup".
				addExitAction=new AddExitAction(context, brandId, wIdl, itemid, "Sponsor-Popup", "Android");
				addExitAction.execute();
				
				
				
				
				Intent ProductsDetailActivity = new Intent(ProductGalleryActivity.this,ProductsDetailActivity.class);
				Bundle bundle = new Bundle();
				// If the id list is null or empty, or holds null at currentIndex,
				// selectedProductId keeps its last value, 0 at start; the id list must be at least
				// as long as the image list.
				if(productsIds != null && !productsIds.isEmpty()){
					if(productsIds.get(currentIndex) != null){
						selectedProductId  = productsIds.get(currentIndex);
					}
				}
				System.out.println("gallery actvity selectedProductId is "+selectedProductId);
				bundle.putInt("selected", selectedProductId);
				// The widget id goes on as the decimal string of the parsed long.
				bundle.putString("widgetId", String.valueOf(wIdl));
				ProductsDetailActivity.putExtras(bundle);
				startActivity(ProductsDetailActivity);
				// Finishing removes the gallery, so back from the detail screen does not return
				// here.
				finish();
			}
		});

		closeimage.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				//------------------------------WidgetExit Api-----------------------------
				
				addExitAction=new AddExitAction(context, brandId, wIdl, itemid, "Product-Popup", "Android");
				addExitAction.execute();
				
				
				
				
				// Finishes only after the exit action has been started.
				finish();
			}
		});

	}




	/**
	 * Created while the activity is constructed, so it uses that thread's looper and updates
	 * loadimage there; msg.obj is cast to Bitmap.
	 */
	public Handler imageHandlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg != null){
				loadimage.setImageBitmap((Bitmap)msg.obj);
			}

		};
	};


	//------------INIT UI---------------
	private void initUI()
	{
		// Must run first: every LayoutParams below reads the sizes it sets.
		imageSizes(tileSize);
		mrRelativeLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams firstParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mrRelativeLayout.setLayoutParams(firstParams1);
		mrRelativeLayout.setBackgroundColor(Color.BLACK);


		topbar=new ImageView(this);

		RelativeLayout.LayoutParams topimageparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, topbarheight );
		topimageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);   
		topbar.setBackgroundResource(R.drawable.actionbar_compat_background);
		// Ids 200 to 206 are set before later rules read them through getId, because
		// RelativeLayout BELOW and RIGHT_OF rules refer to views by id.
		topbar.setId(200);





		mTitletext= new TextView(this);
		RelativeLayout.LayoutParams mTitleTextparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTitleTextparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTitleTextparams.setMargins(0, top2, 0, 0);
		mTitletext.setText("Our Products");
		mTitletext.setTextColor(Color.WHITE);
		mTitletext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTitletext.setTypeface(Typeface.DEFAULT_BOLD);
		mTitletext.setId(201);





		closeimage = new ImageView(this);
		RelativeLayout.LayoutParams  closeimageparams = new RelativeLayout.LayoutParams(closeimagewidth,closeimageheight);
		closeimageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeimageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeimageparams.setMargins(0, top1, 0, 0);
		closeimage.setBackgroundResource(R.drawable.close_popup);
		closeimage.setId(202);

		loadimage = new ImageView(this);
		RelativeLayout.LayoutParams  loadimageparams = new RelativeLayout.LayoutParams(loadimagewidth, loadimageheight);
		loadimageparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Puts the preview under the top bar, pushed down by the top margin and centered.
		loadimageparams.addRule(RelativeLayout.BELOW,topbar.getId());
		loadimageparams.setMargins(0, top,0,0);
		loadimage.setId(203);

		leftArrowImageView = new ImageView(this);
		RelativeLayout.LayoutParams  leftArrowImageViewparams = new RelativeLayout.LayoutParams(leftimagewidth, leftimageheight);
		leftArrowImageViewparams.addRule(RelativeLayout.BELOW,loadimage.getId());
		leftArrowImageViewparams.setMargins(0, top,0,0);
		leftArrowImageView.setBackgroundResource(R.drawable.left_move);
		leftArrowImageView.setId(204);

		productsgallery = new Gallery(this);
		RelativeLayout.LayoutParams  sponsorsgalleryparams = new RelativeLayout.LayoutParams(galleryimagewidth, galleryimageheight);
		sponsorsgalleryparams.addRule(RelativeLayout.BELOW,loadimage.getId());
		// The bottom row is left arrow, gallery to its right, right arrow to the gallery's right,
		// all below the preview with the same top margin.
		sponsorsgalleryparams.addRule(RelativeLayout.RIGHT_OF,leftArrowImageView.getId());
		sponsorsgalleryparams.setMargins(0, top,0,0);
		productsgallery.setBackgroundResource(R.drawable.scroll_bg);
		productsgallery.setId(205);

		rightArrowImageView = new ImageView(this);
		RelativeLayout.LayoutParams  rightArrowImageViewparams = new RelativeLayout.LayoutParams(rightimagewidth, rightimageheight);
		rightArrowImageViewparams.addRule(RelativeLayout.BELOW,loadimage.getId());
		rightArrowImageViewparams.addRule(RelativeLayout.RIGHT_OF,productsgallery.getId());
		rightArrowImageViewparams.setMargins(0, top,0,0);
		rightArrowImageView.setBackgroundResource(R.drawable.right_move);
		rightArrowImageView.setId(206);





		// Views are added in this order, so later ones draw over earlier ones where they overlap.
		mrRelativeLayout.addView(topbar, topimageparams);
		mrRelativeLayout.addView(mTitletext, mTitleTextparams);
		mrRelativeLayout.addView(closeimage, closeimageparams);
		mrRelativeLayout.addView(loadimage, loadimageparams);

		mrRelativeLayout.addView(leftArrowImageView, leftArrowImageViewparams);
		mrRelativeLayout.addView(productsgallery, sponsorsgalleryparams);
		mrRelativeLayout.addView(rightArrowImageView, rightArrowImageViewparams);






		setContentView(mrRelativeLayout); 

	}


	/**
	 * Each branch scales margins from deviceHeight and widths from deviceWidth; the int
	 * expressions divide as integers. Example "HL" on 1080 by 1920: topbarheight 144, top 48, top1
	 * 19, top2 36, loadimagewidth 1053, loadimageheight 476, leftimagewidth 45, galleryimagewidth
	 * 1053-90-18-10 = 935.
	 */
	private void imageSizes(String tilesize){
		System.out.println("in imagesizes titlesize is "+tilesize);
		if(tilesize.equals("HL"))
		{
			topbarheight =  (int) (deviceHeight * 10/ 133.3333);
			top = deviceHeight * 10/400;
			top1 =  deviceHeight  * 10/1000;
			top2 = (int) (deviceHeight * 10 /533.3333);
			closeimagewidth =  (int) (deviceWidth * 10/114.2857);
			closeimageheight =  (int) (deviceHeight * 10/190.4762);
			loadimagewidth =  deviceWidth -27;
			loadimageheight =  (loadimagewidth/2)-50;
			leftimagewidth =  deviceWidth * 10/240;
			leftimageheight =  ((loadimagewidth/2)-50)/3 + 30;
			rightimagewidth =  deviceWidth * 10/240;
			rightimageheight =  ((loadimagewidth/2)-50)/3 + 30;
			galleryimagewidth = loadimagewidth -(leftimagewidth*2)-(deviceWidth/60)-(deviceWidth/100);
			galleryimageheight =  ((loadimagewidth/2)-50)/3 + 30;
		}else if(tilesize.equals("SM"))
		{


			topbarheight =   (int) (deviceHeight * 10/ 133.3333);
			top = deviceHeight * 10/400;
			top1 =  deviceHeight  * 10/1000;
			top2 = (int) (deviceHeight * 10 /533.3333);
			closeimagewidth =   (int) (deviceWidth * 10/114.2857);
			closeimageheight =   (int) (deviceHeight * 10/190.4762);
			// Example width 1080: loadimagewidth 520, loadimageheight (520/5)*4 = 416, arrow and
			// strip height 416/2+30 = 238, galleryimagewidth 520+9*45 = 925.
			loadimagewidth = deviceWidth/2 -20;
			loadimageheight = ((deviceWidth/2 -20)/5)*4;
			leftimagewidth =  deviceWidth * 10/240;
			leftimageheight =  (((deviceWidth/2 -20)/5)*4)/2 + 30;
			rightimagewidth =  deviceWidth * 10/240;
			rightimageheight =  (((deviceWidth/2 -20)/5)*4)/2 + 30;
			galleryimagewidth = loadimagewidth + (9*leftimagewidth);
			galleryimageheight = (((deviceWidth/2 -20)/5)*4)/2 + 30;
		}else if(tilesize.equals("VL"))
		{

			topbarheight =   (int) (deviceHeight * 10/ 133.3333);
			top = deviceHeight * 10/400;
			top1 =  deviceHeight  * 10/1000;
			top2 =  (int) (deviceHeight * 10 /533.3333);
			closeimagewidth =   (int) (deviceWidth * 10/114.2857);
			closeimageheight =   (int) (deviceHeight * 10/190.4762);
			loadimagewidth = deviceWidth/2 -20;
			// Example width 1080: loadimagewidth 520, loadimageheight 104*8+12 = 844, arrow and
			// strip height 844/3+30 = 311.
			loadimageheight = ((loadimagewidth /5)*8)+12;
			leftimagewidth =  deviceWidth * 10/240;
			leftimageheight =  ((((deviceWidth/2 -20)/5)*8)+12)/3 + 30;
			rightimagewidth =  deviceWidth * 10/240;
			rightimageheight =  ((((deviceWidth/2 -20)/5)*8)+12)/3 + 30;
			galleryimagewidth = loadimagewidth + (9*leftimagewidth);
			galleryimageheight = ((((deviceWidth/2 -20)/5)*8)+12)/3 + 30;
		}else if(tilesize.equals("HVL"))
		{
			System.out.println("deviceWidth is "+deviceWidth);
			System.out.println("deviceHeight is "+deviceHeight);
			System.out.println();
			topbarheight =   (int) (deviceHeight * 10/ 133.3333);
			top = deviceHeight * 10/400;
			top1 =  deviceHeight  * 10/1000;
			top2 =  (int) (deviceHeight * 10 /533.3333);
			closeimagewidth =   (int) (deviceWidth * 10/114.2857);
			closeimageheight =   (int) (deviceHeight * 10/190.4762);
			// Example width 1080: loadimagewidth 972, loadimageheight 973, arrow and strip height
			// 973/4 = 243, galleryimagewidth 972-90-18+45 = 909.
			loadimagewidth = deviceWidth -(deviceWidth/10);
			loadimageheight = (deviceWidth-107);
			leftimagewidth =  deviceWidth * 10/240;
			leftimageheight =  (deviceWidth-107)/4 ;
			rightimagewidth =  deviceWidth * 10/240;
			rightimageheight =  (deviceWidth-107)/4;
			galleryimagewidth = loadimagewidth -(leftimagewidth*2)-(deviceWidth/60)+(leftimagewidth);
			galleryimageheight = (deviceWidth-107)/4;
		}
	}


	private void getIntentValue()
	{
		// The launching intent must carry extras, and "widgetId" must be a decimal number, since
		// Long.valueOf throws NumberFormatException otherwise.
		Bundle b = getIntent().getExtras();
		productsImages = b.getStringArrayList("images");
		productsIds = b.getIntegerArrayList("ids");
		tileSize = b.getString("tilesize");
		index = b.getInt("index");
		String wId=b.getString("widgetId");
		wIdl=Long.valueOf(wId);
		System.out.println("gallery activity index is "+index);
	}



	/**
	 * Compares each current child index of the gallery with selectedItemPos: the match gets
	 * image_border, the rest get selected_image_border. Every child is cast to ImageView, so the
	 * adapter must supply ImageViews, and padding 3 keeps the border visible around the image.
	 */
	private void changeBorderForSelectedImage(int selectedItemPos){
		int count = productsgallery.getChildCount();

		for (int i = 0; i < count; i++) {
			if(i == selectedItemPos){
				ImageView imageView = (ImageView) productsgallery.getChildAt(i);
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
				imageView.setPadding(3, 3, 3, 3);
			}else{
				ImageView imageView = (ImageView) productsgallery.getChildAt(i);
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_image_border));
				imageView.setPadding(3, 3, 3, 3);
			}
		}


	}


}
