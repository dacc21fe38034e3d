package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;

/**
 * [因特预警定制服务-[设定]]: sets, changes or deletes (wOrderType) the alert orders of one identity
 * (CPID, identifier type, identifier). Per order: order id (0 for a new one), order type, service
 * id (XTYJDZResourceKey), five params, from version 1 a channel, from version 2 a market id. The
 * answer gives each order's id, return number and text.
 */
public class YJDZProtocol extends AProtocol {

	public static final short XT_YJDZ = 11;

	public String req_sCPID;
	public String req_sIdentifierType;
	public String req_sIdentifier;
	public short req_wNum;
	public int[] req_nOrderId_s;
	public short[] req_wOrderType_s;
	public int[] req_nServiceId_s;
	public String[] req_sParam1_s;
	public String[] req_sParam2_s;
	public String[] req_sParam3_s;
	public String[] req_sParam4_s;
	public String[] req_sParam5_s;
	public short[] req_wChannel_s;
	public short[] req_wMarketID_s;

	public short resp_wCount;
	public int[] resp_nOrderId_s;
	public short[] resp_sRetNo_s;
	public String[] resp_sRetInfo_s;

	public YJDZProtocol(String flag, int cmdVersion) {
		super(flag, (short) 4, XT_YJDZ, cmdVersion, false, false);
		subFunUrl = "/api/xt/yjdz";
	}
}
