/*
 * Holds app-wide flags read from boolean resources; init must run before the fields are read,
 * since until then both stay false.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.lanvavio.common.android.base.Res;

public class KConfigs {

	// 基本配置
	//是否缓存行情
	public static boolean hasHQCache;
	public static boolean hasCustomKlineMA;

	public static void init() {
		hasHQCache = Res.getBoolean(R.bool.kconfigs_hasHQCache);
		hasCustomKlineMA = Res.getBoolean(R.bool.kconfigs_hasCustomKLineMA);

	}

}
