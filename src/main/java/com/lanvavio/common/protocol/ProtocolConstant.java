package com.lanvavio.common.protocol;

/**
 * 协议常量: base of the applications' protocol constant classes.
 */
public class ProtocolConstant {
}
