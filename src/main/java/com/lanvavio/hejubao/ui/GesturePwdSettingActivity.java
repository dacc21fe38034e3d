/*
 * Lets the user set a gesture pattern in two drawings: the first is stored and shown as marked
 * dots in a nine-cell preview grid, and the second must be the identical drawing. On a match, the
 * pattern is saved for the userId and phone number through GesturePwdUtil. It is encoded as point
 * indices plus one in drawing order. The login status is then set, the optional JsCallback from
 * the intent gets the userId, and MainActivity opens. isPwdDrawable, mFirstPassword and ids hold
 * the stage shared by the listener, the adapter and resetGesturePwd.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.view.LocusPassWordView;
import com.lanvavio.hejubao.common.webview.JsCallback;

public class GesturePwdSettingActivity extends BaseActionBarActivity {

	private LocusPassWordView mLocusPasswordView;
	/**
	 * Optional; read from the intent as a serializable extra and applied only after a successful
	 * save.
	 */
	private JsCallback mJsCallback;
	private String userId;
	private String mobilePhone;
	private GridView mGridView;
	private MyAdapter mAdapter;
	/**
	 * 手势密码
	 */
	private int[] ids = new int[9];
	/**
	 * Comma-separated point list of the first drawing, compared as a whole string against the
	 * confirmation drawing.
	 */
	private String mFirstPassword;
	/**
	 * 是否为设置密码阶段
	 */
	private boolean isPwdDrawable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturepwd_setting);

		mJsCallback = (JsCallback) getIntent().getSerializableExtra(JsCallback.TAG);
		userId = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "userId", "");
		mobilePhone = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", "");
		mGridView = (GridView) findViewById(R.id.gesture_pwd_preview);
		mAdapter = new MyAdapter();
		mGridView.setAdapter(mAdapter);

		mLocusPasswordView = (LocusPassWordView) findViewById(R.id.gesture_pwd_view);
		mLocusPasswordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {
				// Cleared first so each drawing starts on an empty grid even when it is rejected.
				mLocusPasswordView.clearPassword();
				BaseLogger.getLogger().i("GesturePwdSettingActivity onComplete==>",
						"");
				if (!StringUtils.isEmpty(password)) {

					String[] strs = password.split(",");

					// Same length rule as the login screen: more points than getPasswordMinLength
					// are needed, and a short drawing leaves the stage unchanged.
					if (strs.length <= mLocusPasswordView.getPasswordMinLength()) {
						toast("您设置的密码太短，请至少设置4位！");
					} else {
						int k;
						if (!isPwdDrawable) {
							// 确认阶段：每个点都必须出现在第一次绘制的密码中
							StringBuffer sb = new StringBuffer();
							// Confirmation must repeat the first drawing with the same points in
							// the same order, and the saved string follows that order.
							if (!password.equals(mFirstPassword)) {
								toast("手势密码绘制错误！");
								return;
							}
							// With the two strings already equal, every point was marked in ids by
							// the first drawing, so this pass builds the saved digits, e.g. points
							// 0,3,6,7 give "1478".
							for (int i = 0, index = 0; i < strs.length; i++) {
								if (index == strs.length) {
									toast("手势密码绘制错误！");
									return;
								}
								k = Integer.parseInt(strs[index]);
								if (ids[k] == k + 1) {
									index++;
									sb.append(ids[k]);
								} else {
									toast("手势密码绘制错误！");
									return;
								}
							}
							try {
								// The save comes before the success toast and the callback; if it
								// throws, neither runs and the user starts over from the first
								// drawing.
								GesturePwdUtil.setGesturePwdUserId(userId, mobilePhone, sb.toString());
								toast("设置手势密码成功！");
								GesturePwdUtil.setLoginStatus(true);
								if (mJsCallback != null) {
									try {
										mJsCallback.apply(userId);
									} catch (JsCallback.JsCallbackException e) {
										e.printStackTrace();
									}
								}

								Intent intent = new Intent();
								intent.setClass(GesturePwdSettingActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							} catch (Exception e) {
								toast("系统异常，请重新绘制手势密码！");
								resetGesturePwd();
							}
						} else {
							// First stage: marks each drawn point so the preview grid lights it,
							// then waits for the confirmation drawing.
							isPwdDrawable = false;
							mFirstPassword = password;
							for (int i = 0; i < strs.length; i++) {
								k = Integer.parseInt(strs[i]);
								ids[k] = k + 1;
							}
							// Makes the GridView redraw every cell from ids.
							mAdapter.notifyDataSetInvalidated();
						}
					}
				}
			}
		});

		findViewById(R.id.gesture_pwd_reset_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetGesturePwd();
			}
		});
	}

	/**
	 * Returns to the first stage by clearing all marks and refreshing the preview. mFirstPassword
	 * is left as is, but the next first drawing replaces it before any comparison.
	 */
	private void resetGesturePwd() {
		isPwdDrawable = true;
		ids = new int[9];
		mAdapter.notifyDataSetInvalidated();
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return true;
	}

	/**
	 * Feeds the nine-cell preview from ids: a cell shows the clicked dot when its entry is above
	 * zero and the plain dot otherwise. Count and items come straight from the array, so the
	 * adapter must be refreshed whenever ids is replaced.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled cells are reused, and the image is set on every call so a reused cell never
			// keeps an earlier state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gesture_pwd_layout, parent, false);
			}
			ImageView v = (ImageView) convertView;

			if (ids[position] > 0) {
				v.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.gesturepassward_locus_round_click));
			} else {
				v.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.gesturepassward_locus_round_original));
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return ids[position];
		}

		@Override
		public int getCount() {
			return ids.length;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gesturepwd_setting;
	}
}
