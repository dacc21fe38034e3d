/*
 * Carries the data of a registration request as plain strings. The app type is fixed from the
 * inherited APP_TYPE with no setter. The account, password, verification code with its ID, device
 * IP, channel and user ID each have a getter and a setter and stay null until set.
 */
package com.lanvavio.hejubao.entity;

/**
 * 注册实体类
 *
 */
public class RegisterEntity extends BaseEntity {

    /**
     * Taken from the inherited APP_TYPE at construction, and with no setter it cannot change
     * afterwards.
     */
    private String appType = APP_TYPE; //APP类型
    private String registerAccount; //注册账号(手机号)
    /**
     * Kept as passed in, since this class does no validation or encoding.
     */
    private String registerPwd; //注册密码
    private String verificationCode; //验证码
    /**
     * Set separately from verificationCode, so the class does not keep the two in step.
     */
    private String verificationCodeId; //验证码ID
    private String mobileIp; //手机IP
    private String loginChannel; //登录渠道
    private String userId; //用户ID

    public String getAppType() {
        return appType;
    }

    public String getRegisterAccount() {
        return registerAccount;
    }

    public void setRegisterAccount(String registerAccount) {
        this.registerAccount = registerAccount;
    }

    public String getRegisterPwd() {
        return registerPwd;
    }

    public void setRegisterPwd(String registerPwd) {
        this.registerPwd = registerPwd;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationCodeId() {
        return verificationCodeId;
    }

    public void setVerificationCodeId(String verificationCodeId) {
        this.verificationCodeId = verificationCodeId;
    }

    public String getMobileIp() {
        return mobileIp;
    }

    public void setMobileIp(String mobileIp) {
        this.mobileIp = mobileIp;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
