package com.lanvavio.common.android.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvavio.common.util.OriginalContext;

/**
 * Values kept in private SharedPreferences files of OriginalContext's context. getPreference
 * reads the type of its default value (String, Boolean, Integer, Long) and returns the
 * default when the key is absent or holds another type. Writes are committed at once, since the
 * app may end the process right after a write.
 */
public class SharedPreferenceUtils {

	private SharedPreferenceUtils() {
	}

	private static SharedPreferences getPreferences(String file) {
		Context context = OriginalContext.getContext();
		if (context == null) {
			throw new IllegalStateException("OriginalContext.setContext has not been called");
		}
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPreference(String file, String key, T def) {
		SharedPreferences sp = getPreferences(file);
		if (!sp.contains(key)) {
			return def;
		}
		try {
			if (def instanceof String) {
				return (T) sp.getString(key, (String) def);
			} else if (def instanceof Boolean) {
				return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
			} else if (def instanceof Integer) {
				return (T) Integer.valueOf(sp.getInt(key, (Integer) def));
			} else if (def instanceof Long) {
				return (T) Long.valueOf(sp.getLong(key, (Long) def));
			}
		} catch (ClassCastException e) {
			return def;
		}
		// A null default gives whatever is stored.
		Object value = sp.getAll().get(key);
		if (def == null || def.getClass().isInstance(value)) {
			return (T) value;
		}
		return def;
	}

	public static void setPreference(String file, String key, String value) {
		getPreferences(file).edit().putString(key, value).commit();
	}

	public static void setPreference(String file, String key, boolean value) {
		getPreferences(file).edit().putBoolean(key, value).commit();
	}

	public static void setPreference(String file, String key, int value) {
		getPreferences(file).edit().putInt(key, value).commit();
	}

	public static void setPreference(String file, String key, long value) {
		getPreferences(file).edit().putLong(key, value).commit();
	}

	/**
	 * Removes every value of the file.
	 */
	public static void clearPreference(String file) {
		getPreferences(file).edit().clear().commit();
	}
}
