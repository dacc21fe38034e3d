/*
 * Holds one static Bundle that any caller can read and write.
 */
package com.lanvavio.hejubao.common.hq;

import android.os.Bundle;

public class ViewParams {
	public static final Bundle bundle = new Bundle();
	
	
}
