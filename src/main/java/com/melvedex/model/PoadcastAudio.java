package com.melvedex.model;

/**
 * One item of a podcast RSS feed, filled by the SAX feed handler field by field.
 */
public class PoadcastAudio {

	private String title;
	private String author;
	private String description;
	private String pubDate;
	private String category;
	private String duration;
	/**
	 * The url of the item's media content: the episode to play.
	 */
	private String audioLink;
	private String thumbnail;

	/**
	 * Every field starts null. The feed handler sets each one as it reads that element, so an item
	 * lacking an element keeps null there.
	 */
	public PoadcastAudio() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getAudioLink() {
		return audioLink;
	}

	public void setAudioLink(String audioLink) {
		this.audioLink = audioLink;
	}

	/**
	 * Null when the item has no thumbnail element.
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
