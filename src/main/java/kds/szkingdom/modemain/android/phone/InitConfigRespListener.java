/*
 * Both callbacks end in mainActivity.checkAppUpgrade unless the screen is finishing: onShowStatus
 * for any status other than SUCCESS, and onSuccess after it has copied the reply into the static
 * KdsSysConfig fields and the user_data preferences. Every copy overwrites what an earlier reply
 * stored, except where a guard below keeps the old values.
 */
package kds.szkingdom.modemain.android.phone;

import android.app.Activity;
import android.content.Intent;

import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.dl.InitConfigProtocol;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.common.hq.SysConfigs;

/**
 * 初始化配置回调 of the main screen: keeps the notices, this client's upgrade entries (and their
 * download addresses), the server parameters and the adverts in KdsSysConfig, tells the home page
 * to rebuild its adverts, then runs the upgrade → notice → pop-up advert chain. A failed request runs the chain with what
 * is known.
 */
class InitConfigRespListener extends UINetReceiveListener {

	/**
	 * Kept next to the base listener's activity so the callbacks can reach checkAppUpgrade and
	 * isFinishing of the main screen.
	 */
	private final UserMainActivity mainActivity;

	InitConfigRespListener(UserMainActivity mainActivity, Activity activity) {
		super(activity);
		this.mainActivity = mainActivity;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		super.onShowStatus(status, msg);
		if (status != SUCCESS && !mainActivity.isFinishing()) {
			mainActivity.checkAppUpgrade();
		}
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		super.onSuccess(msg, protocol);
		// The reply is assumed to be an InitConfigProtocol; any other type throws
		// ClassCastException here.
		InitConfigProtocol p = (InitConfigProtocol) protocol;
		KdsSysConfig.noticeCount = p.resp_notice_count;
		KdsSysConfig.noticeTitle = p.resp_notice_title;
		KdsSysConfig.noticeContent = p.resp_notice_content;
		KdsSysConfig.noticeValidTime = p.resp_notice_validTime;
		// The server address is joined to each download path by plain concatenation: address A and
		// path /x.apk are stored as A/x.apk.
		String address = msg.getConnInfo().getServerInfo().getAddress();
		// The upgrade fields are parallel arrays indexed by i; entries for another client type are
		// skipped, and if two matching entries share a type, the later one wins.
		for (int i = 0; i < p.resp_upgrade_count; i++) {
			if (!SysConfigs.getClientSoftType().equals(p.resp_upgrade_ctCode[i])) {
				continue;
			}
			if ("release".equals(p.resp_upgrade_type[i])) {
				KdsSysConfig.upgradeClientName_release = p.resp_upgrade_ctName[i];
				KdsSysConfig.upgradeClientCode_release = p.resp_upgrade_ctCode[i];
				KdsSysConfig.upgradeCategory_release = p.resp_upgrade_category[i];
				KdsSysConfig.upgradeMode_release = p.resp_upgrade_mode[i];
				KdsSysConfig.upgradeDownloadUrl_release = p.resp_upgrade_download_url[i];
				KdsSysConfig.upgradeVersion_release = p.resp_upgrade_version[i];
				KdsSysConfig.upgradeMsg_release = p.resp_upgrade_msg[i];
				// An empty url still overwrites the static field but leaves the stored preference
				// link as it was.
				if (!StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_release)) {
					SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_RELEASE",
							address + KdsSysConfig.upgradeDownloadUrl_release);
				}
			} else if ("beta".equals(p.resp_upgrade_type[i])) {
				KdsSysConfig.upgradeClientName_beta = p.resp_upgrade_ctName[i];
				KdsSysConfig.upgradeClientCode_beta = p.resp_upgrade_ctCode[i];
				KdsSysConfig.upgradeCategory_beta = p.resp_upgrade_category[i];
				KdsSysConfig.upgradeMode_beta = p.resp_upgrade_mode[i];
				KdsSysConfig.upgradeDownloadUrl_beta = p.resp_upgrade_download_url[i];
				KdsSysConfig.upgradeVersion_beta = p.resp_upgrade_version[i];
				KdsSysConfig.upgradeMsg_beta = p.resp_upgrade_msg[i];
				if (!StringUtils.isEmpty(KdsSysConfig.upgradeDownloadUrl_beta)) {
					SharedPreferenceUtils.setPreference("user_data", "KDS_DOWNLOAD_URL_BETA",
							address + KdsSysConfig.upgradeDownloadUrl_beta);
				}
			}
		}
		// Values are replaced together with names, guarded only by the names array.
		if (p.resp_paramsName != null) {
			KdsSysConfig.resp_paramsName = p.resp_paramsName;
			KdsSysConfig.resp_paramsValue = p.resp_paramsValue;
		}
		// With zero adverts the earlier advert fields stay and no broadcast goes out, so the home
		// page keeps what it shows.
		if (p.resp_advtCount > 0) {
			KdsSysConfig.advtCount = p.resp_advtCount;
			KdsSysConfig.advtTitle = p.resp_advtTitle;
			KdsSysConfig.advtPosition = p.resp_advtPosition;
			KdsSysConfig.advtOrderNum = p.resp_advtOrderNum;
			KdsSysConfig.advtType = p.resp_advtType;
			KdsSysConfig.advtContent = p.resp_advtContent;
			KdsSysConfig.advtPicUrl = p.resp_advtPicUrl;
			KdsSysConfig.advtLinked = p.resp_advtLinked;
			KdsSysConfig.advtMemo = p.resp_advtMemo;
			KdsSysConfig.advSrcTitleVisibility = p.resp_advtSrcTitleVisibility;
			KdsSysConfig.advWebViewLoginFlag = p.resp_advtWebViewLoginFlag;
			// Sent after every advert field is set, so a receiver reading KdsSysConfig sees the
			// whole new set.
			activity.sendBroadcast(new Intent("action.update.homepage"));
		}
		if (!mainActivity.isFinishing()) {
			mainActivity.checkAppUpgrade();
		}
	}
}
