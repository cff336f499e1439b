/*
 * Plain holder for one widget's name, id and banner list, filled field by field through setters;
 * setBannerList keeps the caller's list itself, so later changes to that list show through
 * getBannerList.
 */
package com.melvedex.model;

import java.util.ArrayList;

/**
 * The banners of one widget, as GetBannersByBrand groups them.
 */
public class Banner {

	private String widgetName;
	private int widgetId;
	private ArrayList<BannerList> bannerList;

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public ArrayList<BannerList> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<BannerList> bannerList) {
		this.bannerList = bannerList;
	}
}
