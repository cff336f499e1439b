/*
 * Holds one coupon entry read from a JSON object; the constructor copies each present key into its
 * field, leaving 0 for missing ids and null for missing text.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsList {
	private String couponImage;
	private long couponId;
	private long brandId;
	private long categoryId;
	private String categoryName;
	private String redeemed;

	/**
	 * Ids use getLong, so a present CouponID, BrandId or CategoryId that is not numeric throws
	 * JSONException and aborts construction; the image and category name are kept as strings.
	 */
	public CouponsList(JSONObject couponListObject) throws JSONException {

		if (couponListObject.has("CouponID"))
			setCouponId(couponListObject.getLong("CouponID"));
		if (couponListObject.has("Image"))
			setCouponImage(couponListObject.getString("Image"));
		if (couponListObject.has("CategoryName"))
			setCategoryName(couponListObject.getString("CategoryName"));
		if (couponListObject.has("BrandId"))
			setBrandId(couponListObject.getLong("BrandId"));
		if (couponListObject.has("CategoryId"))
			setCategoryId(couponListObject.getLong("CategoryId"));
		// The redemption value comes from the key Redeemptions, matched exactly as spelled, and is
		// kept as text rather than as a number or flag.
		if (couponListObject.has("Redeemptions"))
			setRedeemed(couponListObject.getString("Redeemptions"));
	}

	public String getCouponImage() {
		return couponImage;
	}

	public void setCouponImage(String couponImage) {
		this.couponImage = couponImage;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getRedeemed() {
		return redeemed;
	}

	public void setRedeemed(String redeemed) {
		this.redeemed = redeemed;
	}
}
