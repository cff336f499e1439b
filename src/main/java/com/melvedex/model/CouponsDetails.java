/*
 * Parses one coupon JSON object into private fields in its constructor and exposes them only
 * through getters, so an instance does not change after it is built. Each key is tested with has()
 * before it is read, so a missing key leaves its field at the default: "" for text and 0 for the
 * ids and the redemption count.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon with its codes. Barcode "" means the coupon is shown as a QR code; both codes are
 * Base64 PNG images. redeemed counts this device's redemptions ("Redeemptions", as in
 * CouponsList).
 */
public class CouponsDetails {
	/**
	 * Both ids are 0 when their keys are absent, so a 0 here cannot be told apart from a missing
	 * id.
	 */
	private long brandId;
	private long categoryId;
	private String title = "";
	private String description = "";
	private String image = "";
	// "yyyy-MM-ddTHH:mm:ss"
	private String endDate = "";
	private String barcode = "";
	private String qrCode = "";
	private String cuponCode = "";
	private String tc = "";
	private int redeemed;

	/**
	 * A present but non-numeric id or count throws JSONException.
	 */
	public CouponsDetails(JSONObject couponObject) throws JSONException {
		if (couponObject.has("BrandId"))
			brandId = couponObject.getLong("BrandId");
		if (couponObject.has("CategoryId"))
			categoryId = couponObject.getLong("CategoryId");
		if (couponObject.has("Title"))
			title = couponObject.getString("Title");
		if (couponObject.has("Description"))
			description = couponObject.getString("Description");
		if (couponObject.has("Image"))
			image = couponObject.getString("Image");
		if (couponObject.has("EndDate"))
			endDate = couponObject.getString("EndDate");
		if (couponObject.has("Barcode"))
			barcode = couponObject.getString("Barcode");
		if (couponObject.has("QRCode"))
			qrCode = couponObject.getString("QRCode");
		if (couponObject.has("CouponCode"))
			cuponCode = couponObject.getString("CouponCode");
		if (couponObject.has("TC"))
			tc = couponObject.getString("TC");
		if (couponObject.has("Redeemptions"))
			redeemed = couponObject.getInt("Redeemptions");
	}

	public long getBrandId() {
		return brandId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Callers test this for "" to choose between the barcode and the QR image, so the "" default
	 * from a missing "Barcode" key selects the QR code.
	 */
	public String getBarcode() {
		return barcode;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getCuponCode() {
		return cuponCode;
	}

	public String getTc() {
		return tc;
	}

	public int getRedeemed() {
		return redeemed;
	}
}
