/*
 * Serializable holder for one banner's display, timing and link settings. It has only the default
 * constructor and no parsing, so every field starts at its Java default (null, 0 or false) and is
 * filled only through the setters. Dates stay strings, and ids are strings for the banner and
 * brand but longs for the widget, item and category.
 */
package com.melvedex.model;

import java.io.Serializable;

public class BannerList implements Serializable {

	/**
	 * It is fixed at 1; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String bannerId;
	private String brandId;
	private String bannerName;
	/**
	 * The field name starts with a capital, so setStartDate assigns it without this; the
	 * parameter's lowercase name keeps the two distinct.
	 */
	private String StartDate;
	private String endDate;
	private String bannerIphoneLink;
	private String bannerAndroidLink;

	private String lanuchType;
	private String DisplayPages;
	private String bannerImage;
	private int duration;
	/**
	 * The bean accessors for this flag are isAlways and setAlways, so the property name is always;
	 * isCancel below follows the same pattern.
	 */
	private boolean isAlways;
	private String bannerType;

	private long widgetId;
	private long itemId;
	private String widgetName;
	private String categoryName;
	private long categoryId;
	private String linkType;
	private boolean isCancel;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public long getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(long widgetId) {
		this.widgetId = widgetId;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBannerIphoneLink() {
		return bannerIphoneLink;
	}

	public void setBannerIphoneLink(String bannerIphoneLink) {
		this.bannerIphoneLink = bannerIphoneLink;
	}

	public String getBannerAndroidLink() {
		return bannerAndroidLink;
	}

	public void setBannerAndroidLink(String bannerAndroidLink) {
		this.bannerAndroidLink = bannerAndroidLink;
	}

	public String getLanuchType() {
		return lanuchType;
	}

	public void setLanuchType(String lanuchType) {
		this.lanuchType = lanuchType;
	}

	public String getDisplayPages() {
		return DisplayPages;
	}

	/**
	 * Like StartDate, DisplayPages is assigned without this because its name differs in case from
	 * the parameter.
	 */
	public void setDisplayPages(String displayPages) {
		DisplayPages = displayPages;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	/**
	 * Duration is an int with no unit fixed here; it is 0 when never set.
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isAlways() {
		return isAlways;
	}

	public void setAlways(boolean isAlways) {
		this.isAlways = isAlways;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
