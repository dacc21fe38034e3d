/*
 * Turns the init-config JSON reply into the fields of an InitConfigProtocol. The generic encode
 * and decode overrides cast to the concrete type and delegate to typed overloads, and encoding
 * sends whatever RequestCoder produces with nothing added. Decoding reads the body as a string,
 * then walks the notice, upgradeInfo, station, params and advtInfo arrays in turn. It sizes each
 * group of parallel arrays to its JSON array and copies one object per index. A JSON failure is
 * reported through serverErrCode and serverMsg instead of being thrown.
 */
package com.fennovik.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigProtocolCoder extends AProtocolCoder {

    private static final String TAG = InitConfigProtocolCoder.class.getSimpleName();

    /**
     * Receives the protocol object from the base coder, and an instance that is not an
     * InitConfigProtocol fails the cast with ClassCastException.
     */
    @Override
    protected void decode(AProtocol response) {
        this.decode((InitConfigProtocol) response);
    }

    @Override
    protected byte[] encode(AProtocol request) {
        return this.encode((InitConfigProtocol) request);
    }

    /**
     * The init-config request carries no fields of its own, so the data of a fresh RequestCoder is
     * returned without writing anything into it.
     */
    protected byte[] encode(InitConfigProtocol request) {
        return new RequestCoder().getData();
    }

    /**
     * Sections absent from the body, or present but not arrays, leave their fields untouched, so
     * counts stay 0 and arrays stay null on a fresh object. Missing string keys inside an entry
     * come back from optString as empty strings, not null.
     */
    protected void decode(InitConfigProtocol response) {
        String strContent = new ResponseDecoder(response.getReceiveData()).getString();
        Logger.info(TAG, "decode >>> result body = " + strContent);

        try {
            // Throws JSONException if the body is not a JSON object, which lands in the catch
            // below before any field is set.
            JSONObject jsonBody = new JSONObject(strContent);
            // 通知
            if (jsonBody.has("notice")) {
                JSONArray jsonArrayNotice = jsonBody.optJSONArray("notice");
                if (jsonArrayNotice != null) {
                    // The count is taken from the array, so a notice array of 3 objects gives
                    // resp_notice_count 3 and three arrays of length 3, while an empty array gives
                    // count 0 and zero-length arrays.
                    response.resp_notice_count = jsonArrayNotice.length();
                    response.resp_notice_title = new String[response.resp_notice_count];
                    response.resp_notice_content = new String[response.resp_notice_count];
                    response.resp_notice_validTime = new String[response.resp_notice_count];

                    for (int i = 0; i < response.resp_notice_count; i++) {
                        JSONObject jsonNotice = jsonArrayNotice.optJSONObject(i);
                        response.resp_notice_title[i] = jsonNotice.optString("title");
                        response.resp_notice_content[i] = jsonNotice.optString("content");
                        response.resp_notice_validTime[i] = jsonNotice.optString("validTime");
                    }
                }
            }

            // 升级文件
            if (jsonBody.has("upgradeInfo")) {
                JSONArray jsonArrayUpgradeFiles = jsonBody.optJSONArray("upgradeInfo");
                if (jsonArrayUpgradeFiles != null) {
                    response.resp_upgrade_count = jsonArrayUpgradeFiles.length();
                    response.resp_upgrade_ctName = new String[response.resp_upgrade_count];
                    response.resp_upgrade_ctCode = new String[response.resp_upgrade_count];
                    response.resp_upgrade_category = new String[response.resp_upgrade_count];
                    response.resp_upgrade_mode = new String[response.resp_upgrade_count];
                    response.resp_upgrade_download_url = new String[response.resp_upgrade_count];
                    response.resp_upgrade_version = new String[response.resp_upgrade_count];
                    response.resp_upgrade_msg = new String[response.resp_upgrade_count];
                    response.resp_upgrade_type = new String[response.resp_upgrade_count];

                    for (int i = 0; i < response.resp_upgrade_count; i++) {
                        JSONObject jsonUpgradeFile = jsonArrayUpgradeFiles.optJSONObject(i);
                        response.resp_upgrade_ctName[i] = jsonUpgradeFile.optString("ctName");
                        response.resp_upgrade_ctCode[i] = jsonUpgradeFile.optString("ctCode");
                        response.resp_upgrade_category[i] = jsonUpgradeFile.optString("upgradeCategory");
                        response.resp_upgrade_mode[i] = jsonUpgradeFile.optString("upgradeMode");
                        response.resp_upgrade_download_url[i] = jsonUpgradeFile.optString("downloadAddr");
                        response.resp_upgrade_version[i] = jsonUpgradeFile.optString("version");
                        response.resp_upgrade_msg[i] = jsonUpgradeFile.optString("upgradeMsg");
                        response.resp_upgrade_type[i] = jsonUpgradeFile.optString("type");
                    }
                }
            }

            // 站点
            if (jsonBody.has("station")) {
                JSONArray jsonArrayStations = jsonBody.optJSONArray("station");
                if (jsonArrayStations != null) {
                    response.resp_station_count = jsonArrayStations.length();
                    response.resp_station_ip = new String[response.resp_station_count];
                    response.resp_station_name = new String[response.resp_station_count];
                    response.resp_station_port = new String[response.resp_station_count];
                    response.resp_station_httpsPort = new String[response.resp_station_count];

                    // Unlike the notice and upgrade loops, this one is bounded by the JSON array
                    // length, which equals the resp_station_count set just above.
                    for (int i = 0; i < jsonArrayStations.length(); i++) {
                        JSONObject jsonStation = jsonArrayStations.optJSONObject(i);
                        response.resp_station_ip[i] = jsonStation.optString("stationIp");
                        response.resp_station_name[i] = jsonStation.optString("stationName");
                        response.resp_station_port[i] = jsonStation.optString("stationPort");
                        // Only the HTTPS port is guarded by has(), so when that key is absent its
                        // slot stays null, while a missing ip, name or port becomes an empty
                        // string.
                        if (jsonStation.has("stationHttpsPort")) {
                            response.resp_station_httpsPort[i] = jsonStation.optString("stationHttpsPort");
                        }
                    }
                }
            }

            // 参数
            JSONArray jsonArrayParams = jsonBody.optJSONArray("params");
            // The params section is read without a has() check, and optJSONArray yields null both
            // when the key is absent and when it is not an array, so either case skips the
            // section.
            if (jsonArrayParams != null) {
                response.resp_paramsName = new String[jsonArrayParams.length()];
                response.resp_paramsValue = new String[jsonArrayParams.length()];
                for (int i = 0; i < jsonArrayParams.length(); i++) {
                    JSONObject jsonParam = jsonArrayParams.optJSONObject(i);
                    response.resp_paramsName[i] = jsonParam.optString("paramsName");
                    response.resp_paramsValue[i] = jsonParam.optString("paramsValue");
                }
            }

            // 广告
            if (jsonBody.has("advtInfo")) {
                JSONArray jsonArrayAdvt = jsonBody.optJSONArray("advtInfo");
                if (jsonArrayAdvt != null) {
                    response.resp_advtCount = jsonArrayAdvt.length();
                    response.resp_advtTitle = new String[response.resp_advtCount];
                    response.resp_advtPosition = new String[response.resp_advtCount];
                    response.resp_advtOrderNum = new int[response.resp_advtCount];
                    response.resp_advtType = new int[response.resp_advtCount];
                    response.resp_advtContent = new String[response.resp_advtCount];
                    response.resp_advtPicUrl = new String[response.resp_advtCount];
                    response.resp_advtLinked = new String[response.resp_advtCount];
                    response.resp_advtMemo = new String[response.resp_advtCount];
                    response.resp_advtSrcTitleVisibility = new String[response.resp_advtCount];
                    response.resp_advtWebViewLoginFlag = new String[response.resp_advtCount];

                    for (int i = 0; i < jsonArrayAdvt.length(); i++) {
                        JSONObject jsonUpgradeFile = jsonArrayAdvt.optJSONObject(i);
                        response.resp_advtTitle[i] = jsonUpgradeFile.optString("advtTitle");
                        response.resp_advtPosition[i] = jsonUpgradeFile.optString("advtPosition");
                        // optInt falls back to 0 when ordernum is missing or not a number.
                        response.resp_advtOrderNum[i] = jsonUpgradeFile.optInt("ordernum");
                        // getInt is strict, so a missing or non-numeric advtType throws
                        // JSONException and aborts decoding mid-loop. Sections decoded earlier,
                        // and ad slots before index i, keep their values while the failure is
                        // flagged.
                        response.resp_advtType[i] = jsonUpgradeFile.getInt("advtType");
                        response.resp_advtContent[i] = jsonUpgradeFile.optString("advtContent");
                        response.resp_advtPicUrl[i] = jsonUpgradeFile.optString("picUrl");
                        response.resp_advtLinked[i] = jsonUpgradeFile.optString("advtLinked");
                        response.resp_advtMemo[i] = jsonUpgradeFile.optString("memo");
                        response.resp_advtSrcTitleVisibility[i] = jsonUpgradeFile.optString("src_TitleVisibility");
                        response.resp_advtWebViewLoginFlag[i] = jsonUpgradeFile.optString("webViewLoginFlag");
                    }
                }
            }
        } catch (JSONException e) {
            // Logs an empty message with the exception, then marks the response as failed with
            // server error code -1 and a fixed failure message, so the JSONException does not
            // reach the caller.
            Logger.error(TAG, "", e);
            response.serverErrCode = - 1;
            response.serverMsg = "网络请求失败";
        }
    }
}
