/*
 * Fills the static K-line sizes and colours from the screen's display metrics. Every field stays 0
 * until initKLTheme runs, so a paint built from kline_wide_techDataText or A4 before then draws
 * with text size 0 and a transparent colour. Sizes are converted from dp or sp to pixels through
 * MinuteViewTheme, and colours are fixed RGB values.
 */
package com.lanvavio.hejubao.common.hq;

import android.graphics.Color;
import android.util.DisplayMetrics;

import com.lanvavio.common.util.OriginalContext;

/**
 * K线图的主题: colours and sizes (in pixels) of KLineNew. initKLTheme must run before KLineNew
 * loads, since it copies these values into static finals.
 */
public class KLineTheme {

	// 高度 (px)
	/** 均线数值行 */
	public static int theme_kline_height_avLineTitle;
	/** K线体 */
	public static int theme_kline_height_kLineBody;
	/** 技术指标按钮行 */
	public static int theme_kline_height_techTitle;
	/** 技术指标图 */
	public static int theme_kline_height_techBody;
	/** 技术指标按钮 */
	public static int theme_kline_height_techItem_h;
	/** 十字光标的浮动信息框 */
	public static int theme_kline_height_floatRect;

	// 宽度 (px)
	/** 价格刻度 */
	public static int theme_kline_wide_priceBox;
	/** 技术指标刻度 */
	public static int theme_kline_wide_techData;
	/** 技术指标按钮 */
	public static int theme_kline_wide_techItem_w;
	public static int theme_kline_wide_floatRect;
	/** 技术指标文字字号 */
	public static int theme_kline_wide_techDataText;
	/** 十字光标线宽 */
	public static int theme_kline_wide_crossline;
	/** 实线、虚线线宽 */
	public static float theme_kline_wide_realline;
	public static float theme_kline_wide_dottedline;

	// 字号 (px)
	public static int kline_wide_avLineDataText;
	public static int kline_wide_timeCycleText;
	/**
	 * This is the text size KCustomlineUtils gives every paint it makes. It is set from the same
	 * 10sp as theme_kline_wide_techDataText, but the two fields are kept separately.
	 */
	public static int kline_wide_techDataText;

	// 颜色
	public static int clr_kline_background;
	public static int clr_kline_cycleTextOff;
	public static int clr_kline_cycleTextOn;
	/** 边框线 */
	public static int clr_kline_lineColor;
	/** 涨 */
	public static int A1;
	/** 跌, also the 4th moving average */
	public static int A2;
	/** 价格刻度文字 */
	public static int A4;
	/** the 5th moving average */
	public static int A5;
	public static int A6;
	public static int A7;
	public static int A8;
	/** the 3rd moving average */
	public static int A9;

	private KLineTheme() {
	}

	/**
	 * Reads the metrics through OriginalContext, so that context must already be set. Running it
	 * again recomputes every field from the current metrics.
	 */
	public static void initKLTheme() {
		DisplayMetrics dm = OriginalContext.getContext().getResources().getDisplayMetrics();
		theme_kline_height_avLineTitle = MinuteViewTheme.dp(dm, 18);
		theme_kline_height_kLineBody = MinuteViewTheme.dp(dm, 180);
		theme_kline_height_techTitle = MinuteViewTheme.dp(dm, 28);
		theme_kline_height_techBody = MinuteViewTheme.dp(dm, 70);
		theme_kline_height_techItem_h = MinuteViewTheme.dp(dm, 20);
		theme_kline_height_floatRect = MinuteViewTheme.dp(dm, 150);

		theme_kline_wide_priceBox = MinuteViewTheme.dp(dm, 50);
		theme_kline_wide_techData = MinuteViewTheme.dp(dm, 50);
		theme_kline_wide_techItem_w = MinuteViewTheme.dp(dm, 48);
		theme_kline_wide_floatRect = MinuteViewTheme.dp(dm, 100);
		theme_kline_wide_techDataText = MinuteViewTheme.sp(dm, 10);
		// Clamped so the cross cursor line is at least 1px wide, whatever dp returns.
		theme_kline_wide_crossline = Math.max(1, MinuteViewTheme.dp(dm, 1));
		// density is pixels per dp, so the solid line is 1dp wide: 1.5px on a density 1.5 screen.
		theme_kline_wide_realline = dm.density;
		theme_kline_wide_dottedline = dm.density / 2;

		kline_wide_avLineDataText = MinuteViewTheme.sp(dm, 10);
		kline_wide_timeCycleText = MinuteViewTheme.sp(dm, 12);
		kline_wide_techDataText = MinuteViewTheme.sp(dm, 10);

		clr_kline_background = Color.WHITE;
		clr_kline_cycleTextOff = Color.rgb(0x75, 0x75, 0x75);
		clr_kline_cycleTextOn = Color.rgb(0x19, 0x76, 0xD2);
		clr_kline_lineColor = Color.rgb(0xBD, 0xBD, 0xBD);
		// KCustomlineUtils.drawFlaotText draws a figure in A1 when it is above its base and in A2
		// when it is below.
		A1 = Color.rgb(0xE5, 0x39, 0x35);
		A2 = Color.rgb(0x2E, 0x9D, 0x4B);
		A4 = Color.rgb(0x61, 0x61, 0x61);
		A5 = Color.rgb(0x8E, 0x24, 0xAA);
		A6 = Color.rgb(0x00, 0x89, 0x7B);
		A7 = Color.rgb(0x6D, 0x4C, 0x41);
		A8 = Color.rgb(0x54, 0x6E, 0x7A);
		A9 = Color.rgb(0xD8, 0x1B, 0x60);
	}
}
