/*
 * Shows a static about screen from its layout, with a toolbar back arrow that behaves like the
 * system back button.
 */
package com.lanvavio.hejubao.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;

/**
 * 关于
 *
 */
public class AboutActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}

}
