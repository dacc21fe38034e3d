/*
 * Registration screen that collects a phone number, verification code, password and confirmation,
 * and re-evaluates both buttons on every edit. Getting a code starts a 120-second countdown on the
 * code button and sends a VerCodeProtocol request. The reply stores verCodeId, which the register
 * request must carry, so tapping register before that reply only shows a toast. Both requests read
 * the login channel from the auth JSON saved in shared preferences. On register success the
 * account and user id are saved, and GesturePwdSettingActivity opens with the JS callback taken
 * from HostJsScope.
 */
package com.lanvavio.hejubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanvavio.hejubao.common.util.IpAddressUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.common.webview.HostJsScope;
import com.lanvavio.hejubao.common.webview.JsCallback;
import com.lanvavio.hejubao.dialog.ClspAlert;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.entity.RegisterEntity;
import com.lanvavio.hejubao.entity.VerCodeEntity;
import com.lanvavio.hejubao.protocol.RegisterProtocol;
import com.lanvavio.hejubao.protocol.RegisterProtocolCoder;
import com.lanvavio.hejubao.protocol.VerCodeProtocol;
import com.lanvavio.hejubao.protocol.VerCodeProtocolCoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面 Activity
 */
public class RegisterActivity extends BaseActionBarActivity {

    private EditText etMobilePhone;
    private EditText etVerCode;
    private EditText etPassword;
    private EditText etPwdConfirm;
    /**
     * True while the countdown runs; it keeps isVerCodeClickable false so no second code can be
     * requested until the countdown resets.
     */
    private boolean isVerCodeTimeStart = false;
    private static final String VER_CODE_TYPE = "1";
    private Button buttonVerCode;
    private Button buttonRegister;
    private CheckBox checkBox;
    /**
     * Null until a VerCodeProtocol success reply arrives; the register click checks it before
     * sending.
     */
    private String verCodeId;
    /**
     * Read from the static HostJsScope.jsCallback in onCreate and passed on as an extra when
     * registration succeeds.
     */
    private JsCallback mJsCallback;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private static final long TIME = 1000L;  // 倒计时，每秒跳动以秒为单位
    /**
     * Remaining countdown in milliseconds; it always steps down by TIME and goes back to 120000
     * when it reaches zero.
     */
    private long countTime = 120000L;        // 倒计时两分钟

    /**
     * Each run subtracts one second first. The first post runs at once, so the button shows 119秒,
     * and each later run reposts itself a second later. Trace: 120000 → 119000 shows "119秒" … 1000
     * shows "1秒", and the next run reaches 0, which restores the label, the flag and the
     * background.
     */
    private Runnable runnableVerCodeTime = new Runnable() {
        @Override
        public void run() {
            countTime = countTime - TIME;
            // Exact equality works because 120000 is a whole multiple of the 1000 ms step, so the
            // count lands on 0.
            if (countTime == 0L) {   // 时间归零
                buttonVerCode.setText(R.string.register_get_code);
                isVerCodeTimeStart = false;
                buttonVerCode.setBackgroundResource(R.drawable.button_selector_background);
                countTime = 120000L;
            }
            else {
                buttonVerCode.setText(String.valueOf(countTime / 1000L) + "秒");
                buttonVerCode.postDelayed(runnableVerCodeTime, TIME);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() { // 默认返回箭头
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Captured once here; later changes to the static field do not reach this activity.
        mJsCallback = HostJsScope.jsCallback;
        etMobilePhone = (EditText) findViewById(R.id.register_username);
        etVerCode = (EditText) findViewById(R.id.register_code_verification);
        etPassword = (EditText) findViewById(R.id.register_password);
        etPwdConfirm = (EditText) findViewById(R.id.register_pwd_confirm);

        etMobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here; the click handler re-runs the same check
                // before acting.
                if (isVerCodeClickable()) {  // 手机号码通过检验后切换按钮背景
                    buttonVerCode.setBackgroundResource(R.drawable.button_selector_background);
                } else {
                    buttonVerCode.setBackgroundResource(R.drawable.button_non_clickable);
                }

                registerButtonBgControl();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerButtonBgControl();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerButtonBgControl();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        etPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerButtonBgControl();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        buttonVerCode = (Button) findViewById(R.id.register_code_get);
        buttonVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required because the background is only a visual cue: a click with an invalid
                // number or a running countdown does nothing.
                if(isVerCodeClickable()) {
                    // The flag is set before posting, so isVerCodeClickable is already false by
                    // the time any watcher or click checks it.
                    isVerCodeTimeStart = true;
                    buttonVerCode.setBackgroundResource(R.drawable.button_non_clickable);
                    buttonVerCode.post(runnableVerCodeTime);

                    requestGetVerCode();   // 获取验证码
                }
            }
        });

        checkBox = (CheckBox) findViewById(R.id.register_protocol_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerButtonBgControl();
            }
        });

        findViewById(R.id.register_protocol_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        buttonRegister = (Button) findViewById(R.id.register_button);
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks every field on click, since the background only mirrors the state.
                if (isRegisterClick()) {
                    // verCodeId is set only in onServerSuccess for a VerCodeProtocol reply.
                    if (StringUtils.isEmpty(verCodeId)) {
                        toast("请点击获取验证码按钮！");
                    }
                    else {
                        requestRegister();
                    }
                }
            }
        });

        findViewById(R.id.register_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 手机号码验证*/
    private boolean isVerCodeClickable() {
        if (isPhoneNum(etMobilePhone.getText().toString())
                && !isVerCodeTimeStart) {
            return true;
        }
        return false;
    }

    /**
     * The pattern must match the whole string: 11 digits, a leading 1, then a digit from 3 to 9.
     * For example, "13912345678" passes and "12912345678" fails. Any exception, such as a null
     * argument, yields false.
     */
    public static boolean isPhoneNum(String number) {
        boolean flag = false;
        try {
            /** 验证手机号码是否正确*/
            Pattern regex = Pattern.compile("^(((1[3-9][0-9]))\\d{8})");
            Matcher matcher = regex.matcher(number);
            flag = matcher.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /** 手机号码长度控制*/
    private boolean isMobilePhoneCorrect() {
        // Only the length is checked here; the isPhoneNum pattern gates the code button alone, not
        // the register button.
        if (etMobilePhone.getText().toString().length() == 11) {
            return true;
        }
        return false;
    }

    /** 验证码长度控制*/
    private boolean isVerCodeCorrect() {
        if (etVerCode.getText().toString().length() >= 4) {
            return true;
        }
        return false;
    }

    /** 密码长度控制*/
    private boolean isPasswordCorrect() {
        if (etPassword.getText().toString().length() >= 6) {
            return true;
        }
        return false;
    }

    /** 确认密码一致校验*/
    private boolean isPwdConfirmCorrect() {
        // Two empty fields count as matching, but isPasswordCorrect then blocks registration.
        if (etPwdConfirm.getText().toString().equals(etPassword.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Called from all four text watchers and from the checkbox listener, so the register button's
     * look follows every input.
     */
    private void registerButtonBgControl() {
        if (isRegisterClick()) {
            buttonRegister.setBackgroundResource(R.drawable.button_selector_background);
        } else {
            buttonRegister.setBackgroundResource(R.drawable.button_non_clickable);
        }
    }

    private boolean isRegisterClick() {
        boolean isRegister = false;
        // Single & evaluates all five checks every time; none has side effects, so the result
        // equals the && form.
        if (checkBox.isChecked() & isMobilePhoneCorrect() & isVerCodeCorrect()
                & isPasswordCorrect() & isPwdConfirmCorrect()) {
            isRegister = true;
        }

        return isRegister;
    }

    private void requestGetVerCode() {
        VerCodeProtocol protocol = new VerCodeProtocol(1);// 创建协议并初始化协议号
        VerCodeEntity entity = new VerCodeEntity();// 创建协议业务实体
        protocol.setEntity(entity);// 填充协议数据实体

        // The saved auth JSON is read with "" as the default, and its login channel is copied into
        // the request.
        String authJson = SharedPreferenceUtils.getPreference("preference_name","auth_entity"
                ,"");// 取得保存的登录认证信息
        Gson gson = new Gson();
        AuthEntity authEntity = gson.fromJson(authJson,AuthEntity.class);// 将登录认证信息转换成Authentity
        entity.setMobilePhone(etMobilePhone.getText().toString());// 注册使用的手机号码
        entity.setLoginChannel(authEntity.getLoginChannel());// 登录渠道
        entity.setType(VER_CODE_TYPE);// 验证码类型
        entity.setMobileIp(IpAddressUtil.getIpAdd(this)); // 手机IP

        // Registers the coder for this protocol class on the shared manager before the request is
        // sent.
        ProtocolCoderMgr
                .getInstance()
                .putCoder(
                        VerCodeProtocol.class,
                        new VerCodeProtocolCoder());

        sendServer(protocol, EMsgLevel.high, 16);
    }

    /** 注册*/
    private void requestRegister() {
        RegisterProtocol protocol = new RegisterProtocol(0x01);// 创建协议并初始化协议号
        RegisterEntity entity = new RegisterEntity();// 创建协议业务实体
        protocol.setEntity(entity);// 填充协议数据实体

        entity.setRegisterAccount(etMobilePhone.getText().toString());// 注册账号(手机号码)
        // The confirmation field is sent as the password; isRegisterClick has already required it
        // to equal the password field.
        entity.setRegisterPwd(etPwdConfirm.getText().toString());// 注册密码
        entity.setVerificationCode(etVerCode.getText().toString());// 验证码
        entity.setVerificationCodeId(verCodeId);// 服务器返回的验证码ID
        entity.setMobileIp(IpAddressUtil.getIpAdd(this));// 手机IP

        String authJson = SharedPreferenceUtils.getPreference("preference_name","auth_entity"
                ,"");// 取得保存的登录认证信息
        Gson gson = new Gson();
        AuthEntity authEntity = gson.fromJson(authJson,AuthEntity.class);// 将登录认证信息转换成Authentity类
        entity.setLoginChannel(authEntity.getLoginChannel());// 登录渠道

        ProtocolCoderMgr.getInstance().putCoder(
                RegisterProtocol.class,
                new RegisterProtocolCoder());

        sendServer(protocol, EMsgLevel.high, 16);

    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so the runnable cannot touch the button after the
        // activity is destroyed.
        if (buttonVerCode != null) {
            buttonVerCode.removeCallbacks(runnableVerCodeTime);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isLoaderExitPrompt() {
        return false;
    }

    @Override
    protected void onServerStatus(boolean error, String msg) {
        // Only error statuses are shown, as an alert; non-error statuses are ignored.
        if (error) {
            ClspAlert.getInstance().show(this, msg);
        }
    }

    @Override
    protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
        if (ptl instanceof VerCodeProtocol) {
            VerCodeProtocol protocol = (VerCodeProtocol) ptl;
            // Kept for requestRegister, which sends it along with the typed code.
            verCodeId = protocol.getEntity().getVerCodeId();
            toast("验证码已发送！");
        }
        else if (ptl instanceof RegisterProtocol) {
            toast("注册成功！");
            RegisterProtocol protocol = (RegisterProtocol) ptl;
            System.out.println("userId==>" + protocol.getEntity().getUserId());
            Intent intent = new Intent();
            // Account and user id go to the LoginAndRegisterConstants.TAG preferences before the
            // next screen opens.
            SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG
                    , "mobilePhone", protocol.getEntity()
                            .getRegisterAccount());
            SharedPreferenceUtils.setPreference(LoginAndRegisterConstants.TAG
                    , "userId", protocol.getEntity()
                            .getUserId());
            intent.setClass(this, GesturePwdSettingActivity.class);
            intent.putExtra(JsCallback.TAG, mJsCallback);
            startActivity(intent);
            finish();
        }
    }
}
