package standin.server;

import static standin.server.CoreMethods.param;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's SOAP methods of Products (Lists and the product gallery), Sponsors,
 * Fundraising, Volunteer and Locations (data: standin/pfvl.json). Reads answer with the objects
 * of the data as the models parse them; AddFundraiser adds its amount to the campaign's
 * AmountCollected and AddVolunteer adds one to Joined, so later reads show them, and each keeps
 * its parameters in arrival order.
 */
final class ProductsFundVolunteerLocationsMethods {

	private final JSONObject data = StandInServer.load("pfvl.json");
	private final String accessKey = StandInServer.load("brand.json").optString("AccessKey");
	/** The parameters of each AddFundraiser and AddVolunteer call, in arrival order. */
	private final List<Map<String, String>> joins = new ArrayList<Map<String, String>>();

	static void register(StandInServer s) {
		final ProductsFundVolunteerLocationsMethods m = new ProductsFundVolunteerLocationsMethods();
		s.method("GetProductCategoriesByBrandTileId", p -> m.productCategories(p).toString());
		s.method("GetProductByPrdtCatId", p -> m.checkKey(p).all("Products", "CategoryId", param(p, "CategoryId")).toString());
		// the screens send ProductId; SoapObjProvider.getProductByProductId would send ProductID
		s.method("GetProductByProductId", p -> m.one("Products", "ProductId",
				p.containsKey("ProductId") ? param(p, "ProductId") : param(p, "ProductID")).toString());
		s.method("GetSponsorsBySponsorsId", p -> m.one("Sponsors", "SponsorId", param(p, "sponsorId")).toString());
		s.method("GetFundraisingInfoByBrand", p -> m.checkKey(p).data.getJSONArray("Fundraising").toString());
		s.method("GetFundraisingInfoByCampaignId", p -> m.one("Fundraising", "CampaignId", param(p, "campaignId")).toString());
		s.method("AddFundraiser", p -> m.join("Fundraising", "AmountCollected", Double.parseDouble(param(p, "amount")), p,
				"campaignId", "firstName", "lastName", "mobile", "amount", "email"));
		s.method("GetVolunteerInfoByBrand", p -> m.checkKey(p).data.getJSONArray("Volunteer").toString());
		s.method("GetVolunteerInfoByCampaignId", p -> m.one("Volunteer", "CampaignId", param(p, "campaignId")).toString());
		s.method("AddVolunteer", p -> m.join("Volunteer", "Joined", 1, p, "campaignId", "firstName", "lastName", "mobile", "email"));
		s.method("GetNearestLocations", p -> m.nearestLocations(p).toString());
		s.method("GetLocationByLocationId", p -> m.one("Locations", "LocationId", param(p, "locationId")).toString());
	}

	private ProductsFundVolunteerLocationsMethods checkKey(Map<String, String> params) {
		if (!accessKey.equals(param(params, "accessKey"))) {
			throw new IllegalArgumentException("Invalid access key");
		}
		return this;
	}

	/** The objects of that array whose key has that (numeric) value. */
	private JSONArray all(String array, String key, String value) throws JSONException {
		JSONArray items = data.getJSONArray(array);
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getLong(key) == Long.parseLong(value.trim())) {
				found.put(items.getJSONObject(i));
			}
		}
		return found;
	}

	/** The one object of that array with that id; an unknown id is a fault. */
	private JSONObject one(String array, String key, String id) throws JSONException {
		JSONArray found = all(array, key, id);
		if (found.length() == 0) {
			throw new IllegalArgumentException("No " + array + " item with " + key + " " + id);
		}
		return found.getJSONObject(0);
	}

	/** The product categories of the tile, none for another brand. */
	private JSONArray productCategories(Map<String, String> params) throws JSONException {
		return isBrand(params, "BrandId") ? all("ProductCategories", "BrandTileId", param(params, "BrandTileId"))
				: new JSONArray();
	}

	private boolean isBrand(Map<String, String> params, String name) throws JSONException {
		return Long.parseLong(param(params, name).trim()) == data.getLong("BrandId");
	}

	/** Adds amount to the campaign's counter and keeps the call's parameters. */
	private synchronized String join(String array, String counter, double amount, Map<String, String> params,
			String... names) throws JSONException {
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (String name : names) {
			record.put(name, param(params, name).trim());
		}
		JSONObject campaign = one(array, "CampaignId", record.get("campaignId"));
		campaign.put(counter, campaign.getDouble(counter) + amount);
		joins.add(record);
		return "Success";
	}

	/** Page pageIndex (from 1) of Records locations of the brand, nearest to the point first. */
	private JSONArray nearestLocations(Map<String, String> params) throws JSONException {
		if (!isBrand(params, "brandId")) {
			return new JSONArray();
		}
		final double lat = Double.parseDouble(param(params, "lattitude"));
		final double lng = Double.parseDouble(param(params, "longitude"));
		int page = Integer.parseInt(param(params, "pageIndex").trim());
		int records = Integer.parseInt(param(params, "Records").trim());
		JSONArray items = data.getJSONArray("Locations");
		List<JSONObject> locations = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			locations.add(items.getJSONObject(i));
		}
		Collections.sort(locations, Comparator.comparingDouble(
				l -> miles(lat, lng, l.optDouble("Lattitude"), l.optDouble("Longitude"))));
		JSONArray found = new JSONArray();
		for (int i = (page - 1) * records; i >= 0 && i < page * records && i < locations.size(); i++) {
			found.put(locations.get(i));
		}
		return found;
	}

	/** Great-circle distance in miles. */
	private static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 3958.75 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
