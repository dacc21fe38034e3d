package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 升级检测: the upgrade state of the client; the answer carries flag and type.
 */
public class UpgradeStateProtocol extends AProtocol {

    public String resp_flag;
    public String resp_type;

    public UpgradeStateProtocol(String strHeader) {
        super(strHeader, false);
        this.isJson = true;
        this.subFunUrl = "/api/admin/data/upgrade/";
    }
}
