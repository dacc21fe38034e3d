package com.lanvavio.common.android.service;

import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.protocol.AProtocol;

/**
 * 一次协议请求: the protocol, where it goes, and what the server answered.
 */
public class NetMsg extends ANetMsg {

	private final AProtocol protocol;
	private final ConnInfo connInfo;
	private final boolean showWaitingDlg;
	private int serverErrorCode;
	private String serverMsg;
	/** Sent over HTTPS to the server's HTTPS port. */
	public boolean sendByHttps;
	/** Sent as an HTTP GET (the request body, if any, is not sent). */
	public boolean sendByGet;

	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo,
			boolean isShowWaitingDlg, INetReceiveListener listener) {
		super(msgFlag, msgLevel, listener);
		this.protocol = protocol;
		this.connInfo = connInfo;
		this.showWaitingDlg = isShowWaitingDlg;
	}

	/**
	 * @param isAutoRefresh true when a timed refresh sends it rather than the user (see
	 *            AProtocol.isAutoRefresh)
	 */
	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo,
			boolean isShowWaitingDlg, boolean isAutoRefresh, INetReceiveListener listener) {
		this(msgFlag, msgLevel, protocol, connInfo, isShowWaitingDlg, listener);
		protocol.setAutoRefresh(isAutoRefresh);
	}

	public AProtocol getProtocol() {
		return protocol;
	}

	public ConnInfo getConnInfo() {
		return connInfo;
	}

	public boolean isShowWaitingDlg() {
		return showWaitingDlg;
	}

	public int getServerErrorCode() {
		return serverErrorCode;
	}

	public void setServerErrorCode(int serverErrorCode) {
		this.serverErrorCode = serverErrorCode;
	}

	/** 服务器返回的错误信息, null when the server sent none */
	public String getServerMsg() {
		return serverMsg;
	}

	public void setServerMsg(String serverMsg) {
		this.serverMsg = serverMsg;
	}
}
