package kds.szkingdom.android.phone.protocol;

import android.content.Context;

import com.lanvavio.common.protocol.AProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The last answer of each chart request, kept under its cache key (stockInfo_type_market_code_…)
 * for the life of the process, so a stock page draws its chart at once before the fresh answer
 * arrives.
 */
public class ProtocolDispatcher {

	private static final Map<String, AProtocol> CACHE = new HashMap<String, AProtocol>();

	/** Keeps protocol under key; a null key or protocol keeps nothing. */
	public static void saveProtocol(Context context, String key, AProtocol protocol) {
		if (key == null || protocol == null) {
			return;
		}
		synchronized (CACHE) {
			CACHE.put(key, protocol);
		}
	}

	/** The protocol kept under key, or null. */
	public static AProtocol loadProtocol(Context context, String key) {
		if (key == null) {
			return null;
		}
		synchronized (CACHE) {
			return CACHE.get(key);
		}
	}

	/** Same as saveProtocol (the landscape screen's name). */
	public static void dispatch(Context context, String key, AProtocol protocol) {
		saveProtocol(context, key, protocol);
	}

	/** Same as loadProtocol (the landscape screen's name). */
	public static AProtocol getProtocol(Context context, String key) {
		return loadProtocol(context, key);
	}
}
