/*
 * Declares shared preference key names, one of them a String.format template.
 */
package com.fennovik.android.phone;

public interface SharedPreferenceConstants {
	String USER_HOME_FUNS = "USER_HOME_FUNS";


	String KEYBOARDELF_UPDATE_TIME = "KEYBOARDELF_UPDATE_TIME_%s";
}
