package com.lanvavio.hejubao.common.util;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 鉴权服务器: the server of type 1 that the splash screen asks for the other servers.
 */
public class AuthServerInfoUtils {

	/** 鉴权服务器类型 */
	public static final int SERVER_TYPE_AUTH = 1;

	/**
	 * One entry for the auth server, kept across calls so that a changed address replaces the
	 * old one in ServerInfoMgr instead of standing beside it.
	 */
	private static ServerInfo authServerInfo;

	private AuthServerInfoUtils() {
	}

	/**
	 * The auth server address, "http://ip:port": the setting SysConfigs.KEY_LOGINSERVER_ADDRESS in
	 * SysConfigs.DB_CONFIG_NAME, else R.string.auth_server_address.
	 */
	public static String getServerAddress() {
		return SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME,
				SysConfigs.KEY_LOGINSERVER_ADDRESS, Res.getString(R.string.auth_server_address));
	}

	/**
	 * 从配置读取鉴权服务器, and makes it the default server of type 1. Called again after the
	 * setting changed, it moves the same entry to the new address.
	 */
	public static synchronized void getServerInfoFromConfig() {
		String url = getServerAddress();
		if (authServerInfo == null) {
			authServerInfo = new ServerInfo(1, SERVER_TYPE_AUTH, String.valueOf(SERVER_TYPE_AUTH),
					Res.getString(R.string.auth_server_name), url, false);
		} else {
			authServerInfo.setUrl(url);
		}
		ServerInfoMgr.getInstance().setDefaultServerInfo(authServerInfo);
	}
}
