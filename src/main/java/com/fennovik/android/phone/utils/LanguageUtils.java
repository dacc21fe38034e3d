package com.fennovik.android.phone.utils;

import java.util.Locale;

/**
 * The Chinese script the texts are shown in.
 */
public class LanguageUtils {

	/**
	 * Locale.TRADITIONAL_CHINESE for a traditional-script locale (Taiwan, Hong Kong, Macau or
	 * Hant), otherwise Locale.SIMPLIFIED_CHINESE.
	 */
	public static Locale getCurLanguage() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		if ("zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country)
				|| "MO".equals(country) || "Hant".equals(locale.getScript()))) {
			return Locale.TRADITIONAL_CHINESE;
		}
		return Locale.SIMPLIFIED_CHINESE;
	}
}
