package com.fennovik.android.phone.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last answers kept on disk by key (one file per key in the app's cache folder), so a screen can
 * show them before the fresh answer arrives.
 */
public class KdsCache {

	private static KdsCache instance;

	private final File dir;

	private KdsCache(File dir) {
		this.dir = dir;
	}

	public static synchronized KdsCache get(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "KdsCache");
		if (instance == null || !instance.dir.equals(dir)) {
			instance = new KdsCache(dir);
		}
		return instance;
	}

	public void put(String key, String value) {
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(file(key))) {
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	/** The text kept under key, or null when there is none. */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			byte[] data = new byte[(int) f.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The JSON object kept under key, or null when there is none or it is not an object. */
	public JSONObject getAsJSONObject(String key) {
		String text = getAsString(key);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	private File file(String key) {
		return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}
}
