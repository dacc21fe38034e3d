package com.lanvavio.common.net.serverinfo;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器管理: the known servers of each type in memory, the default of each type first; the
 * stored copy is what insertServerInfo last wrote.
 */
public class ServerInfoMgr {

	private static final String P_NAME = "server_info";
	private static final String KEY_SERVERS = "servers";
	private static ServerInfoMgr instance;

	private final List<ServerInfo> servers = new ArrayList<ServerInfo>();

	public static synchronized ServerInfoMgr getInstance() {
		if (instance == null) {
			instance = new ServerInfoMgr();
		}
		return instance;
	}

	/** Adds a server; one equal to a known server is not added twice. */
	public synchronized void addServerInfo(ServerInfo serverInfo) {
		if (serverInfo != null && !servers.contains(serverInfo)) {
			servers.add(serverInfo);
		}
	}

	/** Makes the server the default of its type, adding it when it is not known yet. */
	public synchronized void setDefaultServerInfo(ServerInfo serverInfo) {
		servers.remove(serverInfo);
		servers.add(0, serverInfo);
	}

	/** Makes the server the default of the given type. */
	public synchronized void setIP(int serverType, ServerInfo serverInfo) {
		serverInfo.setServerType(serverType);
		setDefaultServerInfo(serverInfo);
	}

	/** The first server of the type, or null. */
	public synchronized ServerInfo getDefaultServerInfo(int serverType) {
		for (ServerInfo serverInfo : servers) {
			if (serverInfo.getServerType() == serverType) {
				return serverInfo;
			}
		}
		return null;
	}

	/**
	 * Moves the current server behind the others, so another server of its type becomes the default.
	 * False when there is no other server of that type.
	 */
	public synchronized boolean changeServer(ServerInfo current) {
		int index = servers.indexOf(current);
		if (index < 0) {
			return false;
		}
		for (int i = 0; i < servers.size(); i++) {
			if (i != index && servers.get(i).getServerType() == current.getServerType()) {
				servers.remove(index);
				servers.add(current);
				return true;
			}
		}
		return false;
	}

	/** Clears the stored copy; the servers in memory stay. */
	public synchronized void clearAllServers(Context context) {
		SharedPreferenceUtils.clearPreference(P_NAME);
	}

	/** Stores the servers in memory. */
	public synchronized void insertServerInfo() {
		SharedPreferenceUtils.setPreference(P_NAME, KEY_SERVERS, new Gson().toJson(servers));
	}
}
