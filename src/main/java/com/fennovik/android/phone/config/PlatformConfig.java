/*
 * Reads the platform style switches from resources through Res: the platform number as an integer,
 * and the indicator and skin flags as booleans; each method asks Res again on every call.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.lanvavio.common.android.base.Res;

/**
 * 平台配置：界面风格按平台号区分（integer kconfigs_platform）。平台2的行情列表用下拉刷新列表和
 * 顶部表头，其余平台用可横向滚动的表格；bool kconfigs_isShowIndicator 为真时标题栏用渐变背景和指示器。
 */
public class PlatformConfig {

    /** 当前平台号 */
    public static int getCurrentPlatform() {
	return Res.getInteger(R.integer.kconfigs_platform);
    }

    /** 当前是否是指定的平台 */
    public static boolean isAppointedPlatform(int platform) {
	// True only when the number equals kconfigs_platform, e.g. isAppointedPlatform(2) on platform
	// 2.
	return getCurrentPlatform() == platform;
    }

    /** 是否显示指示器(渐变标题栏) */
    public static boolean isShowIndicator() {
	return Res.getBoolean(R.bool.kconfigs_isShowIndicator);
    }

    /** 是否换肤版: 指数标题只用一种皮肤颜色 (bool kconfigs_isSkinType) */
    public static boolean isSkinType() {
	return Res.getBoolean(R.bool.kconfigs_isSkinType);
    }
}
