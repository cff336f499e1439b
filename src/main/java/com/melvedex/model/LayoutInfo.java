/*
 * Builds the tile list from the required "Tiles" array and sorts it by position once, in the
 * constructor; getTiles returns that list itself.
 */
package com.melvedex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard layout of GetLayoutInfo: its tiles, in the order of their positions.
 */
public class LayoutInfo {

	private List<Tile> tiles = new ArrayList<Tile>();

	public LayoutInfo(JSONObject layoutObject) throws JSONException {
		JSONArray tileArray = layoutObject.getJSONArray("Tiles");
		for (int i = 0; i < tileArray.length(); i++) {
			tiles.add(new Tile(tileArray.getJSONObject(i)));
		}
		Collections.sort(tiles, new Comparator<Tile>() {
			@Override
			public int compare(Tile a, Tile b) {
				// With positions 3 and 1 this returns 2, so the tile at 1 comes first; equal
				// positions keep their array order, because Collections.sort is stable.
				return a.getPosition() - b.getPosition();
			}
		});
	}

	public List<Tile> getTiles() {
		return tiles;
	}
}
