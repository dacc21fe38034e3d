/*
 * Builds unsent NetMsg requests for list, summary, company-data and new-stock queries. Each method
 * creates its protocol object, makes a ConnInfo with code 203 and a URL, and wraps them with the
 * caller's listener, level and protocolName. isBack fills the constructor slot where DLServices
 * passes isShowWaitingDlg. No method here sets sendByGet or sendByHttps, and none keeps state
 * between calls. Apart from zx_list, each URL is the protocol's subFunUrl with one key appended
 * directly.
 */
package com.fennovik.common.protocol.service;

import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.common.protocol.zx.ZXF10LRBProtocol;
import com.fennovik.common.protocol.zx.ZXF10XJLLProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZCFZProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.fennovik.common.protocol.zx.ZXNewStockProtocol;

public class ZXServices {
	
	/**获取资讯列表，contextPath 为完整请求路径*/
	public static NetMsg zx_list(String contextPath, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Unlike every other method here, subFunUrl is not used, so contextPath must already hold
		// the whole request path.
		ZXListProtocol p = new ZXListProtocol(protocolName);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203, contextPath);
		
		NetMsg netMsg = new NetMsg(protocolName, e, p, conn, isBack, listener);
		
		return netMsg;
	}

	/** 获取资讯摘要 */
	public static NetMsg zx_detail(String pk, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// pk is appended with no separator, so any slash must already end subFunUrl or start pk.
		ZXDetailProtocol p = new ZXDetailProtocol(protocolName);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + pk);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/** 获取F10公司概况数据 */
	public static NetMsg zx_f10_gsgk(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Every F10 protocol is built with false as its second argument. The code is appended raw:
		// "X" yields subFunUrl followed by "X", an empty code leaves subFunUrl bare, and a null
		// code appends the text "null".
		ZXF10GSGKProtocol p = new ZXF10GSGKProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取股本情况数据 */
	public static NetMsg zx_f10_gbqk(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps as zx_f10_gsgk, with only the protocol class changed.
		ZXF10GBQKProtocol p = new ZXF10GBQKProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取股东研究数据 */
	public static NetMsg zx_f10_gdyj(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// The code is appended directly here as well. Callers sharing a listener can use
		// protocolName to tell responses apart.
		ZXF10GDYJProtocol p = new ZXF10GDYJProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code );

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取基金持股数据 */
	public static NetMsg zx_f10_jjcg(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; the URL is subFunUrl plus code.
		ZXF10JJCGProtocol p = new ZXF10JJCGProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code );

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
/**获取主营构成数据 */
	public static NetMsg zx_f10_zygc(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; the response type is set by ZXF10ZYGCProtocol.
		ZXF10ZYGCProtocol p = new ZXF10ZYGCProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code );

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取分红送配数据 */
	public static NetMsg zx_f10_fhsp(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; only the protocol class changes the request.
		ZXF10FHSPProtocol p = new ZXF10FHSPProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取首发新股数据 */
	public static NetMsg zx_newStock(INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// This is the only method here without a key argument. Its protocol takes just
		// protocolName, and the URL is subFunUrl alone.
		ZXNewStockProtocol p = new ZXNewStockProtocol(protocolName);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl );

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}

	/**获取财务信息 */
	public static NetMsg zx_f10_cwxx(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps as the other F10 methods, with the code appended raw.
		ZXF10CWXXProtocol p = new ZXF10CWXXProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code );

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取利润表信息 */
	public static NetMsg zx_f10_lrb(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; the URL is subFunUrl plus code.
		ZXF10LRBProtocol p = new ZXF10LRBProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取现金流量表 */
	public static NetMsg zx_f10_xjll(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; the level e and isBack pass through unchanged.
		ZXF10XJLLProtocol p = new ZXF10XJLLProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
				p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
	
	/**获取资产负债表 */
	public static NetMsg zx_f10_zcfz(String code, INetReceiveListener listener, String protocolName, boolean isBack, EMsgLevel e) {
		// Same steps; a null code would become the text "null" in the URL.
		ZXF10ZCFZProtocol p = new ZXF10ZCFZProtocol(protocolName, false);
		
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(203,
						p.subFunUrl + code);

		NetMsg netMsg = new NetMsg(protocolName, e, p,
				conn, isBack, listener);
		return netMsg;
	}
}
