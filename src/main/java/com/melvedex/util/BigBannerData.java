/*
 * Rotates a list of promotional banners through two on-screen containers, one for large and one
 * for small banners, and handles taps on them. getBannerFromBottomToTop shows the banner at
 * bannerIndex, loading its image off the UI thread, and schedules getBannersFromTopToBottom, which
 * slides it out, waits three seconds, advances bannerIndex and calls back into the first method.
 * bannerCancel ends that cycle early, dropping the pending slide-out held in runnable before
 * moving on. A tap reports the click to a SOAP service, then opens the banner's link or an in-app
 * screen chosen by setupActivity. The rotation stops once bannerIndex passes the end of the list.
 */
package com.melvedex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.activity.AudioListActivity;
import com.melvedex.activity.AudioPlayerActivity;
import com.melvedex.activity.BannerWebviewActivity;
import com.melvedex.activity.CouponsDetailsActivity;
import com.melvedex.activity.CouponsListActivity;
import com.melvedex.activity.EventDetailActivity;
import com.melvedex.activity.EventsListActivity;
import com.melvedex.activity.FundraisingListActivity;
import com.melvedex.activity.NewsDetailActivity;
import com.melvedex.activity.NewsListActivity;
import com.melvedex.activity.ProductsDetailActivity;
import com.melvedex.activity.ProductsListActivity;
import com.melvedex.activity.VideoDetailActivity;
import com.melvedex.activity.VideoListActivity;
import com.melvedex.activity.VolunteerListActivity;
import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.model.BannerList;
import com.melvedex.network.SoapObjProvider;
import com.velvero.exceedings.everyonematters.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class BigBannerData {

	/**
	 * Position of the banner now shown. It only grows, by one in the slide-out callback or on
	 * cancel, and is never reset, so a list is shown once through.
	 */
	private int bannerIndex;
	/**
	 * The banner now shown. The click and cancel listeners read this field at tap time, not a
	 * value captured when they were set.
	 */
	private BannerList blistItem;

	/**
	 * Pending slide-out task, kept so bannerCancel can remove it from the handler before it fires.
	 */
	private Runnable runnable;

	private String imagePathURl;

	private AddEntryAction addEntryAction;
	/**
	 * Widget id sent with both the entry and the exit event logged for banner actions.
	 */
	private long bannerWId = 18;
	private AddExitAction addExitAction;

	/**
	 * bannerView points at whichever of the two containers holds the current banner.
	 */
	private RelativeLayout rl_big_banner, rl_banner, bannerView;

	public BigBannerData(RelativeLayout rl_big_banner,
			RelativeLayout rl_banner) {
		super();
		this.rl_big_banner = rl_big_banner;
		this.rl_banner = rl_banner;
	}

	/**
	 * Shows the banner at bannerIndex. Once bannerIndex reaches the list size, get throws
	 * IndexOutOfBoundsException, which is caught below and ends the rotation; with an empty list
	 * this happens on the first call.
	 */
	public void getBannerFromBottomToTop(
			final ArrayList<BannerList> subBannersList,
			final AppData appdata, final Activity context, final String widgetType) {

		RelativeLayout bannerFrame = null;
		Button btnCancel = null;

		// Animation
		final Handler mHandler = new Handler();
		// The slide-in lasts 3000 ms and is only used on the animated path; the first large banner
		// appears without it.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.abc_slide_in_bottom);
		animation.setDuration(3000);
		try {
			if (subBannersList.get(bannerIndex) != null) {
				blistItem = subBannersList.get(bannerIndex);

				if (bannerIndex < subBannersList.size()) {
					// Large and Small banners each use their own container, frame and cancel
					// button. Only small banners hide their cancel button, and only when
					// isCancel() is false.
					if (blistItem.getBannerType().equalsIgnoreCase("Large")) {
						bannerView = rl_big_banner;
						bannerFrame = (RelativeLayout) context
								.findViewById(R.id.img_big_banner);
						btnCancel = (Button) context
								.findViewById(R.id.btn_cancel_big_banner);
					} else if (blistItem.getBannerType().equalsIgnoreCase(
							"Small")) {
						bannerView = rl_banner;
						bannerFrame = (RelativeLayout) context
								.findViewById(R.id.imgBanner);
						btnCancel = (Button) context
								.findViewById(R.id.btn_cancel_banner);
						if (blistItem.isCancel()) {
							btnCancel.setVisibility(View.VISIBLE);
						} else {
							btnCancel.setVisibility(View.INVISIBLE);
						}
					}

					bannerView.setVisibility(View.VISIBLE);

					// An image path that does not already contain the CMS base URL is treated as
					// relative and gets that base prepended, so "a.png" becomes base + "a.png"; a
					// path that already holds the base is used as is.
					if (!blistItem.getBannerImage().contains(
							"http://cms.appcontent.example/cms/")) {
						imagePathURl = "http://cms.appcontent.example/cms/"
								+ blistItem.getBannerImage();
					} else {
						imagePathURl = blistItem.getBannerImage();
					}
					// The image is fetched on a background thread. The fetch returns null on
					// an IOException, and the drawable is then built with no bitmap.
					final RelativeLayout frame = bannerFrame;
					new AsyncTask<String, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(String... params) {
							return getBitmapFromURL(params[0]);
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							// onPostExecute runs on the UI thread, so the frame can be changed
							// here.
							BitmapDrawable img = new BitmapDrawable(
									context.getResources(), bitmap);

							final int sdk = android.os.Build.VERSION.SDK_INT;
							// setBackground exists only from API 16 (Jelly Bean), so older devices
							// go through the deprecated setBackgroundDrawable.
							if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
								frame.setBackgroundDrawable(img);
							} else {
								frame.setBackground(img);
							}
							frame.setBackground(img);
						}
					}.execute(imagePathURl);

					// A tap first reports the click in the background. The launch types "Exit App
					// and Open in Browser" and "Open in App", matched case-insensitively, go to
					// the banner's link; any other type is routed by widget name.
					bannerFrame.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							String serviceCallUrl = appdata
									.getWidgetServiceUrl();
							String brandID = String.valueOf(appdata.getModel()
									.getBrandId());
							String bId = String
									.valueOf(blistItem.getBannerId());
							new BannerClickAsync().execute(brandID, bId,
									serviceCallUrl);

							if (blistItem.getLanuchType().equalsIgnoreCase(
									"Exit App and Open in Browser")
									|| blistItem.getLanuchType()
											.equalsIgnoreCase("Open in App")) {
								BannerClickDetails(context, blistItem, appdata,
										widgetType);
							} else {
								setupActivity(context, blistItem);
							}
						}
					});

					// Cancel hands the shared handler to bannerCancel so it can drop the slide-out
					// posted on that handler.
					btnCancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							bannerCancel(context, blistItem, appdata,
									widgetType, bannerView, subBannersList,
									mHandler);

						}
					});

					// The first banner, when large, appears at once. Every other banner slides in,
					// and its timer starts only when the 3000 ms animation ends. A banner with
					// isAlways() true gets no slide-out and stays until cancelled. Example: a
					// non-first banner with duration 5000 takes 3000 ms in, shows for 5000 ms,
					// takes 3000 ms out, then waits 3000 ms before the next one.
					if (bannerIndex == 0
							&& blistItem.getBannerType().equalsIgnoreCase(
									"Large")) {
						if (!blistItem.isAlways()) {
							runnable = new Runnable() {
								public void run() {
									getBannersFromTopToBottom(bannerView,
											subBannersList, appdata, context,
											mHandler, widgetType);
								}
							};
							mHandler.postDelayed(runnable, blistItem.getDuration());
						}
					} else {
						animation
								.setAnimationListener(new Animation.AnimationListener() {

									public void onAnimationStart(
											Animation animation) {
									}

									public void onAnimationRepeat(
											Animation animation) {
									}

									public void onAnimationEnd(
											Animation animation) {
										if (!blistItem.isAlways()) {
											runnable = new Runnable() {
												public void run() {
													getBannersFromTopToBottom(bannerView,
															subBannersList, appdata, context, mHandler, widgetType);
												}
											};
											mHandler.postDelayed(runnable, blistItem.getDuration());
										}
									}
								});
						bannerView.startAnimation(animation);
					}
				} else {
					bannerView.clearAnimation();
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// Reached when bannerIndex has run past the list; bannerView is still null if no
			// banner was ever shown.
			if (bannerView != null) {
				bannerView.clearAnimation();
			}
		}
	}

	/**
	 * Slides the given container out over 3000 ms and hides it, then shows the next banner 3000 ms
	 * later. The increment sits inside the delayed task, so bannerIndex still names the old banner
	 * during the gap.
	 */
	public void getBannersFromTopToBottom(final RelativeLayout view,
			final ArrayList<BannerList> subBannersList,
			final AppData appdata, final Activity context,
			final Handler mHandler, final String widgetType) {

		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.abc_slide_out_bottom);
		animation.setDuration(3000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				Runnable runnable = new Runnable() {
					public void run() {
						bannerIndex++;
						getBannerFromBottomToTop(subBannersList, appdata,
								context, widgetType);
					}
				};
				mHandler.postDelayed(runnable, 3000);
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Handles taps on link banners. It logs an entry event, then opens the link in
	 * BannerWebviewActivity for "Open in App" and outside the app otherwise. Long.parseLong throws
	 * NumberFormatException if the banner id is not numeric. A null, empty or literal "null" link
	 * still logs the entry but opens nothing.
	 */
	public void BannerClickDetails(Activity context,
			BannerList listItems, AppData appdata, String widgetType) {

		String blurl = listItems.getBannerAndroidLink();
		String bbname = listItems.getBannerName();
		long bnId = Long.parseLong(listItems.getBannerId());
		long brandId = appdata.getModel().getBrandId();
		addEntryAction = new AddEntryAction(context, brandId, bannerWId,
				bnId, widgetType, "Android");
		addEntryAction.execute();

		if (blurl != null) {
			if (!blurl.equals("") && !blurl.equals("null") && blurl.length() > 0) {
				// Reads the launch type from the field, which holds the same banner the tap
				// listener passed in.
				if (blistItem.getLanuchType().equals("Open in App")) {
					System.out.println("link at Open APP");

					Intent mwebviewIntent = new Intent(context,
							BannerWebviewActivity.class);
					mwebviewIntent.putExtra("pagetitle",
							listItems.getBannerName());
					mwebviewIntent.putExtra("pageurl", blurl);
					mwebviewIntent.putExtra("bannerItems", listItems);
					context.startActivity(mwebviewIntent);
				} else {
					System.out.println("link at browser");
					showBannerwebDialog(blurl, bbname, context);
				}

			}
		}
	}

	/**
	 * Opens wlurl with ACTION_VIEW, which lets the system choose the app that handles it.
	 */
	private void showBannerwebDialog(String wlurl, String wlname, Activity context) {

		AlertDialog.Builder bannerdialog = new AlertDialog.Builder(context);
		if (wlurl != null) {
			if (wlurl.equals("") || wlurl.equals("null") || wlurl.length() <= 0) {
				bannerdialog.setMessage("link not availabe");
				bannerdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			} else {
				if (wlurl.contains("http://") || wlurl.contains("https://")) {
					Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(wlurl));
					context.startActivity(browser);
				} else {
					Intent browser = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://" + wlurl));
					context.startActivity(browser);

				}
			}
		} else {
			bannerdialog.setMessage("link not availabe");
			bannerdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Dismisses the current banner early. It advances bannerIndex, hides the container, logs an
	 * exit event and shows the next banner after 2000 ms.
	 */
	public void bannerCancel(final Activity context,
			BannerList listItems, final AppData appdata, final String widgetType,
			RelativeLayout view, final ArrayList<BannerList> subBannersList, Handler mHandler) {
		bannerIndex++;
		view.setVisibility(View.GONE);
		long bnId = Long.parseLong(listItems.getBannerId());
		long brandId = appdata.getModel().getBrandId();
		addExitAction = new AddExitAction(context, brandId, bannerWId, bnId, widgetType, "Android");
		addExitAction.execute();

		// Removing the listener first means that ending a running slide-in here cannot post a new
		// slide-out.
		if (view.getAnimation() != null) {
			view.getAnimation().setAnimationListener(null);
		}
		view.clearAnimation();
		// Drops the slide-out stored in runnable if it has not fired yet.
		mHandler.removeCallbacks(runnable);
		// A new handler on the calling thread drives the 2000 ms gap before the next banner.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getBannerFromBottomToTop(subBannersList, appdata, context, widgetType);
			}
		}, 2000);

	}

	/**
	 * Downloads and decodes the image synchronously, so it must run off the UI thread. It returns
	 * null on an IOException, and decodeStream also yields null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String link) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("getBmpFromUrl error: ", e.getMessage().toString());
			return bitmap;
		}
	}

	/**
	 * Routes a banner tap to an in-app screen chosen by widgetName. For News, Events, Audio,
	 * Video, Coupons, Products and Lists, a nonzero itemId opens that item's detail screen and
	 * zero opens the list screen. "Weblink" starts nothing, and a null or unlisted name shows the
	 * "Tile not configured" alert.
	 */
	public static void setupActivity(Activity mActivity, BannerList listItems) {
		String widgetName = null, categoryName = null;
		long widgetId = 0, categoryId = 0, itemId = 0;

		widgetName = listItems.getWidgetName();
		categoryName = listItems.getCategoryName();
		widgetId = listItems.getWidgetId();
		categoryId = listItems.getCategoryId();
		itemId = listItems.getItemId();

		if (widgetName != null) {
			if (widgetName.equals("News")) {
				if (itemId != 0) {
					Intent intent = new Intent(mActivity, NewsDetailActivity.class);
					intent.putExtra("newsid", itemId);
					intent.putExtra("newssdate", "");
					intent.putExtra("itemid", itemId);
					intent.putExtra("categoryName", categoryName);
					intent.putExtra("wIdl", widgetId);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("categoryName", categoryName);
					bundle.putLong("categoryid", categoryId);
					bundle.putLong("wIdl", widgetId);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}

			} else if (widgetName.equals("Events")) {
				if (itemId != 0) {
					Intent intent = new Intent(mActivity, EventDetailActivity.class);
					intent.putExtra("eventid", itemId);
					intent.putExtra("itemid", itemId);
					intent.putExtra("wIdl", widgetId);
					intent.putExtra("categoryName", categoryName);
					// Events passes brandId as the banner's string. Video and Coupons parse it to
					// a long, which throws NumberFormatException if it is not numeric.
					intent.putExtra("brandId", listItems.getBrandId());
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, EventsListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("categoryName", categoryName);
					bundle.putLong("categoryid", categoryId);
					bundle.putLong("wIdl", widgetId);
					bundle.putString("eventViewType", "List");
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}

			} else if (widgetName.equals("Audio")) {
				if (itemId != 0) {
					Intent intent = new Intent(mActivity, AudioPlayerActivity.class);
					intent.putExtra("widgetId", Long.valueOf(widgetId));
					intent.putExtra("audioId", itemId);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, AudioListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("widgetId", Long.valueOf(widgetId));
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}

			} else if (widgetName.equals("Video")) {
				if (itemId != 0) {

					Intent intent = new Intent(mActivity, VideoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("wIdl", Long.valueOf(widgetId));
					bundle.putLong("brandId", Long.parseLong(listItems.getBrandId()));
					bundle.putLong("videoId", itemId);
					bundle.putString("CategoryName", categoryName);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);

				} else {
					Intent intent = new Intent(mActivity, VideoListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("widgetId", Long.valueOf(widgetId));
					bundle.putLong("categoryId", categoryId);
					bundle.putString("CategoryName", categoryName);
					bundle.putLong("brandId", Long.parseLong(listItems.getBrandId()));
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}

			} else if (widgetName.equals("Coupons")) {
				if (itemId != 0) {
					Intent intent = new Intent(mActivity, CouponsDetailsActivity.class);
					intent.putExtra("couponsId", itemId);
					intent.putExtra("itemid", itemId);
					intent.putExtra("wIdl", widgetId);
					intent.putExtra("categoryName", categoryName);
					intent.putExtra("brandId", Long.parseLong(listItems.getBrandId()));
					mActivity.startActivity(intent);

				} else {
					Intent intent = new Intent(mActivity, CouponsListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("categoryName", categoryName);
					bundle.putLong("categoryid", categoryId);
					bundle.putLong("wIdl", widgetId);
					bundle.putLong("brandId", Long.parseLong(listItems.getBrandId()));
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}

			} else if (!widgetName.equals("Weblink")) {
				if (widgetName.equals("Fundraising")) {
					Intent intent = new Intent(mActivity, FundraisingListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("widgetId", String.valueOf(widgetId));
					intent.putExtras(bundle);
					mActivity.startActivity(intent);

				} else if (widgetName.equals("Volunteer")) {
					Intent intent = new Intent(mActivity, VolunteerListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("widgetId", String.valueOf(widgetId));
					intent.putExtras(bundle);
					mActivity.startActivity(intent);

				} else if (widgetName.equals("Products") || widgetName.equals("Lists")) {
					if (itemId != 0) {
						Intent intent = new Intent(mActivity, ProductsDetailActivity.class);
						// The item id is narrowed to int here, so an id above Integer.MAX_VALUE
						// keeps only its low 32 bits.
						intent.putExtra("productId", (int) itemId);
						intent.putExtra("BrandTileId", "");
						intent.putExtra("categoryid", categoryId);
						intent.putExtra("categoryName", categoryName);
						intent.putExtra("wIdl", widgetId);
						intent.putExtra("price", "");
						mActivity.startActivity(intent);

					} else {
						Intent intent = new Intent(mActivity, ProductsListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("categoryName", categoryName);
						bundle.putLong("categoryid", categoryId);
						bundle.putLong("wIdl", widgetId);
						bundle.putLong("BrandTileId", 0);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
				} else
					showTilenotConfiguredAlert(mActivity);
			}
		} else
			showTilenotConfiguredAlert(mActivity);
	}

	/**
	 * Shows a dismissable dialog titled with the app name and carrying the message "Tile not
	 * configured".
	 */
	public static void showTilenotConfiguredAlert(Activity mActivity) {
		AlertDialog.Builder builder11 = new AlertDialog.Builder(mActivity);
		builder11.setCancelable(true);

		TextView myMsg = new TextView(mActivity);
		myMsg.setText(mActivity.getResources().getString(teste.ndk.R.string.app_name));
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setTextColor(Color.WHITE);

		builder11.setCustomTitle(myMsg);
		builder11.setMessage("Tile not configured");
		builder11.setInverseBackgroundForced(true);
		builder11.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert11 = builder11.create();
		alert11.show();
		// The message view is looked up after show(), once the dialog has built its layout, so its
		// text can be centred both ways.
		TextView tt = (TextView) alert11.findViewById(android.R.id.message);
		tt.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
	}

	/**
	 * Reports a banner click. The params are brand id, banner id and service URL, and the first
	 * two are parsed as longs. The SOAP response is only printed, and the task yields null.
	 */
	class BannerClickAsync extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			long brandId = Long.parseLong(params[0]);
			long bId = Long.parseLong(params[1]);
			String url = params[2];

			SoapObject responceObject = SoapObjProvider.getBannerClick(
					brandId, bId, url);
			System.out.println("Responce :" + responceObject);

			return null;
		}
	}
}
