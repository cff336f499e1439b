/*
 * Turns a JSON response into an Audio holding two lists, built from the FreeAudios and PaidAudios
 * arrays. Each array element becomes an AudioItems, and its fields are copied key by key only
 * where the key is present. The two loops map the same keys in the same way and differ only in the
 * target list, so a key added to one must be added to the other. Any JSONException from a bad
 * element propagates, so no partial Audio is returned.
 */
package com.melvedex.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioParse {

	public Audio getAudioParse(JSONObject mainOject) throws JSONException {

		// Both lists are created up front but attached to audio only if their array key exists;
		// otherwise Audio keeps that list null.
		ArrayList<AudioItems> freeAudList = new ArrayList<AudioItems>();
		ArrayList<AudioItems> paidAudList = new ArrayList<AudioItems>();
		Audio audio = new Audio();

		if (mainOject.has("FreeAudios")) {
			JSONArray freeAudios = mainOject.getJSONArray("FreeAudios");
			// Items keep array order, so list index i matches position i in FreeAudios.
			for (int i = 0; i < freeAudios.length(); i++) {
				JSONObject aOject = freeAudios.getJSONObject(i);
				AudioItems free = new AudioItems(null, null, i, i);
				// An absent key leaves that item's field at whatever the AudioItems constructor
				// gave it.
				if (aOject.has("AudioID"))
					free.setAudioId(aOject.getString("AudioID"));
				if (aOject.has("BrandId"))
					free.setBrandId(aOject.getString("BrandId"));
				if (aOject.has("Title"))
					free.setTitle(aOject.getString("Title"));
				if (aOject.has("AudioType"))
					free.setAudioType(aOject.getString("AudioType"));
				if (aOject.has("Fee"))
					free.setFee(aOject.getString("Fee"));
				if (aOject.has("PreviewInterval"))
					free.setPreviewInterval(aOject.getString("PreviewInterval"));
				if (aOject.has("IphoneProductID"))
					free.setIphoneProductId(aOject.getString("IphoneProductID"));
				if (aOject.has("AndroidProductID"))
					free.setAndroidProductId(aOject
							.getString("AndroidProductID"));
				if (aOject.has("FileName"))
					free.setFileName(aOject.getString("FileName"));
				if (aOject.has("FilePath"))
					free.setFilePath(aOject.getString("FilePath"));
				if (aOject.has("Image"))
					free.setAudioImage(aOject.getString("Image"));
				if (aOject.has("Description"))
					free.setDescription(aOject.getString("Description"));
				if (aOject.has("CreatedBy"))
					free.setCreatedBy(aOject.getString("CreatedBy"));
				if (aOject.has("CreatedDate"))
					free.setCreatedDate(aOject.getString("CreatedDate"));
				freeAudList.add(free);
			}
			audio.setFreeList(freeAudList);

		}

		if (mainOject.has("PaidAudios")) {
			JSONArray freeAudios = mainOject.getJSONArray("PaidAudios");
			for (int i = 0; i < freeAudios.length(); i++) {
				JSONObject aOject = freeAudios.getJSONObject(i);
				AudioItems free = new AudioItems(null, null, i, i);
				if (aOject.has("AudioID"))
					free.setAudioId(aOject.getString("AudioID"));
				if (aOject.has("BrandId"))
					free.setBrandId(aOject.getString("BrandId"));
				if (aOject.has("Title"))
					free.setTitle(aOject.getString("Title"));
				if (aOject.has("AudioType"))
					free.setAudioType(aOject.getString("AudioType"));
				if (aOject.has("Fee"))
					free.setFee(aOject.getString("Fee"));
				if (aOject.has("PreviewInterval"))
					free.setPreviewInterval(aOject.getString("PreviewInterval"));
				if (aOject.has("IphoneProductID"))
					free.setIphoneProductId(aOject.getString("IphoneProductID"));
				if (aOject.has("AndroidProductID"))
					free.setAndroidProductId(aOject
							.getString("AndroidProductID"));
				if (aOject.has("FileName"))
					free.setFileName(aOject.getString("FileName"));
				if (aOject.has("FilePath"))
					free.setFilePath(aOject.getString("FilePath"));
				if (aOject.has("Image"))
					free.setAudioImage(aOject.getString("Image"));
				if (aOject.has("Description"))
					free.setDescription(aOject.getString("Description"));
				if (aOject.has("CreatedBy"))
					free.setCreatedBy(aOject.getString("CreatedBy"));
				if (aOject.has("CreatedDate"))
					free.setCreatedDate(aOject.getString("CreatedDate"));
				paidAudList.add(free);
			}
			audio.setPaidList(paidAudList);

		}

		// Example: FreeAudios holding two objects and no PaidAudios key gives a free list of two
		// items and a null paid list; an empty PaidAudios array gives an empty, non-null paid
		// list.
		return audio;
	}
}
