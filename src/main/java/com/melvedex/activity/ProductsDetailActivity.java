/*
 * Shows one product's detail screen and lets the user contact the seller or share the product.
 * onCreate reads ids, price and category from the intent extras, sends an entry action, then
 * starts ProductsDetailLoadingTask; its doFinish parses the SOAP result's JSON into the
 * productsDetail field and hands it to showView, which fills the header, image, texts, price and
 * action button. The info icon and share icon open dialogs 200 and 100 through showDialog and
 * onCreateDialog, and those dialogs, shareFb and shareMail read the same productsDetail field.
 * Most user choices also start an Add*Action task carrying brandId, wIdl and productId, and the
 * back key sends the matching exit action.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.ProductsDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Activity for one product; the fields below are filled once in onCreate or after loading and are
 * then read by the click handlers and share methods.
 */
public class ProductsDetailActivity extends BaseActivity {
	/**
	 * This field has the same name as its class; in expressions the name means the field, while
	 * after new it means the type.
	 */
	private ProductsDetailLoadingTask ProductsDetailLoadingTask;

	/**
	 * Holds the product id as a long, but onCreate reads it from the extras with getInt; a missing
	 * extra leaves it 0.
	 */
	private long productId;
	/**
	 * Widget id, forwarded with every entry, exit, info and share action and placed in the contact
	 * screen's extras.
	 */
	private long wIdl;
	/**
	 * Replaced in onCreate with the brand id from the shared app model, not taken from the intent.
	 */
	private long brandId = 0;
	private Context context;
	/**
	 * Stays null until doFinish parses a response, and is reset to null if parsing fails; the
	 * dialogs and share methods check it before use.
	 */
	private ProductsDetail productsDetail;

	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private AddInfoActionAsync actionAsync;
	private AddShareActionAsync shareActionAsync;
	private Typeface typeface;
	private TextView header;
	private ImageView infoimg;
	/**
	 * Set by showView to the website, or to the action button URL when there is no website; if
	 * both are empty it keeps its earlier value.
	 */
	String websiteurl = null;

	/**
	 * Comes from the intent, not from the loaded detail; a value of 0 hides the price label.
	 */
	private double productPrice;
	private long brandTileId;
	String  categoryName;
	private long categoryId;

	/**
	 * Created only in shareFb and kept so onActivityResult can pass the login result back to it.
	 */
	private FacebookController facebookController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaCondensed.otf");
		context = this;
		// The brand id and brand name come from appData's model, which must already be set before
		// this screen opens.
		brandId=appData.getModel().getBrandId();

		Bundle bundle = getIntent().getExtras();
		// Without extras every id stays 0 and categoryName stays null, so the header falls back to
		// the page title or the app name.
		if(bundle != null){
			int productId1=bundle.getInt("productId");
			productId=productId1;
			wIdl=bundle.getLong("wIdl");
			productPrice=bundle.getDouble("price");
			brandTileId=bundle.getLong("BrandTileId");
			categoryName=bundle.getString("categoryName");
			categoryId=bundle.getLong("categoryid");
		}

		System.out.println("productsDetail productId  " +productId );
		System.out.println("productsDetail wIdl  " +wIdl );
		System.out.println("productsDetail brandId   " +brandId);
		System.out.println("productsDetail brandName" +appData.getModel().getBrandName());

		// Sent once per creation, before the product loads, with the screen tag "Detail" and
		// platform "Android".
		addEntryAction = new AddEntryAction(context, brandId, wIdl, productId, "Detail", "Android");
		addEntryAction.execute();

		header=(TextView) findViewById(R.id.txt_abard_title);
		header.setTypeface(typeface);
		// The header and info icon stay hidden until showView decides what they show.
		header.setVisibility(View.GONE);

		infoimg=(ImageView)findViewById(R.id.img_info);
		infoimg.setVisibility(View.GONE);
		infoimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Id 200 is the contact info dialog in onCreateDialog. Managed dialogs are
					// built on first use and reused, so their button visibility reflects
					// productsDetail at the first opening.
					showDialog(200);
			}
		});

		ImageView share=(ImageView)findViewById(R.id.img_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 100 is the share popup; it is also built once, so its "Popup" action is sent
				// only the first time.
				showDialog(100);
			}
		});

		// CustomAsyncTask drives the two steps: doTask fetches the response and doFinish binds it.
		ProductsDetailLoadingTask = new ProductsDetailLoadingTask(this,"Loading.");
		ProductsDetailLoadingTask.execute();
	}

	/**
	 * Fetches the product through SoapObjProvider and keeps the raw response in responseObject
	 * until doFinish reads it.
	 */
	class ProductsDetailLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public ProductsDetailLoadingTask(final Activity activity,final String loadingMessage) {
			super(activity,loadingMessage);
		}

		@Override
		public void doTask() throws Exception  {
			// The lookup key is "ProductId"; the namespace, method name and service URL all come
			// from appData.
			this.responseObject = SoapObjProvider.getDetailresponseById("ProductId", productId,true,appData.getNameApace(), appData.getMnAGetProductsByProductsId(), appData.getWidgetServiceUrl());		
		}

		@Override
		public void doFinish() {
			// A null response shows the connectivity alert. A response without the
			// GetProductByProductIdResult property runs neither branch, so nothing on screen
			// changes.
			if(responseObject!=null){
				if(responseObject.getProperty("GetProductByProductIdResult")!=null){
					String jsonString = responseObject.getProperty("GetProductByProductIdResult").toString();
					// Cleared first so a parse failure leaves the field null and the null checks
					// elsewhere skip their work.
					productsDetail =null;
					try {
						JSONObject productsDetailObj = new JSONObject(jsonString);
						productsDetail = new ProductsDetail(productsDetailObj);

						showView(productsDetail);

					} catch (JSONException e) {
						// Bad JSON is treated like a missing connection and gets the same alert.
						showError();
					}
				}
			}else {
				showError();
			}
		}
	}

	/**
	 * The reconnect callback does nothing here, so this method never retries the load; cancelling
	 * the alert closes the activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new NoConnectivityAlert.OnReconnect() {
			@Override
			public void onReconnect() {	}
		}, new NoConnectivityAlert.OnCancel() {
			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	/**
	 * Opens a plain-text mail to the given address with a fixed subject and empty body. It prefers
	 * an app whose package ends in ".gm" or whose activity name contains "gmail", and otherwise
	 * uses a chooser.
	 */
	protected void sendEmail(String email) {
		String[] TO = {email};

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Please contact me.");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");

		try {
			// prefer the Gmail client when it is installed
			final List<ResolveInfo> matches =getPackageManager().queryIntentActivities(emailIntent, 0);
			ResolveInfo best = null;
			// Every match overwrites best, so when several activities qualify the last one listed
			// wins.
			for (final ResolveInfo info : matches){
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")){
					best = info;
				}
			}
			if (best != null){
				emailIntent.setClassName(best.activityInfo.packageName,best.activityInfo.name);
				startActivity(emailIntent);
			}
			else{
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL, TO);
				i.putExtra(Intent.EXTRA_SUBJECT, "Please contact me");
				i.putExtra(Intent.EXTRA_TEXT   , "");
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL, TO);
			i.putExtra(Intent.EXTRA_SUBJECT, "Please contact me");
			i.putExtra(Intent.EXTRA_TEXT   , "");
			startActivity(Intent.createChooser(i, "email:"));

		}
	}

	/**
	 * Binds the loaded product into the layout. The scroll view is made visible even when
	 * productsDetails is null; all other binding needs a non-null product.
	 */
	public void showView(final ProductsDetail productsDetails) {
		final ScrollView bdv=(ScrollView)findViewById(R.id.psv);
		bdv.setVisibility(View.VISIBLE);

		if(productsDetails != null){
			showBanners();
			final ImageView imageView = (ImageView) findViewById(R.id.piv_main);

			// Together the three branches show the info icon when either email or phone is
			// non-empty, and hide it only when both are null or empty.
			if(productsDetails.getEmail()!=null && productsDetails.getEmail().length()>0 && !productsDetails.getEmail().equals("") 
					&& productsDetails.getPhone()!=null && productsDetails.getPhone().length()>0 && !productsDetails.getPhone().equals("")){
				infoimg.setVisibility(View.VISIBLE);
			}else if(productsDetails.getEmail()!=null && productsDetails.getEmail().length()>0 && !productsDetails.getEmail().equals(""))
			{
				infoimg.setVisibility(View.VISIBLE);
			}else if(productsDetails.getPhone()!=null && productsDetails.getPhone().length()>0 && !productsDetails.getPhone().equals(""))
			{
				infoimg.setVisibility(View.VISIBLE);
			}else {
				infoimg.setVisibility(View.GONE);
			}

			header.setVisibility(View.VISIBLE);
			// Header text priority is category name (unless empty or "Default"), then page title,
			// then the app name. On screens 500 px wide or less, names of 8 or more characters are
			// cut to 8 plus "...": "Electronics" becomes "Electron...", and even "Clothing"
			// (exactly 8) becomes "Clothing...".
			if(categoryName!=null && !categoryName.equals("") && !categoryName.equals("Default")){
				String catName=categoryName;
				if(appData.getScreenWidth()>500){
					header.setText(catName);
				}else{

					if(catName.length()>=8){
						catName=catName.substring(0, 8)+"...";
					}
					header.setText(catName);
				}
			}else if(productsDetails.getPageTitle()!=null && productsDetails.getPageTitle().length()>0 && !productsDetails.getPageTitle().equals("")){
				String catName=productsDetails.getPageTitle();
				if(appData.getScreenWidth()>500){
					header.setText(catName);
				}else{

					if(catName.length()>=8){
						catName=catName.substring(0, 8)+"...";
					}
					header.setText(catName);
				}
			}else {
				// The last fallback is the app name string resource, cut at 12 characters instead
				// of 8 on narrow screens.
				String cat=getResources().getString(teste.ndk.R.string.app_name);
				if(appData.getScreenWidth()>500){
					header.setText(cat);
				}
				else{
					if(cat.length()>=12){
						cat=cat.substring(0, 12)+"...";
					}
					header.setText(cat);
				}
			}

			// The website takes precedence over the action button URL.
			if(productsDetails.getWebsite()!=null && productsDetails.getWebsite().length()>0 && !productsDetails.getWebsite().equals("")){
				websiteurl=productsDetails.getWebsite();
			}else if(productsDetails.getActionButtonURL()!=null && productsDetails.getActionButtonURL().length()>0 && !productsDetails.getActionButtonURL().equals("")){
				websiteurl=productsDetails.getActionButtonURL();
			}


			String url =productsDetails.getproductImage();
			System.out.println("p deail imageurl "+url);
			if(url!=null && url.length()>0 && !url.equals("")){
				// A relative image path gets the CMS base address in front; a value that already
				// contains that base is used as is.
				if(!productsDetails.getproductImage().contains("http://cms.apphost.example/cms/")){
					url="http://cms.apphost.example/cms/"+productsDetails.getproductImage();
				}else{
					url=productsDetails.getproductImage();
				}

				ImageLoader imageLoader = new ImageLoader(_context);
				// The main image view is made visible once the loader calls back; the status flag
				// is not checked.
				imageLoader.DisplayImage(url, this, (ImageView)findViewById(R.id.piv_main),0,true,new ImgloaderUpdate() {
					@Override
					public void onUpdate(boolean status) {
						imageView.setVisibility(View.VISIBLE);
					}
				});	
			}
			// The image takes the full screen width with a 320:240 aspect ratio, so its height is
			// w*240/320. For example w=720 gives 720x540. Widths up to 320 get a fixed 240 height,
			// so w=240 gives 240x240. The two branches cover every width, so the 100x100 default
			// is always replaced.
			int w= appData.getScreenWidth(); 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(100,100));
			if(w<=320){ 
				params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(w,240));
			}else if(w>320){
				int iH=w*240/320;
				params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(w,iH));
			}

			imageView.setLayoutParams(params);

			TextView tv_title=(TextView)findViewById(R.id.ptv_title);
			tv_title.setText(""+productsDetails.getproductName());
			tv_title.setTypeface(appData.getHelveticaNeueLTCom());

			TextView tv_aboutus=(TextView)findViewById(R.id.ptv_aboutus);
			if(productsDetails.getAboutUs()!=null){
				tv_aboutus.setText(""+productsDetails.getAboutUs());
			}
			tv_aboutus.setTypeface(typeface);

			TextView tv_price=(TextView)findViewById(R.id.ptv_price);
			// For example 12.5 is shown as "$12.50"; String.format uses the device's default
			// locale for the decimal separator.
			if(productPrice!=0){
				String stringdouble = String.format("%.2f", productPrice);
				tv_price.setVisibility(View.VISIBLE);
				tv_price.setText("$"+stringdouble);
			}else{
				tv_price.setVisibility(View.GONE);
			}

			Button bt_ContactUs=(Button)findViewById(R.id.pbt_actionbutton);

			// The action button shows only when the product has an action label. The label
			// "Custom" is replaced by the custom title when one is set; otherwise the label text
			// itself is used.
			if(productsDetails.getActionButton()!=null && !productsDetails.getActionButton().equals("")  && productsDetails.getActionButton().length()!=0){
				bt_ContactUs.setVisibility(View.VISIBLE);
				if(productsDetails.getActionButton().equals("Custom")){
					if(productsDetails.getCustomActionButtonTitle()!=null && !productsDetails.getCustomActionButtonTitle().equals("") && productsDetails.getCustomActionButtonTitle().length()>0){
						bt_ContactUs.setText(productsDetails.getCustomActionButtonTitle());
					}else{
						bt_ContactUs.setText(productsDetails.getActionButton());
					}
				}else{
					bt_ContactUs.setText(productsDetails.getActionButton());
				}
			}else{
				bt_ContactUs.setVisibility(View.GONE);
			}


			// The listener is attached even when the button is hidden, and it reads the product
			// captured by this call, not the field.
			bt_ContactUs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(productsDetails != null){
						String pt = productsDetails.getPageTitle();
						String pu = productsDetails.getActionButtonURL();
						String pe = productsDetails.getActionButtonEmail();
						System.out.println("a pt"+pt);
						System.out.println("a url"+pu);
						System.out.println("a pe"+pe);

						// With both a URL and an email set, the URL is opened untrimmed and
						// without a scheme check; if no app handles it, a "not found" dialog
						// appears.
						if((pu!=null && pu.length()>0 && !pu.equals("")) && (pe!=null && pe.length()>0 && !pe.equals("") )){

							if(pu!=null && pu.length()>0 && !pu.equals("")){
								System.out.println("if if condition ");
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pu)));
								} catch (ActivityNotFoundException e) {
									showAppnotFoundDialog();
								}
							}
						}else{
							System.out.println("else  condition ");

							if(pu!=null && pu.length()>0 && !pu.equals("")){
								System.out.println("else if condition ");

								pu=pu.trim();
								if(pu.contains("http://") || pu.contains("https://")){
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pu.trim())));	
								}else{
									String urll="http://"+pu;
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urll)));	
								}

							}else if(pe!=null && pe.length()>0 && !pe.equals("")){
								System.out.println("else else condition ");
								Intent intent = new Intent(ProductsDetailActivity.this,ContactUsActivity1.class);
								intent.putExtra("productname", pt);
								intent.putExtra("id", productId);
								intent.putExtra("wIdl", wIdl);
								intent.putExtra("email", pe);
								startActivity(intent);
							}else{
								dialog("No Data!");
							}
						}		
					}
				}
			});

		}
	}


	/**
	 * For each global banner entry whose widget name is "Lists", a new BigBannerData lays out its
	 * sub-list into the same small and big banner containers, tagged "Detail".
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList=AppData.getBannerList();
		RelativeLayout rl_banner=(RelativeLayout)findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner=(RelativeLayout)findViewById(R.id.rl_big_banner);

		if(bannersList!=null){
			for(Banner banner:bannersList){
				if(banner.getWidgetName().equals("Lists")){
					ArrayList<BannerList>  subBannersList=banner.getBannerList(); 
					BigBannerData bigBannerData=new BigBannerData(rl_big_banner,rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,appData,this,"Detail");
				}
			}
		}
	}

	/**
	 * Builds managed dialogs: 100 is the share popup, 200 is the contact info panel, and any other
	 * id is passed to the superclass.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100: {
			// Records that the share popup was opened, using "Popup"/"Entry" and a blank item
			// name.
			shareActionAsync=new AddShareActionAsync(context,appData.getModel().getBrandId(), wIdl,productId,"Popup","Entry"," ","Android");
			shareActionAsync.execute();

			final Dialog shareDialog = new Dialog(this);
			@SuppressWarnings("unused")
			Window dialogWindow = shareDialog.getWindow();
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shareDialog.setContentView(R.layout.layout_share_pop_main);


			LinearLayout ll_sms=(LinearLayout)shareDialog.findViewById(R.id.ll_share_sms);
			ll_sms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each share option works the same way: run the share, send a "Shared" action
					// naming the channel, then dismiss the popup.
					shareMessage();

					shareActionAsync=new AddShareActionAsync(_context,appData.getModel().getBrandId(), wIdl,productId,"Entry","SMS","Shared","Android");
					shareActionAsync.execute();

					shareDialog.dismiss();
				}
			});

			LinearLayout ll_email=(LinearLayout)shareDialog.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareMail();
					shareActionAsync=new AddShareActionAsync(_context,appData.getModel().getBrandId(), wIdl,productId,"Entry","Email","Shared","Android");
					shareActionAsync.execute();

					shareDialog.dismiss();
				}
			});

			LinearLayout ll_twitter=(LinearLayout)shareDialog.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shareTwitter();

					shareActionAsync=new AddShareActionAsync(_context,appData.getModel().getBrandId(), wIdl,productId,"Entry","Twitter","Shared","Android");
					shareActionAsync.execute();

					shareDialog.dismiss();
				}
			});

			LinearLayout ll_fb=(LinearLayout)shareDialog.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareFb();

					shareActionAsync=new AddShareActionAsync(_context,appData.getModel().getBrandId(), wIdl,productId,"Entry","Facebook","Shared","Android");
					shareActionAsync.execute();
					shareDialog.dismiss();

				}
			});

			dialog = shareDialog;
			break;
		}

		case 200:
			// Records the opening of the info panel at the time it is built.
			actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl,productId,"Entry","Android");
			actionAsync.execute();

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_info_about);


			// Shown at the bottom of the screen at full width, with the height fitting its
			// buttons.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


			TextView contactTxt=(TextView)dialog.findViewById(R.id.txt_contact);
			contactTxt.setText("Contact");
			contactTxt.setTextSize(20f);
			contactTxt.setTypeface(typeface);


			Button web=(Button) dialog.findViewById(R.id.btn_abt_web);
			web.setText("Visit Our Website");
			web.setVisibility(View.GONE);
			web.setTypeface(null, Typeface.BOLD);

			// A final reference so the button listeners can cancel this dialog.
			final Dialog dialogInfo=dialog;
			
			// Sends a "Website" action, then opens productsDetail's website or shows a "Website
			// not available." alert titled with the brand name. Any exception is ignored, and the
			// panel closes either way.
			web.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl,productId,"Website","Android");
						actionAsync.execute();

						if(productsDetail!=null && productsDetail.getWebsite()!=null && !productsDetail.getWebsite().equals("")){
							String url=productsDetail.getWebsite();		
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
						}else{
							AlertDialog.Builder builder11 = new AlertDialog.Builder(ProductsDetailActivity.this);


							TextView myMsg = new TextView(ProductsDetailActivity.this); 
							myMsg.setText(appData.getModel().getBrandName()); 
							myMsg.setGravity(Gravity.CENTER_HORIZONTAL); 
							myMsg.setTextSize(20); 
							myMsg.setTextColor(Color.WHITE);

							builder11.setCustomTitle(myMsg);
							builder11.setMessage("Website not available.");


							builder11.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});

							AlertDialog alert11 = builder11.create();
							alert11.show();
							// The message view exists only after show(), so it is centred after
							// the alert is displayed.
							TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
							messageText.setGravity(Gravity.CENTER);
						}
					}catch (Exception e) {} 
					dialogInfo.cancel();
				}
			});

			Button contactus=(Button) dialog.findViewById(R.id.btn_abt_dir);
			contactus.setText("Contact Us");
			contactus.setTypeface(null, Typeface.BOLD);
			// The Contact Us button shows only when the loaded product has a non-empty email.
			if(productsDetail!=null && productsDetail.getEmail()!=null && productsDetail.getEmail().length()>0 && !productsDetail.getEmail().equals("")){
				System.out.println("if email "+productsDetail.getEmail());
				contactus.setVisibility(View.VISIBLE);
			}else{
				System.out.println("else email "+productsDetail.getEmail());
				contactus.setVisibility(View.GONE);
			}

			contactus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The field is checked again at click time because the dialog can outlive the
					// product state it was built with.
					if(productsDetail!=null && productsDetail.getEmail()!=null && !productsDetail.getEmail().equals("") && productsDetail.getEmail().length()>0){
						sendEmail(productsDetail.getEmail());
					}	
					dialogInfo.cancel();
				}
			});

			Button call=(Button) dialog.findViewById(R.id.btn_abt_call);
			call.setText("Call");
			call.setTypeface(null, Typeface.BOLD);
			// The Call button shows only when the loaded product has a non-empty phone number.
			if(productsDetail!=null && productsDetail.getPhone()!=null && productsDetail.getPhone().length()>0 && !productsDetail.getPhone().equals("")){
				System.out.println("if phone "+productsDetail.getPhone());
				call.setVisibility(View.VISIBLE);
			}else{
				System.out.println("else phone "+productsDetail.getPhone());
				call.setVisibility(View.GONE);
			}
			call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(productsDetail!=null){
						actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl,productId,"Call","Android");
						actionAsync.execute();

						// ACTION_CALL places the call directly instead of opening the dialer,
						// which the platform allows only with the CALL_PHONE permission.
						String number = "tel:" + productsDetail.getPhone();
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
						startActivity(callIntent);
					}	
					dialogInfo.cancel();
				}
			});

			//Cancel Button
			Button cancel=(Button) dialog.findViewById(R.id.btn_abt_caancel);
			cancel.setTypeface(null, Typeface.BOLD);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// An explicit cancel is recorded as "Canceled"; closing by back or an outside
					// touch goes through the empty cancel listener and sends nothing.
					actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl,productId,"Canceled","Android");
					actionAsync.execute();

					dialogInfo.cancel();
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface d) {
				}
			});

			break;

		default:
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;
	}


	/**
	 * Posts the product to Facebook and does nothing until the product has loaded. The post gets a
	 * brand message, the product name, an empty caption, a description with the about text and
	 * both store links, and a mobile web link. It also sets an image and the ids used for the
	 * share record.
	 */
	protected void shareFb() {
		if(productsDetail==null){
			return;
		}
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this, FacebookController.PERMISSIONS);

		// For Facebook
		//For Msg
		facebookController.setMessage("Check this out from "+appData.getModel().getBrandName()+"!");	
		//For Name
		facebookController.setName(productsDetail.getproductName());
		//For Caption
		facebookController.setCaption("");

		//For Desc
		if(productsDetail.getAboutUs()!=null){
			String Desc=productsDetail.getAboutUs()+"\n\n iPhone: "+appData.getSocialdata().getAppleStoreLink()+"\n Android: "+appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}

		// The mobile web link carries the product id, category id, brand nickname and tile id,
		// with d fixed at 320; shareTwitter, shareMail and shareMessage build the same link.
		String mobileWebLink = "http://cms.apphost.example/cms/MobileWeb/ProductInfo.aspx?ProductId="+productId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		facebookController.setLink(mobileWebLink);

		// Image priority is the product image (always given the CMS base prefix), then the
		// about-us image, then the splash image. The last two get the prefix only when they do not
		// contain "http".
		if(productsDetail!=null && productsDetail.getproductImage()!=null && !productsDetail.getproductImage().equals("")){
			facebookController.setImageUrl("http://cms.apphost.example/cms/"+productsDetail.getproductImage());
		}else if(appData.getAbtUsImgLink()!=null && !appData.getAbtUsImgLink().equals("")){
			if(!appData.getAbtUsImgLink().contains("http")){
				facebookController.setImageUrl("http://cms.apphost.example/cms/"+appData.getAbtUsImgLink());
			}else{
				facebookController.setImageUrl(appData.getAbtUsImgLink());
			}
		}
		else if(appData.getModel()!=null && appData.getModel().getSplashImg()!=null && !appData.getModel().getSplashImg().equals("")){
			if(!appData.getModel().getSplashImg().contains("http")){
				facebookController.setImageUrl("http://cms.apphost.example/cms/"+appData.getModel().getSplashImg());
			}else{
				facebookController.setImageUrl(appData.getModel().getSplashImg());
			}
		}
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb(null);
		facebookController.setViewTwts(null);
		facebookController.setContext(context);

		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(productId);

		facebookController.postMessageOnWall(1);
	}

	/**
	 * Passes activity results to the Facebook login callback, but only after shareFb has created
	 * the controller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(facebookController!=null){
			facebookController.getFacebook().authorizeCallback(requestCode, resultCode, data);
		}
	}


	/**
	 * Tweets "Check this out!" followed by a newline and the mobile web link through
	 * TwitterController; it always returns true.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter=true;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/html");

		String subject="Check this out!";
		String url="";
		String mobileWebLink = "http://cms.apphost.example/cms/MobileWeb/ProductInfo.aspx?ProductId="+productId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
	
		url=mobileWebLink;
		
		subject=subject+"\n"+url;

		TwitterController twitterController=new TwitterController(this, subject);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl);
		twitterController.setitemid(productId);

		twitterController.postTweet();


		return isTwitter;	
	}



	/**
	 * Shown when no installed app can open the action button URL.
	 */
	private void showAppnotFoundDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("").setMessage("Application is not found")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).create();
		dialog.show();
	}

	/**
	 * Shares the product by mail: the subject names the brand and product, and the body holds the
	 * name, the about text, the mobile web link and both store links. Returns false when the
	 * product has not loaded.
	 */
	protected boolean shareMail() {
		boolean isShareMail;
		if(productsDetail==null){
			return false;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Check out from "+appData.getModel().getBrandName()+"! "+productsDetail.getproductName());

		String content = productsDetail.getproductName()+"\n\n"+productsDetail.getAboutUs()+"\n\n\n\n"+"http://cms.apphost.example/cms/"+"MobileWeb/ProductInfo.aspx?ProductId="+productId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320"+"\n\n"+"Also, download their mobile app:"+"\n\n"+"iPhone : "+appData.getSocialdata().getAppleStoreLink()+"\n"+"Android : "+appData.getSocialdata().getAndroidStoreLink();
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

		// Uses the same app preference as sendEmail. The chooser fallbacks use a different
		// subject, "A must read from" plus the product name.
		try {
			// prefer the Gmail client when it is installed
			final List<ResolveInfo> matches =getPackageManager().queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches){
				
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")){
					best = info;
				}
			}
			if (best != null){
				intent.setClassName(best.activityInfo.packageName,best.activityInfo.name);

				// The flag is set before startActivity, so a throw from startActivity reaches the
				// catch, which sets it to false.
				isShareMail=true;
				startActivity(intent);
			}
			else{
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "+productsDetail.getproductName());
				i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
				isShareMail=true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "+productsDetail.getproductName());
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
			isShareMail=false;
			startActivity(Intent.createChooser(i, "email:"));

		}
		return isShareMail;
	}

	/**
	 * Opens the SMS app with "Check this out!" and the mobile web link. If that intent throws, a
	 * text share chooser is shown instead. isSent becomes true just before the SMS intent starts,
	 * and the fallback path leaves it unchanged.
	 */
	protected boolean shareMessage() {
		boolean isSent = false;

		String subject="Check this out!";
		String url="";
		
		url="http://cms.apphost.example/cms/"+"MobileWeb/ProductInfo.aspx?ProductId="+productId+"&CatId="+categoryId+"&brand="+appData.getModel().getSocial().getBrandNickName()+"&TileId="+brandTileId+"&d=320";
		
		String SMS_BODY=subject+" "+url;
		try {
			// Hides the soft keyboard 100 ms later on the Timer's thread, so the SMS app opens
			// without the keyboard from this screen.
			Timer timer = new Timer();
 			timer.schedule(new TimerTask() {          
 			    @Override
                 public void run() {               
                     InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                     if (m != null) {
                         m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                     }
                 }
             },100);

			final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body",SMS_BODY);
			
			isSent=true;
			startActivity(smsIntent);

		} catch (Exception e) {

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");


			String subject1="subject";
			
			share.putExtra(Intent.EXTRA_SUBJECT, subject1);
			
			share.putExtra(Intent.EXTRA_TEXT, SMS_BODY);

			startActivity(Intent.createChooser(share, "sms:"));
		}

		return isSent;
	}

	/**
	 * Shows an alert titled with the brand name in white centred text, with the given message
	 * centred; the message view can only be looked up after show().
	 */
	public void dialog(String msg){
		AlertDialog.Builder builder11 = new AlertDialog.Builder(this);


		TextView myMsg = new TextView(this); 
		myMsg.setText(appData.getModel().getBrandName()); 
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL); 
		myMsg.setTextSize(20); 
		myMsg.setTextColor(Color.WHITE);

		builder11.setCustomTitle(myMsg);
		builder11.setMessage(msg);


		builder11.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert11 = builder11.create();
		alert11.show();
		TextView messageText = (TextView)alert11.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * Sends the exit action that matches the entry action in onCreate before the default back
	 * handling closes the screen. Leaving by other routes, such as finish() from showError, sends
	 * no exit action.
	 */
	@Override
	public void onBackPressed() {
		addExitAction = new AddExitAction(context, brandId, wIdl, productId, "Detail", "Android");
		addExitAction.execute();		
		super.onBackPressed();

	}
}
