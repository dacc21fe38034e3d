/*
 * Container for a callback interface reporting clicks on a category's left and more controls.
 */
package com.lanvavio.hejubao.common.hq;

import android.view.View;

public class MyOnClick {
	public interface OnClickCategoryListener{
		public void onClickLeft(View view);
		public void onClickMore(View view);
	}
}
