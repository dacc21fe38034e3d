/*
 * Encodes a VerCodeProtocol and decodes its reply. encode writes phone number, login channel, code
 * type and phone IP as four strings in that fixed order, and decode reads one string, the code ID,
 * and stores it on the protocol's entity.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.VerCodeEntity;

/**
 * 获取验证码
 *
 *
 */
public class VerCodeProtocolCoder extends AProtocolCoder<VerCodeProtocol> {
    @Override
    protected byte[] encode(VerCodeProtocol protocol) {
        RequestCoder requestCoder = new RequestCoder();
        // The entity must have been set on the protocol before this runs.
        VerCodeEntity entity = protocol.getEntity();
        //加入请求参数 关键词：手机号，登录渠道，验证码类型，手机IP
        requestCoder.addString(entity.getMobilePhone(), false);
        requestCoder.addString(entity.getLoginChannel(), false);
        requestCoder.addString(entity.getType(), false);
        requestCoder.addString(entity.getMobileIp(), false);
        return requestCoder.getData();
    }

    @Override
    protected void decode(VerCodeProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(
                protocol.getReceiveData());
        //成功后的参数 关键词：验证码ID
        protocol.getEntity().setVerCodeId(responseDecoder.getString());
    }
}
