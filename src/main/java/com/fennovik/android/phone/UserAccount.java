package com.fennovik.android.phone;

import com.lanvavio.hejubao.common.hq.SysConfigs;

/** The identity the alert server keeps a user's orders under. */
public class UserAccount {

	/** The signed-in user's name (the mobile number); a guest is known by the device's IMEI. */
	public static String getKdsId() {
		String name = KdsUserAccount.getUsername();
		if (name != null && name.length() > 0) {
			return name;
		}
		return SysConfigs.IMEI == null ? "" : SysConfigs.IMEI;
	}
}
