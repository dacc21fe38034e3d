/*
 * Builds the news-server requests for one stock and hands each to NetMsgSenderProxy. Every public
 * method first puts the coder for its protocol class into ProtocolCoderMgr and then sends a NetMsg
 * built by ZXServices at normal level. The three list kinds share listPath and sendList and differ
 * only in the kind segment of the path. The seven F10 requests share sendF10, which registers the
 * same coder type, ZXF10ProtocolCoder, under each F10 protocol class.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.service.ZXServices;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXDetailProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.common.protocol.zx.ZXF10ProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocolCoder;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;

/**
 * 资讯请求: the F10 figures and the news, notice and report lists of one stock (news server 203,
 * ZXServices); the listener hears the answer on its activity's UI thread.
 */
public class ZXReq {

	/** Path of a page of a stock's list: kind gsxw (news), gsgg (notices) or gsyb (reports). */
	static String listPath(String kind, int start, int end, String code) {
		// The values are joined as they come, so listPath("gsxw", 0, 19, "600000") gives
		// "/api/zx/stock/gsxw?code=600000&start=0&end=19".
		return "/api/zx/stock/" + kind + "?code=" + code + "&start=" + start + "&end=" + end;
	}

	/** 公司新闻 items start..end (0-based, end included) of the stock. */
	public static void reqGSXW(int start, int end, String code, UINetReceiveListener listener) {
		sendList(listPath("gsxw", start, end, code), listener);
	}

	/** 公司公告 items start..end of the stock. */
	public static void reqGSGG(int start, int end, String code, UINetReceiveListener listener) {
		sendList(listPath("gsgg", start, end, code), listener);
	}

	/** 公司研报 items start..end of the stock. */
	public static void reqGSYB(int start, int end, String code, UINetReceiveListener listener) {
		sendList(listPath("gsyb", start, end, code), listener);
	}

	/**
	 * News, notices and reports all go under the same tag "zx_list" and the same ZXListProtocol
	 * coder, so the tag does not tell the three kinds apart.
	 */
	private static void sendList(String path, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(ZXListProtocol.class, new ZXListProtocolCoder());
		NetMsgSenderProxy.getInstance().send(ZXServices.zx_list(path, listener, "zx_list", false, EMsgLevel.normal));
	}

	/** 资讯详情 of one news item (its id from the list); protocolName names the request. */
	public static void reqZXDetail(String newsId, String protocolName, UINetReceiveListener listener) {
		ProtocolCoderMgr.getInstance().putCoder(ZXDetailProtocol.class, new ZXDetailProtocolCoder());
		// Unlike the list and F10 requests, whose tags are fixed, this request is tagged with the
		// caller's protocolName.
		NetMsgSenderProxy.getInstance().send(ZXServices.zx_detail(newsId, listener, protocolName, false, EMsgLevel.normal));
	}

	/**
	 * Each F10 method pairs one F10 protocol class with its ZXServices builder, under a tag equal
	 * to the builder's name.
	 */
	public static void reqF10CWXX(String code, UINetReceiveListener listener) {
		sendF10(ZXF10CWXXProtocol.class, ZXServices.zx_f10_cwxx(code, listener, "zx_f10_cwxx", false, EMsgLevel.normal));
	}

	public static void reqF10GSGK(String code, UINetReceiveListener listener) {
		sendF10(ZXF10GSGKProtocol.class, ZXServices.zx_f10_gsgk(code, listener, "zx_f10_gsgk", false, EMsgLevel.normal));
	}

	public static void reqF10ZYGC(String code, UINetReceiveListener listener) {
		sendF10(ZXF10ZYGCProtocol.class, ZXServices.zx_f10_zygc(code, listener, "zx_f10_zygc", false, EMsgLevel.normal));
	}

	public static void reqF10FHSP(String code, UINetReceiveListener listener) {
		sendF10(ZXF10FHSPProtocol.class, ZXServices.zx_f10_fhsp(code, listener, "zx_f10_fhsp", false, EMsgLevel.normal));
	}

	public static void reqF10GBQK(String code, UINetReceiveListener listener) {
		sendF10(ZXF10GBQKProtocol.class, ZXServices.zx_f10_gbqk(code, listener, "zx_f10_gbqk", false, EMsgLevel.normal));
	}

	public static void reqF10GDYJ(String code, UINetReceiveListener listener) {
		sendF10(ZXF10GDYJProtocol.class, ZXServices.zx_f10_gdyj(code, listener, "zx_f10_gdyj", false, EMsgLevel.normal));
	}

	public static void reqF10JJCG(String code, UINetReceiveListener listener) {
		sendF10(ZXF10JJCGProtocol.class, ZXServices.zx_f10_jjcg(code, listener, "zx_f10_jjcg", false, EMsgLevel.normal));
	}

	/**
	 * The caller builds msg before this method runs, so the coder is put in after the message
	 * exists but before it is sent. type must be the class of the protocol that msg carries,
	 * because that is the class the coder is registered under.
	 */
	private static void sendF10(Class<? extends AProtocol> type, NetMsg msg) {
		ProtocolCoderMgr.getInstance().putCoder(type, new ZXF10ProtocolCoder());
		NetMsgSenderProxy.getInstance().send(msg);
	}
}
