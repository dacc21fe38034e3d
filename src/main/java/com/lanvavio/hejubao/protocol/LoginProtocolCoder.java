/*
 * Encodes a LoginProtocol and decodes its reply. encode writes login name, password, app type,
 * channel and phone IP as strings in that fixed order, and decode reads two strings in sequence,
 * the user ID and then the username, storing both on the protocol's entity.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.LoginEntity;

/**
 * 登录功能号实现
 *
 *
 */
public class LoginProtocolCoder extends AProtocolCoder<LoginProtocol> {

    @Override
    protected byte[] encode(LoginProtocol protocol) {
        RequestCoder requestCoder = new RequestCoder();
        // The entity must have been set on the protocol before this runs.
        LoginEntity entity = protocol.getEntity();
        requestCoder.addString(entity.getLoginName(), false);
        requestCoder.addString(entity.getLoginPwd(), false);
        requestCoder.addString(entity.getAppType(), false);
        requestCoder.addString(entity.getLoginChannel(), false);
        requestCoder.addString(entity.getMobileIp(), false);
        return requestCoder.getData();
    }

    @Override
    protected void decode(LoginProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(
                protocol.getReceiveData());
        LoginEntity entity = protocol.getEntity();
        // The reply is read in order: the first string is the user ID and the second the username,
        // so swapping these lines would swap the values.
        entity.setUserId(responseDecoder.getString());
        entity.setUsername(responseDecoder.getString());
    }
}
