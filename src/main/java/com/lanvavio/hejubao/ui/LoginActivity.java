/*
 * Signs a user in with an 11-digit phone number and a password of at least 6 characters, then
 * routes the result. Text watchers and focus listeners on the two fields keep the login button's
 * background and the error hints in step with the isButtonClick rule. A click checks that same
 * rule again before requestLogin builds a LoginProtocol from the fields, the stored auth entity
 * and the device IP, and sends it. onServerSuccess saves the name and user id in shared
 * preferences, opens gesture setup or MainActivity, and closes this screen; onServerStatus shows
 * server errors in an alert.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.IpAddressUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.webview.HostJsScope;
import com.lanvavio.hejubao.common.webview.JsCallback;
import com.lanvavio.hejubao.dialog.ClspAlert;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.entity.LoginEntity;
import com.lanvavio.hejubao.protocol.LoginProtocol;
import com.lanvavio.hejubao.protocol.LoginProtocolCoder;

/**
 * 登陆用户登陆界面
 *
 */
public class LoginActivity extends BaseActionBarActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Preference key, under this class's TAG group, for the last phone that logged in; it is
     * written on success and read back at the end of onCreate to prefill the field.
     */
    private static final String LOGIN_MOBILE_TAG = "loginMobile";

    private EditText etAccountNo;
    private EditText etPassword;
    private View accountErrView;
    private View pwdErrView;
    private View mButton;
    /**
     * Set from the forget_ge_pwd extra; when true, a user who already has a saved gesture is still
     * sent to gesture setup after login.
     */
    private boolean isForgetGePwd = false;

    /**
     * Callback from HostJsScope, kept only when the launching intent carried JsCallback.TAG equal
     * to "ok"; it is forwarded to gesture setup or applied with the user id on success.
     */
    private JsCallback mJsCallback = null;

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

        isForgetGePwd = getIntent().getBooleanExtra("forget_ge_pwd", false);

        // With no such extra, getStringExtra returns null and equals throws; the catch treats that
        // like any other value and keeps no callback.
        try {
            if (getIntent().getStringExtra(JsCallback.TAG).equals("ok")) {
                mJsCallback = HostJsScope.jsCallback;
            } else {
                mJsCallback = null;
            }
        }catch (Exception e){
            mJsCallback = null;
        }

        etAccountNo = (EditText) findViewById(R.id.login_account_no);
        etAccountNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke recolors the button: the selector background when the field
                // lengths pass isButtonClick, gray otherwise. The password watcher runs the same
                // check, since either field can change the result.
                if (isButtonClick()) {
                    mButton.setBackgroundResource(R.drawable.button_selector_background);
                } else {
                    mButton.setBackgroundResource(R.color.gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etAccountNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only gaining focus updates this hint: a length of 0 or exactly 11 hides it, and
                // any other length, e.g. 8 digits, shows it.
                if (hasFocus) {
                    if (etAccountNo.getText().toString().length() != 11
                            && etAccountNo.getText().toString().length() != 0) {
                        accountErrView.setVisibility(View.VISIBLE);
                    } else {
                        accountErrView.setVisibility(View.GONE);
                    }
                }
            }
        });

        etPassword = (EditText) findViewById(R.id.login_password);
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isButtonClick()) {
                    mButton.setBackgroundResource(R.drawable.button_selector_background);
                } else {
                    mButton.setBackgroundResource(R.color.gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Unlike the account hint, this runs on both gaining and losing focus; 1 to 5
                // characters show the hint, and empty or 6 or more hide it.
                if (etPassword.getText().toString().length() < 6
                        && etPassword.getText().toString().length() != 0) {
                    pwdErrView.setVisibility(View.VISIBLE);
                } else {
                    pwdErrView.setVisibility(View.GONE);
                }
            }
        });


        // These views are found after the listeners are attached, which works because the
        // listeners only run once text or focus changes; the setText at the end of onCreate is the
        // first call that fires a watcher.
        accountErrView = findViewById(R.id.login_account_error_hint);
        pwdErrView = findViewById(R.id.login_pwd_error_hint);

        mButton = findViewById(R.id.login_button);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button accepts clicks in any state, so the length rule is checked again
                // here; e.g. a 10-digit phone does nothing.
                if (isButtonClick()) {
                    requestLogin();
                }
            }
        });

        findViewById(R.id.login_pwd_forget).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPwdActivity.class);
                // Passes whatever is in the account field, possibly empty, to the find-password
                // screen.
                intent.putExtra("userPhone", etAccountNo.getText().toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // Prefills the last phone that logged in, or empty on first use. This must stay after
        // mButton is found, because setText fires the account watcher, which sets mButton's
        // background.
        String mobilePhone = SharedPreferenceUtils.getPreference(TAG, LOGIN_MOBILE_TAG, "");
        etAccountNo.setText(mobilePhone);
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    /**
     * True only for exactly 11 characters in the account field and at least 6 in the password;
     * e.g. 11 and 5 gives false. Both watchers and the login click use it.
     */
    private boolean isButtonClick() {
        return etAccountNo.getText().toString().length() == 11
                && etPassword.getText().toString().length() >= 6;
    }

    /**
     * Builds the login request from the two fields, the login channel of the auth entity stored as
     * JSON in preferences, and the device IP, then sends it.
     */
    private void requestLogin() {

        LoginProtocol protocol = new LoginProtocol(1);
        LoginEntity entity = new LoginEntity();
        protocol.setEntity(entity);
        entity.setLoginName(etAccountNo.getText().toString());
        entity.setLoginPwd(etPassword.getText().toString());

        // Gson returns null for an empty string, so the auth entity must already be saved under
        // preference_name/auth_entity before a login is sent.
        String authJson = SharedPreferenceUtils.getPreference("preference_name", "auth_entity", "");
        Gson gson = new Gson();
        AuthEntity authEntity = gson.fromJson(authJson, AuthEntity.class);

        entity.setLoginChannel(authEntity.getLoginChannel());

        entity.setMobileIp(IpAddressUtil.getIpAdd(this));

        // Registers the coder for LoginProtocol before sending, so the protocol manager has one
        // when this request goes out.
        ProtocolCoderMgr.getInstance().putCoder(LoginProtocol.class, new LoginProtocolCoder());
        sendServer(protocol, EMsgLevel.high, 16);
    }

    @Override
    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {

        // Replies of any other protocol type fall through with no effect.
        if (ptl instanceof LoginProtocol) {
            LoginProtocol protocol = (LoginProtocol) ptl;
            // The login name is written twice: under this class's group for prefilling the field,
            // and under LoginAndRegisterConstants.TAG as mobilePhone, next to the userId taken
            // from the reply's entity.
            SharedPreferenceUtils.setPreference(TAG, LOGIN_MOBILE_TAG, protocol.getEntity().getLoginName());
            SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "mobilePhone", protocol.getEntity().getLoginName());
            SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG, "userId", protocol.getEntity().getUserId());

            Intent intent = new Intent();
            // A phone with no saved gesture, or a forgotten one, goes to gesture setup with the
            // callback.
            if (!GesturePwdUtil.isSavedMobilePhone(protocol.getEntity().getLoginName())) {
                intent.putExtra(JsCallback.TAG, mJsCallback);
                intent.setClass(this, GesturePwdSettingActivity.class);
            } else if (isForgetGePwd) {
                intent.setClass(LoginActivity.this, GesturePwdSettingActivity.class);
                intent.putExtra(JsCallback.TAG, mJsCallback);
            } else {
                // Only in this branch is the web callback applied here, with the user id. A
                // failure is printed, and login still goes on to MainActivity with the login
                // status set.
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
            // finish removes the login screen, so Back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onServerStatus(boolean error, final String msg) {

        // Status messages without an error are not shown.
        if (error) {
            ClspAlert.getInstance().show(this, msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
