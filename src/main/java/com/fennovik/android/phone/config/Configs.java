package com.fennovik.android.phone.config;

import android.content.Context;

import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;

/**
 * 交易H5地址: the H5 pages are served by the default trade server (type 201), so a page path
 * such as /html/views/sy/home/home.html becomes that server's address followed by the path.
 */
public class Configs {

	private static final int SERVER_TYPE_JIAOYI = 201;
	private static String jiaoYiUrl = "";

	/** Takes the address of the current trade server as the base of the H5 pages. */
	public static void initJiaoYiURL(Context context) {
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(SERVER_TYPE_JIAOYI);
		if (serverInfo != null) {
			jiaoYiUrl = serverInfo.getAddress();
		}
	}

	/**
	 * The absolute URL of an H5 page; the current trade server is used, so a server changed
	 * after initJiaoYiURL counts.
	 */
	public static String getJiaoYiUrl(Context context, String path) {
		initJiaoYiURL(context);
		return jiaoYiUrl + path;
	}
}
