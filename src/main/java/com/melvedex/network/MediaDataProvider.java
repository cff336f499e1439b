package com.melvedex.network;

import com.melvedex.model.PoadcastAudio;
import com.melvedex.model.PoadcastVideo;
import com.melvedex.sax.handlers.AudioFeedHandler;
import com.melvedex.sax.handlers.VideoFeedHandler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MediaDataProvider {

	public MediaDataProvider() {
	}

	/**
	 * Returns null on any parser, feed or I/O failure, since every exception is swallowed; callers
	 * must handle null rather than an empty list.
	 */
	public static List<PoadcastAudio> getAudioList(String url) {
		List<PoadcastAudio> audioList = null;

		try {

			/* Obtain a SAXParser instance */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handlers match on localName, which only a namespace-aware parser fills
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			/* Create our expected DefaultHandler object */
			AudioFeedHandler dh = new AudioFeedHandler();

			/*
			 * Get the XMLReader of the SAXParser we created using an instance
			 * of our expected DefaultHandler implementation
			 */
			XMLReader xr = sp.getXMLReader();
			// Must run before parse so external entities in the downloaded feed are never fetched.
			disableExternalEntities(xr);
			xr.setContentHandler(dh);

			// The string is treated as a system ID, so the reader opens the URL itself.
			xr.parse(new InputSource(url));

			audioList = dh.getList();

		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return audioList;

	}

	/**
	 * Same contract as getAudioList: null on any failure.
	 */
	public static List<PoadcastVideo> getVideoList(String url) {
		List<PoadcastVideo> videoList = null;

		try {

			/* Obtain a SAXParser instance */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handlers match on localName, which only a namespace-aware parser fills
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			/* Create our expected DefaultHandler object */
			VideoFeedHandler dh = new VideoFeedHandler();

			/*
			 * Get the XMLReader of the SAXParser we created using an instance
			 * of our expected DefaultHandler implementation
			 */
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			xr.setContentHandler(dh);
			xr.parse(new InputSource(url));
			videoList = dh.getList();

		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}

		return videoList;

	}

	// Keeps the feed parser from resolving external entities
	private static void disableExternalEntities(XMLReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// the parser does not know these features
		}
	}

	/**
	 * Returns null on any failure or an empty body; a JSON error on a later line leaves the object
	 * from an earlier line.
	 */
	public static JSONObject getResponseObj(String url) {
		// Creating common response object
		JSONObject resultObject = null;

		// Request Url
		URL requestUrl = null;
		URLConnection connection = null;

		BufferedReader reader = null;
		try {

			requestUrl = new URL(url);
			connection = requestUrl.openConnection();

			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String jsonString = null;

			// Parsing each response line as JSON; the last line wins
			while (null != (jsonString = reader.readLine())) {
				resultObject = new JSONObject(jsonString);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				try {
					// Closes the connection's stream as well as the reader; errors here are only
					// logged.
					connection.getInputStream().close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Returning JSON object
		return resultObject;

	}

}
