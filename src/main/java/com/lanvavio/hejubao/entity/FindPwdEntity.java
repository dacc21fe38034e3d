/*
 * Carries the data of a password-reset request as plain strings. The app type is set once from the
 * inherited APP_TYPE and has no setter. Every other field has a getter and a setter and stays null
 * until its setter is called.
 */
package com.lanvavio.hejubao.entity;

/**
 * 找回密码实体类
 *
 */
public class FindPwdEntity extends BaseEntity {

    /**
     * Copied from the inherited APP_TYPE when the object is built, and with no setter it keeps
     * that value.
     */
    private String appType = APP_TYPE; //APP类型
    private String mobilePhone; //手机号
    /**
     * Held exactly as passed in, since this class does no check, trimming or encoding.
     */
    private String password; //新密码
    private String verCode; //验证码
    /**
     * Stored as a separate field beside verCode, and the two are set independently.
     */
    private String verCodeId; //验证码ID
    private String mobileIp; //手机IP
    private String loginChannel; //登录渠道
    private String userId; //用户ID

    public String getAppType() {
        return appType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getVerCodeId() {
        return verCodeId;
    }

    public void setVerCodeId(String verCodeId) {
        this.verCodeId = verCodeId;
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
