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

	public NetMsg(String msgFlag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo,
			boolean isShowWaitingDlg, INetReceiveListener listener) {
		super(msgFlag, msgLevel, listener);
		this.protocol = protocol;
		this.connInfo = connInfo;
		this.showWaitingDlg = isShowWaitingDlg;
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
