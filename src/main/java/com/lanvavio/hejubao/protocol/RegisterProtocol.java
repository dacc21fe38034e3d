/*
 * Registration request: it uses main number 1009 with sub number 2 and carries the RegisterEntity
 * that the coder reads from and writes into.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.hejubao.entity.RegisterEntity;

/**
 * 注册功能号实现
 *
 *
 */
public class RegisterProtocol extends BaseProtocol {

    private final static short S_FUNC_NO = 2;
    /**
     * Must be set before encoding; the coder writes the new user ID back into it.
     */
    private RegisterEntity entity;

    public RegisterProtocol(int version) {
        super(BaseProtocolConstant.MAIN_FUNC_NO, S_FUNC_NO, version);
    }

    public RegisterEntity getEntity() {
        return entity;
    }

    public void setEntity(RegisterEntity entity) {
        this.entity = entity;
    }
}
