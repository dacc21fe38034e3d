/*
 * Login request: it uses main number 1009 with sub number 1 and carries the LoginEntity that the
 * coder reads from and writes into.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.hejubao.entity.LoginEntity;

/**
 * 登录功能号实现
 *
 *
 */
public class LoginProtocol extends BaseProtocol {

	private final static short S_FUNC_NO = 1;
    /**
     * Must be set before encoding; the coder fills its user ID and username from the reply.
     */
    private LoginEntity entity;

	public LoginProtocol(int version) {
		super(BaseProtocolConstant.MAIN_FUNC_NO, S_FUNC_NO, version);
	}

    public LoginEntity getEntity() {
        return entity;
    }

    public void setEntity(LoginEntity entity) {
        this.entity = entity;
    }
}
