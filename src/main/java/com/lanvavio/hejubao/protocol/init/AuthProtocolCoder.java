/*
 * Encodes the app key, app type and version from the protocol's AuthEntity, and decodes the
 * server's reply back into that same entity object. The entity must be set on the protocol before
 * either call, since both methods dereference it.
 */
package com.lanvavio.hejubao.protocol.init;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.hejubao.entity.AuthEntity;

/**
 * 鉴权协议编解码
 */
public class AuthProtocolCoder extends AProtocolCoder<AuthProtocol> {

    @Override
    protected byte[] encode(AuthProtocol ptocol) {
        RequestCoder req = new RequestCoder();
        AuthEntity authEntity = ptocol.getAuthEntity();
        // The three strings go out in key, type, version order; changing the order changes the
        // request bytes.
        req.addString(authEntity.getAppKey(), false);
        req.addString(authEntity.getAppType(), false);
        req.addString(authEntity.getVersion(), false);
        return req.getData();
    }

    @Override
    protected void decode(AuthProtocol ptocol) throws ProtocolParserException {
        ResponseDecoder r = new ResponseDecoder(ptocol.getReceiveData());
        AuthEntity authEntity = ptocol.getAuthEntity();
        authEntity.setNewVersionCode(r.getString());
        authEntity.setAppDownloadUrl(r.getString());
        authEntity.setUpdateExplain(r.getUnicodeString());
        // Each counted list is read the same way: a short count, then the matching create call
        // (createServerArr or createWebArr), then entries in a fixed order. Server entries are
        // read as type, IP, port and web entries as type, URL. Each loop bound comes from the
        // count just stored on the entity.
        authEntity.setServerCount(r.getShort());
        authEntity.createServerArr();
        for (int i = 0; i < authEntity.getServerCount(); i++) {
            authEntity.getServerTypes()[i] = r.getString();
            authEntity.getServerIp()[i] = r.getString();
            authEntity.getServerPort()[i] = r.getString();
        }
        authEntity.setIsForced(r.getString());
        authEntity.setAppUpdateUrl(r.getString());
        authEntity.setLoginChannel(r.getString());
        authEntity.setServicePhone(r.getString());
        authEntity.setWebCount(r.getShort());
        authEntity.createWebArr();
        for (int i = 0; i < authEntity.getWebCount(); i++) {
            authEntity.getWebType()[i] = r.getString();
            authEntity.getWebUrl()[i] = r.getString();
        }
    }
}
