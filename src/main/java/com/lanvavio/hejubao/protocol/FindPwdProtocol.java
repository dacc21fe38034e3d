/*
 * Find-password request: it uses main number 1009 with sub number 5 and carries the FindPwdEntity
 * that the coder reads from and writes into.
 */
package com.lanvavio.hejubao.protocol;

import com.lanvavio.hejubao.entity.FindPwdEntity;

/**
 * 找回密码
 *
 */
public class FindPwdProtocol extends BaseProtocol {

	private final static short S_FUNC_NO = 5;
    /**
     * Must be set before encoding; the coder reads its fields and writes the returned user ID back
     * into it.
     */
    private FindPwdEntity entity;

	/**
	 * Via BaseProtocol the ID is main, sub and DateUtils.getTime() joined by hyphens, e.g.
	 * "1009-5-" plus the time, with compression off and encryption on.
	 */
	public FindPwdProtocol(int version) {
		super(BaseProtocolConstant.MAIN_FUNC_NO, S_FUNC_NO, version);
	}

    public FindPwdEntity getEntity() {
        return entity;
    }

    public void setEntity(FindPwdEntity entity) {
        this.entity = entity;
    }
}
