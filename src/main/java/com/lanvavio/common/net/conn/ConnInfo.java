package com.lanvavio.common.net.conn;

import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;

/**
 * 连接信息: the server a message goes to.
 */
public class ConnInfo {

	private ServerInfo serverInfo;
	private boolean https;

	private ConnInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * An HTTP POST connection to the default server of the business type, or null when no
	 * server of that type is known.
	 */
	public static ConnInfo newConnectionInfoSockePost(int busType) {
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(busType);
		if (serverInfo == null) {
			return null;
		}
		return new ConnInfo(serverInfo);
	}

	/** An HTTP POST of the path to the default server of the business type, or null. */
	public static ConnInfo newConnectionInfoSockePost(int busType, String subFunUrl) {
		return newConnectionInfoSockePost(busType, subFunUrl, false);
	}

	/**
	 * A POST of the path to the default server of the business type, over HTTPS (to the server's
	 * HTTPS port) when https is true; null when no server of that type is known. The path goes
	 * on a copy of the server, so requests in flight don't share it.
	 */
	public static ConnInfo newConnectionInfoSockePost(int busType, String subFunUrl, boolean https) {
		ServerInfo def = ServerInfoMgr.getInstance().getDefaultServerInfo(busType);
		if (def == null) {
			return null;
		}
		ServerInfo serverInfo = new ServerInfo(def.getServerFlag(), def.getServerType(), def.getServerName(),
				def.getAddress(), def.isKeepAlive(), def.getHttpsPort());
		serverInfo.setSubFunUrl(subFunUrl);
		ConnInfo connInfo = new ConnInfo(serverInfo);
		connInfo.https = https;
		return connInfo;
	}

	/** A POST to the given server, of the path the server holds (getSubFunUrl). */
	public static ConnInfo newConnectionInfoSockePost(ServerInfo serverInfo) {
		return new ConnInfo(serverInfo);
	}

	/** True when the request goes over HTTPS to the server's HTTPS port. */
	public boolean isHttps() {
		return https;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
