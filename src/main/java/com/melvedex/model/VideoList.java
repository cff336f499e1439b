/*
 * Turns one video JSON object into a serializable record in which every key is optional. Each
 * present key is copied into its field, and absent keys leave the Java defaults of 0, null or
 * false. Instances order by title through compareTo. Two videos with the same title therefore
 * compare as equal, and a TreeSet would keep only one of them.
 */
package com.melvedex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoList implements Serializable ,Comparable<VideoList>{
	/**
	 * Declared explicitly, so serialization does not depend on a default id computed from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	private long videoId;
	private long categoryId;
	private String videoTitle;
	private String videoFileName;
	private String videoFilePath;
	private String videoImage;
	private String videoDesc;
	private String categoryName;
	/**
	 * Set from IsFavourite; false when that key is absent.
	 */
	private boolean isFev;
	/**
	 * Set from IsFavouriteExisted; false when that key is absent.
	 */
	private boolean isFevEnabled;

	 /**
	  * Keys are tested only with has(). A present key whose value has the wrong type makes the
	  * matching getter throw JSONException, e.g. VideoId holding non-numeric text or IsFavourite
	  * set to "yes".
	  */
	 public VideoList(JSONObject videoListObject) throws JSONException{
		 
		 	if(videoListObject.has("VideoId")){
		 		setVideoId(videoListObject.getLong("VideoId"));
		 	}
	        	        
		 	 if(videoListObject.has("CategoryId")){
		        	setCategoryId(videoListObject.getLong("CategoryId"));
		        }
		 	 
		     if(videoListObject.has("Title")){
		        	setVideoTitle(videoListObject.getString("Title"));
		       }
		     
		     if(videoListObject.has("FileName")){
		        	setVideoFileName(videoListObject.getString("FileName"));
		     }
		     
		     if(videoListObject.has("FilePath")){
		        	setVideoFilePath(videoListObject.getString("FilePath"));
		     }
		     
		     if(videoListObject.has("Image")){
		        	setVideoImage(videoListObject.getString("Image"));
		     }
		    
		     if(videoListObject.has("Description")){
		        	setVideoDesc(videoListObject.getString("Description"));
		     }
			 
		     
			 if(videoListObject.has("CategoryName")){
				 setCategoryName(videoListObject.getString("CategoryName"));
			 }
			 
			 if(videoListObject.has("IsFavourite")){
				 setFev(videoListObject.getBoolean("IsFavourite"));
			 }
			 
			 if(videoListObject.has("IsFavouriteExisted")){
				 setFevEnabled(videoListObject.getBoolean("IsFavouriteExisted"));
			 }
			 
		 }
	
	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	
	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	
	public String getVideoFileName() {
		return videoFileName;
	}
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}
	
	public String getVideoFilePath() {
		return videoFilePath;
	}
	public void setVideoFilePath(String videoFilePath) {
		this.videoFilePath = videoFilePath;
	}
	
	public String getVideoImage() {
		return videoImage;
	}
	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}
	
	public String getVideoDesc() {
		return videoDesc;
	}
	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public boolean isFev() {
		return isFev;
	}

	public void setFev(boolean isFev) {
		this.isFev = isFev;
	}
	
	
	
	/**
	 * Orders videos by title.
	 */
	@Override
	public int compareTo(VideoList another) {
		// Uses case-sensitive String ordering, so "Zoo" sorts before "apple". Both titles must be
		// non-null, or a NullPointerException is thrown.
		return getVideoTitle().compareTo(another.getVideoTitle());
		
	}

	/**
	 * True only when IsFavouriteExisted was present and true in the JSON.
	 */
	public boolean isFevEnabled() {
		return isFevEnabled;
	}

	public void setFevEnabled(boolean isFevEnabled) {
		this.isFevEnabled = isFevEnabled;
	}
}
