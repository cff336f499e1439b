package com.melvedex.model;

/**
 * One entry of the free or paid audio lists (tracks or backgrounds). AudioParse builds it empty
 * and fills it through the setters; the list screen hands it to the purchase screen in an
 * intent, so it stays Serializable like ListAudios, whose fields it shares.
 */
public class AudioItems extends ListAudios {

	/**
	 * Title and description may be null, as AudioParse passes them; the two ints are the entry's
	 * position in its list, which nothing reads, so they are not kept.
	 */
	public AudioItems(String title, String description, int position, int id) {
		// Title and description go through the ListAudios setters; this constructor sets nothing
		// else.
		setTitle(title);
		setDescription(description);
	}

}
