// Stand-in for the app's server: the watch-list handlers (quotes of the watch list HQZX, watch-list
// sync DLZXGTB).
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;
import com.lanvavio.standin.StandInServer.Stock;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Quotes come from ChartHandlers' series (the same day, minutes and order book the detail screen
 * gets), so a stock shows the same price in the watch list and in its chart. The sync keeps, per
 * identity (code and code type), the groups last uploaded, each with its list and version; it is
 * held by the server instance and lost when it stops.
 */
final class WatchListHandlers {

	/** HQZXProtocol */
	static final int HQ_MAIN = 1, HQZX_SUB = 3;
	/** DLZXGTBProtocol */
	static final int SYNC_MAIN = 1000, SYNC_SUB = 3;
	/** HQZX sort fields: none, 涨幅, 涨跌; directions: 1 largest first, 0 smallest first. */
	static final int SORT_NONE = 0, SORT_ZDF = 8, SORT_ZD = 16, DIRECT_DESC = 1;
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

	/** One quoted stock: its row and the figures it is sorted by. */
	static final class Quote {
		Stock stock;
		ChartHandlers.Day day;
		double zd, zdf;
	}

	/**
	 * Request: short count, codes (comma list), byte sort, byte direction, short from, markets
	 * (comma list matching the codes; may be empty). Reply: one row per known code asked for (a
	 * code once), in the order asked or by the sort field, from "from" on.
	 */
	static byte[] quotes(Request req) {
		req.body.getShort(); // the list itself says which codes are asked
		String[] codes = req.body.getString().split(",");
		int sort = req.body.getByte();
		int direct = req.body.getByte();
		int from = Math.max(0, req.body.getShort());
		String markets = req.body.getString();
		String[] market = markets == null ? new String[0] : markets.split(",");

		List<Quote> rows = new ArrayList<Quote>();
		Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>();
		for (int i = 0; i < codes.length; i++) {
			String code = codes[i].trim();
			String m = i < market.length ? market[i].trim() : "";
			Stock s = find(req.server, code, m);
			if (s == null || seen.put(s.market + ":" + s.code, Boolean.TRUE) != null) {
				continue;
			}
			List<ChartHandlers.Day> days = ChartHandlers.days(s, ChartHandlers.now(req.server), 1);
			if (days.isEmpty()) {
				continue;
			}
			Quote q = new Quote();
			q.stock = s;
			q.day = days.get(0);
			q.zd = q.day.close() - q.day.prevClose;
			q.zdf = q.zd / q.day.prevClose * 100;
			rows.add(q);
		}
		if (sort == SORT_ZDF || sort == SORT_ZD) {
			final boolean byZd = sort == SORT_ZD;
			Comparator<Quote> order = new Comparator<Quote>() {
				@Override
				public int compare(Quote a, Quote b) {
					return Double.compare(byZd ? a.zd : a.zdf, byZd ? b.zd : b.zdf);
				}
			};
			Collections.sort(rows, direct == DIRECT_DESC ? Collections.reverseOrder(order) : order);
		}
		rows = from >= rows.size() ? new ArrayList<Quote>() : rows.subList(from, rows.size());

		RequestCoder out = new RequestCoder();
		out.addShort((short) rows.size());
		for (Quote q : rows) {
			writeQuote(out, q, req.replyVersion);
		}
		return out.getData();
	}

	/** The stock of the code in the market (any market when none is given); null when unknown. */
	static Stock find(StandInServer server, String code, String market) {
		for (Stock s : server.getStocks()) {
			if (s.code.equals(code) && (market.isEmpty() || market.equals(String.valueOf(s.market)))) {
				return s;
			}
		}
		return null;
	}

	/** One row in HQZXProtocolCoder's order. */
	static void writeQuote(RequestCoder out, Quote q, int version) {
		Stock s = q.stock;
		ChartHandlers.Day d = q.day;
		int n = d.count;
		double last = d.close();
		double zrsp = d.prevClose;
		boolean index = s.type == ChartHandlers.TYPE_INDEX;
		double vol = d.vol(), amount = d.amount();

		out.addShort(s.market);
		out.addShort(s.type);
		out.addString(s.code, 9);
		out.addUnicodeString(s.name, 26);
		out.addInt32(ChartHandlers.price(zrsp));
		out.addInt32(0); // 昨结: futures only
		out.addInt32(ChartHandlers.price(d.open()));
		out.addInt32(ChartHandlers.price(d.high()));
		out.addInt32(ChartHandlers.price(d.low()));
		out.addInt32(ChartHandlers.price(last));
		out.addInt32(ChartHandlers.number(vol));
		out.addInt32(ChartHandlers.number(amount));
		out.addInt32(0); // 持仓量: futures only
		out.addInt32(0);
		out.addInt32(ChartHandlers.price(zrsp * (1 + ChartHandlers.LIMIT)));
		out.addInt32(ChartHandlers.price(zrsp * (1 - ChartHandlers.LIMIT)));
		// the order book of the detail screen: the same seeded draws as ChartHandlers.minutes
		Random r = ChartHandlers.random(s, d.date, 3 + n);
		double[] bidVol = new double[ChartHandlers.BOOK_LEVELS], askVol = new double[ChartHandlers.BOOK_LEVELS];
		double bids = 0, asks = 0;
		for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
			bidVol[i] = 10 + r.nextInt(3000);
			askVol[i] = 10 + r.nextInt(3000);
			bids += bidVol[i];
			asks += askVol[i];
		}
		for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
			out.addInt32(index ? 0 : ChartHandlers.price(last - 0.01 * (i + 1)));
			out.addInt32(index ? 0 : ChartHandlers.number(bidVol[i]));
		}
		for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
			out.addInt32(index ? 0 : ChartHandlers.price(last + 0.01 * (i + 1)));
			out.addInt32(index ? 0 : ChartHandlers.number(askVol[i]));
		}
		out.addInt32(ChartHandlers.price(q.zd));
		out.addInt32(ChartHandlers.percent(q.zdf));
		out.addInt32(0); // 主力标志
		out.addInt32(index ? 0 : ChartHandlers.percent((bids - asks) / (bids + asks) * 100));
		out.addInt32(ChartHandlers.percent(1.0)); // 量比
		double fiveAgo = d.price[Math.max(0, n - 6)];
		out.addInt32(ChartHandlers.percent((last - fiveAgo) / fiveAgo * 100));
		out.addInt32(ChartHandlers.price(amount / Math.max(1, vol * 100)));
		out.addByte((byte) 0);
		if (version >= 1) {
			double shares = 1e8 * (5 + ChartHandlers.random(s, LocalDate.of(2000, 1, 1), 4).nextInt(200));
			out.addInt32(ChartHandlers.percent(vol * 100 / shares * 100)); // 换手率
			out.addInt32(ChartHandlers.percent(10 + ChartHandlers.random(s, LocalDate.of(2000, 1, 1), 5).nextInt(40)));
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
