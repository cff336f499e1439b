package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's SOAP methods of the Video module (data: standin/video.json): the categories
 * of a brand tile, the videos of a category, one video, and each device's favourites, kept in
 * memory per brandId + deviceId in the device's order.
 */
final class VideoMethods {

	private final JSONObject data = StandInServer.load("video.json");
	/** "brandId/deviceId" to that device's favourite video ids, in its order. */
	private final Map<String, List<Long>> favourites = new ConcurrentHashMap<String, List<Long>>();

	static void register(StandInServer s) {
		final VideoMethods v = new VideoMethods();
		s.method("GetCategoriesByBrand", v::categories);
		s.method("GetVideosByCategoryId", v::videos);
		s.method("GetVideoById", p -> v.video(id(p, "videoId")).toString());
		s.method("AddFavorite", v::addFavourite);
		s.method("GetUserFavorites", v::favouriteList);
		s.method("DeleteFavorite", p -> v.favourites(p).remove(Long.valueOf(id(p, "videoId")))
				? "Removed Successfully" : "This video is not in your favourites.");
		s.method("UpdateVideoFavouritesOrder", v::reorder);
	}

	private String categories(Map<String, String> p) throws JSONException {
		JSONArray categories = data.getJSONArray("categories");
		JSONArray answer = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			if (c.getLong("BrandId") == id(p, "BrandId") && c.getLong("BrandTileId") == id(p, "BrandTileId")) {
				answer.put(new JSONObject().put("CategoryId", c.getLong("CategoryId"))
						.put("CategoryName", c.getString("CategoryName")));
			}
		}
		return answer.toString();
	}

	private String videos(Map<String, String> p) throws JSONException {
		List<Long> mine = favourites(CoreMethods.param(p, "BrandId"), CoreMethods.param(p, "DeviceId"));
		JSONArray videos = data.getJSONArray("videos");
		JSONArray answer = new JSONArray();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			if (video.getLong("CategoryId") == id(p, "CategoryId") && brandOf(video) == id(p, "BrandId")) {
				answer.put(item(video, mine));
			}
		}
		return answer.toString();
	}

	/** The added video, or {ErrorMessage} when it already is a favourite. */
	private String addFavourite(Map<String, String> p) throws JSONException {
		List<Long> mine = favourites(p);
		long videoId = id(p, "videoId");
		JSONObject video = video(videoId);
		if (mine.contains(videoId)) {
			return new JSONObject().put("ErrorMessage", "This video is already in your favourites.").toString();
		}
		mine.add(videoId);
		return item(video, mine).toString();
	}

	private String favouriteList(Map<String, String> p) throws JSONException {
		List<Long> mine = favourites(p);
		JSONArray answer = new JSONArray();
		for (long videoId : mine) {
			answer.put(item(video(videoId), mine));
		}
		return answer.toString();
	}

	/** VideoIds ("7,3,9,") come first, in their order; favourites not listed keep theirs after. */
	private String reorder(Map<String, String> p) {
		List<Long> mine = favourites(p);
		List<Long> ordered = new ArrayList<Long>();
		for (String s : CoreMethods.param(p, "VideoIds").split(",")) {
			if (!s.trim().isEmpty() && mine.contains(Long.valueOf(s.trim())) && !ordered.contains(Long.valueOf(s.trim()))) {
				ordered.add(Long.valueOf(s.trim()));
			}
		}
		for (Long videoId : mine) {
			if (!ordered.contains(videoId)) {
				ordered.add(videoId);
			}
		}
		mine.clear();
		mine.addAll(ordered);
		return "Success";
	}

	private List<Long> favourites(Map<String, String> p) {
		return favourites(CoreMethods.param(p, "brandId"), CoreMethods.param(p, "deviceId"));
	}

	private List<Long> favourites(String brandId, String deviceId) {
		return favourites.computeIfAbsent(brandId.trim() + "/" + deviceId, k -> new CopyOnWriteArrayList<Long>());
	}

	private static long id(Map<String, String> p, String name) {
		return Long.parseLong(CoreMethods.param(p, name).trim());
	}

	/** Throws, so the answer is a fault, when no video has this id. */
	private JSONObject video(long videoId) throws JSONException {
		JSONArray videos = data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getLong("VideoId") == videoId) {
				return videos.getJSONObject(i);
			}
		}
		throw new JSONException("No video " + videoId);
	}

	private long brandOf(JSONObject video) throws JSONException {
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getLong("CategoryId") == video.getLong("CategoryId")) {
				return categories.getJSONObject(i).getLong("BrandId");
			}
		}
		return 0;
	}

	/** The video as the app reads it, with this device's favourite flags. */
	private static JSONObject item(JSONObject video, List<Long> mine) throws JSONException {
		return new JSONObject(video.toString()).put("IsFavourite", mine.contains(video.getLong("VideoId")))
				.put("IsFavouriteExisted", !mine.isEmpty());
	}
}
