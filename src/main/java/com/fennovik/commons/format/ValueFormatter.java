/*
 * Formatting helpers for quote values. format decides the sign from the number after dropping any
 * trailing percent sign.
 */
package com.fennovik.commons.format;

import com.lanvavio.common.util.lang.StringUtils;

/**
 * 行情数值的显示格式。
 */
public class ValueFormatter {

    /**
     * 涨跌、涨幅的显示：空值显示"--"，大于0的数值前加"+"，其余原样显示。
     * 例如 "1.25%" → "+1.25%"，"-0.40" 与 "0.00" 不变。
     */
    public static String format(String value) {
	if (StringUtils.isEmpty(value))
	    return "--";
	String v = value.trim();
	if (v.startsWith("-") || v.startsWith("+"))
	    return v;
	// The % is stripped only for parsing: "1.25%" parses as 1.25, while the returned text keeps
	// the %.
	String number = v.endsWith("%") ? v.substring(0, v.length() - 1) : v;
	try {
	    if (Double.parseDouble(number) > 0)
		return "+" + v;
	} catch (NumberFormatException e) {
	    // 非数值（如"--"）原样显示
	}
	return v;
    }
}
