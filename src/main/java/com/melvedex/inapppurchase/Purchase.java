package com.melvedex.inapppurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase of an in-app product, as the billing service reports it (its purchase data JSON).
 */
public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// "productId" is required and its absence throws JSONException; a missing
		// "developerPayload" reads as "".
		mSku = o.getString("productId");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
