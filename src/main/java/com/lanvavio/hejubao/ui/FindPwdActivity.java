/*
 * A password-recovery form: the user enters an 11-character phone number, requests a verification
 * code, then types the code and a new password twice. The text watchers recompute the button
 * backgrounds on every edit. The code button starts a 120-second countdown and sends a
 * VerCodeProtocol request, whose reply stores verCodeId. The confirm button sends a
 * FindPwdProtocol request only after verCodeId is set. On success, the phone number and user id
 * are saved, and the user goes either to gesture-password setup or to MainActivity.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.IpAddressUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.webview.JsCallback;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.entity.FindPwdEntity;
import com.lanvavio.hejubao.entity.VerCodeEntity;
import com.lanvavio.hejubao.protocol.FindPwdProtocol;
import com.lanvavio.hejubao.protocol.FindPwdProtocolCoder;
import com.lanvavio.hejubao.protocol.VerCodeProtocol;
import com.lanvavio.hejubao.protocol.VerCodeProtocolCoder;

/**
 * 找回密码
 * 
 */
public class FindPwdActivity extends BaseActionBarActivity {

	/**
	 * The type value sent with every verification-code request from this screen.
	 */
	private static final String VER_CODE_TYPE = "2";
	/**
	 * One second in milliseconds, the countdown's tick step.
	 */
	private static final long TIME = 1000;
	/**
	 * True while the countdown runs; it blocks further code requests.
	 */
	private boolean isVerCodeTimeStart = false;
	/**
	 * Remaining countdown in milliseconds; it is reset to 120,000 when a countdown ends.
	 */
	private long countTime = 120 * TIME;
	private Button buttonVerCode;// 获取验证码按钮
	private Button buttonFindPwd;// 确定按钮
	private EditText etMobilePhone;// 手机
	private EditText etVerCode;// 验证码
	private EditText etPassword;// 密码
	private EditText etPwdConfirm;// 密码确认
    /**
     * Taken from the launching intent and may be null; it is either handed on to gesture setup or
     * applied with the user id.
     */
    private JsCallback mJsCallback;
    /**
     * Set only by a successful verification-code reply; while it is empty, the confirm button only
     * shows a toast.
     */
    private String verCodeId;// 验证码ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        mJsCallback = (JsCallback)getIntent().getSerializableExtra(JsCallback.TAG);
		etMobilePhone = (EditText)findViewById(R.id.find_pwd_username);
		etVerCode = (EditText)findViewById(R.id.find_pwd_code_verification);
		etPassword = (EditText)findViewById(R.id.find_pwd_password);
		etPwdConfirm = (EditText)findViewById(R.id.find_pwd_pwd_confirm);
		// This watcher also refreshes the code button, because the phone length gates it;
		// buttonVerCode is assigned below, before any user edit can fire this.
		etMobilePhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isVerCodeClickable()) {
					buttonVerCode.setBackgroundResource(R.drawable.button_selector_background);
				} else {
					buttonVerCode.setBackgroundResource(R.drawable.button_non_clickable);
				}
				findPwdButtonBgControl();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		etVerCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				findPwdButtonBgControl();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				findPwdButtonBgControl();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		etPwdConfirm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				findPwdButtonBgControl();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		buttonVerCode = (Button)findViewById(R.id.find_pwd_code_get);
		buttonVerCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isVerCodeClickable()) {
					// Set before the post, so a second tap during the countdown fails
					// isVerCodeClickable and is ignored.
					isVerCodeTimeStart = true;
					buttonVerCode.setBackgroundResource(R.drawable.button_non_clickable);
					// post runs the first tick right away: 120,000 minus 1,000 shows "119秒", and
					// each later tick comes one second after the last.
					buttonVerCode.post(runnableVerCodeTime);

					requestVerCode();
				}
			}
		});
		
		buttonFindPwd = (Button)findViewById(R.id.find_pwd_button);
		buttonFindPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFindPwdClick()) {
					// All fields are valid, but no verification code has been issued yet.
					if (StringUtils.isEmpty(verCodeId)) {
						toast("请点击获取验证码按钮！");
					} else {
						requestFindPwd();
					}
				}
			}
		});
	}
	
	/**
	 * 验证码重新获取时间
	 */
	private Runnable runnableVerCodeTime = new Runnable() {

		@Override
		public void run() {
			countTime = countTime - TIME;

			// Exact equality is reliable because countTime starts at a multiple of TIME and drops
			// by TIME on each tick; after 120 ticks it hits 0 and the button is re-enabled.
			if (countTime == 0) {
				buttonVerCode.setText(R.string.register_get_code);
				isVerCodeTimeStart = false;
				buttonVerCode.setBackgroundResource(R.drawable.button_selector_background);
				countTime = 120 * TIME;
			} else {
				buttonVerCode.setText((countTime / TIME) + "秒");
				buttonVerCode.postDelayed(runnableVerCodeTime, TIME);
			}

		}

	};

	private boolean isVerCodeClickable() {
		return isMobilePhoneCorrect() && !isVerCodeTimeStart;

	}

	private boolean isMobilePhoneCorrect() {
		// Only the length is checked, not whether the characters are digits.
		return etMobilePhone.getText().toString().length() == 11;
	}

	private boolean isVerCodeCorrect() {
		return etVerCode.getText().toString().length() >= 4;
	}

	private boolean isPasswordCorrect() {
		return etPassword.getText().toString().length() >= 6;
	}

	private boolean isPwdConfirmCorrect() {
		return etPwdConfirm.getText().toString()
				.equals(etPassword.getText().toString());
	}

	private void findPwdButtonBgControl() {
		if (isFindPwdClick()) {
			buttonFindPwd.setBackgroundResource(R.drawable.button_selector_background);
		} else {
			buttonFindPwd.setBackgroundResource(R.drawable.button_non_clickable);
		}
	}

	private boolean isFindPwdClick() {
		// The non-short-circuit & evaluates all four checks, which only read field text, so the
		// result is the same as with &&.
		return isMobilePhoneCorrect() & isVerCodeCorrect() & isPasswordCorrect()
				& isPwdConfirmCorrect();
	}
	
	/**
	 * 发送获取验证码请求
	 */
	private void requestVerCode() {
		VerCodeProtocol protocol = new VerCodeProtocol(1);
		VerCodeEntity entity = new VerCodeEntity();
		protocol.setEntity(entity);

		// The login channel comes from the auth entity stored as JSON under "auth_entity".
		String authJson = SharedPreferenceUtils.getPreference(
				"preference_name",
				"auth_entity", "");
		Gson gson = new Gson();
		AuthEntity authEntity = gson.fromJson(authJson, AuthEntity.class);
		entity.setMobilePhone(etMobilePhone.getText().toString());
		entity.setLoginChannel(authEntity.getLoginChannel());
		entity.setMobileIp(IpAddressUtil.getIpAdd(this));
		entity.setType(VER_CODE_TYPE);

		// Registers the coder for this protocol class before every send.
		ProtocolCoderMgr.getInstance().putCoder(VerCodeProtocol.class,
				new VerCodeProtocolCoder());
		sendServer(protocol, EMsgLevel.high, 16);
	}
	
	/**
	 * 发送找回密码请求
	 */
	private void requestFindPwd() {
		FindPwdProtocol protocol = new FindPwdProtocol(1);
		FindPwdEntity entity = new FindPwdEntity();
		protocol.setEntity(entity);

		String authJson = SharedPreferenceUtils.getPreference(
				"preference_name",
				"auth_entity", "");
		Gson gson = new Gson();
		AuthEntity authEntity = gson.fromJson(authJson, AuthEntity.class);
		entity.setMobilePhone(etMobilePhone.getText().toString());
		// The confirm field is sent as the password; isFindPwdClick has already required it to
		// equal the password field.
		entity.setPassword(etPwdConfirm.getText().toString());
		entity.setVerCode(etVerCode.getText().toString());
		entity.setVerCodeId(verCodeId);
		entity.setLoginChannel(authEntity.getLoginChannel());
		entity.setMobileIp(IpAddressUtil.getIpAdd(this));

		ProtocolCoderMgr.getInstance().putCoder(FindPwdProtocol.class,
				new FindPwdProtocolCoder());
		sendServer(protocol, EMsgLevel.high, 16);
	}
	
	@Override
	protected void onServerStatus(boolean error, String msg) {
		// Only errors show a dialog; a non-error status is ignored.
		if (error) {
			DialogMgr.showDialog(this, getString(R.string.hint), msg, getString(R.string.confirm), null, null, null);
		}
		
	}

	@Override
	protected void onServerSuccess(NetMsg netMsg, AProtocol resProtocol) {
		if (resProtocol instanceof  VerCodeProtocol) {
			VerCodeProtocol protocol = (VerCodeProtocol)resProtocol;
			// Kept for requestFindPwd, which sends it with the typed code.
			verCodeId = protocol.getEntity().getVerCodeId();
			toast("验证码已发送！");
        }else if (resProtocol instanceof  FindPwdProtocol) {
        	FindPwdProtocol protocol = (FindPwdProtocol)resProtocol;
			Intent intent = new Intent();
			
			// The phone number and user id from the reply are saved under the login preferences
			// tag.
			SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "mobilePhone", protocol.getEntity().getMobilePhone());
            SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "userId", protocol.getEntity().getUserId());
			// If no gesture password is saved for this phone, the user goes to setup with the
			// callback passed along; otherwise the callback gets the user id, the login flag is
			// set, and MainActivity opens.
			if (!GesturePwdUtil.isSavedMobilePhone(protocol.getEntity().getMobilePhone())) {
				intent.putExtra(JsCallback.TAG, mJsCallback);
				intent.setClass(this, GesturePwdSettingActivity.class);
			}else {
                if (mJsCallback != null) {
                    try {
                        mJsCallback.apply(protocol.getEntity().getUserId());
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
                intent.setClass(this, MainActivity.class);
				GesturePwdUtil.setLoginStatus(true);
			}
			
			startActivity(intent);
			// Finishing keeps this form out of the back stack after success.
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		if (buttonVerCode != null) {
			// Stops the pending countdown tick, so the runnable does not touch the button after
			// the activity is destroyed.
			buttonVerCode.removeCallbacks(runnableVerCodeTime);
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_pwd;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}

}
