package com.melvedex.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * The app's helper for the store's in-app billing service: it sets the service up, asks it for
 * the user's purchases and runs the purchase flow, answering each step through a listener on
 * the main thread. Purchases are taken as the billing service reports them.
 */
public class IabHelper {

	// Billing response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * handleActivityResult also reports any failed or unanswered purchase with this code, not only
	 * a cancel.
	 */
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	// IAB Helper error codes
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	// Keys for the responses from the billing service
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	boolean mDebugLog = false;
	String mDebugTag = "IabHelper";
	Handler mHandler;

	// The request code and listener of the purchase flow in progress
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * base64PublicKey is the app's licence key from the store; purchases are not checked
	 * against it here.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Bound to the main looper, so posted listener calls run on the main thread whatever
		// thread started the query.
		mHandler = new Handler(ctx.getMainLooper());
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		// Reports success at once, on the caller's thread, without going through mHandler.
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Asks the billing service for the user's purchases; the listener gets them later on the main
	 * thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The purchases are read on the calling thread; only the listener call is posted.
		final Inventory inv = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			for (String purchaseData : InAppBillingService.getPurchases()) {
				inv.addPurchase(new Purchase(purchaseData));
			}
		} catch (JSONException e) {
			// Purchases parsed before the bad entry stay in inv, and the listener receives them
			// together with the error result.
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		logDebug("Query inventory finished: " + result);
		final IabResult finalResult = result;
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(finalResult, inv);
			}
		});
	}

	/**
	 * Starts buying sku. The store's buy screen answers with an activity result for requestCode,
	 * which handleActivityResult turns into the listener's call; the billing service gives that
	 * answer at once, on act's behalf.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
		// Stored so handleActivityResult can match the result. A second launch before the first
		// ends replaces the listener.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// The result is handled here, so the listener is called before launchPurchaseFlow returns.
		handleActivityResult(requestCode, Activity.RESULT_OK, InAppBillingService.buy(sku, extraData));
	}

	/**
	 * Returns true if the result was the one of the purchase flow in progress (and then tells its
	 * listener), false if it is not related to billing.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or no flow in progress, is left to the caller.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the call, so a repeated result for the same request code is not delivered
		// twice.
		mPurchaseListener = null;
		// Missing data counts as a cancel; a missing RESPONSE_CODE counts as OK.
		int responseCode = data == null ? BILLING_RESPONSE_RESULT_USER_CANCELED
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		IabResult result;
		Purchase purchase = null;
		// Any non-OK result or response is reported as a user cancel, and the original code is not
		// passed on.
		if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled.");
		} else {
			try {
				purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(mDebugTag, msg);
	}
}
