/*
 * Shows a month grid for one event category and marks the days the server lists as having events.
 * onCreate reads the category and brand ids from the intent extras, draws the current month at
 * once with no marks, and starts a task that fetches the event dates. When the dates arrive they
 * fill eventDays, and the month is redrawn with dots along with the category's banners. The arrows
 * move the shared month calendar and redraw it; a tap on a marked day passes the ids and that
 * day's server date to EventsCalenderListActivity.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvedex.model.Banner;
import com.melvedex.model.BannerList;
import com.melvedex.model.EventCalender;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.AppData;
import com.melvedex.util.BigBannerData;
import com.melvedex.util.CustomAsyncTask;
import com.velvero.exceedings.everyonematters.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

/**
 * A month of one event category: days with events carry a dot, and a tap on such a day opens
 * that day's events in EventsCalenderListActivity.
 */
public class EventsCalenderActivity extends BaseActivity {
	private long brandId;
	private long wIdl;
	private long categoryId;
	private long brandTileId;
	private String categoryName;
	private Typeface typeface;
	// the shown month
	private Calendar month = Calendar.getInstance();
	// days with events, keyed "yyyy-MMMM-dd" as EventCalender.getEventDate gives them
	private Map<String, EventCalender> eventDays = new HashMap<String, EventCalender>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_calender);
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaCondensed.otf");
		// With no extras the ids stay 0 and categoryName stays null, which the header below turns
		// into "Events".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			brandId = bundle.getLong("brandId");
			wIdl = bundle.getLong("wIdl");
			categoryId = bundle.getLong("categoryid");
			categoryName = bundle.getString("categoryName");
			brandTileId = bundle.getLong("BrandTileId");
		}
		TextView tvHeader = (TextView) findViewById(R.id.txt_abar_title);
		tvHeader.setText(categoryName != null && !categoryName.equals("")
				? categoryName : "Events");
		tvHeader.setTypeface(typeface);
		// Pinning the calendar to day 1 makes its DAY_OF_WEEK the weekday the month starts on,
		// which showMonth uses for the blank lead cells. It also keeps month.add from clamping a
		// day such as the 31st.
		month.set(Calendar.DAY_OF_MONTH, 1);
		findViewById(R.id.imgPrevMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						month.add(Calendar.MONTH, -1);
						showMonth();
					}
				});
		findViewById(R.id.imgNextMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						month.add(Calendar.MONTH, 1);
						showMonth();
					}
				});
		((GridView) findViewById(R.id.gvCalender))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid's items are the day numbers that showMonth builds, so a blank
						// lead cell passes 0, which showEvents ignores.
						showEvents((Integer) parent.getItemAtPosition(position));
					}
				});
		// Drawn before the dates load so the grid appears at once; doFinish redraws it after
		// eventDays is filled.
		showMonth();
		new EventDatesLoadingTask(this, "Loading...").execute();
	}

	/**
	 * Formats a day of the shown month with pattern, working on a clone so month itself keeps day
	 * 1. With month at March 2015 and an English default locale, dayKey(5, "yyyy-MMMM-dd") gives
	 * "2015-March-05".
	 */
	private String dayKey(int day, String pattern) {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/**
	 * Fills the grid with the shown month: blank cells (0) up to its first weekday, then its days.
	 */
	private void showMonth() {
		TextView tvMonth = (TextView) findViewById(R.id.tvCurrentMonth);
		tvMonth.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
		tvMonth.setTypeface(typeface);
		List<Integer> days = new ArrayList<Integer>();
		// Adds one zero per weekday before the first. Calendar.SUNDAY is 1, so a month that starts
		// on a Wednesday (4) gets three zeros before its 1st.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(0);
		}
		// getActualMaximum gives the month's real length, for example 28 or 29 for February
		// depending on the year.
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			days.add(d);
		}
		((GridView) findViewById(R.id.gvCalender))
				.setAdapter(new ArrayAdapter<Integer>(this, 0, days) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View cell = convertView != null ? convertView
								: getLayoutInflater().inflate(
										R.layout.layout_row_calender_items,
										parent, false);
						int day = getItem(position);
						TextView tvDay = (TextView) cell.findViewById(R.id.tv_cal_day);
						tvDay.setText(day == 0 ? "" : String.valueOf(day));
						tvDay.setTypeface(typeface);
						// The dot is set on every call, either way, because a recycled cell may
						// still show the dot of the day it last held.
						cell.findViewById(R.id.img_evnet_sec_dot).setVisibility(
								day != 0 && eventDays.containsKey(dayKey(day, "yyyy-MMMM-dd"))
										? View.VISIBLE : View.INVISIBLE);
						return cell;
					}
				});
	}

	/**
	 * Opens the events of a day of the shown month; days without events do nothing.
	 */
	private void showEvents(int day) {
		// The key uses the same "yyyy-MMMM-dd" pattern as the grid's dots, so a day opens here
		// exactly when it shows a dot.
		EventCalender eventDay = day == 0 ? null : eventDays.get(dayKey(day,
				"yyyy-MMMM-dd"));
		if (eventDay != null) {
			Intent intent = new Intent(this, EventsCalenderListActivity.class);
			intent.putExtra("categoryid", categoryId);
			intent.putExtra("categoryName", categoryName);
			intent.putExtra("brandId", brandId);
			intent.putExtra("wIdl", wIdl);
			intent.putExtra("BrandTileId", brandTileId);
			// sent to GetEventsByDate as the server gave it
			intent.putExtra("date", eventDay.getDate());
			// read back as day-month-year, e.g. "5-March-2015"
			intent.putExtra("SelectedDate", dayKey(day, "d-MMMM-yyyy"));
			startActivity(intent);
		}
	}

	/**
	 * Hands every banner group whose widget name is "Events" to BigBannerData; a null banner list
	 * from AppData shows nothing.
	 */
	private void showBanners() {
		ArrayList<Banner> bannersList = AppData.getBannerList();
		RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
		RelativeLayout rl_big_banner = (RelativeLayout) findViewById(R.id.rl_big_banner);
		if (bannersList != null) {
			for (Banner banner : bannersList) {
				if (banner.getWidgetName().equals("Events")) {
					new BigBannerData(rl_big_banner, rl_banner)
							.getBannerFromBottomToTop(banner.getBannerList(),
									appData, this, "Detail");
				}
			}
		}
	}

	/**
	 * Shows the no-connectivity dialog; cancelling it closes this screen.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect() {
					@Override
					public void onReconnect() {
					}
				}, new NoConnectivityAlert.OnCancel() {
					@Override
					public void onCancel() {
						finish();
					}
				});
	}

	/**
	 * Loads the category's event dates and marks them in the shown month.
	 */
	class EventDatesLoadingTask extends CustomAsyncTask {
		/**
		 * Written by doTask and read by doFinish; null means the service call gave no response.
		 */
		private SoapObject responseObject;

		public EventDatesLoadingTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			// Fetches with the category and brand ids read in onCreate and the widget service URL
			// from the shared app data.
			responseObject = SoapObjProvider.getEventCalenderDatesByCategoryId(
					categoryId, brandId, appData.getWidgetServiceUrl());
		}

		@Override
		public void doFinish() {
			// A null response shows the connectivity dialog. A response without the result
			// property leaves the grid unmarked and shows no banners.
			if (responseObject == null) {
				showError();
			} else if (responseObject.getProperty("GetEventDatesByCategoryIdResult") != null) {
				try {
					// The result property holds a JSON array as text. Each element becomes an
					// EventCalender keyed by its event date, so when two entries share a date only
					// the later one is kept.
					JSONArray datesArray = new JSONArray(responseObject.getProperty(
							"GetEventDatesByCategoryIdResult").toString());
					for (int i = 0; i < datesArray.length(); i++) {
						EventCalender eventDay = new EventCalender(
								datesArray.getJSONObject(i));
						eventDays.put(eventDay.getEventDate(), eventDay);
					}
					// Redraws so that the new keys reach the grid's dots.
					showMonth();
					showBanners();
				} catch (JSONException e) {
					// A malformed element stops the loop. Days already put into eventDays stay in
					// it, but they are not drawn until the month is next redrawn, since showMonth
					// is skipped here.
					showError();
				}
			}
		}
	}
}
