/*
 * Shows the detail screen for one event. onCreate reads the event id, widget id, category name,
 * tile id and a dash-separated day, month-name and year string from the launching intent. It logs
 * an entry action and starts EventsDetailLoadingTask, whose doFinish parses the SOAP reply into
 * eventDetail and passes it to showView. showView fills the image or date block, title and
 * description, then checks the device calendar to choose the reminder label and lays out the
 * "Events" banners. Managed dialog 100 offers SMS, email, Twitter and Facebook sharing, and dialog
 * 800 adds the event to the device calendar. Pressing back logs an exit action.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.async.AddShareActionAsync;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.CalenderEventItems;
import com.melvedex.model.EventDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.social.control.FacebookController;
import com.melvedex.social.control.TwitterController;
import com.melvedex.util.AppData;
import com.melvedex.util.AppLog;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.ImageLoader;
import com.melvedex.util.ImgloaderUpdate;
import com.velvero.exceedings.everyonematters.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EventCalenderDetailActivity extends BaseActivity implements OnClickListener{
	
	private TextView tvHeader;
	/**
	 * Both default to 0 when the extra is missing or there are no extras. They are sent with every
	 * entry, share and exit action this screen logs.
	 */
	private long eventId, wIdl;
	/**
	 * Stays null until doFinish parses the reply. onClick checks it before opening the share
	 * dialog, and the reminder row gets its listener only inside showView.
	 */
	private EventDetail eventDetail;
	private String categoryName;
	private ImageView imageShare;
	private EventsDetailLoadingTask eventsDetailLoadingTask;
	private TextView txt_ed_setRemainder;
	private Typeface typeface, typefaceAvenirBold,typefaceAvenirLight;
	/**
	 * selectedDate must hold three dash-separated parts: day, month name and year. The month is
	 * later parsed with the "MMM" and "MMMM" patterns, so it is a month name in the default locale
	 * rather than a number.
	 */
	private String  selectedDate, mSMonth, mSDay, mSYear;
	private long brandTileId;
	/**
	 * isReminderAdded is set when a matching device-calendar event is found. isReminderCicked is
	 * set when the user confirms the reminder dialog. Either one stops the reminder dialog from
	 * opening again.
	 */
	private boolean isReminderAdded;
	private boolean isReminderCicked;
	/**
	 * getCalendarEventList appends to this list and never clears it. Each showView call therefore
	 * adds the calendar's events again.
	 */
	private ArrayList<CalenderEventItems> mCalenderItemsList;
	private AddEntryAction addEntryAction;
	 private FacebookController facebookController;
	    private AddShareActionAsync shareActionAsync;
	    private AddExitAction addExitAction;
	 	 private long brandId = 0;
	 	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_calender_detail);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		typefaceAvenirBold = Typeface.createFromAsset(getAssets(),
				  "fonts/AvenirNextLTPro-Bold.otf");
		typefaceAvenirLight = Typeface.createFromAsset(getAssets(), "fonts/AvenirLight.ttf");
		mCalenderItemsList = new ArrayList<>();
		 context=this;
		tvHeader = (TextView) findViewById(R.id.txt_abard_title);
		imageShare = (ImageView) findViewById(R.id.img_share);
		txt_ed_setRemainder=(TextView) findViewById(R.id.txt_ed_setRemainder);
		// The brand id comes from the shared app model rather than the intent, so it does not
		// depend on the extras below.
		brandId  = appData.getModel().getBrandId();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			eventId = bundle.getLong("eventid");
			categoryName = bundle.getString("categoryName");
			wIdl = bundle.getLong("wIdl");
			selectedDate=bundle.getString("SelectedDate");
			brandTileId = bundle.getLong("BrandTileId");
		}
		
		System.out.println("eventdetail eventId "+eventId);
		System.out.println("eventdetail wIdl"+wIdl);
		System.out.println("eventdetail brandId"+brandId);
		System.out.println("eventdetail selectedDate"+selectedDate);
		
		
		// A value without two dashes makes date[1] or date[2] throw
		// ArrayIndexOutOfBoundsException. When selectedDate is null, the three parts stay null.
		if(selectedDate!=null){
			String[] date=selectedDate.split("-");
			mSDay=date[0];
			mSMonth=date[1];
			mSYear=date[2];
		}
			
		tvHeader.setText(categoryName);
		tvHeader.setTypeface(typeface);
		
		imageShare.setOnClickListener(this);
		
		// The "Detail" entry action is started before the event load. It pairs with the exit
		// action sent from onBackPressed.
		addEntryAction = new AddEntryAction(context, brandId, wIdl,
				eventId, "Detail", "Android");
		addEntryAction.execute();
		
// doTask performs the network fetch, and doFinish then either calls showView or showError.
eventsDetailLoadingTask = new EventsDetailLoadingTask(this, "Loading Event details..");
		eventsDetailLoadingTask.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// showDialog(100) reaches onCreateDialog only the first time for this activity.
			// Android's managed dialogs keep the built Dialog per id and show it again on later
			// calls.
			if (eventDetail != null)
				showDialog(100);
			break;
		default:
			break;
		}
	}
	
	public void showView(EventDetail eventDetail) {
			
		if (eventDetail != null) {
			ScrollView sv = (ScrollView) findViewById(R.id.sv);
			sv.setVisibility(View.VISIBLE);
			
			// The image area is always screen-width wide. Above 320 px its height scales from 240
			// at 320, using integer math. For example, 480 wide gives 480*240/320 = 360, and 500
			// wide gives 375. At 320 or less the height stays 240.
			int imageHeight = 0;
			int screenWidth = appData.getScreenWidth();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(100, 100);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					params);
			if (screenWidth <= 320) {
				imageHeight = 240;
				params = new ViewGroup.LayoutParams(screenWidth,
						imageHeight);
				layoutParams = new LinearLayout.LayoutParams(params);
			} else if (screenWidth > 320) {
				imageHeight = 240;
				imageHeight = screenWidth * imageHeight / 320;
				params = new ViewGroup.LayoutParams(screenWidth,
						imageHeight);
				layoutParams = new LinearLayout.LayoutParams(params);
			}

			String url = eventDetail.getImagePath();
			// A non-empty path selects the image view, and an empty path selects the text date
			// block instead. A relative path gets the CMS base prefixed unless it already contains
			// that base.
			if (!url.equals("")) {
				if (!(eventDetail.getImagePath().contains("http://cms.example/cms/"))) {
					url = "http://cms.example/cms/"
							+ eventDetail.getImagePath();
				} else {
					url = eventDetail.getImagePath();
				}
				ImageLoader imgLoader = new ImageLoader(_context);

				// The update callback makes the scroll view visible again once the loader reports
				// back.
				imgLoader.DisplayImage(url, EventCalenderDetailActivity.this,
						(ImageView) findViewById(R.id.img_ed), 0, true,
						new ImgloaderUpdate() {
							@Override
							public void onUpdate(boolean updated) {
								ScrollView sv = (ScrollView) findViewById(R.id.sv);
								sv.setVisibility(View.VISIBLE);
							}
						});
				ImageView imageView = (ImageView) findViewById(R.id.img_ed);
				imageView.setVisibility(View.VISIBLE);
				imageView.setLayoutParams(layoutParams);
			} else {
				LinearLayout llDate = (LinearLayout) findViewById(R.id.ll_ed_date);
				llDate.setVisibility(View.VISIBLE);
				llDate.setLayoutParams(layoutParams);

				TextView tvWeek = (TextView) findViewById(R.id.txt_ed_week);
				TextView tvMonth = (TextView) findViewById(R.id.txt_ed_month);
				TextView tvDay = (TextView) findViewById(R.id.txt_ed_day);
				TextView tvDaySyntax = (TextView) findViewById(R.id.txt_ed_Day_syntax);

				// The day, month name and year are rejoined as "dd-MMMM-yyyy" so that "EEEE" can
				// produce the weekday name in the default locale. If the parse fails, mDate stays
				// null when it is formatted.
				SimpleDateFormat inFormat = new SimpleDateFormat(
						"dd-MMMM-yyyy");
				
				Date mDate = null;
				try {
					mDate = inFormat.parse(mSDay + "-" + mSMonth + "-"
							+ mSYear);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
				String week = outFormat.format(mDate);
				tvWeek.setText(week + ",");
				tvMonth.setText(mSMonth);
				tvDay.setText(mSDay);
				// The suffix comes from literal string comparison. "22" gives " nd", while "11",
				// "12" and "13" fall through to " th". A zero-padded day such as "01" also gets "
				// th".
				if (mSDay.equals("1") || mSDay.equals("21")
						|| mSDay.equals("31")) {
					tvDaySyntax.setText(" st");
				} else if (mSDay.equals("2") || mSDay.equals("22")) {
					tvDaySyntax.setText(" nd");
				} else if (mSDay.equals("3") || mSDay.equals("23")) {
					tvDaySyntax.setText(" rd");
				} else {
					tvDaySyntax.setText(" th");
				}
				tvWeek.setTypeface(typefaceAvenirBold);
				tvDay.setTypeface(typefaceAvenirBold);
				tvMonth.setTypeface(typefaceAvenirBold);
				tvDaySyntax.setTypeface(typefaceAvenirBold);
				
			}

			TextView titleView = (TextView) findViewById(R.id.txt_ed_title);
			titleView.setText("" + eventDetail.getTitle());
			titleView.setTypeface(typefaceAvenirBold);
			
			TextView desView = (TextView) findViewById(R.id.txt_ed_des);
			desView.setText("" + eventDetail.getDescription());
			desView.setTypeface(typefaceAvenirLight);
			txt_ed_setRemainder.setTypeface(typefaceAvenirLight);
			
			// Only the month field of this parse is used. "March" parses to MONTH 2, so monthInt
			// is 3, and set() below receives 3-1 = 2 again.
			Calendar cala = Calendar.getInstance();
			try {
				cala.setTime(new SimpleDateFormat("MMM").parse(mSMonth));
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			 int monthInt = cala.get(Calendar.MONTH)+1;
			 int mDay = Integer.parseInt(mSDay);
			 int mYear = Integer.parseInt(mSYear);
		
			 Calendar c_start = Calendar.getInstance(); 
			 // set() changes only year, month and day, keeping the current time of day from
			 // getInstance. The time is dropped when the value is formatted to dd/MM/yyyy.
			 c_start.set(mYear,monthInt-1,mDay);
			 
			 
			 
			 // The start day is turned into the same dd/MM/yyyy default-zone string that
			 // getCalendarEventList stores for each calendar event. This makes the plain string
			 // comparison below line up.
			 String startDate = getDateFromMilliSecounds( String.valueOf(c_start.getTimeInMillis()) );
			 getCalendarEventList();
				if(mCalenderItemsList!=null && mCalenderItemsList.size()>0){
					for (CalenderEventItems calItems: mCalenderItemsList) {
							// A reminder counts as already added when a calendar event has the
							// same title, ignoring case, on the same dd/MM/yyyy date. An event
							// with a null name is skipped.
							if(calItems.getEventName() != null && calItems.getEventName().equalsIgnoreCase(eventDetail.getTitle()) && 
									calItems.getEventDate().equalsIgnoreCase(startDate)){
										isReminderAdded=true;
						}
					}
				}
				if(isReminderAdded){
					txt_ed_setRemainder.setText("Reminder: Reminder Set!");
				}else{
					txt_ed_setRemainder.setText("Reminder: None Yet! Set One.");
				}
			 // The reminder row shows a toast when a reminder already exists or was set in this
			 // session. Otherwise it opens dialog 800.
			 LinearLayout ll_ed_setRemainder = (LinearLayout) findViewById(R.id.ll_ed_setRemainder);
			 ll_ed_setRemainder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isReminderAdded){
							Toast.makeText(getApplicationContext(), "Already Reminder Added", Toast.LENGTH_SHORT).show();
						}else if(isReminderCicked){
							Toast.makeText(getApplicationContext(), "Already Reminder Added", Toast.LENGTH_SHORT).show();
						}else{
							showDialog(800);
						}
						
					}
				});
			 showBanners();
		}
	}
	/**
	 * Treats the string as epoch milliseconds and formats it as dd/MM/yyyy in the default time
	 * zone. A null or non-numeric string makes Long.parseLong throw NumberFormatException.
	 */
	private String getDateFromMilliSecounds(String miils){
	        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	        long milliSeconds = Long.parseLong(miils);
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(milliSeconds);
	        String date = formatter.format(calendar.getTime());
	        return date;
	    }
	/**
	 * Only banners whose widget name is exactly "Events" are used. Each match has BigBannerData
	 * place its sub-banners into the small and big banner layouts, tagged "Detail".
	 */
	private void showBanners() {
		final ArrayList<Banner> bannersList = AppData.getBannerList();

		final RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		final RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);

		if (bannersList != null) {
			for (Banner banner : bannersList) {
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
	 * Retry builds a new loading task instead of re-running the old one. Cancel closes the screen.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					@Override
					public void onReconnect() {
						eventsDetailLoadingTask = new EventsDetailLoadingTask(EventCalenderDetailActivity.this, "Loading Event details..");
						eventsDetailLoadingTask.execute();
					}
				}, new NoConnectivityAlert.OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	}
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 100 is the share menu and dialog 800 is the reminder confirmation. Any other id
		// is passed to the superclass.
		Dialog dialog=null;
		final Dialog dialogReminder;
		
	        switch (id) {
	        case 100:
	        	
		        		// The "Popup" share action is logged when the menu is built. Because of
		        		// dialog caching, that happens only the first time the menu opens.
		        		shareActionAsync = new AddShareActionAsync(context, appData
			    				.getModel().getBrandId(), wIdl, eventId,
			    				"Popup", "Entry", " ", "Android");
			    		shareActionAsync.execute();
		        	dialog = new Dialog(EventCalenderDetailActivity.this);
				 	final Window window = dialog.getWindow();
				 	window.requestFeature(Window.FEATURE_NO_TITLE);
		            dialog.setContentView(R.layout.layout_share_pop_main);
		            LinearLayout ll_sms=(LinearLayout) dialog.findViewById(R.id.ll_share_sms);
		          // The final copy lets the option listeners dismiss the menu. Each option runs
		          // its share method, logs a "Shared" action naming its channel, and then
		          // dismisses.
		          final Dialog dia=dialog;
		            ll_sms.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View view) {
		    				shareMessage();
		    				shareActionAsync = new AddShareActionAsync(_context, appData
		    	    				.getModel().getBrandId(), wIdl, eventId,
		    	    				"Entry", "SMS", "Shared", "Android");
		    	    		shareActionAsync.execute();
		    				dia.dismiss();
		    			}
		    		});
		            LinearLayout ll_email=(LinearLayout) dialog.findViewById(R.id.ll_share_email);
		            ll_email.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View view) {
		    				shareMail();
		    				shareActionAsync = new AddShareActionAsync(_context, appData
		    	    				.getModel().getBrandId(), wIdl, eventId,
		    	    				"Entry", "Email", "Shared", "Android");
		    	    		shareActionAsync.execute();
		    				dia.dismiss();
		    			}
		    		});
		            LinearLayout ll_twitter=(LinearLayout) dialog.findViewById(R.id.ll_share_twitter);
		            ll_twitter.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View view) {
		    				shareTwitter();
		    				shareActionAsync = new AddShareActionAsync(_context, appData
		    	    				.getModel().getBrandId(), wIdl, eventId,
		    	    				"Entry", "Twitter", "Shared", "Android");
		    	    		shareActionAsync.execute();
		    				dia.dismiss();
		    			}
		    		});
		            LinearLayout ll_fb=(LinearLayout) dialog.findViewById(R.id.ll_share_fb);
		            ll_fb.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View view) {
		    				shareFb();
		    				shareActionAsync = new AddShareActionAsync(_context, appData
		    	    				.getModel().getBrandId(), wIdl, eventId,
		    	    				"Entry", "Facebook", "Shared", "Android");
		    	    		shareActionAsync.execute();
		    				dia.dismiss();
		    			}
		    		});
	            
	            
	            return dialog;
	        case 800:
	        	dialogReminder = new Dialog(this);
			 	Window windowReminder = dialogReminder.getWindow();
			 	windowReminder.requestFeature(Window.FEATURE_NO_TITLE);
			 	dialogReminder.setContentView(R.layout.layout_event_setremainder_popup);
			 	TextView ok=(TextView) dialogReminder.findViewById(R.id.tv_ed_setReminder_pop_ok);
			 	ok.setTypeface(typeface);
			 	ok.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// The label changes only when insertEvent returns normally. Any exception
						// from it is shown as the "Unable to add event" toast, and the dialog is
						// cancelled in both cases.
						if(eventDetail!=null){
							try {
								isReminderCicked=true;
								insertEvent(eventDetail);
								txt_ed_setRemainder.setText("Reminder: Reminder Set!");
							} catch (Exception e) {
								Toast.makeText(_context, "Unable to add event",Toast.LENGTH_SHORT).show();
							}
						}
						dialogReminder.cancel();
					}
				});
			 	TextView cancel=(TextView) dialogReminder.findViewById(R.id.tv_ed_setReminder_pop_cancel);
			 	cancel.setTypeface(typeface);
			 	cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogReminder.dismiss();
					}
				});
			 	// This case exits through break to the shared return, unlike case 100, which
			 	// returns directly.
			 	dialog = dialogReminder;
	            break;
	        default:
	            dialog = super.onCreateDialog(id);
	            break;
	        }
	        
	        return dialog;
	}
	/**
	 * Rebuilds the same start day as showView from mSDay, mSMonth and mSYear. It writes an all-day
	 * event into calendar id 1 with the same start and end millis, the event's title, description
	 * and location, and the default zone's display name. The returned Uri is only printed.
	 */
	private void insertEvent(EventDetail eventDetail) {
		Calendar cala = Calendar.getInstance();
		 try {
			cala.setTime(new SimpleDateFormat("MMM").parse(mSMonth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 int monthInt = cala.get(Calendar.MONTH)+1;
		 int mDay = Integer.parseInt(mSDay);
		 int mYear = Integer.parseInt(mSYear);
		 Calendar c_start = Calendar.getInstance(); 
		 c_start.set(mYear,monthInt-1,mDay);
		 
         ContentResolver cr = getContentResolver();
         ContentValues values = new ContentValues();
         values.put(Events.DTSTART, c_start.getTimeInMillis());
         values.put(Events.DTEND,  c_start.getTimeInMillis());
         values.put(Events.TITLE, eventDetail.getTitle());
         values.put(Events.DESCRIPTION, eventDetail.getDescription());
         
         values.put(Events.EVENT_LOCATION, eventDetail.getLocationName());
         values.put(Events.CALENDAR_ID, 1);
         values.put(Events.ALL_DAY, 1);
       

        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getDisplayName());
        
	 	Uri uri = cr.insert(Events.CONTENT_URI, values);
	 	System.out.println("CalenderEventId:"+uri);
	}
	// Loads the device calendar's events into mCalenderItemsList
	private int getCalendarEventList() {
		// The query asks for every column with no filter or sort. The projection array supplies
		// only the column names looked up for title, id and start millis.
		Uri eventUri = Uri.parse("content://com.android.calendar/events");

		int result = 0;
		String[] projection = new String[] { "_id", "title", "dtstart" };

		Cursor cursor = getContentResolver().query(eventUri, null, null, null,
				null);

		// The loop runs only when the cursor has at least one row. Each row's dtstart is converted
		// with getDateFromMilliSecounds into the dd/MM/yyyy form that showView compares against.
		if (cursor.moveToFirst()) {
			String calName;
			String calID;
			String calDate;
			int nameCol = cursor.getColumnIndex(projection[1]);
			int idCol = cursor.getColumnIndex(projection[0]);
			int dateCol = cursor.getColumnIndex(projection[2]);
			do {
				calName = cursor.getString(nameCol);
				calID = cursor.getString(idCol);
				calDate = cursor.getString(dateCol);

				CalenderEventItems items = new CalenderEventItems();
				items.setEventName(calName);
				items.setEventId(calID);
				items.setEventDate(getDateFromMilliSecounds(calDate));
				
				mCalenderItemsList.add(items);
				
			} while (cursor.moveToNext());
			cursor.close();
		}
		return result;
	}
	/**
	 * Fetches one event by eventId from the widget service URL in doTask. doFinish then turns the
	 * reply into eventDetail.
	 */
	class EventsDetailLoadingTask extends CustomAsyncTask {
		private SoapObject responseObject;

		public EventsDetailLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {

			responseObject = SoapObjProvider.getEventByEventId(eventId, true,
					appData.getWidgetServiceUrl());

		}

		@Override
		public void doFinish() {
			// A null reply or JSON that will not parse calls showError. A reply without
			// "GetEventByEventIdResult" leaves the screen unchanged.
			if (responseObject != null) {
				if (responseObject.getProperty("GetEventByEventIdResult") != null) {
					String eventJsonStr = responseObject.getProperty(
							"GetEventByEventIdResult").toString();
					try {
						JSONObject jsonObject = new JSONObject(eventJsonStr);
						eventDetail = new EventDetail(jsonObject);
						showView(eventDetail);
						AppLog.v("Event Detail", "" + jsonObject.toString());
					} catch (JSONException e) {
						showError();
					}

				}
			} else {
				showError();
			}
		}
	}	
	/**
	 * Reformats "yyyy-MM-dd'T'HH:mm:ss" text as "yyyy-MMMM-dd". The time part is dropped and the
	 * month number becomes its full name, so "03" becomes "March". If parsing fails, date stays
	 * null when it is formatted.
	 */
	public String dateConvert(String dateItem) {

		SimpleDateFormat formFromate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		try {
			date = formFromate.parse(dateItem);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat toFormater = new SimpleDateFormat("yyyy-MMMM-dd");
		String convertedDate = toFormater.format(date);

		return convertedDate;
	}
	/**
	 * Fills the FacebookController with the brand message, the event title, and the description
	 * with both store links appended. It also sets a mobile-web link built from the event id,
	 * category id, brand nickname and tile id, then posts with postMessageOnWall(1).
	 */
	protected void shareFb() {
		
		facebookController = new FacebookController();
		
		facebookController.initializeAll(appData.getSocialdata().getFbAppId(), this, this,
				FacebookController.PERMISSIONS);
		facebookController.setMessage("Check this out from "+appData.getModel().getBrandName()+"!");
		facebookController.setName(eventDetail.getTitle());
		facebookController.setCaption("");
		if(eventDetail.getDescription()!=null){
			String Desc=eventDetail.getDescription()+"\n\n iPhone: "+appData.getSocialdata().getAppleStoreLink()+"\n Android: "+appData.getSocialdata().getAndroidStoreLink();
			facebookController.setDescription(Desc);
		}
		String mobileWebLink="http://cms.example/cms/MobileWeb/Event.aspx?eventId="+eventId
				+"&CatId="+eventDetail.getCategoryId()+
				"&brand="+appData.getModel().getSocial().getBrandNickName()+
				"&TileId="+brandTileId+
				"&d=320";

		
		facebookController.setLink(mobileWebLink);
		// The image falls back in order: the event image, then the about-us image, then the
		// model's splash image. Any path without "http" gets the CMS base prefixed. When all three
		// are empty, no image URL is set.
		if ((eventDetail != null)&&(eventDetail.getImagePath()!=null) && (!eventDetail.getImagePath().equals(""))) {
			if (!eventDetail.getImagePath().contains("http")) {
				facebookController.setImageUrl("http://cms.example/cms/"
						+ eventDetail.getImagePath());
			} else {
				facebookController.setImageUrl(eventDetail.getImagePath());
			}

		} else if ((appData.getAbtUsImgLink() != null)
				&& (!appData.getAbtUsImgLink().equals(""))) {
			if (!appData.getAbtUsImgLink().contains("http")) {
				facebookController.setImageUrl("http://cms.example/cms/"
						+ appData.getAbtUsImgLink());

			} else {
				facebookController.setImageUrl(appData
						.getAbtUsImgLink());
			}
		} else {
			if ((appData.getModel() != null)
					&& appData.getModel().getSplashImg() != null
					&& (!appData.getModel().getSplashImg().equals(""))) {
				if (!appData.getModel().getSplashImg()
						.contains("http")) {
					facebookController.setImageUrl("http://cms.example/cms/"
							+ appData.getModel().getSplashImg());
				} else {
					facebookController.setImageUrl(appData.getModel()
							.getSplashImg());
				}

			}
		}
		facebookController.setApplestoreLink(appData.getSocialdata().getAppleStoreLink());
		facebookController.setAndroidstoreLink(appData.getSocialdata().getAndroidStoreLink());
		facebookController.setViewFb(null);
		facebookController.setViewTwts(null);
		facebookController.setContext(context);
		facebookController.setbrandId(brandId);
		facebookController.setWID(wIdl);
		facebookController.setitemid(eventId);
		
		facebookController.postMessageOnWall(1);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the Facebook login flow, once the Facebook share has
		// been started.
		if (facebookController != null)
			facebookController.getFacebook().authorizeCallback(requestCode,
					resultCode, data);
	}
	
	/**
	 * Tweets the brand line followed by the mobile-web event link. It returns true regardless of
	 * what TwitterController does.
	 */
	protected boolean shareTwitter() {
		boolean isTwitter = true;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/html");
		String subject = "Check this out from "+appData.getModel().getBrandName()+"!";
		String url = "http://cms.example/cms/MobileWeb/Event.aspx?eventId="+eventId
				+"&CatId="+eventDetail.getCategoryId()+
				"&brand="+appData.getModel().getSocial().getBrandNickName()+
				"&TileId="+brandTileId+
				"&d=320";
						
						
		String description = subject + "\n" + url;
		TwitterController twitterController = new TwitterController(this,description);
		twitterController.setContext(context);
		twitterController.setbrandId(brandId);
		twitterController.setWID(wIdl );
		twitterController.setitemid(eventId);
		twitterController.postTweet();
		
		return isTwitter;
	}

	protected boolean shareMail() {
		boolean isShareMail;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/html");

		/*******************************Mobile Web Link********************************/
		String url = "http://cms.example/cms/MobileWeb/Event.aspx?eventId="+eventId
				+"&CatId="+eventDetail.getCategoryId()+
				"&brand="+appData.getModel().getSocial().getBrandNickName()+
				"&TileId="+brandTileId+
				"&d=320";
						
		intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out from "+ appData.getModel().getBrandName()+"!");
		String content = eventDetail.getTitle() + "\n\n" 
						+ url+ "\n\n"
						+"iPhone : "+ appData.getSocialdata().getAppleStoreLink()+"\n"
						+"Android : "+ appData.getSocialdata().getAndroidStoreLink();

		intent.putExtra(Intent.EXTRA_TEXT, content);
		try {
			List<ResolveInfo> matches = getPackageManager()
					.queryIntentActivities(intent, 0);

			ResolveInfo best = null;
			for (ResolveInfo info : matches) {
				// When several mail activities match ".gm" or "gmail", the last one wins because
				// the loop keeps going. Targeting that class skips the chooser.
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains("gmail")) {
					best = info;
				}
			}

			if (best != null) {
				intent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				isShareMail = true;
				startActivity(intent);
			} else {
				// Without a match, a chooser opens with a different subject line built from the
				// event title, and the body text stays the same.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT, "A must read from "
						+ eventDetail.getTitle());
				i.putExtra(Intent.EXTRA_TEXT, content);
				isShareMail = true;
				startActivity(Intent.createChooser(i, "email:"));

			}
		} catch (Exception e) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_SUBJECT,
					"A must read from " + eventDetail.getTitle());
			i.putExtra(Intent.EXTRA_TEXT, content);
			isShareMail = false;
			startActivity(Intent.createChooser(i, "email:"));
		}

		return isShareMail;
	}
	
	protected boolean shareMessage() {
		boolean isSent = false;
		// The SMS body holds the brand line, the event link and both store links.
		String subject = "Check this out from "+appData.getModel().getBrandName()+"!";
		String url = "\nhttp://cms.example/cms/MobileWeb/Event.aspx?eventId="+eventId
				+"&CatId="+eventDetail.getCategoryId()+
				"&brand="+appData.getModel().getSocial().getBrandNickName()+
				"&TileId="+brandTileId+
				"&d=320."+"\niPhone : "+
				appData.getSocialdata().getAppleStoreLink()+
				"\nAndroid : "+appData.getSocialdata().getAndroidStoreLink();
						
		String message = subject + " " + url;
		try {
			// The Timer task runs on a background thread about 100 ms later. It toggles the soft
			// keyboard with HIDE_IMPLICIT_ONLY around the time the messaging app opens.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
			}, 100L);

			// The "vnd.android-dir/mms-sms" type with the "sms_body" extra targets the messaging
			// app. If launching throws, a generic ACTION_SEND chooser is used and isSent stays
			// false.
			Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");

			smsIntent.putExtra("sms_body", message);
			isSent = true;
			startActivity(smsIntent);
		} catch (Exception ex) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					"subject");
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(sendIntent, "sms:"));

		}

		return isSent;
	}
	@Override
	public void onBackPressed() {
		// The exit action is logged before super.onBackPressed finishes the activity, pairing it
		// with the entry action from onCreate.
		addExitAction = new AddExitAction(context, brandId, wIdl,
				eventId, "Detail", "Android");
		addExitAction.execute();
		super.onBackPressed();
	}
}
