package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.DateUtils;

/**
 * 基础协议
 *
 *
 */
public abstract class BaseProtocol extends AProtocol {

	/**
	 * Defaults for the shorter constructor: no compression, encryption on.
	 */
	static final boolean IS_COMPRESS = false; // 是否压缩
	static final boolean IS_ENCRYPT = true; // 是否加密

	/**
	 * 主要协议的构造方法
	 * @param nMFuncNo  主功能号
	 * @param nSFuncNo  子功能号
	 * @param cmdVersion  协议版本号
	 */
	public BaseProtocol(short nMFuncNo, short nSFuncNo, int cmdVersion) {
		// Request id joins main number, sub number and current time, e.g. 1009 and 1 give an id
		// starting "1009-1-".
		super(String.format("%s-%s-%s", nMFuncNo, nSFuncNo, DateUtils.getTime()),
				nMFuncNo, nSFuncNo, cmdVersion, IS_COMPRESS, IS_ENCRYPT);
	}
	/**
	 * 主要协议的构造方法
	 * @param nMFuncNo  主功能号
	 * @param nSFuncNo  子功能号
	 * @param cmdVersion  协议版本号
	 * @param compress 是否压缩
	 * @param encrypt  是否加密
	 */
	public BaseProtocol(short nMFuncNo, short nSFuncNo, int cmdVersion, boolean compress, boolean encrypt) {
		super(String.format("%s-%s-%s", nMFuncNo, nSFuncNo, DateUtils.getTime()),
				nMFuncNo, nSFuncNo, cmdVersion, compress, encrypt);
	}
}
