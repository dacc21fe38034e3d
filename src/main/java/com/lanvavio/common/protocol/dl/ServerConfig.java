package com.lanvavio.common.protocol.dl;

import java.util.HashMap;
import java.util.Map;

/**
 * 券商配置项: the items of DLRZProtocol's sysConfig text, "key=value" pairs separated by ';'
 * (e.g. "CheckUserOnTradeLogin=1;..."). Empty until an answer was parsed.
 */
public class ServerConfig {

	/** 交易登录时是否校验用户 */
	private static final String KEY_CHECK_USER_ON_TRADE_LOGIN = "CheckUserOnTradeLogin";

	private static final Map<String, String> configs = new HashMap<String, String>();

	private ServerConfig() {
	}

	/**
	 * 保存服务器配置项; the items of the previous answer are dropped.
	 */
	public static synchronized void initServerConfig(DLRZProtocol protocol) {
		configs.clear();
		String sysConfig = protocol.getServerConfig();
		if (sysConfig == null) {
			return;
		}
		for (String item : sysConfig.split(";")) {
			int index = item.indexOf('=');
			if (index > 0) {
				configs.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
			}
		}
	}

	/**
	 * True when the server's configuration has CheckUserOnTradeLogin=1.
	 */
	public static synchronized boolean isEnableCheckUserOnTradeLogin() {
		return "1".equals(configs.get(KEY_CHECK_USER_ON_TRADE_LOGIN));
	}
}
