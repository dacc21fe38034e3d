package com.lanvavio.common.protocol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 编解码器管理: the coder registered for each protocol class. Screens register a coder before
 * sending; the sender looks it up by the protocol's class.
 */
public class ProtocolCoderMgr {

	private static final ProtocolCoderMgr instance = new ProtocolCoderMgr();

	private final ConcurrentHashMap<Class<? extends AProtocol>, AProtocolCoder<?>> coders =
			new ConcurrentHashMap<Class<? extends AProtocol>, AProtocolCoder<?>>();

	private ProtocolCoderMgr() {
	}

	public static ProtocolCoderMgr getInstance() {
		return instance;
	}

	/** Registers the coder for a protocol class, replacing any earlier one. */
	public void putCoder(Class<? extends AProtocol> protocolClass, AProtocolCoder<?> coder) {
		coders.put(protocolClass, coder);
	}

	/** @return the coder registered for exactly this class, or null */
	public AProtocolCoder<?> getCoder(Class<? extends AProtocol> protocolClass) {
		return coders.get(protocolClass);
	}
}
