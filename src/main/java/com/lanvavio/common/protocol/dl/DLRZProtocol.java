/*
 * Holds one command's request fields, which the caller fills before encoding, and the response
 * fields, which DLRZProtocolCoder.decode fills from the reply. The constructor fixes type 5 and
 * command RZ_DL in AProtocol. The cmdVersion it receives decides which optional request fields get
 * encoded. Response fields that the server's version leaves unsent keep their defaults: null, 0 or
 * a null array.
 */
package com.lanvavio.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocol;

/**
 * 登陆认证数据结构封装
 */
public class DLRZProtocol extends AProtocol {
	/**
	 * Command code handed to AProtocol by the constructor, together with the fixed type value 5.
	 */
	public static final short RZ_DL = 0x01;
	public long req_qwUserId;
	/**
	 * Written first in the request as a raw buffer, ahead of the user id, rather than as a string.
	 */
	public byte[] req_sJMMS;// 密码密码（经过简单加密的）
	public String req_sMobilePhone;// 手机号码
	public String req_sDLFS;// 登陆方式
	public String req_sDLMM;// 登陆密码
	public String req_sKHDBB;// 客户端版本号
	public String req_sCSPP;// 厂商品牌
	public String req_sZDLX;// 用户的终端类型
	public String req_sRJID;// 软件ID
	public String req_sIMEI;
	public String req_sRJLX;// 软件类型
	public String req_sCSDM;// 厂商代码
	public String req_sDLMC;// 登陆名称
	public String req_sIMSI;

	/**
	 * req_sIMSI and req_sZJZH are encoded only when cmdVersion is at least 5.
	 */
	public String req_sZJZH;
	public String req_sEquipInfo;
	/**
	 * req_sAddedFlows and req_sFlowsDateTime are encoded only when cmdVersion is at least 6.
	 */
	public String req_sAddedFlows;
	public String req_sFlowsDateTime;

	public DLRZProtocol(String flag, int cmdVersion) {
		super(flag, (short) 5, RZ_DL, cmdVersion, false, true);
	}

	public String resp_sUserInfo;
	public String resp_sRJMC;
	public long resp_qwUserID;// 用户ID
	public int resp_dwSessionId;// 会话ID
	public int resp_nDate;// 初始化公式化日期
	public int resp_nTime;// 初始化公式化时间
	public byte resp_bHoliday; // 是否是交易日 0：表示非节假日,1：表示节假日
	public byte resp_bJR; // 是否是金融机构
	public String resp_sZXKHDBB;// 最新的客户端版本号
	public String resp_sXZDZ;// 当前地址（具体省市等信息）
	public String resp_sGXSM;// 升级说明
	public String resp_sZjZH;// 证件账号
	public String resp_sIMEI;// IMEI号
	public String resp_sSJCGInfo;
	public String resp_sPZXX;// 版本信息
	public String resp_sAuthPageHint;// 认证页签面验证框类型,1(验证按钮无短信按钮和帮助说明)2(验证按钮，短信按钮，帮助按钮均有)
	public String resp_sAuthType;// 认证页面登录类型
	public String resp_userLevel;// 用户注册等级 0：普通用户（不可查看报警信息）/ 1: VIP用户
	public String resp_sGG;// 公告
	/**
	 * Equals the length of each of the five resp_s*_s arrays; index i across them describes one
	 * server entry. It stays 0, with the arrays null, when the server version is below 1.
	 */
	public short resp_wCount;// 服务器个数
	public String[] resp_sCSMC_s;
	public String[] resp_sFWDZ_s;
	public String[] resp_sFWDK_s;
	public String[] resp_sFWLX_s;
	public String[] resp_sCSDM_s;
	public String resp_sAuthTime;// 获取验证码倒计时间
	public String resp_wapurl;// 第三方支付地址
	public String resp_sYJZZLX;

	public String resp_smsOrder;
	public String resp_smsPort;
	public String resp_smsOperators;

	public String resp_sysConfig;

	/**
	 * Length of resp_ZHCZDM_s and resp_ZHCZMC_s, which pair up by index; these are filled only for
	 * server version 4 and up.
	 */
	public short resp_wZHCZCount;
	public String[] resp_ZHCZDM_s;
	public String[] resp_ZHCZMC_s;

	public String resp_sOverFlowHint;
	public String resp_nGroupCount;
	public String resp_nDateTimeVersion;
	public String resp_KdsId;

	public String getAuthTime() {
		return this.resp_sAuthTime;
	}

	public String getAuthType() {
		return resp_sAuthType;
	}

	public String getSmsCommand() {
		return this.resp_smsOrder;
	}

	/**
	 * Splits the stored text on commas, so "a,b" yields ["a","b"]. It returns null when
	 * resp_smsPort was never decoded, as happens below server version 5.
	 */
	public String[] getSmsPort() {
		return this.resp_smsPort == null ? null : this.resp_smsPort.split(",");
	}

	/**
	 * Same comma split as getSmsPort; null passes through as null.
	 */
	public String[] getSmsProvider() {
		return this.resp_smsOperators == null ? null : this.resp_smsOperators
				.split(",");
	}

	public String getServerConfig() {
		return this.resp_sysConfig;
	}

	public String getSmsAuthPageHint() {
		return resp_sAuthPageHint;
	}
}
