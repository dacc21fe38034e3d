package com.lanvavio.common.net.sender;

import com.lanvavio.common.net.ANetMsg;

/**
 * 消息发送者: sends one message and hands what came of it to the message's listener. Runs on a
 * worker thread of NetMsgSendingQueue.
 */
public abstract class ANetMsgSender {

	public abstract void send(ANetMsg msg);
}
