/*
 * Builds podcast video entries from an RSS-style feed during SAX parsing. startDocument prepares
 * an empty list and buffer, startElement creates an entry for each item and flags text fields,
 * characters accumulates text only inside a flagged field of an item, and endElement stores the
 * trimmed text on the entry and adds the entry to the list when the item ends. The handler holds
 * this state in fields, so it fits one parse at a time, after which getList returns the results.
 */
package com.melvedex.sax.handlers;

import com.melvedex.model.PoadcastVideo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoFeedHandler extends DefaultHandler {

	private PoadcastVideo vedioItem;
	private List<PoadcastVideo> videoList;
	/**
	 * Both flags gate buffering: text outside an item, or inside an item but outside the six named
	 * fields, is dropped.
	 */
	private boolean isItem;
	private boolean ctElement;
	private StringBuffer feedBuffer;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// Text can arrive split across several calls, so it accumulates until the field closes.
		if (ctElement && isItem) {
			feedBuffer.append(ch, start, length);

		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("title") && isItem) {
			vedioItem.setTitle(feedBuffer.toString().trim());
			ctElement = false;
			// Emptying the buffer here stops this field's text from leaking into the next one.
			feedBuffer.setLength(0);
		} else if (localName.equals("author") && isItem) {
			vedioItem.setAuthor(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("description") && isItem) {
			vedioItem.setDescription(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("pubDate") && isItem) {
			vedioItem.setPubDate(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("category") && isItem) {
			vedioItem.setCategory(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("duration") && isItem) {
			vedioItem.setDuration(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equalsIgnoreCase("item") && isItem) {
			isItem = false;
			videoList.add(vedioItem);
			feedBuffer.setLength(0);

		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		// Each parse starts with a new list, so earlier results are not carried over.
		videoList =  new ArrayList<>();
		feedBuffer = new StringBuffer();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Element names are compared via localName, which is filled only by a namespace-aware
		// parser.
		if (localName.equals("item")) {
			isItem = true;
			ctElement = false;
			vedioItem = new PoadcastVideo();
		} else if (localName.equals("title")) {
			ctElement = true;
		} else if (localName.equals("author")) {
			ctElement = true;
		} else if (localName.equals("description")) {
			ctElement = true;
		} else if (localName.equals("pubDate")) {
			ctElement = true;
		} else if (localName.equals("category")) {
			ctElement = true;
		} else if (localName.equals("duration")) {
			ctElement = true;
		} else if (localName.equals("content") && isItem) {
			// The content element's url attribute is stored through setAudioLink.
			String audioLink = attributes.getValue("url");
			vedioItem.setAudioLink(audioLink);
		} else if (localName.equals("thumbnail") && isItem) {
			String thumbnail = attributes.getValue("url");
			try{
			vedioItem.setThumbnail(thumbnail);
			}catch(NullPointerException e){
				vedioItem.setThumbnail("");
			}
		}

		super.startElement(uri, localName, qName, attributes);
	}

	/**
	 * Returns the list built by the latest parse, null before any parse.
	 */
	public List<PoadcastVideo> getList() {
		return videoList;
	}
}
