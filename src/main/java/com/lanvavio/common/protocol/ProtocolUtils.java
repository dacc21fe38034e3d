package com.lanvavio.common.protocol;

/**
 * 协议工具.
 */
public class ProtocolUtils {

	/** 港股市场 */
	private static final int MARKET_HK = 32;
	/** wType of an index in the HK market */
	private static final int TYPE_HK_INDEX = 64;
	/** wType of an index in the other markets */
	private static final int TYPE_INDEX = 16;

	/**
	 * Kind of a security as the quote screens tell them apart: A股 0, A股指数 1, 港股 2, 港股指数 3.
	 * (期货 4 comes only with the futures protocols, not from a market and type.)
	 */
	public static int getTypeAsMarketIdWType(int marketId, int wType) {
		if (marketId == MARKET_HK) {
			return wType == TYPE_HK_INDEX ? 3 : 2;
		}
		return wType == TYPE_INDEX ? 1 : 0;
	}
}
