package com.lanvavio.common.net.receiver;

import com.lanvavio.common.net.ANetMsg;

/**
 * 消息接收者: called once for each message that the sender has finished with.
 */
public interface INetReceiveListener {

	void onReceive(ANetMsg msg);
}
