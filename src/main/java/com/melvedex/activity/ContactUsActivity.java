/*
 * Collects a first name, last name, email and mobile number in a window shaped as a full-width
 * popup. When all four fields are valid, it records an entry action and opens an email chooser
 * with a fixed recipient, the sponsor name as subject and the details as body. Cancel records an
 * exit action instead and closes the screen, and proceed closes it only after the fields are
 * valid. Both actions receive the brand id from the app model and the campaign id and wIdl from
 * the intent extras. Invalid fields are painted yellow, and the name and email fields turn white
 * again once text is typed into them.
 */
package com.melvedex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.util.PhoneNumberFormattingTextWatcher;
import com.velvero.exceedings.everyonematters.R;

public class ContactUsActivity extends BaseActivity {
	private EditText fNameEditText;
	private EditText lnameEditText;
	private EditText eMailEditText;
	private EditText mobilEditText;
	private Button cancelButton;
	private Button proceedButton;
	private String sponsorname;
	private long campaignId;
	long brandId = 0;
	long wIdl;
	private AddEntryAction addEntryAction;
	private AddExitAction addExitAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		// requestFeature has to be called before setContentView, or Android throws.
		w.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactus_popup);
		// Applied after the content is set so that the window spans the full width and wraps its
		// height.
		w.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The intent must carry extras; "sponsorname", "id" and "wIdl" are read from them
		// directly.
		sponsorname = getIntent().getExtras().getString("sponsorname");
		campaignId = getIntent().getExtras().getLong("id");
		wIdl = getIntent().getExtras().getLong("wIdl");
		brandId = appData.getModel().getBrandId();
		System.out.println("cu campaignId" + campaignId);
		System.out.println("cu wIdl" + wIdl);
		System.out.println("cu brandId" + brandId);
		initView();
	}

	private void initView() {
		fNameEditText = (EditText) findViewById(R.id.et_firstname);
		lnameEditText = (EditText) findViewById(R.id.et_lastname);
		eMailEditText = (EditText) findViewById(R.id.et_email);
		mobilEditText = (EditText) findViewById(R.id.et_mobile);

		// Mobilenumber formate
		mobilEditText
				.addTextChangedListener(new PhoneNumberFormattingTextWatcher(
						mobilEditText));
		mobilEditText.setFocusableInTouchMode(true);

		// Validation Textchange Listeners

		fNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only non-empty text restores white. Clearing a field leaves its colour unchanged
				// until the next validation turns it yellow.
				if (s != null && s.length() > 0) {
					fNameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lnameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					lnameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		eMailEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					eMailEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Proceed Button Listner

		proceedButton = (Button) findViewById(R.id.btn_continue);
		proceedButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The entry action is started before the mail chooser, and the activity finishes
				// right after the chooser is launched.
				if (hasAllFields()) {
					addEntryAction = new AddEntryAction(ContactUsActivity.this,
							brandId, wIdl, campaignId, "Sponsor-ContactUs-Ok",
							"Android");
					addEntryAction.execute();
					String content = "Please contact me at your convenience. Here is my contact information: \n\n Name: "
							+ fNameEditText.getText().toString()
							+ " "
							+ lnameEditText.getText().toString()
							+ "\n email: "
							+ eMailEditText.getText().toString()
							+ "\nPhone: "
							+ mobilEditText.getText().toString();
					sendmail(content);
					finish();
				}
			}
		});

		// Cancel Button Listener

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addExitAction = new AddExitAction(ContactUsActivity.this,
						brandId, wIdl, campaignId, "Sponsor-ContactUs",
						"Android");
				addExitAction.execute();

				finish();
			}
		});
	}

	private void sendmail(String content) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The "message/rfc822" type limits the chooser to apps that handle email messages.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@company.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, sponsorname);
		i.putExtra(Intent.EXTRA_TEXT, content);
		try {
			startActivity(Intent.createChooser(i, "email "));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * All four checks run before the results are combined, so every invalid field is highlighted
	 * at once rather than only the first one.
	 */
	private boolean hasAllFields() {
		boolean hassFname = checkForFname();
		boolean hasLname = checkForLname();
		boolean hasMobile = checkForMobile();
		boolean hasEmail = checkForEmail();
		return hassFname && hasLname && hasMobile && hasEmail;
	}

	private boolean checkForEmail() {
		boolean emailval = false;
		if (eMailEditText.getText().toString().equals("")) {
			eMailEditText.setBackgroundColor(Color.YELLOW);
		} else {
			boolean co = eMailEditText.getText().toString().contains("@");
			boolean co1 = eMailEditText.getText().toString().contains(".");
			boolean ch = eMailEditText.getText().toString().contains(" ");
			if (co && co1 && !ch) {

				if (eMailEditText.getText().toString().contains(".")) {
					// the domain ending after the last dot must be 2 or 3 characters long
					int pos = eMailEditText.getText().toString().lastIndexOf(".");
					int length = eMailEditText.getText().toString().length();
					if (length - (pos + 1) >= 2 && length - (pos + 1) <= 3) {
						emailval = true;
					} else {
						eMailEditText.setBackgroundColor(Color.YELLOW);
					}
				}

			} else {
				eMailEditText.setBackgroundColor(Color.YELLOW);
			}
		}
		return emailval;
	}

	/**
	 * Only the length is checked: the text must be exactly 12 characters, counting any separators
	 * the formatting watcher inserts, such as "555-123-4567".
	 */
	private boolean checkForMobile() {
		boolean mobileLength = false;
		if (mobilEditText.getText().toString().equals("")) {
			mobilEditText.setBackgroundColor(Color.YELLOW);
		}
		else if (mobilEditText.getText().toString().length() != 12) {
			mobilEditText.setBackgroundColor(Color.YELLOW);
		} else {
			mobileLength = true;
		}
		return mobileLength;
	}

	/**
	 * Any non-empty text passes, including text made only of spaces; the same holds for the last
	 * name.
	 */
	private boolean checkForFname() {
		boolean fname = true;
		if (fNameEditText.getText().toString().equals("")) {
			fNameEditText.setBackgroundColor(Color.YELLOW);
			fname = false;
		}
		return fname;
	}

	private boolean checkForLname() {
		boolean lname = true;
		if (lnameEditText.getText().toString().equals("")) {
			lnameEditText.setBackgroundColor(Color.YELLOW);
			lname = false;
		}
		return lname;
	}
}
