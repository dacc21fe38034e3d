/*
 * Turns a FindPwdProtocol into request bytes and reads its reply. encode writes seven strings from
 * the entity in a fixed order (phone, password, code, code ID, IP, channel, app type), and decode
 * reads one string from the received data, the user ID, and stores it on that same entity.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.FindPwdEntity;

/**
 * 找回密码
 *
 *
 */
public class FindPwdProtocolCoder extends AProtocolCoder<FindPwdProtocol> {

    @Override
    protected byte[] encode(FindPwdProtocol protocol) {
        RequestCoder requestCoder = new RequestCoder();
        // The entity must have been set on the protocol, or reading its fields fails.
        FindPwdEntity entity = protocol.getEntity();
        //加入请求参数 关键词：手机号，密码，验证码，验证码ID，手机IP，登录渠道，APP类型
        requestCoder.addString(entity.getMobilePhone(), false);
        requestCoder.addString(entity.getPassword(), false);
        requestCoder.addString(entity.getVerCode(), false);
        requestCoder.addString(entity.getVerCodeId(), false);
        requestCoder.addString(entity.getMobileIp(), false);
        requestCoder.addString(entity.getLoginChannel(), false);
        requestCoder.addString(entity.getAppType(), false);
        return requestCoder.getData();
    }

    @Override
    protected void decode(FindPwdProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(
                protocol.getReceiveData());
        //成功后的参数 关键词：用户ID
        protocol.getEntity().setUserId(responseDecoder.getString());
    }
}
