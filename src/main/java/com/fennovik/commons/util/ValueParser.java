package com.fennovik.commons.util;

/**
 * Lenient number parsing of server text.
 */
public class ValueParser {

	/** The int of the text (surrounding blanks ignored), 0 when it is empty or not a number. */
	public static int parse(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
