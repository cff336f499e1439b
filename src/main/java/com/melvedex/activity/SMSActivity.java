/*
 * Shows a screen where the user types a phone number and edits a prefilled message, then sends it
 * as a text through the platform SmsManager. The message, campaign id and wIdl come from the
 * launching intent's extras, and the brand id comes from appData's model. Sending, a send that
 * throws, confirming the cancel dialog and pressing back each start an AddShareActionAsync
 * carrying the brand, wIdl, campaign id and an outcome of "Shared" or "Canceled", then close the
 * activity. The message box and send button are re-added in code with sizes derived from the
 * display.
 */
package com.melvedex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvedex.async.AddShareActionAsync;
import com.melvedex.util.PhoneNumberFormattingTextWatcher;
import com.velvero.exceedings.everyonematters.R;

public class SMSActivity extends BaseActivity {

	LinearLayout smslayout;
	RelativeLayout cancelLayout, bootomlayout;
	Button buttonSend;
	EditText textPhoneNo, textSMS;
	TextView textView;
	private String smsMessage = null;
	private int height;
	private int width;
	private int width1;
	private Typeface typeface;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Read from the intent extras in onCreate and passed to every AddShareActionAsync started
	 * here.
	 */
	private long campaignId;
	long wIdl;
	long brandId = 0;
	/**
	 * Holds only the most recently started task; each outcome replaces it with a new instance.
	 */
	private AddShareActionAsync shareActionAsync;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sms);
		Display mDispaly = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		deviceWidth = mDispaly.getWidth();
		deviceHeight = mDispaly.getHeight();
		// Message box and send button are sized relative to the screen
		width = (int) (deviceWidth * 10 / 11.7073);
		// The send button's width uses int arithmetic, so a 1080 px wide display gives 10800 / 48
		// = 225 px; the message box above divides by a double, so 1080 gives about 922 px after
		// the cast truncates.
		width1 = (int) (deviceWidth * 10 / 48);
		// Shared by the message box and the button, e.g. a 1920 px tall display gives 19200 /
		// 88.8888, about 216 px.
		height = (int) (deviceHeight * 10 / 88.8888);

		smslayout = (LinearLayout) findViewById(R.id.smslayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancellayout);
		bootomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaCondensed.otf");

		textView = (TextView) findViewById(R.id.smstitle);
		textView.setTypeface(typeface);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		textPhoneNo = (EditText) findViewById(R.id.editTextPhoneNo);
		textSMS = (EditText) findViewById(R.id.editTextSMS);
		// Both views are taken out so they can be added back below with the computed LayoutParams;
		// removeViewInLayout does not request a layout pass of its own.
		bootomlayout.removeViewInLayout(textSMS);
		bootomlayout.removeViewInLayout(buttonSend);

		{
			final RelativeLayout.LayoutParams textSMSparams = new RelativeLayout.LayoutParams(width, height);
			textSMSparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textSMS.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			textSMS.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			textSMS.setGravity(Gravity.TOP);
			textSMS.setSingleLine(false);
			textSMS.setGravity(Gravity.TOP);
			// The message box starts out unable to take focus; its touch listener turns focus back
			// on when the user taps it.
			textSMS.setFocusable(false);
			textSMS.setFocusableInTouchMode(false);

			final RelativeLayout.LayoutParams buttonSendparams = new RelativeLayout.LayoutParams(width1, height);
			buttonSendparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The button is placed to the right of the message box by the box's id, and both are
			// pinned to the bottom of the parent.
			buttonSendparams.addRule(RelativeLayout.RIGHT_OF, textSMS.getId());
			buttonSend.setBackgroundResource(R.drawable.send_icon);

			bootomlayout.addView(textSMS, textSMSparams);
			bootomlayout.addView(buttonSend, buttonSendparams);
		}

		// getExtras() must not be null, so the launching intent has to carry extras; the "message"
		// value prefills the message box.
		smsMessage = getIntent().getExtras().getString("message");

		campaignId = getIntent().getExtras().getLong("id");
		wIdl = getIntent().getExtras().getLong("wIdl");
		// Used only for logging; each share action reads the brand id from appData again when it
		// is created.
		brandId = appData.getModel().getBrandId();
		System.out.println("volunteerdetail campaignId" + campaignId);
		System.out.println("volunteerdetail wIdl" + wIdl);
		System.out.println("volunteerdetail brandId" + brandId);

		System.out.println("smsMessage is " + smsMessage);

		textSMS.setText(smsMessage);
		textPhoneNo.addTextChangedListener(new PhoneNumberFormattingTextWatcher(textPhoneNo));

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(SMSActivity.this);
				builder1.setCancelable(true);
				TextView myMsg = new TextView(SMSActivity.this);
				myMsg.setText("Cancel SMS");
				myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
				myMsg.setTextSize(20);
				myMsg.setTextColor(Color.WHITE);
				builder1.setCustomTitle(myMsg);
				builder1.setMessage("Your message will be Cancel?");
				builder1.setInverseBackgroundForced(true);
				// Confirming records a "Canceled" share action, clears both fields and closes the
				// activity.
				builder1.setPositiveButton("Ok", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						shareActionAsync = new AddShareActionAsync(SMSActivity.this, appData.getModel().getBrandId(),
								wIdl, campaignId, "SMS", " ", "Canceled", "Android");
						shareActionAsync.execute();
						textPhoneNo.setText("");
						textSMS.setText("");
						textPhoneNo.setFocusable(false);
						textPhoneNo.setFocusableInTouchMode(false);
						textSMS.setFocusable(false);
						textSMS.setFocusableInTouchMode(false);
						finish();
						Toast.makeText(getApplicationContext(), "SMS Canceled!", Toast.LENGTH_LONG).show();

						dialog.dismiss();
					}
				});

				builder1.setNegativeButton("Cancel", new OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();

					}
				});

				AlertDialog alert11 = builder1.create();
				alert11.show();
				// The message view is looked up only after show(), once the dialog's views exist,
				// so it can be centred.
				TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);

			}
		});

		textPhoneNo.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {
				textPhoneNo.setFocusable(true);
				textPhoneNo.setFocusableInTouchMode(true);
				// Returning false lets the touch reach the EditText, so it takes focus in the same
				// tap that enabled focusing.
				return false;
			}
		});

		textSMS.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {
				textSMS.setFocusable(true);
				textSMS.setFocusableInTouchMode(true);
				return false;
			}
		});

		buttonSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String phoneNo = textPhoneNo.getText().toString();
				String sms = textSMS.getText().toString();
				System.out.println("phoneNo is " + phoneNo);
				System.out.println("sms is " + sms);
				// A send happens only when both fields are non-empty; text made only of spaces
				// still counts as non-empty.
				if (phoneNo != null && sms != null && !phoneNo.equals("") && !sms.equals("")) {
					try {
						SmsManager smsManager = SmsManager.getDefault();
						// No service centre or sent/delivery intents are given, so "SMS Sent!" and
						// the "Shared" record mean only that this call did not throw.
						smsManager.sendTextMessage(phoneNo, null, sms, null, null);
						Toast.makeText(getApplicationContext(), "SMS Sent!", Toast.LENGTH_LONG).show();
						shareActionAsync = new AddShareActionAsync(SMSActivity.this, appData.getModel().getBrandId(),
								wIdl, campaignId, "SMS", " ", "Shared", "Android");
						shareActionAsync.execute();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
						shareActionAsync = new AddShareActionAsync(SMSActivity.this, appData.getModel().getBrandId(),
								wIdl, campaignId, "SMS", " ", "Canceled", "Android");
						shareActionAsync.execute();
					}
				} else {
					Toast.makeText(SMSActivity.this, "Please enter both phone number and message.", Toast.LENGTH_SHORT)
							.show();
					// Leaves the screen open with whatever the user has entered so far.
					return;
				}
				textPhoneNo.setText("");
				textSMS.setText("");
				textPhoneNo.setFocusable(false);
				textPhoneNo.setFocusableInTouchMode(false);
				textSMS.setFocusable(false);
				textSMS.setFocusableInTouchMode(false);
				finish();
			}
		});
	}

	/**
	 * Back records a "Canceled" share action before the superclass closes the activity.
	 */
	public void onBackPressed() {
		Toast.makeText(getApplicationContext(), "SMS Canceled!", Toast.LENGTH_LONG).show();
		shareActionAsync = new AddShareActionAsync(SMSActivity.this, appData.getModel().getBrandId(), wIdl, campaignId,
				"SMS", " ", "Canceled", "Android");
		shareActionAsync.execute();
		super.onBackPressed();
	}
}
