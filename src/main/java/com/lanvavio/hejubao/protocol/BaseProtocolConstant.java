/*
 * Function numbers for this module: every request protocol shown here uses MAIN_FUNC_NO together
 * with its own sub number.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.ProtocolConstant;

/**
 * 基础协议常量
 *
 *
 */
public class BaseProtocolConstant extends ProtocolConstant {

	public static final short MAIN_FUNC_NO = 1009; //主功能号
	public static final short RZ_FUNC_NO = 1000; //用户认证系统代码
	
	
}
