package com.lanvavio.common.protocol;

/**
 * 协议解析异常: a reply body could not be decoded into its protocol.
 */
public class ProtocolParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolParserException(String message) {
		super(message);
	}

	public ProtocolParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
