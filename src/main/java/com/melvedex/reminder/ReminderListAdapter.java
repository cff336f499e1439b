package com.melvedex.reminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvedex.activity.VideoFavouriteListActivity;
import com.velvero.exceedings.everyonematters.R;

import java.util.List;

/**
 * Rows of the reminder list dialog: title, start date and time, with edit and delete buttons that
 * hand the reminder back to the favourites screen.
 */
public class ReminderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private VideoFavouriteListActivity mParent;
	private List<AlarmModel> mAlarms;

	public ReminderListAdapter(Context context, VideoFavouriteListActivity parent, List<AlarmModel> alarms) {
		mInflater = LayoutInflater.from(context);
		mParent = parent;
		mAlarms = alarms;
	}

	public void setAlarms(List<AlarmModel> alarms) {
		mAlarms = alarms;
	}

	@Override
	public int getCount() {
		return mAlarms.size();
	}

	@Override
	public AlarmModel getItem(int position) {
		return mAlarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mAlarms.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_reminder_items, parent, false);
		}
		final AlarmModel alarm = mAlarms.get(position);
		((TextView) convertView.findViewById(R.id.tv_Heading)).setText(alarm.name);
		// The same "EEE, MM/dd/yy" and ", h:mm AM" texts as in the reminder dialog
		mParent.convertDateFormate(alarm.startyear, alarm.startmonth, alarm.startDay,
				(TextView) convertView.findViewById(R.id.tv_Date));
		mParent.convertTimeFrom24To12HoursFormate(alarm.timeHour, alarm.timeMinute,
				(TextView) convertView.findViewById(R.id.tv_Time));
		convertView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done then saves the dialog, as when adding a reminder
				mParent.DONE_BUTTON_STATE = 2;
				mParent.showAddReminderDialog(alarm.id, true);
			}
		});
		convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.deleteAlarm(alarm.id);
			}
		});
		return convertView;
	}
}
