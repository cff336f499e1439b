/*
 * Holds one audio listing entry read from a JSON object, plus a purchased flag that the JSON never
 * sets. The public constructor copies each present key into its String field through the setters.
 * It uses the same keys that AudioPlayer maps, except Price, and absent keys leave fields null.
 * Fee, ids and dates stay as text, so any arithmetic or date handling needs parsing by the caller.
 */
package com.melvedex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape, and any
 * field change alters it.
 */
public class ListAudios implements Serializable {

	private String audioId;
	private String brandId;
	private String title;
	private String audioType;
	private String fee;
	private String previewInterval;
	private String iphoneProductId;
	private String androidProductId;
	private String fileName;
	private String filePath;
	private String audioImage;
	private String description;
	private String createdBy;
	private String createdDate;
	/**
	 * This flag is not part of the JSON mapping; it stays false until setPurchased is called.
	 */
	private boolean purchased;

	/**
	 * An empty entry, for AudioItems, which is filled through the setters.
	 */
	protected ListAudios() {
	}

	/**
	 * Each read is guarded by has, so missing keys leave fields null and never throw.
	 */
	public ListAudios(JSONObject aOject) throws JSONException {

		// JSON keys are matched case-sensitively, so a key spelled AudioId would be skipped.
		if (aOject.has("AudioID"))
			setAudioId(aOject.getString("AudioID"));
		if (aOject.has("BrandId"))
			setBrandId(aOject.getString("BrandId"));
		if (aOject.has("Title"))
			setTitle(aOject.getString("Title"));
		if (aOject.has("AudioType"))
			setAudioType(aOject.getString("AudioType"));
		if (aOject.has("Fee"))
			setFee(aOject.getString("Fee"));
		if (aOject.has("PreviewInterval"))
			setPreviewInterval(aOject.getString("PreviewInterval"));
		if (aOject.has("IphoneProductID"))
			setIphoneProductId(aOject.getString("IphoneProductID"));
		if (aOject.has("AndroidProductID"))
			setAndroidProductId(aOject.getString("AndroidProductID"));
		if (aOject.has("FileName"))
			setFileName(aOject.getString("FileName"));
		if (aOject.has("FilePath"))
			setFilePath(aOject.getString("FilePath"));
		if (aOject.has("Image"))
			setAudioImage(aOject.getString("Image"));
		if (aOject.has("Description"))
			setDescription(aOject.getString("Description"));
		if (aOject.has("CreatedBy"))
			setCreatedBy(aOject.getString("CreatedBy"));
		if (aOject.has("CreatedDate"))
			setCreatedDate(aOject.getString("CreatedDate"));
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAudioType() {
		return audioType;
	}

	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}

	/**
	 * The fee is returned as the raw JSON text, with no currency or number handling.
	 */
	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getPreviewInterval() {
		return previewInterval;
	}

	public void setPreviewInterval(String previewInterval) {
		this.previewInterval = previewInterval;
	}

	public String getIphoneProductId() {
		return iphoneProductId;
	}

	public void setIphoneProductId(String iphoneProductId) {
		this.iphoneProductId = iphoneProductId;
	}

	public String getAndroidProductId() {
		return androidProductId;
	}

	public void setAndroidProductId(String androidProductId) {
		this.androidProductId = androidProductId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getAudioImage() {
		return audioImage;
	}

	public void setAudioImage(String audioImage) {
		this.audioImage = audioImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Reports only what setPurchased last stored; this class never works out the purchase state
	 * itself.
	 */
	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

}
