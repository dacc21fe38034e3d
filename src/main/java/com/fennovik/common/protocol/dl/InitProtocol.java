package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 认证初始化: registers the device and app for the phone (JSON, sent by GET over HTTPS).
 */
public class InitProtocol extends AProtocol {

    public String req_phoneNum;
    public String req_appType;
    public String req_signToken;
    public String req_deviceID;
    public String req_cpid;

    public InitProtocol(String strHeader) {
        super(strHeader, false);
        this.isJson = true;
        this.subFunUrl = "/api/auth/init";
    }
}
