package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 短信新老门户用户合并: signs an old user in under the phone (JSON, sent over HTTPS).
 */
public class LoginForOld2NewProtocol extends AProtocol {

    public String req_phoneNum;
    public String req_deviceID;
    public String req_password;

    public LoginForOld2NewProtocol(String strHeader) {
        super(strHeader, false);
        this.isJson = true;
        this.subFunUrl = "/api/auth/sms/merge";
    }
}
