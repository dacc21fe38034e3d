package kds.szkingdom.android.phone.util;

import android.content.Context;

/** dp to pixels on the screen of the context. */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
