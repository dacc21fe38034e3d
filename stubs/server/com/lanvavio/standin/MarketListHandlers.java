// Stand-in for the app's server: the market list handlers (rankings HQPX, sector categories
// HQDATA, sectors HQBK).
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.standin.ChartHandlers.Day;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;
import com.lanvavio.standin.StandInServer.Stock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The quotes of the lists are those of ChartHandlers' series (the same day, prices and volumes as
 * the minute chart), so a list and the stock's chart agree. Sectors come from sectors.tsv beside
 * stocks.tsv; a sector's figures are computed from its members' quotes (index base 1000).
 */
final class MarketListHandlers {

	/** HQPXProtocol, HQBKProtocol, HQDATAProtocol */
	static final int MAIN = 1, PX_SUB = 2, BK_SUB = 12, DATA_SUB = 13;
	/** Markets: 上海 1, 深圳 2, both 3. */
	static final int MARKET_SH = 1, MARKET_SZ = 2, MARKET_HUSHEN = 3;
	/** Types a request asks for: A股 0, 中小板 4, 创业板 5, 指数 16; the sector members: -1. */
	static final int TYPE_A = 0, TYPE_SME = 4, TYPE_GEM = 5, TYPE_INDEX = 16;
	/** Sort fields: 0 none (file order), 8 涨幅, 9 振幅, 10 换手率, 12 委比, 13 量比, 16 涨跌. */
	static final int SORT_ZDF = 8, SORT_ZF = 9, SORT_HSL = 10, SORT_WB = 12, SORT_LB = 13, SORT_ZD = 16;
	static final double SECTOR_BASE = 1000;

	private MarketListHandlers() {
	}

	static void register(StandInServer server) {
		server.handle(MAIN, PX_SUB, 5, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return ranking(req);
			}
		});
		server.handle(MAIN, DATA_SUB, 0, new Handler() {
			@Override
			public byte[] handle(Request req) {
				return categories(req);
			}
		});
		server.handle(MAIN, BK_SUB, 0, new Handler() {
			@Override
			public byte[] handle(Request req) {
				return sectors(req);
			}
		});
	}

	/** A stock's quote of the day. */
	static final class Quote {
		Stock stock;
		double zrsp, open, high, low, last, vol, amount, zd, zdf, zf, hsl, wb, lb, speed, shares, syl;
		boolean index;
	}

	static Quote quote(Stock s, LocalDateTime now) {
		List<Day> days = ChartHandlers.days(s, now, 6);
		Day d = days.get(days.size() - 1);
		Quote q = new Quote();
		q.stock = s;
		q.index = s.type == ChartHandlers.TYPE_INDEX;
		q.zrsp = d.prevClose;
		q.open = d.open();
		q.high = d.high();
		q.low = d.low();
		q.last = d.close();
		q.vol = d.vol();
		q.amount = d.amount();
		q.zd = q.last - q.zrsp;
		q.zdf = q.zd / q.zrsp * 100;
		q.zf = (q.high - q.low) / q.zrsp * 100;
		double past = 0;
		for (int i = 0; i < days.size() - 1; i++) {
			past += days.get(i).vol();
		}
		// 量比: volume per minute today against that of the days before
		q.lb = days.size() > 1 && past > 0 ? (q.vol / d.count) / (past / ((days.size() - 1) * ChartHandlers.MINUTES)) : 1;
		q.speed = d.count > 5 ? (q.last - d.price[d.count - 6]) / d.price[d.count - 6] * 100 : 0;
		if (!q.index) {
			q.shares = 1e8 * (5 + ChartHandlers.random(s, LocalDate.of(2000, 1, 1), 4).nextInt(200));
			q.hsl = q.vol * 100 / q.shares * 100;
			q.syl = 10 + ChartHandlers.random(s, LocalDate.of(2000, 1, 1), 5).nextInt(40);
			// 委比 of the order book the minute chart shows
			Random r = ChartHandlers.random(s, d.date, 3 + d.count);
			double bids = 0, asks = 0;
			for (int i = 0; i < ChartHandlers.BOOK_LEVELS; i++) {
				bids += 10 + r.nextInt(3000);
				asks += 10 + r.nextInt(3000);
			}
			q.wb = (bids - asks) / (bids + asks) * 100;
		}
		return q;
	}

	/** Quotes of the stocks trading on the clock's day (listed, not delisted). */
	static List<Quote> quotes(List<Stock> stocks, LocalDateTime now) {
		int today = Integer.parseInt(ChartHandlers.today(now).format(ChartHandlers.YMD));
		List<Quote> out = new ArrayList<Quote>();
		for (Stock s : stocks) {
			if ((s.delisted == 0 || s.delisted > today) && s.listed <= today) {
				out.add(quote(s, now));
			}
		}
		return out;
	}

	/** The value a sort field orders by, as the list shows it (two decimals). */
	static long sortValue(Quote q, int sort) {
		double v;
		switch (sort) {
		case SORT_ZDF: v = q.zdf; break;
		case SORT_ZF: v = q.zf; break;
		case SORT_HSL: v = q.hsl; break;
		case SORT_WB: v = q.wb; break;
		case SORT_LB: v = q.lb; break;
		case SORT_ZD: v = q.zd; break;
		default: return 0;
		}
		return Math.round(v * 100);
	}

	/**
	 * Sorts on the field, descending for direction 1, ascending for 0; equal values (and sort 0 or
	 * another direction) keep the file order.
	 */
	static void sort(List<Quote> quotes, final int sort, int direct) {
		if (direct != 0 && direct != 1) {
			return;
		}
		final int sign = direct == 1 ? -1 : 1;
		Collections.sort(quotes, new Comparator<Quote>() {
			@Override
			public int compare(Quote a, Quote b) {
				return sign * Long.compare(sortValue(a, sort), sortValue(b, sort));
			}
		});
	}

	/** The stocks of a market and type; none for markets and types the file has none of. */
	static List<Stock> market(List<Stock> stocks, int market, int type) {
		List<Stock> out = new ArrayList<Stock>();
		for (Stock s : stocks) {
			boolean inMarket = market == MARKET_HUSHEN ? s.market == MARKET_SH || s.market == MARKET_SZ
					: (market == MARKET_SH || market == MARKET_SZ) && s.market == market;
			boolean index = s.type == ChartHandlers.TYPE_INDEX;
			boolean ofType = type == TYPE_INDEX ? index
					: type == TYPE_A ? !index
					: type == TYPE_SME ? !index && s.market == MARKET_SZ && s.code.startsWith("002")
					: type == TYPE_GEM && !index && s.market == MARKET_SZ && s.code.startsWith("300");
			if (inMarket && ofType) {
				out.add(s);
			}
		}
		return out;
	}

	// ---- HQPX ----

	/**
	 * The constituents of an index by its board code: "sh#000001" (上证指数) Shanghai's stocks,
	 * "sz#399001" (深证成指) Shenzhen's, "sz#399006" (创业板指) Shenzhen's 创业板; none for another.
	 */
	static List<Stock> constituents(List<Stock> stocks, String code) {
		if ("sh#000001".equals(code)) {
			return market(stocks, MARKET_SH, TYPE_A);
		} else if ("sz#399001".equals(code)) {
			return market(stocks, MARKET_SZ, TYPE_A);
		} else if ("sz#399006".equals(code)) {
			return market(stocks, MARKET_SZ, TYPE_GEM);
		}
		return new ArrayList<Stock>();
	}

	/**
	 * Request: short market, short type, byte sort, byte direction, short from, short count, and
	 * (client at version 3 or above) the sector code. With a known sector code the list is the
	 * sector's members, with an index's code ("sh#000001") its constituents, otherwise the
	 * market's stocks of the type. Reply (HQPXProtocolCoder's
	 * order, in the version the request allows): the rows of the window, then from version 5 the
	 * total count of the list.
	 */
	static byte[] ranking(Request req) throws Failure {
		short market = req.body.getShort();
		short type = req.body.getShort();
		int sort = req.body.getByte();
		int direct = req.body.getByte();
		int from = Math.max(0, req.body.getShort());
		int count = Math.max(0, req.body.getShort());
		String bkCode = "";
		try {
			bkCode = req.body.getString();
		} catch (IndexOutOfBoundsException e) {
			// an older client sends no sector code
		}
		Sector sector = bkCode.isEmpty() ? null : sector(req.server, bkCode);
		List<Stock> stocks = sector != null ? sector.members
				: bkCode.contains("#") ? constituents(req.server.getStocks(), bkCode)
				: market(req.server.getStocks(), market, type);
		List<Quote> quotes = quotes(stocks, ChartHandlers.now(req.server));
		sort(quotes, sort, direct);
		int end = Math.min(quotes.size(), from + count);
		int v = req.replyVersion;

		RequestCoder out = new RequestCoder();
		out.addShort((short) Math.max(0, end - from));
		for (int i = from; i < end; i++) {
			Quote q = quotes.get(i);
			Stock s = q.stock;
			out.addShort(s.market);
			out.addShort(s.type);
			out.addString(s.code, 9);
			out.addUnicodeString(s.name, 26);
			out.addInt32(ChartHandlers.price(q.zrsp));
			out.addInt32(ChartHandlers.price(q.last)); // 最后手价格
			out.addInt32(ChartHandlers.price(q.open));
			out.addInt32(ChartHandlers.price(q.high));
			out.addInt32(ChartHandlers.price(q.low));
			out.addInt32(ChartHandlers.price(q.last));
			out.addInt32(ChartHandlers.number(q.vol));
			out.addInt32(ChartHandlers.number(q.amount));
			out.addInt32(0); // 持仓量
			out.addInt32(ChartHandlers.price(q.zrsp)); // 昨收
			out.addInt32(q.index ? 0 : ChartHandlers.price(q.last - 0.01));
			out.addInt32(q.index ? 0 : ChartHandlers.price(q.last + 0.01));
			out.addInt32(ChartHandlers.price(q.zd));
			out.addInt32(ChartHandlers.percent(q.zdf));
			out.addInt32(ChartHandlers.percent(q.zf));
			out.addInt32(0); // 主力标志
			out.addInt32(ChartHandlers.percent(q.wb));
			out.addInt32(ChartHandlers.percent(q.lb));
			out.addInt32(ChartHandlers.percent(q.speed));
			out.addByte((byte) 0);
			if (v >= 1) {
				out.addInt32(ChartHandlers.percent(q.hsl));
				out.addInt32(ChartHandlers.percent(q.syl));
				out.addInt32(0);
			}
			if (v >= 2) {
				out.addInt32(0);
				out.addInt32(0);
			}
			if (v >= 3) {
				out.addString("", false);
			}
			if (v >= 4) {
				out.addInt32(0);
				out.addInt32(0);
				out.addInt32(0);
				out.addInt32(ChartHandlers.number(q.shares * q.last));
				out.addInt32(0);
				out.addString("", false);
			}
		}
		if (v >= 5) {
			out.addShort((short) quotes.size());
		}
		return out.getData();
	}

	// ---- sectors ----

	/** A row of sectors.tsv: a category (no category of its own) or a sector. */
	static final class Sector {
		String code, category, name;
		final List<Stock> members = new ArrayList<Stock>();
	}

	static List<Sector> sectors(StandInServer server) {
		List<Sector> out = new ArrayList<Sector>();
		for (String line : readTsv()) {
			String[] c = line.split("\t", -1);
			Sector sector = new Sector();
			sector.code = c[0].trim();
			sector.category = c[1].trim();
			sector.name = c[2].trim();
			for (String member : c.length > 3 ? c[3].split(",") : new String[0]) {
				String[] mc = member.trim().split(":");
				for (Stock s : server.getStocks()) {
					if (mc.length == 2 && s.market == Short.parseShort(mc[0]) && s.code.equals(mc[1])) {
						sector.members.add(s);
					}
				}
			}
			out.add(sector);
		}
		return out;
	}

	static Sector sector(StandInServer server, String code) {
		for (Sector s : sectors(server)) {
			if (s.code.equals(code) && !s.category.isEmpty()) {
				return s;
			}
		}
		return null;
	}

	/** The data rows of sectors.tsv (without comments and the header). */
	private static List<String> readTsv() {
		try {
			URL url = MarketListHandlers.class.getResource("sectors.tsv");
			InputStream in = url != null ? url.openStream()
					: Files.newInputStream(new File("stubs/server/"
							+ MarketListHandlers.class.getPackage().getName().replace('.', '/'),
							"sectors.tsv").toPath());
			List<String> lines = new ArrayList<String>();
			try {
				for (String line : new String(StandInServer.readAll(in), StandardCharsets.UTF_8).split("\n")) {
					if (!line.trim().isEmpty() && !line.startsWith("#")) {
						lines.add(line);
					}
				}
			} finally {
				in.close();
			}
			return lines.subList(1, lines.size());
		} catch (IOException e) {
			throw new IllegalStateException("sectors.tsv: " + e, e);
		}
	}

	// ---- HQDATA ----

	/** Request: short market, short type, byte all. Reply: the sector categories. */
	static byte[] categories(Request req) {
		short market = req.body.getShort();
		short type = req.body.getShort();
		req.body.getByte();
		List<Sector> categories = new ArrayList<Sector>();
		for (Sector s : sectors(req.server)) {
			if (s.category.isEmpty()) {
				categories.add(s);
			}
		}
		RequestCoder out = new RequestCoder();
		out.addShort((short) categories.size());
		for (Sector s : categories) {
			out.addShort(market);
			out.addShort(type);
			out.addString(s.code, false);
			out.addString(s.name, true);
		}
		return out.getData();
	}

	// ---- HQBK ----

	/** A sector's figures from its members' quotes. */
	static final class SectorQuote {
		Sector sector;
		double zdf, high, low, vol, amount, shares, value, qzdf, hsl;
		int rise;
		Quote leader;
	}

	static SectorQuote sectorQuote(Sector sector, LocalDateTime now) {
		SectorQuote q = new SectorQuote();
		q.sector = sector;
		List<Quote> quotes = quotes(sector.members, now);
		double weighted = 0;
		for (Quote m : quotes) {
			q.zdf += m.zdf / quotes.size();
			q.high += (m.high / m.zrsp - 1) * 100 / quotes.size();
			q.low += (m.low / m.zrsp - 1) * 100 / quotes.size();
			q.vol += m.vol;
			q.amount += m.amount;
			q.shares += m.shares;
			q.value += m.shares * m.last;
			weighted += m.zdf * m.shares * m.zrsp;
			q.rise += m.zd > 0 ? 1 : 0;
			if (q.leader == null || Math.round(m.zdf * 100) > Math.round(q.leader.zdf * 100)) {
				q.leader = m;
			}
		}
		double base = 0;
		for (Quote m : quotes) {
			base += m.shares * m.zrsp;
		}
		q.qzdf = base > 0 ? weighted / base : 0;
		q.hsl = q.shares > 0 ? q.vol * 100 / q.shares * 100 : 0;
		return q;
	}

	/**
	 * Request: short market, short type, byte sort, byte direction, short from, short count,
	 * sector code (the category's code). Reply: the window of the category's sectors, sorted on
	 * 涨幅 (换手率 for sort 10) in the direction asked.
	 */
	static byte[] sectors(Request req) {
		short market = req.body.getShort();
		short type = req.body.getShort();
		int sort = req.body.getByte();
		int direct = req.body.getByte();
		int from = Math.max(0, req.body.getShort());
		int count = Math.max(0, req.body.getShort());
		String category = req.body.getString();
		if (category.isEmpty()) {
			category = String.valueOf(type);
		}
		LocalDateTime now = ChartHandlers.now(req.server);
		List<SectorQuote> list = new ArrayList<SectorQuote>();
		for (Sector s : sectors(req.server)) {
			if (s.category.equals(category) && !s.members.isEmpty()) {
				list.add(sectorQuote(s, now));
			}
		}
		final boolean byHsl = sort == SORT_HSL;
		final int sign = direct == 0 ? 1 : -1;
		Collections.sort(list, new Comparator<SectorQuote>() {
			@Override
			public int compare(SectorQuote a, SectorQuote b) {
				return sign * Long.compare(Math.round((byHsl ? a.hsl : a.zdf) * 100),
						Math.round((byHsl ? b.hsl : b.zdf) * 100));
			}
		});
		int end = Math.min(list.size(), from + count);
		RequestCoder out = new RequestCoder();
		out.addShort((short) Math.max(0, end - from));
		for (int i = from; i < end; i++) {
			SectorQuote q = list.get(i);
			double last = SECTOR_BASE * (1 + q.zdf / 100);
			out.addShort(market);
			out.addShort(type);
			out.addString(q.sector.code, false);
			out.addString(q.sector.name, true);
			out.addInt32(ChartHandlers.price(SECTOR_BASE * (1 + q.high / 100)));
			out.addInt32(ChartHandlers.price(SECTOR_BASE * (1 + q.low / 100)));
			out.addInt32(ChartHandlers.price(last));
			out.addInt32(ChartHandlers.number(q.vol));
			out.addInt32(ChartHandlers.number(q.amount));
			out.addInt32(ChartHandlers.price(last - SECTOR_BASE));
			out.addInt32(ChartHandlers.percent(q.zdf));
			out.addInt32(ChartHandlers.number(q.shares));
			out.addInt32(ChartHandlers.number(q.value));
			out.addInt32(ChartHandlers.percent(q.qzdf));
			out.addInt32(ChartHandlers.percent(q.hsl));
			out.addInt32(0); // 市盈率
			out.addShort((short) q.sector.members.size());
			out.addShort((short) q.rise);
			out.addString(q.leader == null ? "" : q.leader.stock.code, false);
			out.addString(q.leader == null ? "" : q.leader.stock.name, true);
		}
		return out.getData();
	}
}
