/*
 * Lets the user type a login code, inserts hyphens as they type, checks the code's shape on
 * submit, and exchanges it with a SOAP service for an access key. The "codeLoginType" intent extra
 * picks the format: "Multi Code" allows 11 characters with two hyphens, and any other type allows
 * 8 characters with one hyphen. beforeTextChanged records whether a single hyphen is being deleted
 * and in which direction, and afterTextChanged then edits the text using those fields. On submit
 * the hyphens are stripped into loginCode, which the background task reads when it sends its
 * request. doFinish parses the returned JSON string, and showResult either saves the key and opens
 * SplashActivityBase or shows an error popup.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.SplashUtil;
import com.velvero.exceedings.everyonematters.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CodeLoginActivity extends BaseActivity implements OnClickListener {

	private LinearLayout llSplash;

	private Button btn_login_submit;
	private EditText et_login_code;
	private TextView loginTitel;
	
	/**
	 * Read from the intent extras in onCreate and compared case-insensitively against "multi code"
	 * in onCreate, the text watcher and onClick, so the extra must be present.
	 */
	private String codeLoginType;
	

	/**
	 * Holds the hyphen-free code set in onClick and read by both tasks' doTask; showResult later
	 * overwrites it with the hyphenated field text.
	 */
	private String loginCode;
	private Context mContext;
	/**
	 * True while afterTextChanged is editing the Editable, so the watcher ignores the delete and
	 * append calls it makes itself, which fire the watcher again.
	 */
	private boolean isFormatting;
	/**
	 * deletingHyphen, hyphenStart and deletingBackward are set in beforeTextChanged and read in
	 * afterTextChanged for the same edit.
	 */
	private boolean deletingHyphen;
	private int hyphenStart;
	private boolean deletingBackward;

	private SharedPreferences mPreferences;

	private GetCodeLoginAccessKeyTask getCodeLoginAccessKey;
	private GetNineDigitCodeLoginAcessKeyTask getNineDigitCodeLoginAcessKeyTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_login);
		
		mContext = CodeLoginActivity.this;

		
		// Private preferences file that showResult writes the entered code and the received access
		// key into.
		mPreferences = getApplicationContext().getSharedPreferences("codeLoginPrefernces", Context.MODE_PRIVATE);
		

		btn_login_submit = (Button) findViewById(R.id.btn_login_submit);
		et_login_code = (EditText) findViewById(R.id.et_login_code);
		loginTitel = (TextView) findViewById(R.id.tv_login_code_title);

		llSplash = (LinearLayout) findViewById(R.id.ll_splash);

		// set the Splash Screen if available from the cache
		
		Bitmap bitmap = SplashUtil.loadFromCacheFile(mContext);
		// A cached splash bitmap becomes the layout background; without one, a plain background
		// colour is used.
		if (bitmap != null) {
			System.out.println("spalsh Images loaded  already present at the  sd card");
			appData.setSplashLoaded(true);
			Drawable d = new BitmapDrawable(getResources(), bitmap);
			// setBackground exists only from Jelly Bean onward, so older releases use
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				llSplash.setBackgroundDrawable(d);
			} else {
				llSplash.setBackground(d);
			}
		}
		else{
			llSplash.setBackgroundColor(getResources().getColor(R.color.codelogin_bg_main));
		}

		

		Bundle b = getIntent().getExtras();
		if (b != null) {
			codeLoginType = b.getString("codeLoginType");
		}

		// Each limit leaves room for the hyphens: 11 = 9 characters + 2 hyphens, and 8 = 7
		// characters + 1 hyphen.
		if (codeLoginType.equalsIgnoreCase("Multi Code")) {
			loginTitel.setText("PLEASE ENTER ACCESS CODE");
			setMaxLength(11);
		} else {
			loginTitel.setText("PLEASE ENTER 7-DIGIT CODE");
			setMaxLength(8);
		}

		btn_login_submit.setOnClickListener(this);

		et_login_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (!isFormatting) {

					isFormatting = true;

					// Deleting a hyphen also removes the character next to it. With "123-" and
					// backspace, the text becomes "123", and deleting index 2 leaves "12";
					// otherwise the length-3 rule below would add the hyphen straight back. The
					// hyphenStart > 0 check skips a hyphen at index 0, which has no character
					// before it.
					if (deletingHyphen && hyphenStart > 0) {
						if (deletingBackward) {
							if (hyphenStart - 1 < arg0.length())
								arg0.delete(hyphenStart - 1, hyphenStart);
						} else {
							// A forward delete removes the character that followed the hyphen,
							// which now sits at hyphenStart.
							if (hyphenStart < arg0.length())
								arg0.delete(hyphenStart, hyphenStart + 1);
						}
					}

					// A hyphen is appended only when the length is exactly 3 or 7: "123" becomes
					// "123-" and "123-456" becomes "123-456-". Text pasted past these lengths gets
					// no hyphen.
					if (codeLoginType.equalsIgnoreCase("multi code")) {
						if (arg0.length() == 3 || arg0.length() == 7) {
							arg0.append('-');
						}
					} else {
						if (arg0.length() == 3) {
							arg0.append('-');
						}
					}

					isFormatting = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				if (!isFormatting) {

					// With no selection, the cursor sits just after the deleted character on
					// backspace and at it on forward delete, which is what the check below relies
					// on.
					int iStart = Selection.getSelectionStart(s);
					int iEnd = Selection.getSelectionEnd(s);

					if (s.length() > 1 // Can delete another character
							&& count == 1 // Deleting only one character
							&& after == 0 // Result of the deletion
							&& s.charAt(start) == '-' // Deleting a hyphen
							&& iStart == iEnd) { // No text selected
						deletingHyphen = true;
						hyphenStart = start;
						// Check if the user is deleting forward or backward
						if (iStart == start + 1) {
							deletingBackward = true;
						} else {
							deletingBackward = false;
						}
					} else {
						deletingHyphen = false;
					}

				}

			}
		});

	}

	/**
	 * Replaces every filter on the field with one LengthFilter, so input beyond the limit is
	 * dropped as it is typed.
	 */
	public void setMaxLength(int length) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		et_login_code.setFilters(FilterArray);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_login_submit) {

			String etText = et_login_code.getText().toString();

			if (codeLoginType.equalsIgnoreCase("multi code")) {

				// The full length is checked, and the text must split into three parts on hyphens.
				// Text such as "12345678-90" yields two parts, so it shows the error alert
				// instead.
				if (!etText.equals("") && etText.length() == 11 && etText.split("-").length == 3) {

					// "123-456-789" becomes "123456789".
					String[] code = etText.split("-");
					loginCode = code[0] + code[1] + code[2];

					// The task reads loginCode when it runs, so it has to be set before execute.
					getNineDigitCodeLoginAcessKeyTask = new GetNineDigitCodeLoginAcessKeyTask(this, "Loading..");
					getNineDigitCodeLoginAcessKeyTask.execute();
				} else {
					showErrorAlert("Incorrect Code");
				}

			} else {
				if (!etText.equals("") && etText.length() == 8 && etText.split("-").length == 2) {

					String[] code = etText.split("-");
					// "123-4567" becomes "1234567". Text with no hyphen fails the check above and
					// shows the error alert.
					loginCode = code[0] + code[1];

					getCodeLoginAccessKey = new GetCodeLoginAccessKeyTask(this, "Loading..");
					getCodeLoginAccessKey.execute();
				} else {
					showErrorAlert("Incorrect Code");
				}
			}
		}
	}

	/**
	 * Exceptions from getString reach the catch in the caller's doFinish. If the object has
	 * neither "AccessKey" nor "ErrorMessage", nothing is shown and the user stays on this screen.
	 */
	public void showResult(JSONObject gckJsonObject) throws JSONException {
		if (gckJsonObject.has("AccessKey")) {
			String acesskey = gckJsonObject.getString("AccessKey");
			appData.setAccessKey(acesskey);
			// The saved code is the field text with its hyphens, not the stripped code that was
			// sent.
			loginCode = et_login_code.getText().toString();

			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("accessCode", loginCode);
			editor.putString("AccessKey", acesskey);
			// commit writes synchronously, so the values are stored before this activity finishes.
			editor.commit();

			Intent i = new Intent(CodeLoginActivity.this, SplashActivityBase.class);
			startActivity(i);
			// Finishing removes the login screen, so Back from the splash does not return to it.
			finish();

		} else if (gckJsonObject.has("ErrorMessage")) {
			String erroeMsg = gckJsonObject.getString("ErrorMessage");
			showErrorAlert(erroeMsg);
		}
	}

	/**
	 * Clears the input first so the user retypes the whole code, then shows a centred,
	 * content-sized translucent dialog whose button only dismisses it.
	 */
	public void showErrorAlert(String msg) {

		et_login_code.setText("");
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.codelogin_error_popup);
		final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_error_Title);
		TextView tvMgs = (TextView) dialog.findViewById(R.id.tv_error_codelogin_msg);
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel_purchase);
		tvTitle.setText("Please Try Again");
		tvMgs.setText(msg);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Shows the no-connectivity alert; reconnecting does nothing here, while cancelling closes
	 * this activity.
	 */
	public void showError() {
		NoConnectivityAlert.noConnectivity(_context, new NoConnectivityAlert.OnReconnect() {
			public void onReconnect() {
			}
		}, new NoConnectivityAlert.OnCancel() {
			public void onCancel() {
				finish();
			}
		});
	}

	/**
	 * Handles the seven-digit path: doTask stores the SOAP response, and doFinish reads its
	 * "CheckSevenDigitCodeResult" property as a JSON string. A null response, a missing property
	 * or a parse failure all end in the same "Error while Login" alert.
	 */
	class GetCodeLoginAccessKeyTask extends CustomAsyncTask {

		SoapObject responseObject;

		public GetCodeLoginAccessKeyTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getCodeLoginResponce(mContext, loginCode,
					appData.getLayoutServiceUrl());
		}

		@Override
		public void doFinish() {
			if (responseObject != null) {

				if (responseObject.getProperty("CheckSevenDigitCodeResult") != null) {
					try {

						String jsonString = (String) responseObject.getProperty("CheckSevenDigitCodeResult").toString();
						System.out.println("Response at CodeLogin received");
						JSONObject gckJsonObject = new JSONObject(jsonString);
						showResult(gckJsonObject);

					} catch (Exception e) {
						showErrorAlert("Error while Login");
					}
				} else {
					showErrorAlert("Error while Login");
				}
			} else {
				showErrorAlert("Error while Login");
			}

		}

	}

	/**
	 * Handles the multi-code path, the same way as the seven-digit task but with
	 * getNineDigitCodeLoginResponce and the "CheckNineDigitCodeResult" property.
	 */
	class GetNineDigitCodeLoginAcessKeyTask extends CustomAsyncTask {

		SoapObject responseObject;

		public GetNineDigitCodeLoginAcessKeyTask(Activity activity, String loadingMessage) {
			super(activity, loadingMessage);
		}

		@Override
		public void doTask() throws Exception {
			responseObject = SoapObjProvider.getNineDigitCodeLoginResponce(mContext, loginCode,
					appData.getLayoutServiceUrl());
		}

		@Override
		public void doFinish() {
			if (responseObject != null) {

				if (responseObject.getProperty("CheckNineDigitCodeResult") != null) {
					try {

						String jsonString = (String) responseObject.getProperty("CheckNineDigitCodeResult").toString();
						System.out.println("Response at CodeLogin received");
						JSONObject gckJsonObject = new JSONObject(jsonString);
						showResult(gckJsonObject);

					} catch (Exception e) {
						showErrorAlert("Error while Login");
					}
				} else {
					showErrorAlert("Error while Login");
				}
			} else {
				showErrorAlert("Error while Login");
			}

		}

	}
}
