/*
 * Holds the fields of a feedback submission and the server's reply text; the constructor marks the
 * exchange as JSON and sets its sub-URL.
 */
package com.fennovik.common.protocol.wo;

import com.lanvavio.common.protocol.AProtocol;

public class WoFeedbackAddProtocol extends AProtocol {
	
	public String req_deviceId; 		//设备唯一标识
	public String req_appId;			//应用唯一标识
	public String req_feedback;			//意见反馈
	public String req_phoneModel;		//手机型号
	public String req_osType;			//系统类型
	public String req_osVersion;		//操作系统版本号
	public String req_appType;			//应用类型
	public String req_appVersion;		//应用版本
	/**
	 * Set only by decoding the reply; encode never sends it.
	 */
	public String resp_replyContent;	//回复内容

	public WoFeedbackAddProtocol(String funcNo) {
		super(funcNo, true);
		isJson = true;
		subFunUrl = "/api/system/feedback/add/";
	}
}
