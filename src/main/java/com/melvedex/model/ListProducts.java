package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product: a row of a category's list, an entry of the Products gallery, or the detail of
 * GetProductByProductId. Absent text keys read as "" and absent numbers as 0.
 */
public class ListProducts {
	private int productID;
	private String productName;
	private String productImage;
	private double price;
	private String aboutUs;
	private String pageTitle;
	private String startDate;
	private String email;
	private String phone;
	private String website;
	private String actionButton;
	private String customActionButtonTitle;
	private String actionButtonURL;
	private String actionButtonEmail;

	/**
	 * A present but non-numeric "ProductId" or "Price" throws JSONException.
	 */
	public ListProducts(JSONObject productObject) throws JSONException {
		// Numbers are read only when present and stay 0 otherwise.
		if (productObject.has("ProductId"))
			productID = productObject.getInt("ProductId");
		// An absent price stays 0, so a product with no price reads the same as one priced 0.
		if (productObject.has("Price"))
			price = productObject.getDouble("Price");
		// optString gives "" for an absent key, so no text getter here returns null.
		productName = productObject.optString("ProductName");
		productImage = productObject.optString("Image");
		aboutUs = productObject.optString("AboutUs");
		pageTitle = productObject.optString("PageTitle");
		// ISO text such as "2014-03-01T10:00:00", so that the list's text sort is by date.
		startDate = productObject.optString("StartDate");
		email = productObject.optString("Email");
		phone = productObject.optString("Phone");
		website = productObject.optString("Website");
		// "Custom" means the label is CustomActionButtonTitle; any other value is the label.
		actionButton = productObject.optString("ActionButton");
		customActionButtonTitle = productObject.optString("CustomActionButtonTitle");
		// Both action targets are kept whatever ActionButton holds; this class does not pick
		// between them.
		actionButtonURL = productObject.optString("ActionButtonURL");
		actionButtonEmail = productObject.optString("ActionButtonEmail");
	}

	public int getproductID() {
		return productID;
	}

	public String getproductName() {
		return productName;
	}

	public String getproductImage() {
		return productImage;
	}

	public double getPrice() {
		return price;
	}

	public String getAboutUs() {
		return aboutUs;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getWebsite() {
		return website;
	}

	public String getActionButton() {
		return actionButton;
	}

	public String getCustomActionButtonTitle() {
		return customActionButtonTitle;
	}

	public String getActionButtonURL() {
		return actionButtonURL;
	}

	public String getActionButtonEmail() {
		return actionButtonEmail;
	}
}
