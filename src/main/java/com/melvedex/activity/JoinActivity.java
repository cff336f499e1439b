/*
 * Shows a dialog-sized form that signs the user up either as a volunteer or as a fundraiser,
 * picked by the "isFrom" extra; only the fundraiser mode shows and requires an amount. Continue
 * runs hasAllFields, which highlights every empty required field in yellow, and the field watchers
 * turn a field white again once it has text. When all fields are filled, a Join is built and
 * PostDetailLoadingTask posts it to the volunteer or fundraiser service method. Any non-null
 * reply, except a volunteer result other than "Success", marks the result OK, sets the join flag
 * in appData and closes the form; a null reply goes to showError.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvedex.async.AddExitAction;
import com.melvedex.model.Join;
import com.melvedex.model.VolunteerDetail;
import com.melvedex.network.NoConnectivityAlert;
import com.melvedex.network.SoapObjProvider;
import com.melvedex.util.CustomAsyncTask;
import com.melvedex.util.PhoneNumberFormattingTextWatcher;
import com.velvero.exceedings.everyonematters.R;

import org.ksoap2.serialization.SoapObject;

public class JoinActivity extends BaseActivity implements View.OnClickListener
{
	private EditText fNameEditText;
	private EditText lnameEditText;
	private EditText mobilEditText;
	private EditText amountEditText;
	private EditText eMailEditText;
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	private Button cancelButton;
	private Button proceedButton;
	private LinearLayout amountLayout;
	/**
	 * Defaults to false, so any "isFrom" value other than the two handled below posts as a
	 * volunteer with no amount check.
	 */
	private boolean isFromFundraising;
	private String intentFrom;
	private long campaignId;
	private AddExitAction addExitAction;
	/**
	 * Both this and campaignId stay 0 when the extras are missing.
	 */
	long wIdl;
	long brandId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// A window feature must be requested before setContentView; the window is then sized to
		// full width and its content height, giving the popup look.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_fnv_popup);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Runs before the extras are read because the amount layout hidden or shown below is
		// looked up here.
		initView();
		brandId = appData.getModel().getBrandId();
		// Get the intent value
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			intentFrom = bundle.getString("isFrom");
			campaignId = bundle.getLong("campaignid");
			wIdl = bundle.getLong("wIdl");
			if (intentFrom.equals("volunteer"))
			{
				isFromFundraising = false;
				amountLayout.setVisibility(View.GONE);
			}
			else if (intentFrom.equals("fundrising"))
			{
				isFromFundraising = true;
				amountLayout.setVisibility(View.VISIBLE);
			}
		}
		System.out.println("volunteerdetail campaignId" + campaignId);
		System.out.println("volunteerdetail wIdl" + wIdl);
		System.out.println("volunteerdetail brandId" + brandId);

	}

	private void initView()
	{
		fNameEditText = (EditText) findViewById(R.id.et_firstname);
		// Typing any character clears the yellow highlight that checkForFname sets on an empty
		// submit; the last name and email watchers below do the same.
		fNameEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (s != null && s.length() > 0)
				{
					fNameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		lnameEditText = (EditText) findViewById(R.id.et_lastname);
		lnameEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (s != null && s.length() > 0)
				{
					lnameEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		eMailEditText = (EditText) findViewById(R.id.et_email);
		eMailEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				if (s != null && s.length() > 0)
				{
					eMailEditText.setBackgroundColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		mobilEditText = (EditText) findViewById(R.id.et_mobile);
		amountEditText = (EditText) findViewById(R.id.et_amount);
		amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		proceedButton = (Button) findViewById(R.id.btn_proceed);
		proceedButton.setText("Continue");
		proceedButton.setOnClickListener(this);
		// The mobile field has no highlight-clearing watcher, only this formatting watcher.
		mobilEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(
				mobilEditText));
		mobilEditText.setFocusableInTouchMode(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel:
				// Logged with the campaign id as the item id and the "Volunteer-Register" label in
				// both volunteer and fundraiser mode.
				addExitAction = new AddExitAction(this, brandId, wIdl,
						campaignId, "Volunteer-Register", "Android");
				addExitAction.execute();
				finish();
				break;
			case R.id.btn_proceed:
				sendDetailsToServer();
				break;
		}
	}

	private void sendDetailsToServer()
	{
		if (hasAllFields())
		{
			Join join = new Join();
			join.setCampagainId(campaignId);
			join.setFname(fNameEditText.getText().toString());
			join.setlName(lnameEditText.getText().toString());
			int selectedId = radioSexGroup.getCheckedRadioButtonId();
			radioSexButton = (RadioButton) findViewById(selectedId);
			join.setMobileNo(mobilEditText.getText().toString());
			// A value such as "12.5" sets an amount of 12.5; text that does not parse is dropped
			// and the Join is still posted without an amount.
			if (isFromFundraising)
			{
				try
				{
				join.setAmount(Double.parseDouble(amountEditText.getText()
						.toString()));
				}
				catch (NumberFormatException e)
				{
				}
			}
			join.seteMail(eMailEditText.getText().toString());
			PostDetailLoadingTask postDetailLoadingTask = new PostDetailLoadingTask(
					this, "Updating..");
			postDetailLoadingTask.setJoin(join);
			postDetailLoadingTask.execute();
		}
	}

	/**
	 * Every check runs before the results are combined, so all empty fields are highlighted in one
	 * pass rather than only the first.
	 */
	private boolean hasAllFields()
	{
		boolean allFilled = true;
		boolean hasFname = checkForFname();
		boolean hasLName = checkForLname();
		boolean hasMobileNom = checkForMobile();
		boolean hasEmailId = checkForEmail();
		if (isFromFundraising)
		{
			boolean hasAmount = checkForAmount();
			if (hasFname && hasLName && hasMobileNom && hasEmailId
					&& hasAmount)
			{
				allFilled = true;
			}
			else
			{
				allFilled = false;
			}
		}
		else
		{
			if (hasFname && hasLName && hasMobileNom && hasEmailId)
			{
				allFilled = true;
			}
			else
			{
				allFilled = false;
			}
		}
		return allFilled;
	}

	private boolean checkForEmail()
	{
		boolean isFilled = true;
		// Only an exactly empty string fails; a single space counts as filled, and the other
		// checks below work the same way.
		if (eMailEditText.getText().toString().equals(""))
		{
			eMailEditText.setBackgroundColor(Color.YELLOW);
			isFilled = false;
		}
		return isFilled;
	}

	private boolean checkForAmount()
	{
		boolean isFilled = true;
		// Returns false only for an empty field; non-numeric text passes here and is dropped when
		// parsed in sendDetailsToServer.
		if (amountEditText.getText().toString().equals(""))
		{
			amountEditText.setBackgroundColor(Color.WHITE);
			isFilled = false;
		}
		return isFilled;
	}

	private boolean checkForMobile()
	{
		boolean isFilled = true;
		if (mobilEditText.getText().toString().equals(""))
		{
			mobilEditText.setBackgroundColor(Color.YELLOW);
			isFilled = false;
		}
		return isFilled;
	}

	private boolean checkForFname()
	{
		boolean isFilled = true;
		if (fNameEditText.getText().toString().equals(""))
		{
			fNameEditText.setBackgroundColor(Color.YELLOW);
			isFilled = false;
		}
		return isFilled;
	}

	private boolean checkForLname()
	{
		boolean isFilled = true;
		if (lnameEditText.getText().toString().equals(""))
		{
			lnameEditText.setBackgroundColor(Color.YELLOW);
			isFilled = false;
		}
		return isFilled;
	}

	public void showError()
	{
		// Choosing cancel closes the form; the reconnect callback does not resend the details.
		NoConnectivityAlert.noConnectivity(_context,
				new NoConnectivityAlert.OnReconnect()
				{
					@Override
					public void onReconnect()
					{
					}
				}, new NoConnectivityAlert.OnCancel()
				{
					@Override
					public void onCancel()
					{
						finish();
					}
				});
	}

	/**
	 * setJoin must be called before execute so that doTask posts the filled-in Join.
	 */
	class PostDetailLoadingTask extends CustomAsyncTask
	{
		private SoapObject responseObject;
		private Join join;

		public PostDetailLoadingTask(Activity activity, String message)
		{
			super(activity, message);
		}

		public void setJoin(Join joinData)
		{
			join = joinData;
		}

		@Override
		public void doTask() throws Exception
		{
			// Both branches pass the same arguments and differ only in the service method name
			// taken from appData.
			if (isFromFundraising)
			{
				responseObject = SoapObjProvider.postData(
						isFromFundraising,
						join,
						appData.getNameApace(),
						appData.addFundraiser(),
						appData.getWidgetServiceUrl());
			}
			else
			{
				responseObject = SoapObjProvider.postData(
						isFromFundraising,
						join,
						appData.getNameApace(),
						appData.addVolunteer(),
						appData.getWidgetServiceUrl());
			}
		}

		@Override
		public void doFinish()
		{
			if (responseObject != null)
			{
				// The volunteer result is checked first. A reply other than "Success" shows a
				// message and keeps the form open.
				if (responseObject.getProperty("AddVolunteerResult") != null)
				{
					if (responseObject.getProperty("AddVolunteerResult")
							.toString().equalsIgnoreCase("Success"))
					{
						Toast.makeText(_context, "Successfully Updated",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(_context, "Unable to update",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else if (responseObject.getProperty("AddFundraiserResult") != null)
				{
					if (responseObject.getProperty("AddFundraiserResult")
							.toString().equalsIgnoreCase("Success"))
					{
						Toast.makeText(_context, "Successfully Updated",
								Toast.LENGTH_SHORT).show();
					}
				}

				// When this activity is embedded in a parent activity the result is set on the
				// parent, since the parent receives it.
				if (getParent() == null)
				{
					setResult(Activity.RESULT_OK);
				}
				else
				{
					getParent().setResult(Activity.RESULT_OK);
				}
				appData.setFromJoin(true);
				finish();
			}
			else
			{
				showError();
			}
		}
	}

	public void showView(VolunteerDetail volunteerDetail)
	{
	}
}
