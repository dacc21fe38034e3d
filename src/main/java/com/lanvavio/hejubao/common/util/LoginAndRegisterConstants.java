package com.lanvavio.hejubao.common.util;

/**
 * 登录注册常量
 *
 */
public class LoginAndRegisterConstants {

    /**
     * Preference file that holds the signed-in account: keys "mobilePhone" and "userId".
     */
    public static final String TAG = LoginAndRegisterConstants.class.getSimpleName();

}
