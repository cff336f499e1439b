package standin.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's core SOAP methods (data: standin/brand.json): sign-in and code login,
 * the brand's layout and banners, device registration, banner clicks and the analytics writes.
 * Each write's parameters are kept in memory, one list per method, in arrival order.
 */
final class CoreMethods {

	/** The values AddShareAction may get as its action, which some callers send as actionType. */
	private static final List<String> SHARE_CHANNELS = Arrays.asList("Email", "SMS", "Facebook", "Twitter");

	private final JSONObject brand = StandInServer.load("brand.json");
	private final String accessKey = brand.optString("AccessKey");

	static void register(StandInServer s) {
		final CoreMethods c = new CoreMethods();
		s.method("GetAccessKey", c::accessKey);
		s.method("GetLayoutInfo", c::layoutInfo);
		s.method("GetBannersByBrand", p -> c.checkKey(p).brand.getJSONArray("Banners").toString());
		s.method("CheckSevenDigitCode", p -> c.code("SevenDigitCodes", param(p, "sevenDigitCode")));
		s.method("CheckNineDigitCode", p -> c.code("NineDigitCodes", param(p, "nineDigitCode")));
		c.write(s, "AddDownloadInfo", "accessKey", "deviceId", "deviceToken", "deviceType", "downloadDate",
				"isNewDownload");
		c.write(s, "UpdateAndroidDeviceToken", "accessKey", "deviceId", "deviceToken", "deviceType");
		c.write(s, "BannerClickCount", "BannerId", "BrandId");
		c.write(s, "AddEntryAction", "brandId", "widgetId", "widgetItemId", "widgetType", "deviceType");
		c.write(s, "AddExitAction", "brandId", "widgetId", "widgetItemId", "widgetType", "deviceType");
		c.write(s, "AddInfoAction", "brandId", "widgetId", "widgetItemId", "action", "deviceType");
		c.write(s, "AddShareAction", "brandId", "widgetId", "widgetItemId", "actionType", "action", "status",
				"deviceType");
		c.write(s, "AddMediaAction", "brandId", "deviceType", "tabName");
		c.write(s, "AddSession", "brandId", "timeinsec", "deviceType");
	}

	/** The parameter of that name; a missing one is a fault, as a .NET service would answer. */
	static String param(Map<String, String> params, String name) {
		String value = params.get(name);
		if (value == null) {
			throw new IllegalArgumentException("missing parameter " + name);
		}
		return value;
	}

	private CoreMethods checkKey(Map<String, String> params) {
		if (!accessKey.equals(param(params, "accessKey"))) {
			throw new IllegalArgumentException("Invalid access key");
		}
		return this;
	}

	private String accessKey(Map<String, String> params) throws JSONException {
		String username = param(params, "username");
		String password = param(params, "password");
		JSONArray users = brand.getJSONArray("Users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("username").equalsIgnoreCase(username)
					&& user.getString("password").equals(password)) {
				return new JSONObject().put("AccessKey", accessKey).toString();
			}
		}
		return new JSONObject().put("ErrorMessage", "Invalid username or password.").toString();
	}

	/** The layout, or "false" when it has not changed since lastAccessedDate. */
	private String layoutInfo(Map<String, String> params) throws JSONException {
		checkKey(params);
		JSONObject layout = brand.getJSONObject("Layout");
		String since = param(params, "lastAccessedDate").trim();
		if (since.length() > 0 && !LocalDateTime.parse(layout.getString("LastModified"))
				.isAfter(LocalDateTime.parse(since))) {
			return "false";
		}
		return layout.toString();
	}

	private String code(String codes, String code) throws JSONException {
		JSONArray known = brand.getJSONArray(codes);
		for (int i = 0; i < known.length(); i++) {
			if (known.getString(i).equals(code)) {
				return new JSONObject().put("AccessKey", accessKey).toString();
			}
		}
		return new JSONObject().put("ErrorMessage", "The code you entered is not valid.").toString();
	}

	/**
	 * Registers a write method that keeps its parameters and answers "Success". AddShareAction
	 * gets the share channel as action and the screen's action as actionType in either order:
	 * they are kept in the order its parameter names say.
	 */
	private void write(StandInServer s, final String method, final String... names) {
		final List<Map<String, String>> kept = Collections
				.synchronizedList(new ArrayList<Map<String, String>>());
		s.method(method, p -> {
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (String name : names) {
				record.put(name, param(p, name).trim());
			}
			if (method.equals("AddShareAction") && SHARE_CHANNELS.contains(record.get("actionType"))
					&& !SHARE_CHANNELS.contains(record.get("action"))) {
				record.put("actionType", p.get("action").trim());
				record.put("action", p.get("actionType").trim());
			}
			kept.add(record);
			return "Success";
		});
	}
}
