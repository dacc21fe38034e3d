package com.lanvavio.hejubao.common.util;

import android.content.Context;

import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 手机IP地址
 *
 */
public class IpAddressUtil {

    /**
     * The first non-loopback address of the device's interfaces, or null when there is none.
     */
    public static String getIpAdd(Context context) {
        return SysConfigs.getLocalIpAddress();
    }
}
