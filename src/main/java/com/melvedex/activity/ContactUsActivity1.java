/*
 * Shows a title-less contact popup that collects first name, last name, email and phone, and hands
 * a composed message to an email app. The launching intent supplies the subject, the recipient
 * address and the ids passed to the tracking actions. Proceed runs all four checks; if every field
 * is filled, it records an entry action, opens the email chooser and closes the popup. Cancel
 * records an exit action and closes. The checks paint empty fields yellow, and each text watcher
 * turns its field white again once text is typed.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvedex.async.AddEntryAction;
import com.melvedex.async.AddExitAction;
import com.melvedex.util.PhoneNumberFormattingTextWatcher;
import com.velvero.exceedings.everyonematters.R;

public class ContactUsActivity1 extends BaseActivity{

	private EditText fNameEditText;
	private EditText lnameEditText;
	private EditText eMailEditText;
	private EditText mobilEditText;
	private Button proceedButton;
	private Button cancelButton;
	private String sponsorname;
	private long campaignId;
	long wIdl;
	long brandId = 0;
	private String email;
	 private AddExitAction	addExitAction;
	 private AddEntryAction	addEntryAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window w=getWindow();
		// requestFeature must be called before setContentView on the next line, otherwise Android
		// throws an AndroidRuntimeException.
		w.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactus_popup);
		// Set after the content view so the popup spans the full width and is only as tall as the
		// form.
		w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Assumes the launching intent carries extras; getLong falls back to 0 for a missing key,
		// so a missing id reaches the tracking actions as 0.
		sponsorname = getIntent().getExtras().getString("productname");
		campaignId = getIntent().getExtras().getLong("id");
		wIdl = getIntent().getExtras().getLong("wIdl");
		email = getIntent().getExtras().getString("email");
		brandId = appData.getModel().getBrandId();
		System.out.println("cu1 campaignId"+campaignId);
		System.out.println("cu1 wIdl"+wIdl);
		System.out.println("cu1 brandId"+brandId);
		initView();
	}

	private void initView() {
		fNameEditText = (EditText) findViewById(R.id.et_firstname);
		lnameEditText = (EditText) findViewById(R.id.et_lastname);
		eMailEditText = (EditText) findViewById(R.id.et_email);
		mobilEditText = (EditText) findViewById(R.id.et_mobile);
		// The watcher is given the field it formats, and is the only watcher attached to the phone
		// field, so its yellow highlight is not cleared while typing.
		mobilEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(mobilEditText));
		mobilEditText.setFocusableInTouchMode(true);

		// The watchers only clear the highlight and never set it. Deleting the text back to empty
		// leaves the field white until the next validation.
		fNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null && s.length()>0){
					fNameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		lnameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null && s.length()>0){
					lnameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		eMailEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null && s.length()>0){
					eMailEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});


		proceedButton = (Button) findViewById(R.id.btn_continue);
		proceedButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(hasAllFields()){
					// Recorded before the mail is composed, with the label "Product-ContactUs-Ok",
					// which tells it apart from cancel's "Product-ContactUs".
					addEntryAction = new AddEntryAction(ContactUsActivity1.this	, brandId,wIdl,campaignId,"Product-ContactUs-Ok", "Android");
					addEntryAction.execute();
					String content = "Please contact me at your convenience. Here is my contact information: \n\n "
					+"Name: "
					+fNameEditText.getText().toString()
					+" "+lnameEditText.getText().toString()
					+"\n email: "+ eMailEditText.getText().toString()
					+"\nPhone: "+mobilEditText.getText().toString();
					sendmail(content);
					// The popup closes right after the chooser starts, so the chooser and the mail
					// app carry on without it.
					finish();
				}
			}
		});

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				addExitAction = new AddExitAction(ContactUsActivity1.this	, brandId,wIdl,campaignId,"Product-ContactUs", "Android");
				addExitAction.execute();
				finish();
			}
		});				
	}

	
	/**
	 * Sends the message to the single address from the "email" extra, using "productname" as the
	 * subject.
	 */
	private void sendmail(String content) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The message/rfc822 type limits the chooser to apps that accept email.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
		i.putExtra(Intent.EXTRA_SUBJECT, sponsorname);
		i.putExtra(Intent.EXTRA_TEXT   , content);
		try {
			startActivity(Intent.createChooser(i, "email "));
		}
		catch (ActivityNotFoundException ex) {
			// Shown when no app can take the chooser intent; the popup is still finished by the
			// caller afterwards.
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method is used for verifying if all the required fields have been filled
	 * in by the user.
	 */
	private boolean hasAllFields() {
		// Each check runs into its own local before they are combined, so every empty field is
		// highlighted in one pass; a short-circuit && chain would stop at the first empty field.
		boolean hassFname = checkForFname();
		boolean hasLname = checkForLname();
		boolean hasMobile = checkForMobile(); 
		boolean hasEmail = checkForEmail();
		return (hassFname && hasLname && hasMobile && hasEmail);
	}

	private boolean checkForEmail() {
		boolean isCheckedEmail = true;
		// Only an exactly empty string fails, so whitespace-only text passes, and the address
		// format is not checked.
		if (eMailEditText.getText().toString().equals("")) {
			eMailEditText.setBackgroundColor(Color.YELLOW);
			isCheckedEmail = false;
		}
		return isCheckedEmail;
	}

	private boolean checkForMobile() {
		boolean isCheckedMobile = true;
		if (mobilEditText.getText().toString().equals("")) {
			mobilEditText.setBackgroundColor(Color.YELLOW);
			isCheckedMobile = false;
		}
		return isCheckedMobile;
	}

	private boolean checkForFname() {
		boolean isCheckedFName = true;
		if (fNameEditText.getText().toString().equals("")) {
			fNameEditText.setBackgroundColor(Color.YELLOW);
			isCheckedFName = false;
		}
		return isCheckedFName;
	}

	private boolean checkForLname() {
		boolean isCheckedLname = true;
		if (lnameEditText.getText().toString().equals("")) {
			lnameEditText.setBackgroundColor(Color.YELLOW);
			isCheckedLname = false;
		}
		return isCheckedLname;
	}
}
