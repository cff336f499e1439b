/*
 * Stand-in for the app store's in-app billing service (Google Play's IInAppBillingService),
 * which only a device with the store has. It answers as the store does for a user who has bought
 * nothing: no purchase exists, and its buy screen takes no payment, so a purchase exists only when
 * a test's own call to purchase(sku) makes one.
 */
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class InAppBillingService {

	private static final Set<String> purchased = new LinkedHashSet<String>();

	private InAppBillingService() {
	}

	/** A test's call: the user pays for sku in the store. */
	public static synchronized void purchase(String sku) {
		purchased.add(sku);
	}

	/** A test's call: the store forgets every purchase (the next test's user has bought nothing). */
	public static synchronized void clear() {
		purchased.clear();
	}

	/** The purchase data (JSON) of each product the user owns. */
	public static synchronized List<String> getPurchases() {
		List<String> list = new ArrayList<String>();
		for (String sku : purchased) {
			list.add(purchaseData(sku, ""));
		}
		return list;
	}

	/**
	 * The activity result of the store's buy screen for sku: RESPONSE_CODE 0 with
	 * INAPP_PURCHASE_DATA if the user has paid for sku, else 1 (the user left without paying).
	 */
	public static synchronized Intent buy(String sku, String developerPayload) {
		Intent answer = new Intent();
		if (purchased.contains(sku)) {
			answer.putExtra("RESPONSE_CODE", 0);
			// Unlike Google Play's result, this one carries no INAPP_DATA_SIGNATURE beside the
			// data.
			answer.putExtra("INAPP_PURCHASE_DATA", purchaseData(sku, developerPayload));
		} else {
			answer.putExtra("RESPONSE_CODE", 1);
		}
		return answer;
	}

	private static String purchaseData(String sku, String developerPayload) {
		try {
			return new JSONObject().put("productId", sku).put("purchaseState", 0)
					.put("developerPayload", developerPayload).toString();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
