package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GetProductByProductId object as the product detail screen reads it: the same keys as a
 * product row (the screen takes the price from its intent instead).
 */
public class ProductsDetail extends ListProducts {

	public ProductsDetail(JSONObject productObject) throws JSONException {
		// Reads exactly the ListProducts keys and adds no field of its own.
		super(productObject);
	}
}
