package com.lanvavio.hejubao.common.util;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.lang.StringUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 手势密码: one pattern per phone, kept in its own preference file (exit leaves it). The pattern
 * (digits 1-9 in drawing order) is stored as a salted SHA-256 hash beside the user id it unlocks.
 */
public class GesturePwdUtil {

    private static final String P_NAME = "gesture_pwd";
    private static final String KEY_SALT = "_salt";
    private static final String KEY_HASH = "_hash";
    private static final String KEY_USER_ID = "_userId";
    /**
     * The login status lives with the auth entity in "preference_name", which exit clears.
     */
    private static final String P_LOGIN = "preference_name";
    private static final String KEY_LOGIN_STATUS = "login_status";

    /**
     * True when a gesture password is saved for the phone.
     */
    public static boolean isSavedMobilePhone(String mobilePhone) {
        return !StringUtils.isEmpty(mobilePhone)
                && !StringUtils.isEmpty(SharedPreferenceUtils.getPreference(P_NAME, mobilePhone + KEY_HASH, ""));
    }

    /**
     * Saves the pattern of the phone, replacing an earlier one.
     *
     * @throws IllegalArgumentException when user id, phone or pattern is empty
     */
    public static void setGesturePwdUserId(String userId, String mobilePhone, String pwd) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(mobilePhone) || StringUtils.isEmpty(pwd)) {
            throw new IllegalArgumentException("user id, phone and gesture password are required");
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltHex = toHex(salt);
        SharedPreferenceUtils.setPreference(P_NAME, mobilePhone + KEY_SALT, saltHex);
        SharedPreferenceUtils.setPreference(P_NAME, mobilePhone + KEY_HASH, hash(saltHex, pwd));
        SharedPreferenceUtils.setPreference(P_NAME, mobilePhone + KEY_USER_ID, userId);
    }

    /**
     * @return the user id saved with the phone's pattern when pwd is that pattern, else null
     */
    public static String getGesturePwdUserId(String mobilePhone, String pwd) {
        if (!isSavedMobilePhone(mobilePhone) || StringUtils.isEmpty(pwd)) {
            return null;
        }
        String saltHex = SharedPreferenceUtils.getPreference(P_NAME, mobilePhone + KEY_SALT, "");
        String saved = SharedPreferenceUtils.getPreference(P_NAME, mobilePhone + KEY_HASH, "");
        if (!MessageDigest.isEqual(saved.getBytes(), hash(saltHex, pwd).getBytes())) {
            return null;
        }
        return SharedPreferenceUtils.getPreference(P_NAME, mobilePhone + KEY_USER_ID, (String) null);
    }

    public static void setLoginStatus(boolean isLogin) {
        SharedPreferenceUtils.setPreference(P_LOGIN, KEY_LOGIN_STATUS, isLogin);
    }

    private static String hash(String saltHex, String pwd) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(saltHex.getBytes(Charset.forName("UTF-8")));
            return toHex(digest.digest(pwd.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
