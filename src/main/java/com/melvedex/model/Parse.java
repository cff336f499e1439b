/*
 * Turns a JSON array of banner widgets into Banner objects. Each Banner holds a list of BannerList
 * entries. The finished list is passed to AppData.setBannerList, replacing any list stored
 * earlier. If parsing fails partway, nothing is stored.
 */
package com.melvedex.model;

import com.melvedex.util.AppData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {

	/**
	 * Throws JSONException if an element is not an object or has no BannersList. It throws
	 * NumberFormatException if WidgetId or Duration is not an integer string. An empty array
	 * stores an empty list.
	 */
	public void getbanner(JSONArray bannerJsonArray) throws JSONException {

		ArrayList<Banner> bannerList = new ArrayList<Banner>();

		for (int n = 0; n < bannerJsonArray.length(); n++) {
			Banner bannerItem = new Banner();
			JSONObject mainJObject = bannerJsonArray.getJSONObject(n);
			if (mainJObject.has("WidgetName")) {
				bannerItem.setWidgetName(mainJObject.getString("WidgetName"));
			}

			if (mainJObject.has("WidgetId")) {
				String strWidgetId = mainJObject.getString("WidgetId");
				// A value such as "12" becomes 12; "" or "12a" throws NumberFormatException and
				// stops the whole parse.
				int iWidgetId = Integer.parseInt(strWidgetId);

				bannerItem.setWidgetId(iWidgetId);
			}

			ArrayList<BannerList> bList = new ArrayList<BannerList>();

			JSONArray bannerListArray = mainJObject.getJSONArray("BannersList");
			for (int i = 0; i < bannerListArray.length(); i++) {
				JSONObject bannerObject = bannerListArray.getJSONObject(i);
				BannerList bListItem = new BannerList();

				if (bannerObject.has("BannerId")) {
					bListItem.setBannerId(bannerObject.optString("BannerId"));
				}
				if (bannerObject.has("BrandId")) {
					bListItem.setBrandId(bannerObject.optString("BrandId"));
				}

				if (bannerObject.has("BannerName")) {
					bListItem.setBannerName(bannerObject
							.optString("BannerName"));
				}

				if (bannerObject.has("BannerImage")) {
					bListItem.setBannerImage(bannerObject
							.optString("BannerImage"));
				}

				if (bannerObject.has("Display")) {
					bListItem.setDisplayPages(bannerObject.optString("Display"));
				}
				if (bannerObject.has("LaunchType")) {
					bListItem.setLanuchType(bannerObject.optString("LaunchType"));
				}
				if (bannerObject.has("LinkAndroid")) {
					bListItem.setBannerAndroidLink(bannerObject
							.optString("LinkAndroid"));
				}

				if (bannerObject.has("LinkIphone")) {
					bListItem.setBannerIphoneLink(bannerObject
							.optString("LinkIphone"));
				}
				if (bannerObject.has("StartDate")) {
					bListItem.setStartDate(bannerObject.optString("StartDate"));
				}
				if (bannerObject.has("EndDate")) {
					bListItem.setEndDate(bannerObject.optString("EndDate"));
				}
				if (bannerObject.has("Duration")) {
					// "30" gives 30, and a non-integer string throws, as with WidgetId above.
					bListItem.setDuration(Integer.parseInt(bannerObject
							.optString("Duration")));
				}
				if (bannerObject.has("IsAlways")) {
					// Boolean.parseBoolean gives true only for "true" in any case, so "1", "yes"
					// or a missing value give false.
					bListItem.setAlways(Boolean.parseBoolean(bannerObject
							.optString("IsAlways")));
				}
				if (bannerObject.has("BannerType")) {
					bListItem.setBannerType(bannerObject
							.optString("BannerType"));
				}
				if (bannerObject.has("CategoryId")) {
					// optLong gives 0 when the value is not a number.
					bListItem.setCategoryId(bannerObject.optLong("CategoryId"));
				}
				if (bannerObject.has("IsCancel")) {
					bListItem.setCancel(Boolean.parseBoolean(bannerObject
							.optString("IsCancel")));
				}
				if (bannerObject.has("LinkType")) {
					bListItem.setLinkType(bannerObject.optString("LinkType"));
				}
				// The per-entry key is WidgID, read as a long, separate from the banner-level
				// WidgetId parsed as an int above.
				if (bannerObject.has("WidgID")) {
					bListItem.setWidgetId(bannerObject.optLong("WidgID"));
				}
				if (bannerObject.has("ItemId")) {
					bListItem.setItemId(bannerObject.optLong("ItemId"));
				}

				// The isNull check keeps widgetName at its default for a JSON null value instead
				// of storing what optString returns for it.
				if (bannerObject.has("WidgName")
						&& !bannerObject.isNull("WidgName")) {
					bListItem
							.setWidgetName(bannerObject.optString("WidgName"));
				}

				if (bannerObject.has("CategoryName")
						&& !bannerObject.isNull("CategoryName")) {
					bListItem.setCategoryName(bannerObject
							.optString("CategoryName"));
				}

				bList.add(bListItem);
			}
			bannerItem.setBannerList(bList);
			bannerList.add(bannerItem);

		}

		// Reached only if every element parsed, so AppData never receives a partial list.
		AppData.setBannerList(bannerList);
	}
}
