package com.lanvavio.common.net.conn;

import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;

/**
 * 连接信息: the server a message goes to.
 */
public class ConnInfo {

	private ServerInfo serverInfo;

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

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
