/*
 * Builds a plain welcome page in code, with one text and one button, and sends both the button and
 * the Back key to finishGuide, so any way out stores that first-run help is done and returns
 * RESULT_OK.
 */
package com.fennovik.android.phone.init;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 首次安装引导: shown on the first run; leaving it ends first-run help for good (stored) and returns
 * to the splash with RESULT_OK.
 */
public class InitImageGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setText("欢迎使用");
		layout.addView(text);
		Button enter = new Button(this);
		enter.setText("立即体验");
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishGuide();
			}
		});
		layout.addView(enter);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		finishGuide();
	}

	private void finishGuide() {
		SysConfigs.setDisplayHelpOnFirst(false, true);
		// The result is set before finish() so that a caller that started this screen for a result
		// receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
