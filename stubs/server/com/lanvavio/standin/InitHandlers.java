// Stand-in for the app's server: the handlers of the app's start (auth, new code list).
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;
import com.lanvavio.standin.StandInServer.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings read (StandInServer.set): newVersionCode (default: the version the client sent, i.e.
 * no update), isForced ("0"), updateExplain, loginChannel ("1"), servicePhone.
 */
final class InitHandlers {

	/** AuthProtocol */
	static final int AUTH_MAIN = 1000, AUTH_SUB = 1;
	/** HQNewCodeListProtocol */
	static final int NEW_CODE_LIST_MAIN = 1, NEW_CODE_LIST_SUB = 20;
	/** Market 3 asks for both A-share markets, 1 (Shanghai) and 2 (Shenzhen). */
	static final int MARKET_HUSHEN = 3;

	private InitHandlers() {
	}

	static void register(StandInServer server) {
		server.handle(AUTH_MAIN, AUTH_SUB, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return auth(req);
			}
		});
		server.handle(NEW_CODE_LIST_MAIN, NEW_CODE_LIST_SUB, 2, new Handler() {
			@Override
			public byte[] handle(Request req) {
				return newCodeList(req);
			}
		});
	}

	/**
	 * Request: appKey, appType, version. Reply: the app's versions, one quotes server (type "1")
	 * and one account server ("16"), both this server, and the web pages on this server.
	 */
	private static byte[] auth(Request req) throws Failure {
		String appKey = req.body.getString();
		String appType = req.body.getString();
		String version = req.body.getString();
		if (appKey.isEmpty() || appType.isEmpty()) {
			throw new Failure(2001, "鉴权失败：缺少应用标识");
		}
		StandInServer server = req.server;
		String base = server.getBaseUrl();
		String newVersion = server.get("newVersionCode", version);
		RequestCoder out = new RequestCoder();
		out.addString(newVersion, false);
		out.addString(base + "/download/app.apk", false);
		out.addString(server.get("updateExplain", newVersion.equals(version) ? ""
				: String.format("%s 版本：行情刷新更快，修复已知问题。", newVersion)), true);
		String[] serverTypes = { "1", "16" };
		out.addShort((short) serverTypes.length);
		for (String type : serverTypes) {
			out.addString(type, false);
			out.addString(StandInServer.HOST, false);
			out.addString(String.valueOf(server.getPort()), false);
		}
		out.addString(server.get("isForced", "0"), false);
		out.addString(base + "/download/", false);
		out.addString(server.get("loginChannel", "1"), false);
		out.addString(server.get("servicePhone", "4000000000"), false);
		String[][] web = { { "2", "/web/about.html" }, { "3", "/web/feedback.html" },
				{ "4", "/web/stock.html" } };
		out.addShort((short) web.length);
		for (String[] page : web) {
			out.addString(page[0], false);
			out.addString(base + page[1], false);
		}
		return out.getData();
	}

	/**
	 * Request: int date (yyyyMMdd, 0 for none), short market. Reply: the date the data runs to,
	 * the codes of the market listed after the date and still listed, the codes delisted after
	 * it.
	 */
	private static byte[] newCodeList(Request req) {
		int date = req.body.getInt();
		short market = req.body.getShort();
		int dataDate = 0;
		List<Stock> added = new ArrayList<Stock>();
		List<Stock> deleted = new ArrayList<Stock>();
		for (Stock s : req.server.getStocks()) {
			dataDate = Math.max(dataDate, Math.max(s.listed, s.delisted));
			boolean inMarket = market == MARKET_HUSHEN ? s.market == 1 || s.market == 2
					: s.market == market;
			if (inMarket && s.delisted == 0 && s.listed > date) {
				added.add(s);
			} else if (inMarket && s.delisted > date) {
				deleted.add(s);
			}
		}
		RequestCoder out = new RequestCoder();
		out.addInt32(dataDate);
		out.addShort((short) added.size());
		for (Stock s : added) {
			out.addShort(s.market);
			out.addShort(s.type);
			out.addString(s.code, false);
			out.addString(s.pinyin, false);
			out.addString(s.name, true);
		}
		out.addShort((short) deleted.size());
		for (Stock s : deleted) {
			out.addString(s.code, false);
		}
		return out.getData();
	}
}
