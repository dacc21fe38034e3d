// Stand-in for the app's server: the watch-list handlers (quotes of the watch list HQZX, watch-list
// sync DLZXGTB).
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.standin.ChartHandlers.Day;
import com.lanvavio.standin.MarketListHandlers.Quote;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;
import com.lanvavio.standin.StandInServer.Stock;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Quotes are MarketListHandlers' (from ChartHandlers' series), so a stock shows the same figures
 * in the watch list, the market lists and its chart. The sync keeps, per identity (code and code
 * type), the groups last uploaded, each with its list and version; it is held by the server
 * instance and lost when it stops.
 */
final class WatchListHandlers {

	/** HQZXProtocol */
	static final int HQ_MAIN = 1, HQZX_SUB = 3;
	/** DLZXGTBProtocol */
	static final int SYNC_MAIN = 1000, SYNC_SUB = 3;
	/** HQZX sort fields (none: the order asked): 涨幅, 涨跌. */
	static final int SORT_ZDF = MarketListHandlers.SORT_ZDF, SORT_ZD = MarketListHandlers.SORT_ZD;
	static final String DOWNLOAD = "0", UPLOAD = "1";
	static final int ERR_VERSION = 3101;

	private WatchListHandlers() {
	}

	static void register(StandInServer server) {
		server.handle(HQ_MAIN, HQZX_SUB, 1, new Handler() {
			@Override
			public byte[] handle(Request req) {
				return quotes(req);
			}
		});
		final Map<String, Map<String, Group>> lists = new ConcurrentHashMap<String, Map<String, Group>>();
		server.handle(SYNC_MAIN, SYNC_SUB, 1, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return sync(req, lists);
			}
		});
	}

	// ---- HQZX ----

	/**
	 * Request: short count, codes (comma list), byte sort, byte direction, short from, markets
	 * (comma list matching the codes; may be empty). Reply: one row per known code asked for (a
	 * code once), in the order asked or sorted as the market lists sort, from "from" on.
	 */
	static byte[] quotes(Request req) {
		req.body.getShort(); // the list itself says which codes are asked
		String[] codes = req.body.getString().split(",");
		int sort = req.body.getByte();
		int direct = req.body.getByte();
		int from = Math.max(0, req.body.getShort());
		String[] market = req.body.getString().split(",");

		LocalDateTime now = ChartHandlers.now(req.server);
		List<Quote> rows = new ArrayList<Quote>();
		Set<Stock> seen = new HashSet<Stock>();
		for (int i = 0; i < codes.length; i++) {
			Stock s = find(req.server, codes[i].trim(), i < market.length ? market[i].trim() : "");
			if (s != null && seen.add(s)) {
				rows.add(MarketListHandlers.quote(s, now));
			}
		}
		if (sort == SORT_ZDF || sort == SORT_ZD) {
			MarketListHandlers.sort(rows, sort, direct);
		}
		rows = rows.subList(Math.min(from, rows.size()), rows.size());

		RequestCoder out = new RequestCoder();
		out.addShort((short) rows.size());
		for (Quote q : rows) {
			writeQuote(out, q, now, req.replyVersion);
		}
		return out.getData();
	}

	/**
	 * The stock of the code in the market; the first of that code when the market is empty or none
	 * matches (the kds screens number the two markets the other way round); null when unknown.
	 */
	static Stock find(StandInServer server, String code, String market) {
		Stock any = null;
		for (Stock s : server.getStocks()) {
			if (s.code.equals(code)) {
				if (market.isEmpty() || market.equals(String.valueOf(s.market))) {
					return s;
				}
				any = any == null ? s : any;
			}
		}
		return any;
	}

	/** One row in HQZXProtocolCoder's order; the order book is the one the minute chart shows. */
	static void writeQuote(RequestCoder out, Quote q, LocalDateTime now, int version) {
		Stock s = q.stock;
		out.addShort(s.market);
		out.addShort(s.type);
		out.addString(s.code, 9);
		out.addUnicodeString(s.name, 26);
		out.addInt32(ChartHandlers.price(q.zrsp));
		out.addInt32(0); // 昨结: futures only
		out.addInt32(ChartHandlers.price(q.open));
		out.addInt32(ChartHandlers.price(q.high));
		out.addInt32(ChartHandlers.price(q.low));
		out.addInt32(ChartHandlers.price(q.last));
		out.addInt32(ChartHandlers.number(q.vol));
		out.addInt32(ChartHandlers.number(q.amount));
		out.addInt32(0); // 持仓量: futures only
		out.addInt32(0);
		out.addInt32(ChartHandlers.price(q.zrsp * (1 + ChartHandlers.LIMIT)));
		out.addInt32(ChartHandlers.price(q.zrsp * (1 - ChartHandlers.LIMIT)));
		List<Day> days = ChartHandlers.days(s, now, 1);
		Day d = days.get(days.size() - 1);
		Random r = ChartHandlers.random(s, d.date, 3 + d.count); // ChartHandlers.minutes' draws
		double[] bidVol = new double[ChartHandlers.BOOK_LEVELS], askVol = new double[ChartHandlers.BOOK_LEVELS];
		for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
			bidVol[i] = 10 + r.nextInt(3000);
			askVol[i] = 10 + r.nextInt(3000);
		}
		for (double[] side : new double[][] { bidVol, askVol }) {
			double step = side == bidVol ? -0.01 : 0.01;
			for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
				out.addInt32(q.index ? 0 : ChartHandlers.price(q.last + step * (i + 1)));
				out.addInt32(q.index ? 0 : ChartHandlers.number(side[i]));
			}
		}
		out.addInt32(ChartHandlers.price(q.zd));
		out.addInt32(ChartHandlers.percent(q.zdf));
		out.addInt32(0); // 主力标志
		out.addInt32(ChartHandlers.percent(q.wb));
		out.addInt32(ChartHandlers.percent(q.lb));
		out.addInt32(ChartHandlers.percent(q.speed));
		out.addInt32(ChartHandlers.price(q.amount / Math.max(1, q.vol * 100)));
		out.addByte((byte) 0);
		if (version >= 1) {
			out.addInt32(ChartHandlers.percent(q.hsl));
			out.addInt32(ChartHandlers.percent(q.syl));
		}
	}

	// ---- DLZXGTB ----

	/** One stored group of an identity. */
	static final class Group {
		String codes, markets, code, name, version, type;
	}

	/**
	 * Request: identity, identity type, request type ("0" download, "1" upload), channel; then the
	 * groups (codes, markets, version, group code, unicode name, type, whole-group flag). A
	 * download returns the identity's stored groups (none when nothing was uploaded); an upload
	 * replaces the groups it carries and returns what is stored. Reply: info ("" done, "E" request
	 * type not known), the groups (codes, markets, group code, unicode name, version, type).
	 */
	static byte[] sync(Request req, Map<String, Map<String, Group>> lists) throws Failure {
		if (req.cmdVersion < 1) {
			throw new Failure(ERR_VERSION, "自选股同步需要版本1");
		}
		String identity = req.body.getString();
		String identityType = req.body.getString();
		String type = req.body.getString();
		req.body.getString(); // channel
		int count = req.body.getShort();
		List<Group> sent = new ArrayList<Group>();
		for (int i = 0; i < count; i++) {
			Group g = new Group();
			g.codes = req.body.getString();
			g.markets = req.body.getString();
			g.version = req.body.getString();
			g.code = req.body.getString();
			g.name = req.body.getUnicodeString();
			g.type = req.body.getString();
			req.body.getString(); // whole group: the only kind kept
			sent.add(g);
		}
		String key = identity + "/" + identityType;
		String info = "";
		if (UPLOAD.equals(type)) {
			Map<String, Group> stored = new LinkedHashMap<String, Group>();
			Map<String, Group> old = lists.get(key);
			if (old != null) {
				stored.putAll(old);
			}
			for (Group g : sent) {
				stored.put(g.code, g);
			}
			lists.put(key, stored);
		} else if (!DOWNLOAD.equals(type)) {
			info = "E";
		}
		Map<String, Group> stored = lists.get(key);
		List<Group> groups = stored == null || !info.isEmpty() ? new ArrayList<Group>()
				: new ArrayList<Group>(stored.values());

		RequestCoder out = new RequestCoder();
		out.addString(info, true);
		out.addShort((short) groups.size());
		for (Group g : groups) {
			out.addString(g.codes, false);
			out.addString(g.markets, false);
			out.addString(g.code, false);
			out.addString(g.name, true);
			out.addString(g.version, false);
			out.addString(g.type, false);
		}
		return out.getData();
	}
}
