/*
 * Encodes a RegisterProtocol and decodes its reply. encode writes account, password, verification
 * code, code ID, phone IP, channel and app type as seven strings in that fixed order, and decode
 * reads one string, the user ID, and stores it on the protocol's entity.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.RegisterEntity;

/**
 * 注册功能号实现
 *
 *
 */
public class RegisterProtocolCoder extends AProtocolCoder<RegisterProtocol> {

    @Override
    protected byte[] encode(RegisterProtocol protocol) {
        RequestCoder requestCoder = new RequestCoder();
        // The entity must have been set on the protocol before this runs.
        RegisterEntity entity = protocol.getEntity();
        // The field order is part of the wire format; the code ID from a prior verification code
        // request goes fourth.
        requestCoder.addString(entity.getRegisterAccount(), false);
        requestCoder.addString(entity.getRegisterPwd(), false);
        requestCoder.addString(entity.getVerificationCode(), false);
        requestCoder.addString(entity.getVerificationCodeId(), false);
        requestCoder.addString(entity.getMobileIp(), false);
        requestCoder.addString(entity.getLoginChannel(), false);
        requestCoder.addString(entity.getAppType(), false);
        return requestCoder.getData();
    }

    @Override
    protected void decode(RegisterProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(
                protocol.getReceiveData());
        // The result goes onto the caller's own entity, so the caller reads the user ID from the
        // object it sent.
        protocol.getEntity().setUserId(responseDecoder.getString());
    }
}
