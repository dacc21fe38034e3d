/*
 * Activity that inflates activity_optional_manage and returns false from isLoaderExitPrompt.
 */
package com.lanvavio.hejubao.ui.hq;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;

public class StockOptionalManageActivity extends BaseActionBarActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_optional_manage;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}
}
