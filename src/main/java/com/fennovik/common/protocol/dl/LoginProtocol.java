package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 门户认证-短信登录: the phone, the device and the SMS code (JSON, sent over HTTPS).
 */
public class LoginProtocol extends AProtocol {

    public String req_phoneNum;
    public String req_deviceID;
    public String req_secCode;

    public LoginProtocol(String strHeader) {
        super(strHeader, false);
        this.isJson = true;
        this.subFunUrl = "/api/auth/sms/login";
    }
}
