/*
 * Collects podcast audio entries from an RSS-style feed as a SAX parser streams it. startDocument
 * creates the list and text buffer, startElement opens a new entry at each item and flags the six
 * text fields, characters buffers text only while both flags are set, and endElement copies the
 * trimmed text into the current entry and appends the entry when its item closes. All parse state
 * lives in fields, so one instance serves one parse at a time and getList is read once parsing
 * ends.
 */
package com.melvedex.sax.handlers;

import com.melvedex.model.PoadcastAudio;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AudioFeedHandler extends DefaultHandler {

	private PoadcastAudio audioItem;
	private List<PoadcastAudio> audioList;
	/**
	 * isItem marks being inside an item and ctElement marks being inside a text field; both must
	 * be true to buffer, so channel-level titles and descriptions are ignored.
	 */
	private boolean isItem;
	private boolean ctElement;
	private StringBuffer feedBuffer;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// A parser may deliver one element's text in several chunks, so chunks are appended rather
		// than assigned.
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
			audioItem.setTitle(feedBuffer.toString().trim());
			ctElement = false;
			// Clearing the buffer after each field keeps the next field's text separate; every
			// field branch below repeats this reset.
			feedBuffer.setLength(0);
		} else if (localName.equals("author") && isItem) {
			audioItem.setAuthor(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("description") && isItem) {
			audioItem.setDescription(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("pubDate") && isItem) {
			audioItem.setPubDate(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("category") && isItem) {
			audioItem.setCategory(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equals("duration") && isItem) {
			audioItem.setDuration(feedBuffer.toString().trim());
			ctElement = false;
			feedBuffer.setLength(0);
		} else if (localName.equalsIgnoreCase("item") && isItem) {
			isItem = false;
			audioList.add(audioItem);
			feedBuffer.setLength(0);

		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh list and buffer per document means reusing this handler discards the previous
		// parse's results.
		audioList =  new ArrayList<>();
		feedBuffer = new StringBuffer();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		if (localName.equals("item")) {
			isItem = true;
			ctElement = false;
			audioItem = new PoadcastAudio();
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
			String audioLink = attributes.getValue("url");
			audioItem.setAudioLink(audioLink);
		} else if (localName.equals("thumbnail") && isItem) {
			String thumbnail = attributes.getValue("url");
			// If setting the thumbnail throws, it falls back to an empty string.
			try{
			audioItem.setThumbnail(thumbnail);
			}
			catch(Exception e){
				audioItem.setThumbnail("");	
			}
		}

		super.startElement(uri, localName, qName, attributes);
	}

	/**
	 * Returns the live list from the latest parse, or null if no parse has started.
	 */
	public List<PoadcastAudio> getList() {
		return audioList;
	}
}
