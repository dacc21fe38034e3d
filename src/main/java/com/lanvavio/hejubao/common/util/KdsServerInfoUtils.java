package com.lanvavio.hejubao.common.util;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 服务器 of the kds screens: trade and H5 pages (201), quotes (202), news (203), auth (204) and
 * config (205), all at one address. KdsInitActivity starts from the auth server (204) and makes it
 * the default of the other types.
 */
public class KdsServerInfoUtils {

	/** Setting (in SysConfigs.DB_CONFIG_NAME) of the address, "http://ip:port". */
	public static final String KEY_KDS_SERVER_ADDRESS = "key_kds_server_address";
	/** Setting of the port that HTTPS requests go to. */
	public static final String KEY_KDS_SERVER_HTTPS_PORT = "key_kds_server_https_port";

	private static final int[] SERVER_TYPES = { 201, 202, 203, 204, 205 };
	private static final String[] SERVER_NAMES = { "交易服务器", "行情服务器", "资讯服务器", "认证服务器", "配置服务器" };

	/**
	 * One entry per type, kept across calls so that a changed address replaces the old one in
	 * ServerInfoMgr instead of standing beside it.
	 */
	private static final ServerInfo[] serverInfos = new ServerInfo[SERVER_TYPES.length];

	private KdsServerInfoUtils() {
	}

	/** The setting KEY_KDS_SERVER_ADDRESS, else R.string.kds_server_address. */
	public static String getServerAddress() {
		return SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME, KEY_KDS_SERVER_ADDRESS,
				Res.getString(R.string.kds_server_address));
	}

	/** The setting KEY_KDS_SERVER_HTTPS_PORT, else R.integer.kds_server_https_port. */
	public static int getHttpsPort() {
		return SharedPreferenceUtils.getPreference(SysConfigs.DB_CONFIG_NAME, KEY_KDS_SERVER_HTTPS_PORT,
				Res.getInteger(R.integer.kds_server_https_port));
	}

	/** 从配置读取 the servers 201–205 and makes each the default of its type. */
	public static synchronized void getServerInfoFromConfig() {
		String address = getServerAddress();
		int httpsPort = getHttpsPort();
		for (int i = 0; i < SERVER_TYPES.length; i++) {
			if (serverInfos[i] == null) {
				serverInfos[i] = new ServerInfo(String.valueOf(SERVER_TYPES[i]), SERVER_TYPES[i],
						SERVER_NAMES[i], address, false, httpsPort);
			} else {
				serverInfos[i].setUrl(address);
				serverInfos[i].setHttpsPort(httpsPort);
			}
			ServerInfoMgr.getInstance().setDefaultServerInfo(serverInfos[i]);
		}
	}
}
