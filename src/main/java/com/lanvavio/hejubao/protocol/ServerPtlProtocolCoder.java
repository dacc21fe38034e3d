/*
 * Encodes a ServerPtlProtocol as one type string and decodes the reply as one string, the Ptl
 * address, which it stores on the protocol's entity.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.ServerPtlEntity;

/**
 * 获取ServerPtl
 *
 *
 */
public class ServerPtlProtocolCoder extends AProtocolCoder<ServerPtlProtocol> {
    @Override
    protected byte[] encode(ServerPtlProtocol protocol) {
        RequestCoder requestCoder = new RequestCoder();
        // The entity must have been set on the protocol before this runs.
        ServerPtlEntity entity = protocol.getEntity();
        //加入请求参数 关键词：类型
        requestCoder.addString(entity.getType(), false);
        return requestCoder.getData();
    }

    @Override
    protected void decode(ServerPtlProtocol protocol) throws ProtocolParserException {
        ResponseDecoder responseDecoder = new ResponseDecoder(
                protocol.getReceiveData());
        //成功后的参数 关键词：Ptl地址
        protocol.getEntity().setPtlAddress(responseDecoder.getString());
    }
}
