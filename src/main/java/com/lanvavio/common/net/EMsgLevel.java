package com.lanvavio.common.net;

/**
 * 消息级别: a high message is sent before every normal one that waits in the queue.
 */
public enum EMsgLevel {
	high, normal
}
