/*
 * Holds a brand's social media, podcast, store and donation settings, read from one JSON object.
 * The constructor reads every key with optInt or optString, so a missing key gives 0 or an empty
 * string and never throws. After construction each value changes only through its setter. Model
 * builds one from its SocialMediaSettings object.
 */
package com.melvedex.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Social {

	/**
	 * Read from this object's own BrandId; nothing checks that it matches the enclosing Model's
	 * brandId.
	 */
	private int brandId;
	private String fbAppId;
	private String fbPageId;
	private String twtAppID;

	/**
	 * Several fields come from keys with different names: audioUrl from PodcastAudioURL and
	 * videoUrl from PodcastVideoURL.
	 */
	private String youtubeUrl;
	private String audioUrl;
	private String videoUrl;

	private String youtubeChannelUsername;
	private String appleStoreLink;
	private String androidStoreLink;
	private String donationSiteURL;

	private String brandNickName;
	private String twitterBrandPage;

	/**
	 * Although JSONException is declared, optInt and optString return defaults instead of
	 * throwing.
	 */
	public Social(JSONObject socialObject) throws JSONException {
		// optInt turns a numeric string such as "15" into 15 and gives 0 for a missing or
		// non-numeric value.
		setBrandId(socialObject.optInt("BrandId"));
		setFbAppId(socialObject.optString("FacebookAppID"));
		setFbPageId(socialObject.optString("FacebookPageId"));
		setTwtAppID(socialObject.optString("TwitterAppID"));

		setYoutubeUrl(socialObject.optString("YouTubeURL"));
		setAudioUrl(socialObject.optString("PodcastAudioURL"));
		setVideoUrl(socialObject.optString("PodcastVideoURL"));

		setYoutubeChannelUsername(socialObject
				.optString("YoutubeChannelUsername"));
		setAppleStoreLink(socialObject.optString("AppleStoreLink"));
		setAndroidStoreLink(socialObject.optString("AndroidStoreLink"));
		setDonationSiteURL(socialObject.optString("DonationSiteURL"));
		setBrandNickName(socialObject.optString("BrandNickName"));
		setTwitterBrandPage(socialObject.optString("TwitterBrandPage"));

	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getFbAppId() {
		return fbAppId;
	}

	public void setFbAppId(String fbAppId) {
		this.fbAppId = fbAppId;
	}

	public String getFbPageId() {
		return fbPageId;
	}

	public void setFbPageId(String fbPageId) {
		this.fbPageId = fbPageId;
	}

	public String getYoutubeUrl() {
		return youtubeUrl;
	}

	public void setYoutubeUrl(String youtubeUrl) {
		this.youtubeUrl = youtubeUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getTwtAppID() {
		return twtAppID;
	}

	public void setTwtAppID(String twtAppID) {
		this.twtAppID = twtAppID;
	}

	public String getYoutubeChannelUsername() {
		return youtubeChannelUsername;
	}

	public void setYoutubeChannelUsername(String youtubeChannelUsername) {
		this.youtubeChannelUsername = youtubeChannelUsername;
	}

	public String getAppleStoreLink() {
		return appleStoreLink;
	}

	public void setAppleStoreLink(String appleStoreLink) {
		this.appleStoreLink = appleStoreLink;
	}

	public String getAndroidStoreLink() {
		return androidStoreLink;
	}

	public void setAndroidStoreLink(String androidStoreLink) {
		this.androidStoreLink = androidStoreLink;
	}

	public String getDonationSiteURL() {
		return donationSiteURL;
	}

	public void setDonationSiteURL(String donationSiteURL) {
		this.donationSiteURL = donationSiteURL;
	}

	public String getTwitterBrandPage() {
		return twitterBrandPage;
	}

	public void setTwitterBrandPage(String twitterBrandPage) {
		this.twitterBrandPage = twitterBrandPage;
	}

	public String getBrandNickName() {
		return brandNickName;
	}

	public void setBrandNickName(String brandNickName) {
		this.brandNickName = brandNickName;
	}

}
