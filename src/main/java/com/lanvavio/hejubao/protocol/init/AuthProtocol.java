/*
 * Holds the AuthEntity exchanged in the authentication call; the constructor fixes the values 1000
 * and function number 1 and passes the caller's command version to BaseProtocol.
 */
package com.lanvavio.hejubao.protocol.init;

import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.protocol.BaseProtocol;

/**
 * 认证协议
 */
public class AuthProtocol extends BaseProtocol {
    /** 功能号 */
    private final static short S_FUNC_NO = 1;
    private AuthEntity mAuthEntity;

    public AuthProtocol(int cmdVersion) {
        super((short) 1000, S_FUNC_NO, cmdVersion);
    }

    public void setAuthEntity(AuthEntity authEntity) {
        mAuthEntity = authEntity;
    }

    public AuthEntity getAuthEntity() {
        return mAuthEntity;
    }
}
