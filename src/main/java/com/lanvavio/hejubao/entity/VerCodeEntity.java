/*
 * Holds the verification code request: phone number, login channel, code type and phone IP are
 * sent out, and the verCodeId is filled in from the reply. VerCodeProtocolCoder writes the first
 * four fields in that order and sets the ID on this same object after decoding.
 */
package com.lanvavio.hejubao.entity;

/**
 * 获取验证码实体类
 *
 *
 */
public class VerCodeEntity {

    private String mobilePhone; //手机号
    private String loginChannel; //登录渠道
    private String type; //验证码类型
    private String mobileIp; //手机IP
    /**
     * Empty until VerCodeProtocolCoder.decode stores the ID read from the reply.
     */
    private String verCodeId; //验证码id

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobileIp() {
        return mobileIp;
    }

    public void setMobileIp(String mobileIp) {
        this.mobileIp = mobileIp;
    }

    public String getVerCodeId() {
        return verCodeId;
    }

    public void setVerCodeId(String verCodeId) {
        this.verCodeId = verCodeId;
    }
}
