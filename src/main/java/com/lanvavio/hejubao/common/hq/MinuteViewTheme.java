package com.lanvavio.hejubao.common.hq;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lanvavio.common.util.OriginalContext;

/**
 * 分时图及行情标题的主题: colours and sizes (in pixels) read by the quote title and the charts.
 * initTheme must run before those classes load, since they copy the values into statics.
 */
public class MinuteViewTheme {

	// 颜色
	public static int clr_fs_yellow;
	/** 涨 */
	public static int clr_fs_red;
	/** 跌 */
	public static int clr_fs_green;
	public static int clr_fs_blue;
	/** 标题左边价格区域背景色 */
	public static int clr_fs_title_leftrect_bgn;
	/** 标题左边价格区域, 平盘时的文字颜色 */
	public static int clr_fs_title_leftrect_ping;

	// 尺寸 (px)
	/** 最近成交价字号 */
	public static int theme_fs_title_zjcj_textsize;
	/** 开高低收量额字号 */
	public static int theme_fs_title_right_textsize;
	/** 标题行高; the title view is two of these high */
	public static int theme_fs_title_height;
	public static int theme_fs_title_addstock_btn_width;
	/** 涨跌幅字号 */
	public static int theme_fs_title_zdf_textsize;
	/** 港股指数的字号 */
	public static int theme_fs_title_right_hkzs_textsize;
	/** 五档盘口字号 */
	public static int theme_fs_bs5_body_textsize;

	private MinuteViewTheme() {
	}

	public static void initTheme() {
		clr_fs_yellow = Color.rgb(0xF9, 0xA8, 0x25);
		clr_fs_red = Color.rgb(0xE5, 0x39, 0x35);
		clr_fs_green = Color.rgb(0x2E, 0x9D, 0x4B);
		clr_fs_blue = Color.rgb(0x19, 0x76, 0xD2);
		clr_fs_title_leftrect_bgn = Color.rgb(0xF5, 0xF5, 0xF5);
		clr_fs_title_leftrect_ping = Color.rgb(0x42, 0x42, 0x42);

		DisplayMetrics dm = OriginalContext.getContext().getResources().getDisplayMetrics();
		theme_fs_title_zjcj_textsize = sp(dm, 22);
		theme_fs_title_right_textsize = sp(dm, 13);
		theme_fs_title_height = dp(dm, 40);
		theme_fs_title_addstock_btn_width = dp(dm, 60);
		theme_fs_title_zdf_textsize = sp(dm, 13);
		theme_fs_title_right_hkzs_textsize = sp(dm, 11);
		theme_fs_bs5_body_textsize = sp(dm, 12);
	}

	static int dp(DisplayMetrics dm, float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm));
	}

	static int sp(DisplayMetrics dm, float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, dm));
	}
}
