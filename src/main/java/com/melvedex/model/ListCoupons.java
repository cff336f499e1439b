package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon as listed inside a widget ("ListCoupons"); the same entry as CouponsList.
 */
public class ListCoupons extends CouponsList {

	public ListCoupons(JSONObject couponListObject) throws JSONException {
		// Adds nothing; every field and parsing rule comes from CouponsList.
		super(couponListObject);
	}
}
