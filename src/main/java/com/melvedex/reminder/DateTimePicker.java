package com.melvedex.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.velvero.exceedings.everyonematters.R;

/**
 * A DatePicker (id DatePicker) and a TimePicker (id TimePicker) shown one at a time, with two
 * buttons to switch between them. The date shows first.
 */
public class DateTimePicker extends LinearLayout implements View.OnClickListener {
	private ViewSwitcher mSwitcher;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.datetimepicker, this, true);
		mSwitcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
		findViewById(R.id.SwitchToDate).setOnClickListener(this);
		findViewById(R.id.SwitchToTime).setOnClickListener(this);
		findViewById(R.id.SwitchToDate).setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		boolean toDate = v.getId() == R.id.SwitchToDate;
		mSwitcher.setDisplayedChild(toDate ? 0 : 1);
		findViewById(R.id.SwitchToDate).setEnabled(!toDate);
		findViewById(R.id.SwitchToTime).setEnabled(toDate);
	}
}
