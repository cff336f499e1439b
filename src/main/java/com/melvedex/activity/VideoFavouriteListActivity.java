/*
 * Shows the user's favourite videos for one brand in a swipeable, reorderable list, and lets the
 * user manage alarm reminders in dialogs layered over that list. onCreate reads the ids from the
 * launching intent, saves them to preferences and starts FevVideoListLoadingTask. That task's
 * doFinish parses the SOAP reply into mListItems and passes it to showListView. After each drop,
 * the new order of video ids goes back to the server through UpdateFevListLoadingTask. The header
 * Done icon is driven by DONE_BUTTON_STATE: 1 while the reminder list dialog is open, 2 while the
 * add or edit dialog is open, and 3 while the end-date dialog is open; a successful Done steps
 * back one level.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvedex.data.ReminderDBHelper;
import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.VideoList;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.provider.VideoFevListSwipeAdapter;
import com.melvedex.reminder.AlarmManagerHelper;
import com.melvedex.reminder.AlarmModel;
import com.melvedex.reminder.DateTimePicker;
import com.melvedex.reminder.ReminderListAdapter;
import com.melvedex.swipelistview.DragListener;
import com.melvedex.swipelistview.DropListener;
import com.melvedex.swipelistview.RemoveListener;
import com.melvedex.swipelistview.SwipeListView;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.Utils;
import com.velvero.exceedings.everyonematters.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

/**
 * Activity to display the Favourite VideoList
 */
public class VideoFavouriteListActivity extends BaseActivity implements SwipeListView.SwipeListViewCallback, View.OnClickListener{
	/**
	 * Filled from intent extras in onCreate and left at 0 when there are no extras; brandId is
	 * sent with both SOAP calls in this class.
	 */
	public long widgetId;
	public long brandId;
	public long brandTileId;
	public long categoryId;
	public ListView mViseoList;
	public TextView tvTitle;
	
	private Typeface typeface;
	public DropListener mDropListener;
	public RemoveListener mRemoveListener;
	public DragListener mDragListener;
	/**
	 * Starts empty in onCreate, is appended to by FevVideoListLoadingTask.doFinish, and is passed
	 * whole to the detail screen as the "mList" extra.
	 */
	private ArrayList<VideoList> mListItems;
	private VideoFevListSwipeAdapter mAdapter;
	private LinearLayout ll_header;
	private UpdateFevListLoadingTask updateFevListLoadingTask;
	private FevVideoListLoadingTask fevVideoListLoadingTask;
	/**
	 * True while the reminder list dialog is up, so row taps do not open a video; the state-1 Done
	 * and onBackPressed clear it.
	 */
	private boolean isclickable;
	
	private ReminderListAdapter mReminderListAdapter;	
	/**
	 * Starts at 0, and in that state the Done icon does nothing; the values 1 to 3 are handled in
	 * onClick.
	 */
	public int DONE_BUTTON_STATE;
	/**
	 * Built with the activity as its context while the field is initialised, before onCreate runs.
	 */
	private ReminderDBHelper mDBHelper = new ReminderDBHelper(this);
	private SharedPreferences mPreferences;	
	private Dialog mDialog;
	private Dialog mReminderDialog;
	/**
	 * The reminder being added or edited; the state-2 Done creates a database row when its id is
	 * negative and updates the row otherwise.
	 */
	private AlarmModel alarmDetails;
	private TimePicker mTimePicker;
	private DatePicker mDatePicker;
	private TextView tvReminderTime;
	private TextView tvReminderDate;
	private EditText etTitle;
	private Context mContext;
	private TextView tvReminderNever;

	private String EndDate;
	private Dialog mNeverDialog;
	private DatePicker datePicker;
	/**
	 * Set from the end-date checkbox and read when the end label is written: true gives "Never>",
	 * false gives a formatted date.
	 */
	private boolean isRepertEver;
	/**
	 * Created in showDatePicker; the state-3 Done uses it, and state 3 is only entered through the
	 * end label's click, which opens that dialog first.
	 */
	private SimpleDateFormat dateViewFormatter;
	
	ImageView imgReminder;
	ImageView imgToogle;
	ImageView imgAddReminder, imgDone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos_fev_list);
		
		this.mListItems = new ArrayList<VideoList>();
		// After the adapter reorders its rows, collects every video id in the new order and sends
		// the joined string to the server.
		mDropListener = new DropListener() {
			private ArrayList<String> updatelist = new ArrayList<String>();
			@Override
			public void onDrop(int from, int to) {
				// Cleared on each drop so ids from an earlier drop are not sent again.
				updatelist.clear();
				ListAdapter adapter = getListAdapter();
				// getListAdapter returns mAdapter, which stays null until a non-empty list has
				// loaded, so earlier drops do nothing.
				if (adapter instanceof VideoFevListSwipeAdapter) {
					((VideoFevListSwipeAdapter) adapter).onDrop(from, to);
					getListView().invalidateViews();

					for (int i = 0; i < adapter
							.getCount(); i++) {
						VideoList mVideoItems = ((VideoList) adapter
								.getItem(i));
						updatelist.add(String.valueOf(mVideoItems
								.getVideoId()));
					}
					// Each id is followed by a comma, so ids 5, 9 and 2 give "5,9,2," with a
					// trailing comma.
					String listString = "";

					for (String s : updatelist) {
						listString += s + ",";
					}

					updateFevListLoadingTask = new UpdateFevListLoadingTask(
							VideoFavouriteListActivity.this, "Update List",
							listString);
					updateFevListLoadingTask.execute();				
				}				
			}
		};
		mContext = this;
		alarmDetails = new AlarmModel();
		tvTitle = (TextView) findViewById(R.id.txt_video_fev_list_title);
		ll_header = (LinearLayout) findViewById(R.id.ll_headerContainer);
		imgToogle = (ImageView) findViewById(R.id.img_togglemenu);
		imgReminder = (ImageView) findViewById(R.id.iv_reminder);
		imgDone = (ImageView) findViewById(R.id.img_done);
		mViseoList = (ListView) findViewById(R.id.Videolist);
		mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		mReminderDialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		mNeverDialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		
		this.typeface = Typeface.createFromAsset(getAssets(),"fonts/HelveticaCondensed.otf");
		
		tvTitle.setText("Favorites");
		tvTitle.setTypeface(this.typeface);
		
		// Hands the removal to the adapter and redraws the rows; this listener makes no server
		// call of its own.
		mRemoveListener = new RemoveListener() {
			@Override
			public void onRemove(int which) {
				ListAdapter adapter = getListAdapter();
				if (adapter instanceof VideoFevListSwipeAdapter) {
					((VideoFevListSwipeAdapter) adapter).onRemove(which);
					getListView().invalidateViews();					
				}	
			}
		};
		// Starting and stopping a drag both keep the row visible on a white background with its
		// sort handle shown; movement during the drag is ignored.
		mDragListener = new DragListener() {
			public void onStopDrag(View itemView) {
				if (itemView != null) {
					itemView.setVisibility(View.VISIBLE);
					itemView.setBackgroundColor(getResources().getColor(R.color.white));
					ImageView iv = (ImageView) itemView
							.findViewById(R.id.iv_fav_sort);
					if (iv != null)
						iv.setVisibility(View.VISIBLE);
				}
			}

			public void onStartDrag(View itemView) {
				if (itemView != null) {
					itemView.setVisibility(View.VISIBLE);
					itemView.setBackgroundColor(getResources().getColor(R.color.white));
					ImageView iv = (ImageView) itemView
							.findViewById(R.id.iv_fav_sort);
					if (iv != null)
						iv.setVisibility(View.VISIBLE);
				}
			}

			public void onDrag(int x, int y, ListView listView) {
			}
		};
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			widgetId = bundle.getLong("widgetId");
			brandId = bundle.getLong("brandId");
			brandTileId = bundle.getLong("BrandTileId");			
		}
		
		// Stores the current brand and widget ids in the private "AlarmPrefernces" file; commit()
		// writes synchronously, before the load task starts.
		mPreferences = this.getApplicationContext().getSharedPreferences(
				"AlarmPrefernces", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong("brandId", brandId);
		editor.putLong("widgetId", widgetId);
		editor.commit();

		this.fevVideoListLoadingTask = new FevVideoListLoadingTask(
				this, "Load Fev VideoList");
		this.fevVideoListLoadingTask.execute();

		imgReminder.setOnClickListener(this);
		imgToogle.setOnClickListener(this);
		imgDone.setOnClickListener(this);
	}
	/**
	 * AsyncTask to load fetch Favourite Videos
	 */
	class FevVideoListLoadingTask extends CustomAsyncTask {
		SoapObject mResponceOject;

		public FevVideoListLoadingTask(Activity activity,
				String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// The request carries the brand id and the service address held in the video_service
			// string resource.
			mResponceOject = SoapObjProvider.getFevVideosList(
					VideoFavouriteListActivity.this.mContext, brandId,
					mContext.getResources().getString(R.string.video_service));
		}

		@Override
		public void doFinish() {
			// The reply must hold a GetUserFavoritesResult property whose text is a JSON array. A
			// missing reply or property shows the generic error, and the list is never shown.
			if (mResponceOject != null
					&& mResponceOject.getProperty("GetUserFavoritesResult") != null) {
				String mResponce = mResponceOject.getProperty(
						"GetUserFavoritesResult").toString();

				try {
					JSONArray objectArray = new JSONArray(mResponce);
					// Each array element becomes one VideoList. If an element fails to parse, the
					// items added so far stay in mListItems, showListView is skipped and the error
					// is shown.
					for (int i = 0; i < objectArray.length(); i++) {
						VideoList videosItems = new VideoList(
								objectArray.getJSONObject(i));
						mListItems.add(videosItems);
					}
					showListView(VideoFavouriteListActivity.this.mListItems);
				} catch (JSONException e) {
					Utils.showError(VideoFavouriteListActivity.this.mContext);
				}
			} else {
				Utils.showError(VideoFavouriteListActivity.this.mContext);
			}

		}

	}
	/**
	 * AsyncTask to send the new favourite order
	 * after a drag and drop
	 */
	class UpdateFevListLoadingTask extends CustomAsyncTask {
		/**
		 * Holds the comma-joined id string that onDrop builds in display order.
		 */
		SoapObject responceObj;
		String VideoIds;

		public UpdateFevListLoadingTask(Activity activity,
				String loadingMessage, String string) {
			super(activity, loadingMessage);
			this.VideoIds = string;
		}

		@Override
		public void doTask() throws Exception {

			// Sends the brand id with the ordered ids; the reply stored here is not read, since
			// doFinish is empty.
			responceObj = SoapObjProvider
					.UpdateVideoFavouritesOrder(
							VideoFavouriteListActivity.this.mContext,
							brandId,
							VideoIds,
							mContext.getResources().getString(
									R.string.video_service));
		}

		@Override
		public void doFinish() {
		}
	}

	/**
	 * With no items, shows the txt_invisible placeholder, hides the list and leaves mAdapter null,
	 * so swipe and drop callbacks have nothing to act on. Otherwise it shows the banners, starts a
	 * SwipeListView that reports back to this activity, and attaches a new adapter.
	 */
	private void showListView(List<VideoList> mListItems) {
		TextView noContent = (TextView) findViewById(R.id.txt_invisible);
		mViseoList.setVisibility(View.VISIBLE);
		if (mListItems.size() > 0) {
			showBanners();
			SwipeListView mListView = new SwipeListView(this, this);
			mListView.exec();
			mAdapter = new VideoFevListSwipeAdapter(this, this,
					R.layout.row_video_delete, mListItems, brandId, imgToogle);
			mViseoList.setAdapter(mAdapter);
		} else {
			noContent.setVisibility(View.VISIBLE);
			mViseoList.setVisibility(View.GONE);
		}
	}
	@Override
	public void onSwipeItem(boolean isRight, int position) {
		if (mAdapter != null) 
			mAdapter.onSwipeItem(isRight,position);
	}
	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
		if (!VideoFevListSwipeAdapter.isClicked && !isclickable) {
			VideoList mVideoItems = (VideoList) adapter.getItem(position);
			Intent intent = new Intent(this, VideoFevDetailActivity.class);
			intent.putExtra("widgetId", widgetId);
			intent.putExtra("brandId", brandId);
			intent.putExtra("videoId", mVideoItems.getVideoId());
			intent.putExtra("itemId", position);
			intent.putExtra("mList", mListItems);
			intent.putExtra("videoTitle", mVideoItems.getVideoTitle());
			intent.putExtra("videoUrl", mVideoItems.getVideoFilePath());
			intent.putExtra("BrandTileId", brandTileId);
			intent.putExtra("categoryId", mVideoItems.getCategoryId());
			intent.putExtra("Desc",mVideoItems.getVideoDesc());
			intent.putExtra("ImagePath",mVideoItems.getVideoImage());
			startActivity(intent);
		}
	}

	/**
	 * Null until showListView has built an adapter for a non-empty list.
	 */
	private ListAdapter getListAdapter() {
		return mAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches the header into reminder mode: it shows Done, hides the usual header, enters
		// state 1, blocks row taps and opens the reminder list.
		case R.id.iv_reminder:
			imgDone.setVisibility(View.VISIBLE);
			ll_header.setVisibility(View.INVISIBLE);
			tvTitle.setText("Reminders");
			DONE_BUTTON_STATE = 1;
			isclickable =true;
			showReminderListDialog();
			break;
		case R.id.img_done:
			// State 1: leaves reminder mode, restores the Favorites header and closes the reminder
			// list.
			if (DONE_BUTTON_STATE == 1) {
				this.mReminderListAdapter = new ReminderListAdapter(this, this,
						this.mDBHelper.getAlarms());
				imgDone.setVisibility(View.INVISIBLE);
				ll_header.setVisibility(View.VISIBLE);
				tvTitle.setText("Favorites");
				mDialog.dismiss();
				isclickable =false;
			} else if (DONE_BUTTON_STATE == 2) {
				// State 2 cancels every alarm first and sets them all again on both branches, so
				// scheduling follows the database whether the save runs or is refused.
				AlarmManagerHelper.cancelAlarms(mContext);
				String Title = etTitle.getText().toString();
				if (Title.equals("") && Title != null) {
					// With an empty title an alert is shown and the add dialog stays open in state
					// 2.
					Utils.showDefaultAlert(mContext, "Reminder", "Please Enter a Title.");
					AlarmManagerHelper.setAlarms(mContext);
				} else {
					updateModelFromLayout();

					// After the fields are copied in, a new reminder is inserted or an existing
					// one updated. The add dialog then closes, and the reminder list reloads from
					// the database and reopens in state 1.
					if (alarmDetails.id < 0) {
						this.mDBHelper.createAlarm(alarmDetails);
					} else {
						this.mDBHelper.updateAlarm(alarmDetails);
					}
					AlarmManagerHelper.setAlarms(mContext);
					imgDone.setVisibility(View.VISIBLE);
					ll_header.setVisibility(View.INVISIBLE);
					tvTitle.setText("Reminders");
					mReminderDialog.dismiss();
					this.mReminderListAdapter.setAlarms(this.mDBHelper.getAlarms());
					mReminderListAdapter.notifyDataSetChanged();
					mDialog.show();
					DONE_BUTTON_STATE = 1;
				}

			} else if (DONE_BUTTON_STATE == 3){
				// State 3: DatePicker months are 0-based, as Calendar.set expects, so the chosen
				// day is taken as it is. The end label becomes "Never>" or that day in MM/dd/yyyy,
				// and the flow returns to state 2.
				Calendar choosen = Calendar.getInstance();
				choosen.set(datePicker.getYear(), datePicker.getMonth(),datePicker.getDayOfMonth());
				if (isRepertEver) {
					tvReminderNever.setText("Never>");
				} else {
					tvReminderNever.setText(dateViewFormatter.format(choosen.getTime()));		
				}
				mNeverDialog.dismiss();
				DONE_BUTTON_STATE = 2;
			}
			break;
		// The plus icon inside the reminder list dialog opens a blank reminder; the id -1 tells
		// showAddReminderDialog to build a new AlarmModel.
		case R.id.iv_add_reminder_list:
			DONE_BUTTON_STATE = 2;
			showAddReminderDialog(-1, false);	
			break;
		}
	}
	@Override
	public void onBackPressed() {
		isclickable =false;
		super.onBackPressed();
	}
	/**
	 * Fills the add or edit dialog. id -1 starts a fresh model; any other id loads that row and
	 * fills the time pickers, title and end label. isEdited decides whether the date and time
	 * labels start from the stored reminder or from now.
	 */
	public void showAddReminderDialog(long id, boolean isEdited) {
		tvTitle.setText("Add Reminder");
		Window window = mReminderDialog.getWindow();
		// The dialog is not touch-modal and does not dim the screen, so taps outside it, such as
		// on the header's Done icon, reach the activity.
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
				LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		mReminderDialog.getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mReminderDialog.setContentView(R.layout.dialog_addreminder_fevlist);
		DateTimePicker mDateTimePicker = (DateTimePicker) mReminderDialog.findViewById(R.id.DateTimePicker);
		mDateTimePicker.clearFocus();
		mTimePicker = (TimePicker) mDateTimePicker.findViewById(R.id.TimePicker);

		mDatePicker = (DatePicker) mDateTimePicker.findViewById(R.id.DatePicker);
		etTitle = (EditText) mReminderDialog.findViewById(R.id.et_title_reminder);
		tvReminderTime = (TextView) mReminderDialog.findViewById(R.id.tv_time_add_reminder);
		tvReminderDate = (TextView) mReminderDialog.findViewById(R.id.tv_date_add_reminder);
		tvReminderNever = (TextView) mReminderDialog.findViewById(R.id.tv_addReminder_Never);
		
		// The picker's time is read before any stored time is set, so a new reminder's time label
		// starts from the picker's initial time.
		final int hour = mTimePicker.getCurrentHour();
		final int minute = mTimePicker.getCurrentMinute();
		
		// Setting the minimum date to one second before now blocks earlier days, while today stays
		// selectable.
		mDatePicker.setMinDate(System.currentTimeMillis() - 1000);
		final Calendar c = Calendar.getInstance(); 
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH); 
		if (id == -1) {
			alarmDetails = new AlarmModel();
		} else {
			alarmDetails = mDBHelper.getAlarm(id);			
			tvTitle.setText("Edit Reminder");
			mTimePicker.setCurrentMinute(alarmDetails.timeMinute);
			mTimePicker.setCurrentHour(alarmDetails.timeHour);
			etTitle.setText(alarmDetails.name);
			// When not "Never>", the stored end date is written as month/day/year with each part
			// padded to two digits. updateModelFromLayout later splits it on "/" as month, day and
			// year.
			if (isRepertEver) {
				tvReminderNever.setText("Never>");
			} else {
				tvReminderNever.setText(String.format("%02d/%02d/%02d", alarmDetails.endmonth, alarmDetails.endDay,
						alarmDetails.endyear));		
			}
		}
		// For an edit, the labels show the stored start date and time, but the date picker still
		// starts on today. Both branches add the same listeners, which add 1 to the 0-based picker
		// month because convertDateFormate expects 1 to 12.
		if (isEdited) {
			convertDateFormate(alarmDetails.startyear, alarmDetails.startmonth,alarmDetails.startDay, tvReminderDate);
			convertTimeFrom24To12HoursFormate(alarmDetails.timeHour, alarmDetails.timeMinute, tvReminderTime);
			mDatePicker.init(mYear, mMonth, mDay,new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					convertDateFormate(year, monthOfYear + 1, dayOfMonth, tvReminderDate);
				}
			});
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
					convertTimeFrom24To12HoursFormate(hourOfDay, minute, tvReminderTime);
				}
			});							
		} else {			
			convertDateFormate(mYear, mMonth + 1, mDay, tvReminderDate);
			convertTimeFrom24To12HoursFormate(hour, minute, tvReminderTime);
			mDatePicker.init(mYear, mMonth, mDay,new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					convertDateFormate(year, monthOfYear + 1, dayOfMonth, tvReminderDate);
				}
			});
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
					convertTimeFrom24To12HoursFormate(hourOfDay, minute, tvReminderTime);
				}
			});							
		}
		// Tapping the end label enters state 3 and opens the end-date dialog.
		tvReminderNever.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DONE_BUTTON_STATE = 3;
				showDatePicker();
			}
		});
		// Back while this dialog is showing returns to the reminder list without saving, and
		// returns true so the key goes no further.
		mReminderDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK))
				{
					if (mReminderDialog.isShowing()) {
						imgDone.setVisibility(View.VISIBLE);
						ll_header.setVisibility(View.INVISIBLE);
						tvTitle.setText("Reminders");
						mReminderDialog.dismiss();
						mDialog.show();
						return true;
					} else {
						return false;
					}
				}
				return false;
			}
		});
		this.mReminderDialog.show();
	}
	/**
	 * Copies the dialog into alarmDetails. The start date comes from the date label, which must be
	 * in the "EEE, MM/dd/yy" form written by convertDateFormate. convertDate turns it into
	 * "MM-dd-yyyy", so after splitting on "-", part 0 is the month, part 1 the day and part 2 the
	 * year.
	 */
	protected void updateModelFromLayout() {
		String Title = etTitle.getText().toString();
		if (Title.equals("") && Title != null) {
			Utils.showDefaultAlert(mContext, "Reminder", "Please Enter a Title.");	
		} else {			
			alarmDetails.name = Title;
			alarmDetails.timeMinute = mTimePicker.getCurrentMinute();
			alarmDetails.timeHour = mTimePicker.getCurrentHour();
			String mDate = tvReminderDate.getText().toString();
			String date = convertDate(mDate);
			String[] items1 = date.split("-");
			String date1 = items1[1];
			String month1 = items1[0];
			String year1 = items1[2];
			int date2 = Integer.parseInt(date1);
			int month2 = Integer.parseInt(month1);
			int year2 = Integer.parseInt(year1);
			alarmDetails.startDay = date2;
			alarmDetails.startmonth = month2;
			alarmDetails.startyear = year2;
			EndDate = tvReminderNever.getText().toString();
			// An end of "Never>" makes the end date equal the start date, and the end label is
			// rewritten to that date in MM-dd-yyyy form.
			if (EndDate.equalsIgnoreCase("Never>")) {
				tvReminderNever.setText(date);	
				EndDate = tvReminderDate.getText().toString();
				String Enddate = convertDate(EndDate);
				String[] itemsend = Enddate.split("-");
				String dateend = itemsend[1];
				String monthend = itemsend[0];
				String yearend = itemsend[2];
				int enddate = Integer.parseInt(dateend);
				int endmonth = Integer.parseInt(monthend);
				int endyear = Integer.parseInt(yearend);
				alarmDetails.endDay = enddate;
				alarmDetails.endmonth = endmonth;
				alarmDetails.endyear = endyear;

			} else {
				// Otherwise the end label must be "/"-separated as month/day/year, as written by
				// the state-3 Done or by the edit path.
				EndDate = tvReminderNever.getText().toString();			
				String[] itemsend = EndDate.split("/");
				String dateend = itemsend[1];
				String monthend = itemsend[0];
				String yearend = itemsend[2];
				int enddate = Integer.parseInt(dateend);
				int endmonth = Integer.parseInt(monthend);
				int endyear = Integer.parseInt(yearend);
				alarmDetails.endDay = enddate;
				alarmDetails.endmonth = endmonth;
				alarmDetails.endyear = endyear;
			}
		}
	}
	/**
	 * Re-parses a date label in the default locale and returns it as "MM-dd-yyyy". Any parse
	 * failure is printed and gives "". The two-digit yy is widened to a full year by
	 * SimpleDateFormat's usual rule.
	 */
	private String convertDate(String date) {
		String formated="";
		try {
			DateFormat format = new SimpleDateFormat("EEE, MM/dd/yy");
			Date mDate = format.parse(date);							
			System.out.println("Date:" + mDate);				
			DateFormat newFomate = new SimpleDateFormat("MM-dd-yyyy");
			formated = newFomate.format(mDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formated;

	}
	/**
	 * Opens the reminder list at full width and a fixed height of 600 pixels, centred vertically
	 * and non-modal like the other dialogs. The list adapter is rebuilt from the database on each
	 * opening, and the plus icon is routed to this activity's onClick.
	 */
	public void showReminderListDialog() {
		Window window = mDialog.getWindow();
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,600);  
		mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		mDialog.setContentView(R.layout.dialog_reminder_fevlist);	
		ListView lv = (ListView)mDialog.findViewById(R.id.lv_reminder_dialog);		
		imgAddReminder = (ImageView)mDialog.findViewById(R.id.iv_add_reminder_list);
		imgAddReminder.setOnClickListener(this);
		mReminderListAdapter = new ReminderListAdapter(this, this, mDBHelper.getAlarms());
		lv.setAdapter(mReminderListAdapter);

		// Returns true for every key, so the dialog consumes all keys; Back also closes it and
		// restores the favourites header.
		mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {		
				if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK))
				{
					if (mDialog.isShowing()) {
						imgDone.setVisibility(View.INVISIBLE);
						ll_header.setVisibility(View.VISIBLE);
						tvTitle.setText("Favourites");
						mDialog.dismiss();						
					}
				}
				return true;
			}
		});
		mDialog.show();
	}
	/**
	 * Asks for confirmation before deleting a reminder. Yes cancels all alarms, deletes the row,
	 * refreshes mReminderListAdapter (which showReminderListDialog must have built) and sets the
	 * remaining alarms again. No only cancels and re-sets the alarms.
	 */
	public void deleteAlarm(final long alarmId) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = dialog.getWindow();
		// requestWindowFeature has to run before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.layout_defalt_r_u_sure_alert);
		// This local tvTitle hides the header field of the same name, so the header text does not
		// change.
		TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_alert_title);
		TextView tvMgs = (TextView)dialog.findViewById(R.id.tv_alert_msg);
		Button ok = (Button) dialog.findViewById(R.id.btn_alert_ok);
		Button cancel = (Button) dialog.findViewById(R.id.btn_alert_cancle);
		tvTitle.setText("Delete");
		tvMgs.setText("Are you sure you want to delete?");
		ok.setText("Yes");
		cancel.setText("No");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlarmManagerHelper.cancelAlarms(mContext);										
				mDBHelper.deleteAlarm(alarmId);
				mReminderListAdapter.setAlarms(mDBHelper.getAlarms());
				mReminderListAdapter.notifyDataSetChanged();
				AlarmManagerHelper.setAlarms(mContext);										
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				AlarmManagerHelper.cancelAlarms(mContext);										
				AlarmManagerHelper.setAlarms(mContext);
				dialog.cancel();
			}
		});
		dialog.show();		
	}
	/**
	 * Takes a 1-based month, pads month and day to two digits (3 and 7 become "03" and "07"),
	 * builds a yyyyMMdd string and writes it to the label as "EEE, MM/dd/yy". If parsing fails,
	 * the label is left as it was.
	 */
	public void convertDateFormate(int year, int month, int day,TextView tvReminderDate) {
		String sMonth = String.valueOf(month);
		String sDay = String.valueOf(day);
		String mMonth, mDay;
		if(month<10) {
			mMonth = "0"+month;
		}else {
			mMonth = String.valueOf(month);
		}
		if(day<10) {
			mDay = "0"+day;
		}else {			
			mDay = String.valueOf(day);
		}
		String mDate = Integer.toString(year)+mMonth+mDay;
		
		final SimpleDateFormat form = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = form.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		SimpleDateFormat postFormater = new SimpleDateFormat("EEE, MM/dd/yy");
		if(date != null){
			String newDateStr = postFormater.format(date);
			tvReminderDate.setText( newDateStr+"");
		}
	}
	/**
	 * Hours 13 to 23 lose 12 and get PM, 0 becomes 12 AM, 12 stays PM and 1 to 11 are AM. Only the
	 * minutes are padded, so (0, 5) gives ", 12:05 AM" and (13, 30) gives ", 1:30 PM". The leading
	 * ", " lets the text follow the date label.
	 */
	public void convertTimeFrom24To12HoursFormate(int hours, int minute,TextView tvReminderTime) {
		String timeSet;
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12){
			timeSet = "PM";							
		}else{
			timeSet = "AM";
		}

		String minutes = "";
		if (minute < 10)
		{
			minutes = "0" + minute;
		}else {
			minutes = String.valueOf(minute);
		}
		String aTime = new StringBuilder().append(hours).append(':')
		.append(minutes).append(" ").append(timeSet).toString();
		tvReminderTime.setText(", "+ aTime);
	}
	/**
	 * Builds the end-date dialog. The checkbox starts checked when the end label reads "Never>".
	 * Checking it sets the label at once; unchecking only clears the flag, and the label is
	 * updated by the state-3 Done. The datePicker field is shared with that Done handler.
	 */
	public void showDatePicker() {
		Window window = mNeverDialog.getWindow();
		window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		mNeverDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		mNeverDialog.setContentView(R.layout.dialog_alert);
		CheckBox mCheckBox = (CheckBox)mNeverDialog.findViewById(R.id.cb_rep_checkbox);
		if (tvReminderNever.getText().toString().equals("Never>")) {
			mCheckBox.setChecked(true);
			isRepertEver = true;
		}
		datePicker = (DatePicker)mNeverDialog.findViewById(R.id.dialog_datepicker);
		final TextView dateTextView = (TextView) mNeverDialog.findViewById(R.id.txt_dialogDate);

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					isRepertEver = true;
					tvReminderNever.setText("Never>");
				} else {		
					isRepertEver = false;
				}
			}
		});
		dateViewFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		Calendar choosenDate = Calendar.getInstance(); 
		int mYear = choosenDate.get(Calendar.YEAR);
		int mMonth = choosenDate.get(Calendar.MONTH);
		int mDay = choosenDate.get(Calendar.DAY_OF_MONTH);
		datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {	
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The dialog's own text view shows the picked day in the same "EEE, MM/dd/yy" form
				// as the start date.
				convertDateFormate(year, monthOfYear + 1, dayOfMonth, dateTextView);
			}
		});	
		this.mNeverDialog.show();
	}
	/**
	 * For each banner whose widget name is "Video", passes its sub-banners to BigBannerData for
	 * the two banner areas. This is skipped when the banner list or the inherited appData is null.
	 */
	public void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);  	  
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if(banner.getWidgetName().equals("Video")){
					ArrayList<BannerList> subBannersList = banner.getBannerList();
					if(appData != null){
						BigBannerData bigBannerData = new BigBannerData(rl_big_banner, rl_banner);
						bigBannerData.getBannerFromBottomToTop(subBannersList, appData, this,"Detail");
					}
				}
			}
		}
	}
	/**
	 * The list view the drag and remove listeners redraw after changing the adapter.
	 */
	@Override
	public ListView getListView() {
		return mViseoList;
	}	
}
