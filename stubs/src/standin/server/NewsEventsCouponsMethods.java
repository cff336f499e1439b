package standin.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news, events and coupons methods of the stand-in server, over standin/nec.json: the
 * categories of a brand tile, the items of a category or a date, one item by its id, and coupon
 * redeems, counted per coupon and device in memory so later reads show the coupon redeemed.
 * News and events keep their dates in the data as days from today ("DayOffset") and go out with
 * a StartDate, so the content stays current.
 */
final class NewsEventsCouponsMethods {

	static void register(StandInServer s) {
		final JSONObject data = StandInServer.load("nec.json");
		// "couponId/deviceId" -> redeems
		final Map<String, Integer> redeems = new HashMap<String, Integer>();

		s.method("GetNewsCategoriesByBrandTileId", p -> select(
				data.getJSONArray("NewsCategories"), "BrandTileId", p.get("BrandTileId")).toString());
		s.method("GetNewsByNewsCatId", p -> {
			JSONArray news = select(data.getJSONArray("News"), "CategoryId", p.get("CategoryId"));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < news.length(); i++) {
				answer.put(news(news.getJSONObject(i)));
			}
			return answer.toString();
		});
		s.method("GetNewsByNewsId", p -> news(find(data.getJSONArray("News"), "NewsId",
				p.get("newsId"))).toString());

		s.method("GetEventsCategoriesByBrandTileId", p -> select(
				data.getJSONArray("EventCategories"), "BrandTileId", p.get("BrandTileId")).toString());
		s.method("GetEventsByCategoryId", p -> events(data, p.get("CategoryId"), null).toString());
		s.method("GetEventsByDate", p -> events(data, p.get("categoryId"),
				p.get("date").split("T")[0]).toString());
		s.method("GetEventByEventId", p -> dated(find(data.getJSONArray("Events"), "EventId",
				p.get("eventId")), "00:00:00").toString());
		s.method("GetEventDatesByCategoryId", p -> {
			JSONArray events = events(data, p.get("categoryId"), null);
			Map<String, JSONArray> days = new TreeMap<String, JSONArray>();
			for (int i = 0; i < events.length(); i++) {
				String day = events.getJSONObject(i).getString("StartDate");
				if (!days.containsKey(day)) {
					days.put(day, new JSONArray());
				}
				days.get(day).put(String.valueOf(events.getJSONObject(i).getLong("EventId")));
			}
			JSONArray answer = new JSONArray();
			for (Map.Entry<String, JSONArray> day : days.entrySet()) {
				answer.put(new JSONObject().put("EventDate", day.getKey())
						.put("EventIds", day.getValue()));
			}
			return answer.toString();
		});

		s.method("GetCouponsCategoriesByBrandTileId", p -> select(
				data.getJSONArray("CouponCategories"), "BrandTileId", p.get("BrandTileId")).toString());
		s.method("GetCouponsByCategoryId", p -> {
			JSONArray coupons = select(data.getJSONArray("Coupons"), "CategoryId", p.get("CategoryId"));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < coupons.length(); i++) {
				answer.put(coupon(coupons.getJSONObject(i), redeems, p.get("DeviceId")));
			}
			return answer.toString();
		});
		s.method("GetCouponsByCouponId", p -> coupon(find(data.getJSONArray("Coupons"),
				"CouponID", p.get("CouponId")), redeems, p.get("DeviceId")).toString());
		s.method("RedeemCoupon", p -> {
			String key = find(data.getJSONArray("Coupons"), "CouponID", p.get("couponId"))
					.getLong("CouponID") + "/" + p.get("IMENo");
			synchronized (redeems) {
				redeems.put(key, redeems.containsKey(key) ? redeems.get(key) + 1 : 1);
			}
			return "Success";
		});
	}

	/** The items whose key equals the number sent. */
	private static JSONArray select(JSONArray items, String key, String value) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getLong(key) == Long.parseLong(value.trim())) {
				found.put(items.getJSONObject(i));
			}
		}
		return found;
	}

	/** The item whose key equals the number sent; none answers a fault. */
	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		JSONArray found = select(items, key, value);
		if (found.length() == 0) {
			throw new IllegalArgumentException("No item with " + key + " " + value);
		}
		return found.getJSONObject(0);
	}

	/** A copy of the item with its DayOffset turned into a StartDate at the given time. */
	private static JSONObject dated(JSONObject item, String time) throws JSONException {
		JSONObject copy = new JSONObject(item.toString());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, copy.getInt("DayOffset"));
		copy.remove("DayOffset");
		return copy.put("StartDate",
				new SimpleDateFormat("yyyy-MM-dd'T'" + time).format(day.getTime()));
	}

	/** A news item, dated, with its age as the list shows it ("Today", "2 days ago"). */
	private static JSONObject news(JSONObject item) throws JSONException {
		int age = -item.getInt("DayOffset");
		return dated(item, "09:00:00").put("Duration",
				age == 0 ? "Today" : age == 1 ? "1 day ago" : age + " days ago");
	}

	/** The dated events of a category, only those of one day ("yyyy-MM-dd") unless day is null. */
	private static JSONArray events(JSONObject data, String categoryId, String day)
			throws JSONException {
		JSONArray events = select(data.getJSONArray("Events"), "CategoryId", categoryId);
		JSONArray answer = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = dated(events.getJSONObject(i), "00:00:00");
			if (day == null || event.getString("StartDate").startsWith(day + "T")) {
				answer.put(event);
			}
		}
		return answer;
	}

	/** A copy of the coupon with this device's redeems. */
	private static JSONObject coupon(JSONObject item, Map<String, Integer> redeems, String deviceId)
			throws JSONException {
		String key = item.getLong("CouponID") + "/" + deviceId;
		synchronized (redeems) {
			return new JSONObject(item.toString()).put("Redeemptions",
					redeems.containsKey(key) ? redeems.get(key) : 0);
		}
	}
}
