/*
 * Verification code request: it uses main number 1009 with sub number 3 and carries the
 * VerCodeEntity that the coder reads from and writes into.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.hejubao.entity.VerCodeEntity;

/**
 * 获取验证码
 *
 */
public class VerCodeProtocol extends BaseProtocol {

    private final static short S_FUNC_NO = 3;
    /**
     * Must be set before encoding; the coder stores the returned code ID on it.
     */
    private VerCodeEntity entity;

    public VerCodeProtocol(int version) {
        super(BaseProtocolConstant.MAIN_FUNC_NO, S_FUNC_NO, version);
    }

    public VerCodeEntity getEntity() {
        return entity;
    }

    public void setEntity(VerCodeEntity entity) {
        this.entity = entity;
    }
}
