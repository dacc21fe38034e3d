package com.fennovik.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object text from name/value pairs.
 */
public class JsonBuilder {

	private final JSONObject json = new JSONObject();

	/** Adds the pair; a null value is written as JSON null. */
	public JsonBuilder put(String name, Object value) {
		try {
			json.put(name, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
