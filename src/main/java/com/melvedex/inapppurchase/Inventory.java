package com.melvedex.inapppurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's purchases, by product id (sku), as an inventory query found them.
 */
public class Inventory {
	/**
	 * Keyed by sku, so adding a second purchase of the same sku replaces the first.
	 */
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory() {
	}

	/** Returns the purchase of the given sku, or null if the user does not own it. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	/** Returns all the purchases, in an ArrayList. */
	public List<Purchase> getAllPurchases() {
		// A new list on each call; changing it leaves the map as it is.
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
