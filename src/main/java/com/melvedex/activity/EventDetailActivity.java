/*
 * Shows one event fetched by id from a SOAP web service and lets the user share it, add it to the
 * calendar, call, get directions or register through Facebook. onCreate reads the ids from the
 * launching intent, logs an entry action and starts EventsDetailLoadingTask. That task parses the
 * JSON result into eventDetail and hands it to showView, which fills the layout and then the
 * banners. The share and info popups are built in onCreateDialog, and most of their actions read
 * the shared eventDetail field. Each user step also starts a small tracking task carrying the
 * brand, widget and event ids.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddInfoActionAsync;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.EventDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.NoConnectivityAlert.OnCancel;
import com.melvedex.network.NoConnectivityAlert.OnReconnect;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.AttendEventUpdate;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EventDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Points to this activity itself; it is kept so anonymous listeners can pass a Context to the
	 * tracking tasks.
	 */
	private Context context;
	/**
	 * Null until the loading task parses a reply, so every handler that runs before then must
	 * check it or avoid it.
	 */
	private EventDetail eventDetail;
	/**
	 * brandId starts at 0 and is replaced in onCreate from the app model. eventId is 0 when the
	 * intent has no extras.
	 */
	private long brandId = 0, eventId;
	private String categoryName;
	private ImageView imageInfoDivider, imageInfo, imageShare, imag_fb_reg;
	private EventsDetailLoadingTask eventsDetailLoadingTask;
	private AddInfoActionAsync actionAsync;
	private AddShareActionAsync shareActionAsync;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;
	private Typeface typeface;
	/**
	 * Widget id read from the launching intent. It is passed to every tracking task and social
	 * controller as given.
	 */
	private long wIdl;
	/**
	 * Tile id from the intent. Its only use is as the TileId query value in the shared mobile-web
	 * links.
	 */
	private long brandTileId;
	/**
	 * Replaced each time a Facebook action starts. onActivityResult forwards login results to the
	 * latest instance.
	 */
	private FacebookController facebookController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or each lookup returns null.
		setContentView(R.layout.new_event_detail);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");

		context = this;
		TextView tvHeader = (TextView) findViewById(R.id.txt_abard_title);
		imageInfoDivider = (ImageView) findViewById(R.id.img_info_devider);
		imageInfo = (ImageView) findViewById(R.id.img_info);
		imageShare = (ImageView) findViewById(R.id.img_share);
		imag_fb_reg = (ImageView) findViewById(R.id.btn_reg);
		// Read before the extras so brandId is ready for the entry tracking task created further
		// down.
		brandId = appData.getModel().getBrandId();
		Bundle bundle = getIntent().getExtras();
		// getLong returns 0 for a missing key, so an intent without these extras loads the event
		// with id 0.
		if (bundle != null) {
			eventId = bundle.getLong("eventid");
			categoryName = bundle.getString("categoryName");
			wIdl = bundle.getLong("wIdl");
			brandTileId = bundle.getLong("BrandTileId");

		}

		System.out.println("eventdetail eventId " + eventId);
		System.out.println("eventdetail wIdl" + wIdl);
		System.out.println("eventdetail brandId" + brandId);

		// categoryName is null when there were no extras, so the header then gets a null text.
		tvHeader.setText(categoryName);
		tvHeader.setTypeface(typeface);
		imageInfo.setVisibility(View.VISIBLE);
		imageInfoDivider.setVisibility(View.GONE);
		// The register button gets this activity as its listener here. showView later replaces
		// that listener once an event has loaded.
		imageShare.setOnClickListener(this);
		imageInfo.setOnClickListener(this);
		imag_fb_reg.setOnClickListener(this);
		// ////////////////////EntryAdd///////////////////
		addEntryAction=new AddEntryAction(context, brandId, wIdl, eventId, "Detail",
				"Android");
		// The entry action is logged before loading starts, so it is recorded even when the detail
		// request fails.
		addEntryAction.execute();

		eventsDetailLoadingTask = new EventsDetailLoadingTask(this,
				"Loading Event details..");
		eventsDetailLoadingTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// The share builders all dereference eventDetail, so the popup is offered only after a
			// successful load.
			if (eventDetail != null)
				showDialog(100);
			break;
		case R.id.img_info:
			// The info popup opens even before loading ends; its buttons check eventDetail
			// themselves.
			showDialog(200);
			break;
		case R.id.btn_reg:
			// This branch only runs until showView installs its own listener on the same button.
			showRegWithFaceBook();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs from the loading task once a reply has parsed. A null detail leaves the scroll view
	 * hidden and does nothing else.
	 */
	public void showView(final EventDetail eventDetail) {
		if (eventDetail != null) {
			((ScrollView) findViewById(R.id.sv)).setVisibility(View.VISIBLE);

			ImageView imageView = (ImageView) findViewById(R.id.img_ed);
			String url;
			eventDetail.getImagePath();
			// Image paths without the CMS base are treated as relative and get the base prepended.
			// A path that already contains the base is used unchanged.
			if (!eventDetail.getImagePath().contains(
					"http://cms.tileapp.example/cms/")) {
				url = "http://cms.tileapp.example/cms/"
						+ eventDetail.getImagePath();
			} else {
				url = eventDetail.getImagePath();
			}
			ImageLoader _imageLoader = new ImageLoader(_context);
			_imageLoader.DisplayImage(url, this, imageView, 0, true,
					new ImgloaderUpdate() {

						@Override
						public void onUpdate(boolean isImageLoaded) {
							((ScrollView) findViewById(R.id.sv))
									.setVisibility(View.VISIBLE);
						}
					});

			ImageView iv = (ImageView) findViewById(R.id.img_ed);
			int screenWidth = appData.getScreenWidth();
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(100, 100));
			// The image keeps a 4:3 shape. Screens 320 wide or less get a fixed height of 240.
			// Wider screens scale it with integer division: 480 gives 480*240/320 = 360, and 500
			// gives 375.
			if (screenWidth <= 320) {
				p = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(screenWidth, 240));
			} else if (screenWidth > 320) {
				p = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						screenWidth, (screenWidth * 240) / 320));
			}
			iv.setLayoutParams(p);

			TextView titleView = (TextView) findViewById(R.id.txt_ed_title);
			titleView.setText("" + eventDetail.getTitle());
			titleView.setTypeface(appData.getHelveticaNeueLTCom());
			// Only the date part before the T is kept. It is reparsed as yyyy-MM-dd and shown as a
			// short month name, day, comma and year, followed by the start and end times. Without
			// a T the date view keeps its layout text.
			if (eventDetail.getStartDate().contains("T")) {
				String s[] = eventDetail.getStartDate().split("T");
				try {
					TextView dView = (TextView) findViewById(R.id.txt_ed_date);

					dView.setText(new SimpleDateFormat("MMM dd,yyyy")
							.format(new SimpleDateFormat("yyyy-MM-dd")
									.parse(s[0]))
							+ " | "
							+ eventDetail.getStartTime()
							+ " to "
							+ eventDetail.getEndTime());

					dView.setTypeface(typeface);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			TextView time = (TextView) findViewById(R.id.txt_ed_time);

			// Start and end times are already shown in the date line, so the separate time view is
			// hidden.
			time.setVisibility(View.GONE);
			TextView desView = (TextView) findViewById(R.id.txt_ed_des);
			desView.setText("" + eventDetail.getDescription());
			desView.setTypeface(typeface);
			TextView addr1 = (TextView) findViewById(R.id.addr1);
			TextView addr2 = (TextView) findViewById(R.id.addr2);
			TextView addr3 = (TextView) findViewById(R.id.addr3);
			addr1.setTypeface(typeface);
			addr2.setTypeface(typeface);
			addr3.setTypeface(typeface);
			addr1.setText("" + eventDetail.getLocationName());
			addr2.setText("" + eventDetail.getAddr());
			// When city, state or zip is null, the concatenation shows the word null in this line.
			addr3.setText(eventDetail.getCity() + ", " + eventDetail.getState()
					+ " - " + eventDetail.getZip());
			ImageView btn_reg = (ImageView) findViewById(R.id.btn_reg);
			// This replaces the listener set in onCreate, so after a load the register button runs
			// this copy instead of showRegWithFaceBook. Here eventDetail is the non-null
			// parameter.
			btn_reg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					facebookController = new FacebookController();
					facebookController.initializeAll(appData.getSocialdata()
							.getFbAppId(), EventDetailActivity.this,
							EventDetailActivity.this,
							FacebookController.PERMISSIONS);
					if (eventDetail != null) {

						System.out.println("eventDetail.getfBPostId() is "
								+ eventDetail.getfBPostId());
					}
					facebookController.setFbPostId(eventDetail.getfBPostId());

					facebookController.attendEvent(
							2,
							new AttendEventUpdate() {

								@Override
								public void isGoing(boolean b) {
									System.out.println("b is " + b);
									// A true result from attendEvent shows a thank-you dialog
									// titled with the brand name. A false result shows a short
									// toast instead.
									if (b) {
										AlertDialog.Builder builder11 = new AlertDialog.Builder(
												EventDetailActivity.this);
										builder11.setCancelable(true);
										TextView myMsg = new TextView(
												EventDetailActivity.this);
										myMsg.setText(appData.getModel()
												.getBrandName());
										myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
										myMsg.setTextSize(20);
										myMsg.setTextColor(Color.WHITE);
										builder11.setCustomTitle(myMsg);
										builder11.setMessage(
												"Thanks for registering!")
												.setInverseBackgroundForced(
														true);

										builder11
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});

										AlertDialog alert11 = builder11
												.create();

										alert11.show();
										((TextView) alert11
												.findViewById(android.R.id.message))
												.setGravity(Gravity.CENTER);
									} else {
										Toast.makeText(
												_context,
												"This option is currently not available.",
												Toast.LENGTH_SHORT).show();
									}

								}
							});

				}
			});

			// Banners are filled only after the event detail has been shown.
			showBanners();
		}
	}

	/**
	 * Builds a new controller on every tap. When no event has loaded yet, it shows the unavailable
	 * toast instead of calling attendEvent.
	 */
	public void showRegWithFaceBook() {
		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				EventDetailActivity.this, EventDetailActivity.this,
				FacebookController.PERMISSIONS);
		if (eventDetail != null) {
			facebookController.setFbPostId(eventDetail.getfBPostId());

			facebookController.attendEvent(2,
					new AttendEventUpdate() {

						@Override
						public void isGoing(boolean b) {
							if (b) {
								AlertDialog.Builder builder11 = new AlertDialog.Builder(
										EventDetailActivity.this);
								builder11.setCancelable(true);
								TextView myMsg = new TextView(
										EventDetailActivity.this);
								myMsg.setText(appData.getModel().getBrandName());
								myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
								myMsg.setTextSize(20);
								myMsg.setTextColor(Color.WHITE);
								builder11.setCustomTitle(myMsg);
								builder11.setMessage("Thanks for registering!")
										.setInverseBackgroundForced(true);

								builder11
										.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});

								AlertDialog alert11 = builder11.create();

								alert11.show();
								((TextView) alert11
										.findViewById(android.R.id.message))
										.setGravity(Gravity.CENTER);
							} else {
								Toast.makeText(_context,
										"This option is currently not available.",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(_context, "This option is currently not available.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/***
	 * Shows the banners of the Events widget from bottom to top.
	 */
	private void showBanners() {
		// Banners come from the static list in AppData. When that list is null, nothing is shown.
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				// Only entries for the Events widget are used. Each matching entry gets its own
				// BigBannerData over the same two layouts, so a later match fills the same views
				// again.
				if (banner.getWidgetName().equals("Events")) {
					ArrayList<BannerList> subBannersList = banner
							.getBannerList();
					BigBannerData bigBannerData = new BigBannerData(
							rl_big_banner, rl_banner);
					bigBannerData.getBannerFromBottomToTop(subBannersList,
							appData, this, "Detail");
				}
			}
		}
	}

	/**
	 * Loads the event through the hooks of CustomAsyncTask. doTask fetches the SOAP reply and
	 * doFinish turns it into UI, so doFinish relies on responseObject having been set by doTask.
	 */
	class EventsDetailLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public EventsDetailLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Boolean.TRUE and the widget service URL from AppData are passed through to
			// SoapObjProvider unchanged.
			responseObject = SoapObjProvider.getEventByEventId(eventId,
					Boolean.TRUE, appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			if (responseObject != null) {
				// If the reply lacks the GetEventByEventIdResult property, nothing is shown and no
				// error dialog appears. Only a null reply or bad JSON reach showError.
				if (responseObject.getProperty("GetEventByEventIdResult") != null) {
					String eventJsonStr = responseObject.getProperty(
							"GetEventByEventIdResult").toString();

					try {
						JSONObject jsonObject = new JSONObject(eventJsonStr);

						// eventDetail is stored before showView so the click handlers can read it
						// afterwards.
						eventDetail = new EventDetail(jsonObject);
						showView(eventDetail);
						AppLog.v("Event Detail", "" + jsonObject.toString());
					} catch (JSONException jsonException) {
						showError();
					}
				}
			} else {
				showError();
			}
		}

	}

	/**
	 * Shows the no-connectivity alert. Reconnect runs a fresh loading task with the same message,
	 * and cancel closes the activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new OnReconnect() {

			@Override
			public void onReconnect() {

				eventsDetailLoadingTask = new EventsDetailLoadingTask(
						EventDetailActivity.this, "Loading Event details..");
				eventsDetailLoadingTask.execute();

			}
		}, new OnCancel() {

			@Override
			public void onCancel() {
				EventDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 100:
			////////Entry Add/////////////////////////
			shareActionAsync=new AddShareActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
					"Popup", "Entry", " ", "Android");
			shareActionAsync.execute();
			final Dialog dialog1 = new Dialog(this);
			dialog1.getWindow();
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.layout_share_pop_main);
			LinearLayout ll_sms = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_sms);
			ll_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The share runs first and the tracking task after it; the popup closes last.
					// The email, Twitter and Facebook rows below follow the same order with their
					// own channel label.
					shareMessage();
					/////// Share Add////////////
					shareActionAsync=new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, eventId,
							"Entry", "SMS", "Shared", "Android");
					shareActionAsync.execute();

					dialog1.dismiss();

				}
			});

			LinearLayout ll_email = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_email);
			ll_email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareMail();

					/////////// Share Add///////
					shareActionAsync=new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, eventId,
							"Entry", "Email", "Shared", "Android");
					shareActionAsync.execute();

					dialog1.dismiss();

				}
			});

			LinearLayout ll_twitter = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_twitter);
			ll_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareTwitter();
					/////////// Share Add///////
					shareActionAsync=new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, eventId,
							"Entry", "Twitter", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();

				}
			});
			LinearLayout ll_fb = (LinearLayout) dialog1
					.findViewById(R.id.ll_share_fb);
			ll_fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shareFb();
					/////////// Share Add///////
					shareActionAsync=new AddShareActionAsync(_context, appData.getModel().getBrandId(), wIdl, eventId,
							"Entry", "Facebook", "Shared", "Android");
					shareActionAsync.execute();
					dialog1.dismiss();

				}
			});
			return dialog1;

		case 200:
			////////Entry Add/////////////////
			actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
					"Entry", "Android");
			actionAsync.execute();
			final Dialog dialogInfo = new Dialog(this);
			dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInfo.setContentView(R.layout.layout_info_event);
			// The info popup sits at the bottom of the screen at full width, with its height
			// fitted to its content.
			dialogInfo.getWindow().setGravity(Gravity.BOTTOM);
			dialogInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			Button btn_reg = (Button) dialogInfo.findViewById(R.id.btn_abt_reg);
			btn_reg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					/////////Action/////////
					actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
							"Join Facebook", "Android");
					actionAsync.execute();
					facebookController = new FacebookController();
					facebookController.initializeAll(appData.getSocialdata()
							.getFbAppId(), EventDetailActivity.this,
							EventDetailActivity.this,
							FacebookController.PERMISSIONS);
					// Without a loaded event the post id is not set, but attendEvent is still
					// called.
					if (eventDetail != null) {
						facebookController.setFbPostId(eventDetail
								.getfBPostId());

					}
					facebookController.attendEvent(
							2,
							new AttendEventUpdate() {

								@Override
								public void isGoing(boolean b) {
									if (b) {
										AlertDialog.Builder builder11 = new AlertDialog.Builder(
												EventDetailActivity.this);
										builder11.setCancelable(true);
										TextView myMsg = new TextView(
												EventDetailActivity.this);
										myMsg.setText(appData.getModel()
												.getBrandName());
										myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
										myMsg.setTextSize(20);
										myMsg.setTextColor(Color.WHITE);
										builder11.setCustomTitle(myMsg);
										builder11.setMessage(
												"Thanks for registering!")
												.setInverseBackgroundForced(
														true);

										builder11
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														});

										AlertDialog alert11 = builder11
												.create();

										alert11.show();
										((TextView) alert11
												.findViewById(android.R.id.message))
												.setGravity(Gravity.CENTER);
									} else {
										Toast.makeText(
												_context,
												"This option is currently not available.",
												Toast.LENGTH_SHORT).show();
									}

								}
							});

					// The popup is cancelled right after attendEvent is called, without waiting
					// for its result.
					dialogInfo.cancel();
				}
			});

			Button btn_calendar = (Button) dialogInfo
					.findViewById(R.id.btn_abt_calender);
			btn_calendar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Nothing is added without a loaded event, but the popup still closes.
					if (eventDetail != null) {
						try {
							
							////////////Action Add//////////////
							actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
									"Add Calendar", "Android");
							actionAsync.execute();
							Calendar cal = Calendar.getInstance();
							// Opens the calendar editor as a yearly all-day entry. The start and
							// end extras are the milliseconds of the event's start date at its
							// start and end times.
							String day = eventDetail.getStartDate().split("T")[0] + " ";
							// US locale with hh:mm a means times must look like 07:30 PM. Any
							// other form throws, and the catch below shows the failure toast.
							SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
							Intent intent = new Intent(Intent.ACTION_EDIT);
							intent.setType("vnd.android.cursor.item/event");
							// The event's yyyy-MM-dd date plus a space is joined to each time
							// before parsing, so start and end both fall on the start date.
							intent.putExtra("beginTime",
									at.parse(day + eventDetail.getStartTime()).getTime());
							intent.putExtra("allDay", true);
							intent.putExtra("rrule", "FREQ=YEARLY");
							intent.putExtra("endTime", at.parse(day + eventDetail.getEndTime()).getTime());
							intent.putExtra("title", eventDetail.getTitle());
							startActivity(intent);

						} catch (Exception e) {
							Toast.makeText(_context, "Unable to add event",
									Toast.LENGTH_SHORT).show();
						}
					}
					dialogInfo.cancel();
				}
			});

			Button btn_call = (Button) dialogInfo.findViewById(R.id.btn_abt_call);
			btn_call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (eventDetail != null) {
						///////////Action Add/////////
						actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
								"Call", "Android");
						actionAsync.execute();
						//////////action Add end/////////////
						String number = "tel:" + eventDetail.getPhoneNo();
						Intent callIntent = new Intent(
								Intent.ACTION_CALL, Uri.parse(number));
						startActivity(callIntent);
					}
					dialogInfo.cancel();

				}
			});

			Button btn_dir = (Button) dialogInfo.findViewById(R.id.btn_abt_dir);
			btn_dir.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (eventDetail != null) {
						////////////Action Add/////////////////
						actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
								"Directions", "Android");
						actionAsync.execute();
						/////////////action Add end///////////////
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
										+ "" + "&daddr="
										+ eventDetail.getLatitude() + ","
										+ eventDetail.getLongitude()));
						startActivity(intent);
					}
					dialogInfo.cancel();

				}
			});

			Button btn_cancel = (Button) dialogInfo
					.findViewById(R.id.btn_abt_caancel);
			// Passing null keeps the current font family and only makes it bold.
			btn_cancel.setTypeface(null, Typeface.BOLD);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					///////Action Add///////////////
					actionAsync=new AddInfoActionAsync(context, appData.getModel().getBrandId(), wIdl, eventId,
							"Canceled", "Android");
						actionAsync.execute();
					////////////action add end//////////////
					dialogInfo.cancel();

				}
			});
			// This cancel handler is empty, so closing the popup with back or an outside tap logs
			// no action.
			dialogInfo.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});

			return dialogInfo;

		default:
			break;
		}
		// Any id other than 100 or 200 goes to the platform default.
		return super.onCreateDialog(id);
	}

	/**
	 * Posts through TwitterController a text made of the brand headline, a newline and the event's
	 * mobile-web link. The intent built above is never started. It returns true in every case.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = false;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/html");
		String subject = "Check this out from "
				+ appData.getModel().getBrandName() + "!";
		String url = "http://cms.tileapp.example/cms/MobileWeb/Event.aspx?eventId="
				+ eventId + "&CatId=" + eventDetail.getCategoryId() + "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";
		String description = subject + "\n" + url;

		TwitterController tw = new TwitterController(EventDetailActivity.this,
				description);
		tw.setContext(context);
		tw.setbrandId(brandId);
		tw.setWID(wIdl);
		tw.setitemid(eventId);
		
		tw.postTweet();
		return isTwitter = true;
	}

	/**
	 * Sends the title, event link and both store links as an email. It returns true when an intent
	 * was started normally and false when the fallback in the catch ran.
	 */
	protected boolean shareMail() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");
		String url = "http://cms.tileapp.example/cms/MobileWeb/Event.aspx?eventId="
				+ eventId + "&CatId=" + eventDetail.getCategoryId() + "&brand="
				+ appData.getModel().getSocial().getBrandNickName() + "&TileId="
				+ brandTileId + "&d=320";
		
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out from "
				+ appData.getModel().getBrandName() + "!");
		String content = eventDetail.getTitle() + "\n\n" + url + "\n\n"
				+ "iPhone : " + appData.getSocialdata().getAppleStoreLink() + "\n" + "Android : " + appData.getSocialdata().getAndroidStoreLink();
		intent.putExtra(Intent.EXTRA_TEXT, content);
		boolean isShareMail = false;
		try {
			List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);
			ResolveInfo best = null;
			// Prefer the Gmail app when it is installed.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					best = info;
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				isShareMail = true;
				startActivity(intent);
			} else {

				// With no matching mail app, a chooser is shown with a different subject built
				// from the event title.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");

				i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
						+ eventDetail.getTitle());
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));
			}
		} catch (Exception e) {

			// When the query or launch throws, the same chooser is tried again and the result is
			// reported as false.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");

			i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
					+ eventDetail.getTitle());
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}

		return isShareMail;
	}

	/**
	 * Opens the messaging app with the headline, link and store links as the body. If that intent
	 * cannot be started, it falls back to a generic send chooser.
	 */
	protected boolean shareMessage() {

		boolean isSent = false;

		String subject = "Check this out from "
				+ appData.getModel().getBrandName() + "!";
		// This link starts with a newline and ends with a period after the 320, unlike the email
		// and social links.
		String url = "\nhttp://cms.tileapp.example/cms/MobileWeb/Event.aspx?eventId="
				+ eventId
				+ "&CatId="
				+ eventDetail.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId="
				+ brandTileId
				+ "&d=320."
				+ "\niPhone : "
				+ appData.getSocialdata().getAppleStoreLink()
				+ "\nAndroid : "
				+ appData.getSocialdata().getAndroidStoreLink();
		String message = subject + " " + url;
		try {

			// The timer thread toggles the soft keyboard about 100 ms after scheduling, while the
			// messaging app is being launched.
			Timer opentimer = new Timer();
			opentimer.schedule(new TimerTask() {

				@Override
				public void run() {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (m != null) {
						m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}

				}
			}, 100);
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", message);
			// isSent is set before startActivity, so it stays true even if the launch throws and
			// the catch runs.
			isSent = true;
			startActivity(smsIntent);
		} catch (Exception e) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_SUBJECT, "subject");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "sms:"));

		}

		return isSent;
	}

	/**
	 * Fills a new FacebookController with text, link, image and store links, then posts.
	 * eventDetail is dereferenced from the start, so this must only run after a load, which
	 * onClick ensures.
	 */
	protected void shareFb() {

		facebookController = new FacebookController();
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(),
				this, this, FacebookController.PERMISSIONS);
		facebookController.setMessage("Check this out from "
				+ appData.getModel().getBrandName() + "!");
		facebookController.setName(eventDetail.getTitle());
		facebookController.setCaption("");

		// With a null description, no description is set at all, so the store links are left out
		// too.
		if (eventDetail.getDescription() != null) {
			String Desc = eventDetail.getDescription() + "\n\n iPhone: "
					+ appData.getSocialdata().getAppleStoreLink() + "\n " + "Android: "
					+ appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}
		String mobileWebLink = "http://cms.tileapp.example/cms/MobileWeb/Event.aspx?eventId="
				+ eventId
				+ "&CatId="
				+ eventDetail.getCategoryId()
				+ "&brand="
				+ appData.getModel().getSocial().getBrandNickName()
				+ "&TileId="
				+ brandTileId
				+ "&d=320";
		facebookController.setLink(mobileWebLink);

		// The image is chosen in order: the event image, then the about-us image, then the splash
		// image. Each value without http gets the CMS base prepended. If all are empty, no image
		// is set.
		if (eventDetail != null && eventDetail.getImagePath() != null
				&& !eventDetail.getImagePath().equals("")) {
			if (!eventDetail.getImagePath().contains("http"))
				facebookController.setImageUrl("http://cms.tileapp.example/cms/"
						+ eventDetail.getImagePath());
			else
				facebookController.setImageUrl(eventDetail.getImagePath());
		} else if (appData.getAbtUsImgLink() != null
				&& !appData.getAbtUsImgLink().equals("")) {
			if (!appData.getAbtUsImgLink().contains("http"))
				facebookController.setImageUrl("http://cms.tileapp.example/cms/"
						+ appData.getAbtUsImgLink());
			else
				facebookController.setImageUrl(appData.getAbtUsImgLink());
		} else if (appData.getModel() != null
				&& appData.getModel().getSplashImg() != null
				&& !appData.getModel().getSplashImg().equals("")) {
			if (!appData.getModel().getSplashImg().contains("http"))
				facebookController.setImageUrl("http://cms.tileapp.example/cms/"
						+ appData.getModel().getSplashImg());
			else
				facebookController.setImageUrl(appData.getModel().getSplashImg());
		}

		facebookController.setApplestoreLink(appData.getSocialdata()
				.getAppleStoreLink());

		facebookController.setAndroidstoreLink(appData.getSocialdata()
				.getAndroidStoreLink());
		// Both views are set to null because this post is not tied to any on-screen views; the ids
		// below go to the controller for its own use.
		facebookController.setViewFb(null);
		facebookController.setViewTwts(null);
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(eventId);
		facebookController.postMessageOnWall(1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only the most recent controller gets the login result. Before any Facebook action the
		// result is dropped.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
					resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The exit action is started before super.onBackPressed closes the activity, so it is
		// logged on every back press.
		addExitAction=new AddExitAction(context, brandId, wIdl, eventId, "Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}
}
