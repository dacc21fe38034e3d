package com.lanvavio.common.net;

import com.lanvavio.common.net.receiver.INetReceiveListener;

/**
 * 网络消息: what the sending queue holds, and the status the receiver reads when it is done.
 */
public class ANetMsg {

	/** 等待发送 */
	public static final int STATUS_WAITING = 100;
	/** 发送中 */
	public static final int STATUS_SENDING = 101;
	/** 成功 */
	public static final int STATUS_SUCCESS = 0;
	/** 服务器异常 */
	public static final int STATUS_SERVER_ERROR = 1;
	/** 数据解析异常 */
	public static final int STATUS_PARSE_ERROR = 2;
	/** 网络异常 */
	public static final int STATUS_NET_ERROR = 3;
	/** 业务类异常: the server answered with an error code and its message */
	public static final int STATUS_BUSINESS_ERROR = 4;
	/** 连接服务器超时 */
	public static final int STATUS_TIMEOUT = 5;
	/** 未知异常 */
	public static final int STATUS_UNKNOWN = -1;

	private final String msgFlag;
	private final EMsgLevel msgLevel;
	private final INetReceiveListener listener;
	private volatile int sendStatus = STATUS_WAITING;
	private volatile long sendTime;

	public ANetMsg(String msgFlag, EMsgLevel msgLevel, INetReceiveListener listener) {
		this.msgFlag = msgFlag;
		this.msgLevel = msgLevel == null ? EMsgLevel.normal : msgLevel;
		this.listener = listener;
	}

	public String getMsgFlag() {
		return msgFlag;
	}

	public EMsgLevel getMsgLevel() {
		return msgLevel;
	}

	public INetReceiveListener getListener() {
		return listener;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
}
