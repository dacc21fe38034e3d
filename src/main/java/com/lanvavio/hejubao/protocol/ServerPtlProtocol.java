/*
 * ServerPtl lookup request: it uses main number 1009 with sub number 4 and carries the
 * ServerPtlEntity that the coder reads from and writes into.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.hejubao.entity.ServerPtlEntity;

/**
 * 获取ServerPtl
 *
 */
public class ServerPtlProtocol extends BaseProtocol {

    private final static short S_FUNC_NO = 4;
    /**
     * Must be set before encoding; the coder reads its type and stores the returned address on it.
     */
    private ServerPtlEntity entity;

    public ServerPtlProtocol(int version) {
        super(BaseProtocolConstant.MAIN_FUNC_NO, S_FUNC_NO, version);
    }

    public ServerPtlEntity getEntity() {
        return entity;
    }

    public void setEntity(ServerPtlEntity entity) {
        this.entity = entity;
    }
}
