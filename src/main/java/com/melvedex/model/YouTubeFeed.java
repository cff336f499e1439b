/*
 * Mutable holder created empty and filled through setters as a channel feed entry is read; each
 * field stays null until its setter runs. YoutubeFeedAdapter shows the title, description and
 * thumbnail, and filters on the title.
 */
package com.melvedex.model;

/**
 * One upload of the brand's YouTube channel, read from the channel's feed entries.
 */
public class YouTubeFeed {

	private String title;
	private String description;
	private String videoLink;
	private String thumbNail;

	public YouTubeFeed() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}

}
