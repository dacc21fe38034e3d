/*
 * Carries the data of a login request as plain strings. The app type is fixed from the inherited
 * APP_TYPE, username can only be set, and the other fields have a getter and a setter and start
 * null.
 */
package com.lanvavio.hejubao.entity;

/**
 * 登录实体类
 *
 */
public class LoginEntity extends BaseEntity {

    private String appType = APP_TYPE; //APP类型
    private String loginName; //登录名(手机号)
    /**
     * Stored as given, since no check or encoding happens in this class.
     */
    private String loginPwd; //登录密码
    private String loginChannel; //登录渠道
    private String mobileIp; //手机IP
    private String userId; //用户ID
    /**
     * Only a setter exists here, so the value is written but never read back through this class.
     */
    private String username; //用户名

    public String getAppType() {
        return appType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getMobileIp() {
        return mobileIp;
    }

    public void setMobileIp(String mobileIp) {
        this.mobileIp = mobileIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
