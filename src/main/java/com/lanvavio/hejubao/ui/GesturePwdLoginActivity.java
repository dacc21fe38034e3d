/*
 * Unlocks the app with the gesture pattern saved for the stored phone number. When a drawing ends,
 * the listener turns its point indices into a digit string and looks up the user id saved for that
 * phone and string through GesturePwdUtil. It opens MainActivity if that id matches the stored
 * userId. Each short or wrong drawing goes through errHint, which counts failures and after the
 * fifth sends the user to LoginActivity flagged as having forgotten the gesture. The forget link
 * does the same at once.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.view.LocusPassWordView;

public class GesturePwdLoginActivity extends BaseActionBarActivity {

	/**
	 * Boolean extra put on the LoginActivity intent, both from the forget link and after too many
	 * failed drawings.
	 */
	public static final String FORGET_GE_PWD = "forget_ge_pwd";//是否忘记手势密码

	private LocusPassWordView mLocusPasswordView;
	private TextView tvErrHint;
	private String mobilePhone;
	private String userId;

	/**
	 * 手势密码
	 */
	private int[] ids = new int[9];
	/**
	 * 密码错误次数
	 */
	private int indexErr = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturepwd_login);

		// Read once per launch; the lookup below is keyed on mobilePhone and its result is
		// compared against userId.
		userId = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "userId", "");
		mobilePhone = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", "");
		tvErrHint = (TextView) findViewById(R.id.gesture_pwd_login_err_hint);

		mLocusPasswordView = (LocusPassWordView) findViewById(R.id.gesture_pwd_view);
		mLocusPasswordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {
				// The view is cleared before any check, so the next attempt starts on an empty
				// grid whatever the outcome.
				mLocusPasswordView.clearPassword();
				BaseLogger.getLogger().i("GesturePwdSettingActivity onComplete==>",
						"");
				if (!StringUtils.isEmpty(password)) {
					String[] strs = password.split(",");
					// A drawing needs more points than getPasswordMinLength; one with exactly that
					// many is rejected as well.
					if (strs.length <= mLocusPasswordView.getPasswordMinLength()) {
						errHint();
					} else {
						int k;
						StringBuffer sb = new StringBuffer();
						// Each point index k becomes the digit k+1 in drawing order, e.g. points
						// 0,1,2,5 give "1236", the same form GesturePwdSettingActivity saves.
						for (int i = 0; i < strs.length; i++) {
							k = Integer.parseInt(strs[i]);
							ids[k] = k + 1;
							sb.append(ids[k]);
						}
						try {
							String uId = GesturePwdUtil.getGesturePwdUserId(mobilePhone, sb.toString());
							if (userId.equals(uId) || userId == uId) {
								Intent intent = new Intent();
								intent.setClass(GesturePwdLoginActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								ids = new int[9];
								errHint();
							}
						} catch (Exception e) {
							ids = new int[9];
							errHint();
						}
					}
				}
			}
		});

		findViewById(R.id.gesture_pwd_login_pwd_forget).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GesturePwdLoginActivity.this, LoginActivity.class);
				intent.putExtra(FORGET_GE_PWD, true);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Counts one failed attempt: indexErr starts at 1, so failures one to four show the hint with
	 * 1, 2, 3, 4 and raise the counter. The fifth, reached with indexErr at 5, opens LoginActivity
	 * with FORGET_GE_PWD instead and closes this screen.
	 */
	private void errHint() {
		if (indexErr == 5) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra(FORGET_GE_PWD, true);
			startActivity(intent);
			finish();
		} else {

			tvErrHint.setText(getString(R.string.gesture_pwd_login_err_hint_start)
					+ indexErr
					+ getString(R.string.gesture_pwd_login_err_hint_end));
			tvErrHint.setVisibility(View.VISIBLE);
			indexErr++;
		}
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gesturepwd_login;
	}
}
