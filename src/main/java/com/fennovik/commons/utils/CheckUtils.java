package com.fennovik.commons.utils;

/**
 * 输入校验.
 */
public class CheckUtils {

	/** A mainland mobile number: 11 digits, starting 13–19. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
