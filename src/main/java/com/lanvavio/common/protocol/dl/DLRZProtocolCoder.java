/*
 * Turns a DLRZProtocol into request bytes and fills its response fields from the received bytes.
 * encode writes a fixed sequence of fields, then appends optional groups chosen by the client
 * cmdVersion. decode reads fields strictly in stream order, and the server command version decides
 * which optional groups are present. After reading, decode logs the server list and passes the
 * filled protocol to ServerConfig.initServerConfig. Both sides depend on byte order alone, so
 * field order must match the peer's layout exactly.
 */
package com.lanvavio.common.protocol.dl;

import com.lanvavio.common.protocol.AProtocolCoder;
import com.lanvavio.common.protocol.ProtocolParserException;
import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.lanvavio.common.util.log.Logger;

public class DLRZProtocolCoder extends AProtocolCoder<DLRZProtocol> {

	@Override
	protected byte[] encode(DLRZProtocol protocol) {

		// The order of the add calls is the wire layout; reordering or dropping one shifts every
		// later field for the receiver.
		RequestCoder coder = new RequestCoder();
		coder.addBuffer(protocol.req_sJMMS);// 密码密码（经过简单加密的）
		coder.addLong64(protocol.req_qwUserId);
		coder.addString(protocol.req_sMobilePhone, false);
		coder.addString(protocol.req_sDLMC, false);
		coder.addString(protocol.req_sDLFS, false);
		coder.addString(protocol.req_sDLMM, false);
		coder.addString(protocol.req_sKHDBB, false);
		// The only string here added with true as its second argument; all the others pass false.
		coder.addString(protocol.req_sCSPP, true);
		coder.addString(protocol.req_sZDLX, false);
		coder.addString(protocol.req_sRJID, false);
		coder.addString(protocol.req_sRJLX, false);
		coder.addString(protocol.req_sCSDM, false);
		coder.addString(protocol.req_sIMEI, false);
		int cmdVersion = protocol.getCmdVersion();
		// For example, cmdVersion 4 stops after IMEI, 5 adds IMSI and ZJZH, and 6 also adds the
		// two flow fields.
		if (cmdVersion >= 5) {
			coder.addString(protocol.req_sIMSI, false);
			coder.addString(protocol.req_sZJZH, false);
		}

		if (cmdVersion >= 6) {
			coder.addString(protocol.req_sAddedFlows, false);
			coder.addString(protocol.req_sFlowsDateTime, false);
		}
		return coder.getData();
	}

	@Override
	protected void decode(DLRZProtocol protocol) throws ProtocolParserException {

		// Each get call consumes bytes from the current position, so a missing or extra read
		// misaligns everything after it.
		ResponseDecoder coder = new ResponseDecoder(protocol.getReceiveData());
		protocol.resp_qwUserID = coder.getLong();
		protocol.resp_dwSessionId = coder.getInt();
		protocol.resp_nDate = coder.getInt();
		protocol.resp_nTime = coder.getInt();
		protocol.resp_bHoliday = coder.getByte(); // 是否是交易日 0：表示非节假日,1：表示节假日
		protocol.resp_bJR = coder.getByte(); // 是否是金融机构
		protocol.resp_sZXKHDBB = coder.getString();
		protocol.resp_sXZDZ = coder.getString();
		protocol.resp_sGXSM = coder.getUnicodeString();
		protocol.resp_sRJMC = coder.getUnicodeString();
		protocol.resp_sPZXX = coder.getString();
		// Optional groups are gated by the server's version, not the cmdVersion used in encode.
		// With version 3, for example, userLevel and sGG are read, the version 4 and 5 blocks are
		// skipped, the server list is read, and the operation list is skipped.
		int cmdServerVersion = protocol.getCmdServerVersion();
		if (cmdServerVersion >= 2) {
			protocol.resp_userLevel = coder.getString();
		}
		if (cmdServerVersion >= 3) {
			protocol.resp_sGG = coder.getUnicodeString();
			Logger.getLogger().d("Login.First",
					String.format("公告:%s", protocol.resp_sGG));
		}
		// 多机登录用的数据,begin
		if (cmdServerVersion >= 4) {
			protocol.resp_sUserInfo = coder.getString();// 多级登录用户名
			protocol.resp_sSJCGInfo = coder.getUnicodeString();// 报警信息
		}
		// 多机登录用的数据,end

		//第三方登录数据,begin
		if(cmdServerVersion >= 5){
			// The version 5 fields sit in the stream before the server list, even though that list
			// needs only version 1.
			protocol.resp_sAuthType = coder.getString();//验证页面登录认证类型
			Logger.getLogger().d("Login.First",
					String.format("\n\n登录类型------------:%s", protocol.resp_sAuthType));
			
			protocol.resp_sAuthTime = coder.getString();   
			protocol.resp_wapurl = coder.getString();
			
			protocol.resp_smsOrder = coder.getString();  
			protocol.resp_smsPort = coder.getString();
			Logger.getLogger().d("Login.First",
					String.format("短信端口:%s", protocol.resp_smsPort));
			protocol.resp_smsOperators = coder.getUnicodeString();
			Logger.getLogger().d("Login.First",
					String.format("短信运营商:%s", protocol.resp_smsOperators));
			protocol.resp_sAuthPageHint = coder.getUnicodeString();
			Logger.getLogger().d("Login.First",
					String.format("验证提示语:%s", protocol.resp_sAuthPageHint));
			protocol.resp_sysConfig =coder.getUnicodeString();
			Logger.getLogger().d("Login.First",
					String.format("券商配置项:%s", protocol.resp_sysConfig));	
			
			protocol.resp_sIMEI=coder.getString();
		}
		//第三方登录数据end
		
		if (cmdServerVersion >= 1) {
			// A count of 0 gives empty arrays and no reads. A negative count makes the array
			// allocation below throw NegativeArraySizeException.
			short wCount = coder.getShort(); // 服务器个数
			protocol.resp_wCount = wCount;
			// Five parallel arrays, one slot per server, indexed the same way as resp_wCount
			// describes.
			protocol.resp_sFWLX_s = new String[wCount];
			protocol.resp_sFWDZ_s = new String[wCount];
			protocol.resp_sFWDK_s = new String[wCount];
			protocol.resp_sCSDM_s = new String[wCount];
			protocol.resp_sCSMC_s = new String[wCount];
			for (int i = 0; i < wCount; i++) {
				protocol.resp_sFWLX_s[i] = coder.getString(); // 服务类型
				protocol.resp_sFWDZ_s[i] = coder.getString(); // 服务地址
				protocol.resp_sFWDK_s[i] = coder.getString(); // 服务端口
				protocol.resp_sCSDM_s[i] = coder.getString(); // 厂商代码
				protocol.resp_sCSMC_s[i] = coder.getUnicodeString(); // 厂商名称
			}
		}
		if (cmdServerVersion >= 4) {
			// Comes after the server list in the stream, even though the version 4 user info
			// fields come much earlier.
			short wZHCZCount = coder.getShort(); // 操作代码数量
			protocol.resp_wZHCZCount = wZHCZCount;
			protocol.resp_ZHCZDM_s = new String[wZHCZCount];
			protocol.resp_ZHCZMC_s = new String[wZHCZCount];
			for (int i = 0; i < wZHCZCount; i++) {
				protocol.resp_ZHCZDM_s[i] = coder.getString(); // 操作代码
				protocol.resp_ZHCZMC_s[i] = coder.getUnicodeString(); // 操作说明
			}
		}
		
		if(cmdServerVersion >= 6){
			// Groups for versions 6, 7 and 8 are read last, in ascending version order, matching
			// their stream position.
			protocol.resp_sOverFlowHint=coder.getUnicodeString();
		}
		if(cmdServerVersion >= 7){
			protocol.resp_nGroupCount = coder.getString();
			protocol.resp_nDateTimeVersion = coder.getString();
		}
		if(cmdServerVersion >=8){
			protocol.resp_KdsId = coder.getString();
		}
		
		//协议版本
		Logger.getLogger().i("Login.First","服务器信息(认证:65,129,资讯:66,130,资讯bs:576-640,行情:68,132.交易:72,136,系统:80,144,互动:82,146,期货行情:96-160,港股行情:128-192,支付:320-384)");
		//服务器个数
		Logger.getLogger().i("Login",
				String.format("解析初始化响应后的数据.服务器个数:[%s]", protocol.resp_wCount));
		//服务器列表
		for (int i = 0; i < protocol.resp_wCount; i++) {
			// Runs over resp_wCount, so below version 1 the count is 0 and the null arrays are
			// never touched. initServerConfig runs after this loop, once every field has been
			// decoded.
			Logger.getLogger().i(
					"Login.First",
					String.format("初始化响应解析，服务器[%s]:%s,%s:%s,%s", i,
							protocol.resp_sCSMC_s[i],
							protocol.resp_sFWDZ_s[i],
							protocol.resp_sFWDK_s[i],
							protocol.resp_sFWLX_s[i]));
		}
		//保存服务器位置信息
		ServerConfig.initServerConfig(protocol);
	}

}
