package kds.szkingdom.commons.android.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the page configuration JSON: an object whose keys (KDS_Common_Tabbar, …) hold arrays of
 * entries.
 */
public class JsonConfigsParser {

	/**
	 * The entries under key, each as a map of the named fields (a field the entry lacks is
	 * absent from its map); empty when the JSON or the key is missing or malformed.
	 */
	public static List<Map<String, Object>> getJsonConfigInfo(String json, String key, String[] fields) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (json == null) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).optJSONArray(key);
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (String field : fields) {
					if (entry.has(field)) {
						map.put(field, entry.getString(field));
					}
				}
				list.add(map);
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}
}
