package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 门户认证-发送短信: asks for an SMS code for the phone; the answer carries the code.
 */
public class SmsRegisterProtocol extends AProtocol {

    public String req_phoneNum;
    public String req_deviceID;
    public String req_cpid;
    public String resp_secCode;

    public SmsRegisterProtocol(String strHeader) {
        super(strHeader, false);
        this.isJson = true;
        this.subFunUrl = "/api/auth/sms/send";
    }
}
