/*
 * Carries the parsed result of the init-config call as public count fields and parallel arrays,
 * one group per response section: notices, upgrade entries, stations, name/value parameters and
 * ads. The constructor only sets the request target, and InitConfigProtocolCoder fills the
 * response fields.
 */
package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

public class InitConfigProtocol extends AProtocol {

    private static final String TAG = InitConfigProtocol.class.getSimpleName();

    // 响应域
    // 通知
    public int resp_notice_count;
    /**
     * Entry i of each notice array belongs to the same notice, and all three arrays have length
     * resp_notice_count once decoded.
     */
    public String[] resp_notice_title;
    public String[] resp_notice_content;
    public String[] resp_notice_validTime;

    // 升级文件
    public int resp_upgrade_count;
    public String[] resp_upgrade_ctName;
    public String[] resp_upgrade_ctCode;
    public String[] resp_upgrade_category;
    public String[] resp_upgrade_mode;
    public String[] resp_upgrade_download_url;
    public String[] resp_upgrade_version;
    public String[] resp_upgrade_msg;
    public String[] resp_upgrade_type;

    // 站点
    public int resp_station_count;
    public String[] resp_station_ip;
    public String[] resp_station_name;
    public String[] resp_station_port;
    public String[] resp_station_httpsPort;

    // 参数 (name i goes with value i)
    public String[] resp_paramsName;
    /**
     * The parameter section has no count field, so use the array length and expect null when the
     * response carried no params array.
     */
    public String[] resp_paramsValue;

    // 广告
    public int resp_advtCount;
    public String[] resp_advtTitle;
    public String[] resp_advtPosition;
    public int[] resp_advtOrderNum;
    public int[] resp_advtType;
    public String[] resp_advtContent;
    public String[] resp_advtPicUrl;
    public String[] resp_advtLinked;
    public String[] resp_advtMemo;
    public String[] resp_advtSrcTitleVisibility;
    public String[] resp_advtWebViewLoginFlag;

    public InitConfigProtocol(String strHeader) {
        super(strHeader,false);
        this.isJson = true;
        this.subFunUrl = "/api/admin/data/config/init-config.json";
    }
}
