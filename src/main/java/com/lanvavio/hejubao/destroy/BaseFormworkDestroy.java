/*
 * Framework destroy hook for this module; its destroy_sub override is empty, so it adds no
 * cleanup.
 */
package com.lanvavio.hejubao.destroy;

import com.lanvavio.common.android.base.destroy.AFormworkDestroy;

/**
 * 基础框架销毁者
 * 
 * 
 */
public class BaseFormworkDestroy extends AFormworkDestroy {

	@Override
	protected void destroy_sub() {
	}

}
