package com.fennovik.android.phone.netresp;

/** The cells HQRespClass.getValueClass can fill from a quote row. */
public enum HQEnumValue {
	STOCK_MARKET_ID, STOCK_CODE_TYPE, STOCK_BPUSPENDED_S, STOCK_PSZMARK_S, STOCK_NAME, STOCK_CODE, STOCK_XIANJIA,
	STOCK_ZDF, STOCK_ZD, STOCK_ZSJ, STOCK_ZL, STOCK_CJJE, STOCK_JKJ, STOCK_ZGJ, STOCK_ZDJ, STOCK_SYL, STOCK_HSL
}
