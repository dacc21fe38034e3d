/*
 * Shows a short Toast through one static call; the private constructor keeps the class from being
 * instantiated.
 */
package com.lanvavio.hejubao.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class PromptUtil {

	private PromptUtil() {
	}

	/**
	 * 短时间的Toast提示
	 */
	public static void toastPrompt(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
