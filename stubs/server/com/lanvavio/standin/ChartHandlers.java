// Stand-in for the app's server: the chart handlers (minute chart HQFSZH, K-line HQKXZH).
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.standin.StandInServer.Failure;
import com.lanvavio.standin.StandInServer.Handler;
import com.lanvavio.standin.StandInServer.Request;
import com.lanvavio.standin.StandInServer.Stock;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every figure is computed from stocks.tsv: each trading day (Monday to Friday) of a stock has a
 * return drawn from a generator seeded by code and date, the closes run back from the file's last
 * close (yesterday's), and the day's minutes go from the previous close to the day's close by a
 * seeded bridge, so repeated requests agree. Today's minutes run up to the clock (setting "now",
 * yyyyMMddHHmm; the real clock without it); before 9:30 the last trading day is "today".
 * Prices and volumes are packed KFloats: prices with 2 decimals, volumes in 手.
 */
final class ChartHandlers {

	/** HQFSZHProtocol, HQKXZHProtocol */
	static final int MAIN = 1, FSZH_SUB = 14, KXZH_SUB = 15;
	static final int ERR_NO_STOCK = 3001;
	/** Minutes of a trading day: 9:30-11:30 and 13:00-15:00. */
	static final int MINUTES = 241;
	static final int TYPE_INDEX = 16;
	static final int BOOK_LEVELS = 5, TICKS = 10;
	static final double LIMIT = 0.1;
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

	private ChartHandlers() {
	}

	static void register(StandInServer server) {
		server.handle(MAIN, FSZH_SUB, 7, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return minutes(req);
			}
		});
		server.handle(MAIN, KXZH_SUB, 6, new Handler() {
			@Override
			public byte[] handle(Request req) throws Failure {
				return kline(req);
			}
		});
	}

	/** One day of a stock: its minutes and the bar they make. */
	static final class Day {
		final LocalDate date;
		final double prevClose;
		final double[] price = new double[MINUTES];
		final double[] volume = new double[MINUTES];
		/** Minutes that have happened (all of a past day). */
		int count;

		Day(LocalDate date, double prevClose) {
			this.date = date;
			this.prevClose = prevClose;
		}

		double open() { return price[0]; }
		double close() { return price[count - 1]; }
		double high() { double h = 0; for (int i = 0; i < count; i++) h = Math.max(h, price[i]); return h; }
		double low() { double l = Double.MAX_VALUE; for (int i = 0; i < count; i++) l = Math.min(l, price[i]); return l; }
		double vol() { double v = 0; for (int i = 0; i < count; i++) v += volume[i]; return v; }
		double amount() { double a = 0; for (int i = 0; i < count; i++) a += volume[i] * 100 * price[i]; return a; }
		int ymd() { return Integer.parseInt(date.format(YMD)); }
	}

	// ---- the series ----

	static LocalDateTime now(StandInServer server) {
		String now = server.get("now", null);
		return now == null ? LocalDateTime.now()
				: LocalDateTime.parse(now, DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
	}

	static boolean tradingDay(LocalDate d) {
		return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
	}

	static LocalDate previousTradingDay(LocalDate d) {
		do {
			d = d.minusDays(1);
		} while (!tradingDay(d));
		return d;
	}

	/** Minute index (0 = 9:30) of a time of day, -1 before the open; MINUTES-1 after the close. */
	static int minuteIndex(int hour, int minute) {
		int m = hour * 60 + minute;
		if (m < 9 * 60 + 30) {
			return -1;
		}
		if (m <= 11 * 60 + 30) {
			return m - (9 * 60 + 30);
		}
		if (m < 13 * 60) {
			return 120;
		}
		return Math.min(MINUTES - 1, 120 + m - 13 * 60);
	}

	/** HHmm of minute index i. */
	static int minuteTime(int i) {
		int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
		return m / 60 * 100 + m % 60;
	}

	static Random random(Stock s, LocalDate d, int salt) {
		return new Random(((long) (s.market * 1000003 + s.code.hashCode()) << 20) ^ (d.toEpochDay() * 7919L) ^ salt);
	}

	/** The day's return: normal, 2% spread, within the price limit. */
	static double dayReturn(Stock s, LocalDate d) {
		double r = random(s, d, 1).nextGaussian() * 0.02;
		return Math.max(-LIMIT * 0.95, Math.min(LIMIT * 0.95, r));
	}

	/** The trading day "today" is, and how many of its minutes have happened. */
	static LocalDate today(LocalDateTime now) {
		LocalDate d = now.toLocalDate();
		if (!tradingDay(d) || minuteIndex(now.getHour(), now.getMinute()) < 0) {
			d = previousTradingDay(tradingDay(d) ? d : d.plusDays(1));
		}
		return d;
	}

	/**
	 * The last n trading days up to today (oldest first, none before the listing date), each with
	 * its minutes. The file's close is the close of the last trading day before the clock's date.
	 */
	static List<Day> days(Stock s, LocalDateTime now, int n) {
		LocalDate today = today(now);
		LocalDate anchor = previousTradingDay(now.toLocalDate());
		List<LocalDate> dates = new ArrayList<LocalDate>();
		for (LocalDate d = today; dates.size() < n && !d.isBefore(listed(s)); d = previousTradingDay(d)) {
			dates.add(0, d);
		}
		int last = dates.size() - 1;
		double[] close = new double[dates.size()];
		for (int i = last; i >= 0; i--) {
			LocalDate d = dates.get(i);
			if (d.isAfter(anchor)) {
				close[i] = s.close * (1 + dayReturn(s, d)); // today, the day after the anchor
			} else if (d.equals(anchor)) {
				close[i] = s.close;
			} else {
				close[i] = close[i + 1] / (1 + dayReturn(s, dates.get(i + 1)));
			}
		}
		List<Day> out = new ArrayList<Day>();
		for (int i = 0; i <= last; i++) {
			LocalDate d = dates.get(i);
			double prev = i > 0 ? close[i - 1] : close[0] / (1 + dayReturn(s, d));
			Day day = new Day(d, prev);
			day.count = d.equals(now.toLocalDate()) ? minuteIndex(now.getHour(), now.getMinute()) + 1 : MINUTES;
			fillMinutes(s, day, close[i]);
			out.add(day);
		}
		return out;
	}

	static LocalDate listed(Stock s) {
		return s.listed > 0 ? LocalDate.parse(String.valueOf(s.listed), YMD) : LocalDate.of(1990, 1, 1);
	}

	/** Minutes from the previous close to close: a seeded walk pinned at both ends. */
	static void fillMinutes(Stock s, Day day, double close) {
		Random r = random(s, day.date, 2);
		double[] w = new double[MINUTES];
		for (int i = 1; i < MINUTES; i++) {
			w[i] = w[i - 1] + r.nextGaussian() * 0.0012;
		}
		double base = s.type == TYPE_INDEX ? 80000 : 3000;
		for (int i = 0; i < MINUTES; i++) {
			double t = i / (double) (MINUTES - 1);
			double ratio = 1 + (close / day.prevClose - 1) * t + (w[i] - t * w[MINUTES - 1]);
			double p = day.prevClose * ratio;
			p = Math.max(day.prevClose * (1 - LIMIT), Math.min(day.prevClose * (1 + LIMIT), p));
			day.price[i] = Math.round(p * 100) / 100.0;
			double shape = 1.6 - Math.sin(Math.PI * t); // busier at open and close
			day.volume[i] = Math.round(base * shape * (0.5 + r.nextDouble()));
		}
	}

	/** Market status (HQFSZH/HQKXZH wStockStatus) at the clock. */
	static short status(LocalDateTime now) {
		if (!tradingDay(now.toLocalDate())) {
			return 6; // 已收市
		}
		int m = now.getHour() * 60 + now.getMinute();
		if (m < 9 * 60 + 15) {
			return 1; // 开盘前
		}
		if (m < 9 * 60 + 30) {
			return 2; // 集合竞价
		}
		if (m < 11 * 60 + 30 || m >= 13 * 60 && m < 15 * 60) {
			return 3; // 交易中
		}
		return (short) (m < 13 * 60 ? 4 : 5); // 午间休市, 已收盘
	}

	/** Time of a day's last minute: HHmmss. */
	static int lastTime(Day d) {
		return minuteTime(d.count - 1) * 100;
	}

	/** Shares of a stock (seeded by its code). */
	static double shares(Stock s) {
		return 1e8 * (5 + random(s, LocalDate.of(2000, 1, 1), 4).nextInt(200));
	}

	/** P/E of a stock (seeded by its code). */
	static int pe(Stock s) {
		return 10 + random(s, LocalDate.of(2000, 1, 1), 5).nextInt(40);
	}

	/**
	 * Rising, flat and falling stocks of an index's market today ({0, 0, 0} for a stock): each
	 * stock's last price against its previous close.
	 */
	static short[] breadth(Request req, Stock index, LocalDateTime now) {
		short[] n = new short[3];
		if (index.type != TYPE_INDEX) {
			return n;
		}
		for (Stock s : req.server.getStocks()) {
			if (s.type == TYPE_INDEX || s.market != index.market || s.delisted > 0) {
				continue;
			}
			List<Day> days = days(s, now, 1);
			if (days.isEmpty()) {
				continue;
			}
			Day d = days.get(0);
			n[1 - Integer.signum(Integer.compare(price(d.close()), price(d.prevClose)))]++;
		}
		return n;
	}

	// ---- packing ----

	static int price(double p) {
		return new KFloat((int) Math.round(p * 100), 2, 0).float2int();
	}

	static int number(double v) {
		return new KFloat().init((float) v).float2int();
	}

	static int percent(double v) {
		return new KFloat((int) Math.round(v * 100), 2, 0).float2int();
	}

	static Stock find(Request req, short market, String code) throws Failure {
		Stock any = null;
		for (Stock s : req.server.getStocks()) {
			if (s.code.equals(code)) {
				if (s.market == market) {
					return s;
				}
				any = any == null ? s : any;
			}
		}
		if (any == null) {
			throw new Failure(ERR_NO_STOCK, "无此证券: " + code);
		}
		return any;
	}

	// ---- HQFSZH ----

	/**
	 * Request: short market, code (9), int date, short freq, int time (HHmm of the last minute the
	 * client holds, 0 for none). Reply (HQFSZHProtocolCoder's order): the quote, the order book,
	 * no index rows, the last ticks, the minutes from that time on (that one included), the
	 * fundamentals.
	 */
	static byte[] minutes(Request req) throws Failure {
		short market = req.body.getShort();
		String code = req.body.getString(9).trim();
		req.body.getInt();
		req.body.getShort();
		int since = req.body.getInt();
		Stock s = find(req, market, code);
		LocalDateTime now = now(req.server);
		List<Day> days = days(s, now, 1);
		if (days.isEmpty()) {
			throw new Failure(ERR_NO_STOCK, "无行情: " + code);
		}
		Day d = days.get(0);
		int n = d.count;
		double last = d.close();
		double zrsp = d.prevClose;
		boolean index = s.type == TYPE_INDEX;
		int v = req.replyVersion;

		RequestCoder out = new RequestCoder();
		out.addShort(s.market);
		out.addShort(s.type);
		out.addString(s.code, 9);
		out.addUnicodeString(s.name, 26);
		out.addInt32(d.ymd());
		out.addShort((short) 0);
		out.addInt32(price(zrsp));
		out.addInt32(price(d.open()));
		out.addInt32(price(d.high()));
		out.addInt32(price(d.low()));
		out.addInt32(price(last));
		double maxVol = 0;
		for (int i = 0; i < n; i++) {
			maxVol = Math.max(maxVol, d.volume[i]);
		}
		out.addInt32(number(maxVol));
		out.addInt32(0);
		out.addInt32(price(last - zrsp));
		out.addInt32(percent((last - zrsp) / zrsp * 100));
		out.addInt32(percent((d.high() - d.low()) / zrsp * 100));
		out.addInt32(number(d.vol()));
		out.addInt32(number(d.amount()));
		short[] breadth = breadth(req, s, now);
		out.addShort(breadth[0]);
		out.addShort(breadth[2]);
		out.addString("", false);
		out.addString("", true);
		out.addInt32(0);
		Random r = random(s, d.date, 3 + n);
		double[] bidVol = new double[BOOK_LEVELS], askVol = new double[BOOK_LEVELS];
		double bids = 0, asks = 0;
		for (int i = 0; i < BOOK_LEVELS; i++) {
			bidVol[i] = 10 + r.nextInt(3000);
			askVol[i] = 10 + r.nextInt(3000);
			bids += bidVol[i];
			asks += askVol[i];
		}
		out.addInt32(index ? 0 : percent((bids - asks) / (bids + asks) * 100)); // 委比
		out.addInt32(index ? 0 : number(bids - asks)); // 委差
		out.addInt32(percent(1.0)); // 量比
		out.addInt32(index ? 0 : price(last - 0.01));
		out.addInt32(index ? 0 : price(last + 0.01));
		out.addInt32(price(zrsp * (1 + LIMIT)));
		out.addInt32(price(zrsp * (1 - LIMIT)));
		out.addString("", false);
		out.addByte((byte) 0);

		out.addShort((short) (index ? 0 : BOOK_LEVELS));
		for (int i = 0; !index && i < BOOK_LEVELS; i++) {
			out.addInt32(price(last - 0.01 * (i + 1)));
			out.addInt32(number(bidVol[i]));
			out.addInt32(price(last + 0.01 * (i + 1)));
			out.addInt32(number(askVol[i]));
		}
		out.addShort((short) 0); // index rows

		int ticks = Math.min(TICKS, n);
		out.addShort((short) ticks);
		for (int i = n - ticks; i < n; i++) {
			out.addInt32(minuteTime(i) * 100 + r.nextInt(60));
			out.addByte((byte) (i > 0 && d.price[i] < d.price[i - 1] ? 1 : 0));
			out.addInt32(price(d.price[i]));
			out.addInt32(number(Math.max(1, Math.round(d.volume[i] * (0.05 + 0.2 * r.nextDouble())))));
		}

		int from = 0;
		while (since > 0 && from < n && minuteTime(from) < since) {
			from++;
		}
		out.addShort((short) (n - from));
		double vol = 0, amount = 0;
		for (int i = 0; i < n; i++) {
			vol += d.volume[i];
			amount += d.volume[i] * 100 * d.price[i];
			if (i < from) {
				continue;
			}
			out.addInt32(minuteTime(i));
			out.addInt32(price(d.price[i]));
			out.addInt32(percent((d.price[i] - zrsp) / zrsp * 100));
			out.addInt32(number(d.volume[i]));
			out.addInt32(number(d.volume[i] * 100 * d.price[i]));
			out.addInt32(price(amount / (vol * 100)));
			out.addString("", true);
			out.addInt32(0);
			out.addInt32(percent(1.0));
			if (v >= 3) {
				out.addInt32(0);
				out.addInt32(0);
			}
		}
		for (int i = 0; i < 9; i++) {
			out.addInt32(0); // fundamentals: none on file
		}
		if (v >= 2) {
			double shares = shares(s);
			out.addInt32(number(d.volume[n - 1])); // 现量
			out.addInt32(number(shares * last)); // 总市值
			out.addInt32(price(amount / Math.max(1, vol * 100))); // 均价
			out.addInt32(price(amount / Math.max(1, vol * 100)));
			out.addInt32(index ? new KFloat(breadth[1], 0, 0).float2int() : 0); // PP: an index's flat stocks
			out.addInt32(percent(vol * 100 / shares * 100)); // 换手率
			out.addInt32(percent(pe(s))); // 市盈率
			out.addInt32(number(shares * 0.8 * last)); // 流通市值
		} else if (v == 1) {
			for (int i = 0; i < 8; i++) {
				out.addString("", false);
			}
		}
		if (v >= 4) {
			out.addString("", false);
		}
		if (v >= 6) {
			out.addByte((byte) 0); // 融资标的
			out.addByte((byte) 0); // 融券标的
		}
		if (v >= 7) {
			out.addInt32(lastTime(d));
			out.addShort(status(now));
		}
		return out.getData();
	}

	// ---- HQKXZH ----

	/** A bar: its time (yyyyMMdd, or MMddHHmm for minute periods) and figures. */
	static final class Bar {
		int time;
		double open, high, low, close, yclose, vol, amount;
	}

	/**
	 * Request: short market, code (9), int date (the client's server date, 0 without a cache),
	 * short period, short count, int time (the last bar the client holds, 0 for none). Reply
	 * (HQKXZHProtocolCoder's order): the day's quote and the last count bars from that time on
	 * (that one included, it may still be changing).
	 */
	static byte[] kline(Request req) throws Failure {
		short market = req.body.getShort();
		String code = req.body.getString(9).trim();
		int date = req.body.getInt();
		int type = req.body.getShort() & 0xFFFF;
		int count = Math.max(0, req.body.getShort());
		int since = req.body.getInt();
		Stock s = find(req, market, code);
		LocalDateTime now = now(req.server);
		List<Bar> bars = bars(s, now, type, count);
		int from = 0;
		if (since > 0) {
			long sinceKey = type >= 0x0200 ? since : minuteKey(since, date > 0 ? date : Integer.parseInt(today(now).format(YMD)));
			while (from < bars.size() && key(bars.get(from).time, type, now) < sinceKey) {
				from++;
			}
		}
		from = Math.max(from, bars.size() - count);
		List<Day> today = days(s, now, 1);
		Day d = today.get(today.size() - 1);

		RequestCoder out = new RequestCoder();
		out.addShort(s.market);
		out.addShort(s.type);
		out.addString(s.code, 9);
		out.addUnicodeString(s.name, 26);
		out.addByte((byte) 0);
		out.addInt32(price(d.prevClose));
		out.addInt32(price(d.open()));
		out.addInt32(price(d.high()));
		out.addInt32(price(d.low()));
		out.addInt32(price(d.close() - d.prevClose));
		out.addInt32(percent((d.close() - d.prevClose) / d.prevClose * 100));
		out.addShort((short) (bars.size() - from));
		double shares = shares(s);
		for (int i = from; i < bars.size(); i++) {
			Bar b = bars.get(i);
			out.addInt32(b.time);
			out.addInt32(price(b.open));
			out.addInt32(price(b.high));
			out.addInt32(price(b.low));
			out.addInt32(price(b.close));
			out.addInt32(price(b.yclose));
			out.addInt32(percent((b.close - b.yclose) / b.yclose * 100));
			out.addInt32(number(b.vol));
			out.addInt32(number(b.amount));
			out.addInt32(percent(b.vol * 100 / shares * 100));
			if (req.replyVersion >= 5) {
				out.addInt32(price(ma(bars, i, 5)));
				out.addInt32(price(ma(bars, i, 10)));
				out.addInt32(price(ma(bars, i, 30)));
				out.addInt32(0);
				out.addInt32(0);
				out.addInt32(0);
			}
		}
		if (req.replyVersion >= 6) {
			boolean index = s.type == TYPE_INDEX;
			double last = d.close();
			short[] breadth = breadth(req, s, now);
			out.addInt32(price(last));
			out.addInt32(percent((d.high() - d.low()) / d.prevClose * 100));
			out.addInt32(number(d.vol()));
			out.addInt32(number(d.amount()));
			out.addInt32(percent(d.vol() * 100 / shares * 100));
			out.addInt32(number(shares * last));
			out.addInt32(percent(pe(s)));
			out.addInt32(number(shares * 0.8 * last));
			out.addInt32(index ? 0 : price(last - 0.01));
			out.addInt32(index ? 0 : price(last + 0.01));
			out.addShort(breadth[0]);
			out.addShort(breadth[1]);
			out.addShort(breadth[2]);
			out.addInt32(d.date.getMonthValue() * 100000000 + d.date.getDayOfMonth() * 1000000 + lastTime(d));
			out.addShort(status(now));
		}
		return out.getData();
	}

	/** Simple moving average of the closes over days bars ending at i; 0 while fewer exist. */
	static double ma(List<Bar> bars, int i, int days) {
		if (i + 1 < days) {
			return 0;
		}
		double sum = 0;
		for (int k = i - days + 1; k <= i; k++) {
			sum += bars.get(k).close;
		}
		return sum / days;
	}

	/** yyyyMMddHHmm of a minute bar time MMddHHmm, its year taken from the date yyyyMMdd. */
	static long minuteKey(int mmddhhmm, int ymd) {
		int year = ymd / 10000;
		if (mmddhhmm / 10000 > ymd % 10000) {
			year--;
		}
		return year * 100000000L + mmddhhmm;
	}

	static long key(int time, int type, LocalDateTime now) {
		return type >= 0x0200 ? time : minuteKey(time, Integer.parseInt(today(now).format(YMD)));
	}

	/** The last count bars (and enough before them for their averages) of the period type. */
	static List<Bar> bars(Stock s, LocalDateTime now, int type, int count) {
		int want = count + 30;
		List<Bar> bars = new ArrayList<Bar>();
		if (type >= 0x0200) {
			int perBar = type == 0x0401 ? 23 : type == 0x0301 ? 5 : 1;
			List<Day> days = days(s, now, want * perBar + perBar);
			Bar bar = null;
			int group = -1;
			for (Day d : days) {
				int g = type == 0x0401 ? d.date.getYear() * 12 + d.date.getMonthValue()
						: type == 0x0301 ? d.date.get(IsoFields.WEEK_BASED_YEAR) * 60 + d.date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
						: (int) d.date.toEpochDay();
				if (bar == null || g != group) {
					bar = new Bar();
					bar.open = d.open();
					bar.high = d.high();
					bar.low = d.low();
					bar.yclose = d.prevClose;
					bars.add(bar);
					group = g;
				}
				bar.time = d.ymd();
				bar.high = Math.max(bar.high, d.high());
				bar.low = Math.min(bar.low, d.low());
				bar.close = d.close();
				bar.vol += d.vol();
				bar.amount += d.amount();
			}
		} else {
			int minutes = type == 0x010c ? 60 : type == 0x0106 ? 30 : type == 0x0103 ? 15 : 5;
			int perDay = (MINUTES - 1) / minutes;
			List<Day> days = days(s, now, want / perDay + 2);
			for (Day d : days) {
				double yclose = d.prevClose;
				for (int start = 1; start < d.count; start += minutes) {
					Bar bar = new Bar();
					int end = Math.min(d.count, start + minutes);
					bar.open = d.price[start - 1];
					bar.high = bar.open;
					bar.low = bar.open;
					for (int i = start; i < end; i++) {
						bar.high = Math.max(bar.high, d.price[i]);
						bar.low = Math.min(bar.low, d.price[i]);
						bar.vol += d.volume[i];
						bar.amount += d.volume[i] * 100 * d.price[i];
					}
					if (start == 1) {
						bar.vol += d.volume[0];
						bar.amount += d.volume[0] * 100 * d.price[0];
					}
					bar.close = d.price[end - 1];
					bar.yclose = yclose;
					int hhmm = minuteTime(start - 1 + minutes > MINUTES - 1 ? MINUTES - 1 : start - 1 + minutes);
					bar.time = d.date.getMonthValue() * 1000000 + d.date.getDayOfMonth() * 10000 + hhmm;
					yclose = bar.close;
					bars.add(bar);
				}
			}
		}
		return bars.size() > want ? new ArrayList<Bar>(bars.subList(bars.size() - want, bars.size())) : bars;
	}
}
