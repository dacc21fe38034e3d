package com.lanvavio.common.protocol;

/**
 * 协议编解码器: writes the request body of one protocol class and reads its reply body.
 *
 * The sender calls encodeProtocol before sending and decodeProtocol after setting the reply
 * data and server version on the protocol.
 */
public abstract class AProtocolCoder<T extends AProtocol> {

	/** @return the request body */
	protected abstract byte[] encode(T protocol);

	/** Fills the protocol's reply fields from getReceiveData(). */
	protected abstract void decode(T protocol) throws ProtocolParserException;

	@SuppressWarnings("unchecked")
	public final byte[] encodeProtocol(AProtocol protocol) {
		return encode((T) protocol);
	}

	/**
	 * A runtime failure inside decode (a body shorter than its layout, a negative count, a
	 * protocol of the wrong class) is reported as a ProtocolParserException, like the ones decode
	 * throws itself.
	 */
	@SuppressWarnings("unchecked")
	public final void decodeProtocol(AProtocol protocol) throws ProtocolParserException {
		try {
			decode((T) protocol);
		} catch (RuntimeException e) {
			throw new ProtocolParserException(String.format("%s: %s", protocol.getFlag(), e), e);
		}
	}
}
