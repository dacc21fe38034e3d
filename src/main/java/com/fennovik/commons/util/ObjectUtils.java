/*
 * Static null-check helper; the private constructor stops instantiation.
 */
package com.fennovik.commons.util;

/**
 * Null checks.
 */
public class ObjectUtils {

	private ObjectUtils() {
	}

	public static boolean isNotNull(Object object) {
		return object != null;
	}
}
