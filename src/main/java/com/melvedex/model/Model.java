/*
 * Holds a brand's app settings, filled from one JSON object in the constructor and open to change
 * later through plain setters. Required keys such as Title, Logo, BrandId, the splash and
 * background images, LogoContainerImg, LastModified and IsLayoutModified are read with throwing
 * getters. BrandName and Description are read with optString, so a missing key gives an empty
 * string. Nested LayoutInfo and Social objects are built only when their keys exist. The
 * constructor never sets category, createdOn, listWidget, serverPath, userId or isNewlayoutSel, so
 * these keep their defaults until a caller sets them.
 */
package com.melvedex.model;

import com.melvedex.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Model {

	private int brandId;
	private String brandName;
	private String title;
	private String category;
	private String description;
	private String logo;
	private String splashImg;
	private String splashImg5;
	private String bgImg;
	private String bgImg5;
	private String createdOn;
	private String lastModified;
	private boolean isLayoutModified;
	private boolean isNewlayoutSel;
	private LayoutInfo layoutInfo;
	private String listWidget;
	private String serverPath;
	private String logoContainerImg;
	private Social social;
	private boolean isLocalRecordEnabled;
	private boolean privateAppEnabled;
	private String codeLoginType;
	private int userId;

	/**
	 * Throws JSONException at the first required key that is missing or of the wrong type, so no
	 * half-built Model is returned. Optional keys only change fields when present.
	 */
	public Model(JSONObject modelObject) throws JSONException {

		setBrandName(modelObject.optString("BrandName"));
		setTitle(modelObject.getString("Title"));
		setLogo(modelObject.getString("Logo"));
		setBrandId(modelObject.getInt("BrandId"));
		setSplashImg(modelObject.getString("SplashImage"));
		setSplashImg5(modelObject.getString("SplashImage5"));
		setBgImg(modelObject.getString("BackgroundImage"));
		setBgImg5(modelObject.getString("BackgroundImage5"));

		// Brand description always ends with a period
		String des = modelObject.optString("Description");
		// An empty or missing description skips this block, so description stays null instead of
		// becoming ".".
		if (des != null && des.length() > 0) {

			// Only a trailing period counts: "Great coffee" becomes "Great coffee.", "Done." is
			// kept, and "Hi!" becomes "Hi!.".
			if (!String.valueOf(des.charAt(des.length() - 1)).equals(".")) {
				des = des + ".";
			}

			setDescription(des);
		}

		setLogoContainerImg(modelObject.getString("LogoContainerImg"));
		// The has check guards only absence; a key present with a JSON null value still makes
		// getJSONObject throw.
		if (modelObject.has("LayoutInfo")) {
			JSONObject layoutObject = modelObject.getJSONObject("LayoutInfo");
			LayoutInfo layoutInfo = new LayoutInfo(layoutObject);
			setLayoutInfo(layoutInfo);
		}
		if (modelObject.has("SocialMediaSettings")) {
			JSONObject socialObject = modelObject
					.getJSONObject("SocialMediaSettings");
			// Logs the raw nested object before Social parses it, so the input can still be seen
			// if parsing goes wrong.
			AppLog.v("Base Social Obj.", "" + socialObject.toString());
			Social social = new Social(socialObject);
			setSocial(social);
		}
		setLastModified(modelObject.getString("LastModified"));
		setLayoutModified(modelObject.getBoolean("IsLayoutModified"));
		// In org.json, JSONObject.NULL.equals(null) is true, so an explicit JSON null is skipped
		// and the flag stays false.
		if (modelObject.has("IsPrivateAppEnabled")
				&& !modelObject.get("IsPrivateAppEnabled").equals(null)) {
			setPrivateAppEnabled(modelObject.getBoolean("IsPrivateAppEnabled"));
		}
		// Same null guard as above: absent or null leaves local recording false.
		if (modelObject.has("IsLocalRecordingEnabled")
				&& !modelObject.get("IsLocalRecordingEnabled").equals(null)) {
			setLocalRecordEnabled(modelObject
					.getBoolean("IsLocalRecordingEnabled"));
		}
		// Absent or null leaves codeLoginType null, not an empty string.
		if (modelObject.has("CodeLoginType")
				&& !modelObject.get("CodeLoginType").equals(null)) {
			setCodeLoginType(modelObject.getString("CodeLoginType"));
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSplashImg() {
		return splashImg;
	}

	public void setSplashImg(String splashImg) {
		this.splashImg = splashImg;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isLayoutModified() {
		return isLayoutModified;
	}

	public void setLayoutModified(boolean isLayoutModified) {
		this.isLayoutModified = isLayoutModified;
	}

	public boolean isNewlayoutSel() {
		return isNewlayoutSel;
	}

	public void setNewlayoutSel(boolean isNewlayoutSel) {
		this.isNewlayoutSel = isNewlayoutSel;
	}

	public LayoutInfo getLayoutInfo() {
		return layoutInfo;
	}

	public void setLayoutInfo(LayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	public String getListWidget() {
		return listWidget;
	}

	public void setListWidget(String listWidget) {
		this.listWidget = listWidget;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public String getLogoContainerImg() {
		return logoContainerImg;
	}

	public void setLogoContainerImg(String logoContainerImg) {
		this.logoContainerImg = logoContainerImg;
	}

	public Social getSocial() {
		return social;
	}

	public void setSocial(Social social) {
		this.social = social;
	}

	public String getSplashImg5() {
		return splashImg5;
	}

	public void setSplashImg5(String splashImg5) {
		this.splashImg5 = splashImg5;
	}

	public String getBgImg5() {
		return bgImg5;
	}

	public void setBgImg5(String bgImg5) {
		this.bgImg5 = bgImg5;
	}

	public boolean isLocalRecordEnabled() {
		return isLocalRecordEnabled;
	}

	public void setLocalRecordEnabled(boolean isLocalRecordEnabled) {
		this.isLocalRecordEnabled = isLocalRecordEnabled;
	}

	public boolean isPrivateAppEnabled() {
		return privateAppEnabled;
	}

	public void setPrivateAppEnabled(boolean privateAppEnabled) {
		this.privateAppEnabled = privateAppEnabled;
	}

	public String getCodeLoginType() {
		return codeLoginType;
	}

	public void setCodeLoginType(String codeLoginType) {
		this.codeLoginType = codeLoginType;
	}

}
