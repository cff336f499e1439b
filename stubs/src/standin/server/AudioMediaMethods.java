package standin.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's SOAP methods of the Audio widget (data: standin/audio.json): the brand's
 * tracks and background sounds, each list split into its free and paid entries, and one entry by
 * id with its price. The Media widget's feeds are plain files under standin/files.
 */
final class AudioMediaMethods {

	private final JSONObject audio = StandInServer.load("audio.json");
	private final String accessKey = StandInServer.load("brand.json").optString("AccessKey");

	static void register(StandInServer s) {
		final AudioMediaMethods a = new AudioMediaMethods();
		s.method("GetAudiosByBrandId", p -> a.freeAndPaid(p, "Audios"));
		s.method("GetBackgroundsByBrandId", p -> a.freeAndPaid(p, "Backgrounds"));
		s.method("GetAudioByAudioId", p -> a.byId(Long.parseLong(CoreMethods.param(p, "AudioId").trim())));
	}

	/** {FreeAudios, PaidAudios} of one list, split on Fee ("Paid" or not). */
	private String freeAndPaid(Map<String, String> params, String list) throws JSONException {
		if (!accessKey.equals(CoreMethods.param(params, "accessKey"))) {
			throw new IllegalArgumentException("Invalid access key");
		}
		JSONArray items = audio.getJSONArray(list);
		JSONArray free = new JSONArray();
		JSONArray paid = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			(item.getString("Fee").equals("Paid") ? paid : free).put(item);
		}
		return new JSONObject().put("FreeAudios", free).put("PaidAudios", paid).toString();
	}

	/** The track or background of that AudioID. */
	private String byId(long id) throws JSONException {
		for (String list : new String[] { "Audios", "Backgrounds" }) {
			JSONArray items = audio.getJSONArray(list);
			for (int i = 0; i < items.length(); i++) {
				if (items.getJSONObject(i).getLong("AudioID") == id) {
					return items.getJSONObject(i).toString();
				}
			}
		}
		throw new IllegalArgumentException("No audio " + id);
	}
}
