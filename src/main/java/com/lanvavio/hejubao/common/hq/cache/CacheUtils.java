package com.lanvavio.hejubao.common.hq.cache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trading date the quote server last reported (yyyyMMdd); today's local date until a minute
 * reply has told it.
 */
public class CacheUtils {

	private static int serverDate;

	private CacheUtils() {
	}

	public static int getServerDate() {
		if (serverDate > 0) {
			return serverDate;
		}
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}

	static void setServerDate(int date) {
		if (date > 0) {
			serverDate = date;
		}
	}
}
