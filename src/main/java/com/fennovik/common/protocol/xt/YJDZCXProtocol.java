package com.fennovik.common.protocol.xt;

import com.lanvavio.common.protocol.AProtocol;

/**
 * [因特预警定制服务-[查询]]: the alert orders of one identity, filtered by order id and service id
 * (0 for all) and the params. Per order: id, service id, five params, from version 1 the channel,
 * 2 the stock name, 3 the market id.
 */
public class YJDZCXProtocol extends AProtocol {

	public static final short XT_YJDZCX = 12;

	public String req_sCPID;
	public String req_sIdentifierType;
	public String req_sIdentifier;
	public int req_nOrderId;
	public int req_nServiceId;
	public String req_sParam1;
	public String req_sParam2;
	public String req_sParam3;
	public String req_sParam4;
	public String req_sParam5;

	public short resp_wCount;
	public int[] resp_nOrderId_s;
	public int[] resp_nServiceId_s;
	public String[] resp_sParam1_s;
	public String[] resp_sParam2_s;
	public String[] resp_sParam3_s;
	public String[] resp_sParam4_s;
	public String[] resp_sParam5_s;
	public short[] resp_wChannel_s;
	public String[] resp_wsStockName_s;
	public short[] resp_wMarketID_s;

	public YJDZCXProtocol(String flag, int cmdVersion) {
		super(flag, (short) 4, XT_YJDZCX, cmdVersion, false, false);
		subFunUrl = "/api/xt/yjdzcx";
	}
}
