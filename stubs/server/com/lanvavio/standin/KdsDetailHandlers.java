// Stand-in for the news server (203) as the kds stock detail asks it: F10 figures and the news,
// notice and report lists of a stock. Not the real service. Test class path only.
package com.lanvavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /api/zx/f10/&lt;kind&gt;/&lt;code&gt; (kind cwxx, gsgk, zygc, fhsp, gbqk, gdyj, jjcg): {errCode, errMsg,
 * news}, the figures computed from the stock's row of stocks.tsv (its close, listing date and a
 * size taken from its code); amounts in 万元, share counts in 万股. A code not in stocks.tsv gets
 * errCode 2001.
 * <p>
 * /api/zx/stock/&lt;kind&gt;?code=&amp;start=&amp;end= (kind gsxw news, gsgg notices, gsyb reports): items
 * start..end (at most 20 in all) as news [{time, title, id}], newest first, one a day back from
 * today.
 * <p>
 * /api/quote/ggqq (202): the T quote of the options on the first {@value #OPTION_UNDERLYINGS} listed
 * A-shares of stocks.tsv: expiries on the fourth Wednesday of this month (when still ahead) and the
 * next months ({@value #OPTION_EXPIRIES} in all) with the days left; for the nearest expiry five
 * strikes around the close (steps of 5%), each option priced at its intrinsic value plus a time
 * value of 3% of the close times the square root of months left, its change the time value lost
 * since yesterday.
 * <p>
 * /api/quote/ggqq/tdata?market=&amp;code=&amp;expiry=yyyyMMdd (202): the same five strikes priced for
 * that expiry, each call and put with price, change, bid/ask (price ∓ 0.5%), their volumes, open
 * interest and volume (in lots, from the strike's distance to the close). errCode 2001 for a code
 * not in stocks.tsv or an expiry not ahead.
 */
final class KdsDetailHandlers {

	static final String F10 = "/api/zx/f10/", LISTS = "/api/zx/stock/";
	static final String OPTIONS = "/api/quote/ggqq", OPTIONS_TDATA = "/api/quote/ggqq/tdata";
	static final int ERR_NO_STOCK = 2001, LIST_TOTAL = 20, OPTION_UNDERLYINGS = 3, OPTION_EXPIRIES = 4;

	private KdsDetailHandlers() {
	}

	static void register(final StandInServer server) {
		server.addPath(F10, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.readAll(exchange.getRequestBody());
				String[] parts = exchange.getRequestURI().getPath().substring(F10.length()).split("/");
				StandInServer.Stock stock = parts.length == 2 ? find(server, parts[1]) : null;
				json(exchange, stock == null ? error() : f10(parts[0], stock));
			}
		});
		server.addPath(LISTS, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.readAll(exchange.getRequestBody());
				URI uri = exchange.getRequestURI();
				String kind = uri.getPath().substring(LISTS.length());
				StandInServer.Stock stock = find(server, param(uri, "code"));
				json(exchange, stock == null ? error() : list(kind, stock, param(uri, "start"), param(uri, "end")));
			}
		});
		registerOptions(server);
	}

	private static void registerOptions(final StandInServer server) {
		server.addPath(OPTIONS, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.readAll(exchange.getRequestBody());
				json(exchange, options(server, java.time.LocalDate.now()));
			}
		});
		server.addPath(OPTIONS_TDATA, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.readAll(exchange.getRequestBody());
				URI uri = exchange.getRequestURI();
				StandInServer.Stock stock = find(server, param(uri, "code"));
				json(exchange, stock == null ? error() : tData(stock, param(uri, "expiry"), java.time.LocalDate.now()));
			}
		});
	}

	static String tData(StandInServer.Stock s, String expiry, java.time.LocalDate today) {
		try {
			java.time.LocalDate date = java.time.LocalDate.parse(expiry,
					java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			int days = (int) java.time.temporal.ChronoUnit.DAYS.between(today, date);
			if (days <= 0) {
				return error();
			}
			JSONArray rows = new JSONArray();
			for (int k = -2; k <= 2; k++) {
				double strike = Math.round(s.close * (1 + 0.05 * k) * 20) / 20d;
				rows.put(new JSONObject().put("strike", fmt(strike))
						.put("call", quote(s.close, strike, days, true, k))
						.put("put", quote(s.close, strike, days, false, k)));
			}
			return new JSONObject().put("errCode", 0).put("errMsg", "").put("rows", rows).toString();
		} catch (JSONException | java.time.format.DateTimeParseException e) {
			return error();
		}
	}

	private static JSONObject quote(double close, double strike, int days, boolean call, int k) throws JSONException {
		double price = option(close, strike, days, call);
		long lots = 1000L * (3 - Math.abs(k));
		return new JSONObject().put("price", fmt4(price))
				.put("zdf", fmt(change(price, option(close, strike, days + 1, call))))
				.put("bid", fmt4(price * 0.995)).put("bidVol", String.valueOf(lots / 10))
				.put("ask", fmt4(price * 1.005)).put("askVol", String.valueOf(lots / 10 + 5))
				.put("oi", String.valueOf(lots * 4)).put("vol", String.valueOf(lots));
	}

	static String options(StandInServer server, java.time.LocalDate today) {
		try {
			JSONArray list = new JSONArray();
			for (StandInServer.Stock s : server.getStocks()) {
				if (list.length() == OPTION_UNDERLYINGS) {
					break;
				}
				if (s.type != 1 || s.delisted != 0) {
					continue;
				}
				JSONArray expiries = new JSONArray();
				java.time.LocalDate month = today.withDayOfMonth(1);
				int nearestDays = -1;
				while (expiries.length() < OPTION_EXPIRIES) {
					java.time.LocalDate expiry = month.with(
							java.time.temporal.TemporalAdjusters.dayOfWeekInMonth(4, java.time.DayOfWeek.WEDNESDAY));
					if (expiry.isAfter(today)) {
						int days = (int) java.time.temporal.ChronoUnit.DAYS.between(today, expiry);
						nearestDays = nearestDays < 0 ? days : nearestDays;
						expiries.put(new JSONObject().put("date", expiry.toString().replace("-", ""))
								.put("days", String.valueOf(days)));
					}
					month = month.plusMonths(1);
				}
				JSONArray rows = new JSONArray();
				for (int k = -2; k <= 2; k++) {
					double strike = Math.round(s.close * (1 + 0.05 * k) * 20) / 20d;
					double call = option(s.close, strike, nearestDays, true);
					double put = option(s.close, strike, nearestDays, false);
					rows.put(new JSONObject().put("strike", fmt(strike))
							.put("call", new JSONObject().put("price", fmt4(call))
									.put("zdf", fmt(change(call, option(s.close, strike, nearestDays + 1, true)))))
							.put("put", new JSONObject().put("price", fmt4(put))
									.put("zdf", fmt(change(put, option(s.close, strike, nearestDays + 1, false))))));
				}
				list.put(new JSONObject().put("code", s.code).put("name", s.name).put("market", s.market)
						.put("price", fmt(s.close)).put("expiries", expiries).put("rows", rows));
			}
			return new JSONObject().put("errCode", 0).put("errMsg", "").put("underlyings", list).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Intrinsic value plus 3% of the price times the square root of the months left. */
	static double option(double price, double strike, int days, boolean call) {
		double intrinsic = Math.max(0, call ? price - strike : strike - price);
		return intrinsic + price * 0.03 * Math.sqrt(days / 30d);
	}

	private static double change(double now, double before) {
		return (now - before) / before * 100;
	}

	private static String fmt4(double v) {
		return String.format(Locale.US, "%.4f", v);
	}

	static StandInServer.Stock find(StandInServer server, String code) {
		for (StandInServer.Stock s : server.getStocks()) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	private static String error() {
		return "{\"errCode\":" + ERR_NO_STOCK + ",\"errMsg\":\"无此证券\"}";
	}

	/** Shares of the stock in 万股: 1e5 to 1e6, from its code. */
	static long shares(StandInServer.Stock s) {
		return 100000 + (Long.parseLong(s.code) * 7919L) % 900000;
	}

	static String f10(String kind, StandInServer.Stock s) {
		try {
			JSONObject reply = new JSONObject().put("errCode", 0).put("errMsg", "");
			long shares = shares(s);
			double profit = round(s.close * shares / 15); // 万元, a price-earnings ratio of 15
			double revenue = round(profit * 8);
			if ("cwxx".equals(kind)) {
				reply.put("news", new JSONObject()
						.put("mgsy", fmt(s.close / 15)).put("yysr", fmt(revenue)).put("zysrzzl", fmt(5 + shares % 20))
						.put("yylr", fmt(profit * 1.3)).put("tzsy", fmt(profit * 0.1)).put("jlr", fmt(profit))
						.put("mgjzc", fmt(s.close / 1.5)).put("jzcsyl", fmt(10)).put("zczj", fmt(revenue * 3))
						.put("fzzj", fmt(revenue * 3 - s.close / 1.5 * shares)).put("gdqy", fmt(s.close / 1.5 * shares))
						.put("mgxjl", fmt(s.close / 12)).put("jyxjlje", fmt(profit * 1.2))
						.put("tzxjlje", fmt(-profit * 0.5)).put("czxjlje", fmt(-profit * 0.2)));
			} else if ("gsgk".equals(kind)) {
				reply.put("news", new JSONObject().put("gsmc", s.name + "股份有限公司")
						.put("ssrq", date(s.listed)).put("fxjg", fmt(s.close / 4)).put("fxsl", String.valueOf(shares / 10))
						.put("ssdq", s.market == 1 ? "上海" : "深圳").put("sshy", s.type == 16 ? "指数" : "金融")
						.put("zyyw", s.name + "的主营业务"));
			} else if ("gbqk".equals(kind)) {
				long holders = shares / 3;
				reply.put("news", new JSONObject().put("zgb", String.valueOf(shares))
						.put("ltag", String.valueOf(shares * 4 / 5)).put("gdrs", String.valueOf(holders))
						.put("rjcg", fmt(shares * 10000d / holders)));
			} else if ("zygc".equals(kind)) {
				JSONArray rows = new JSONArray();
				String[] lines = { "主营业务", "其他业务" };
				double[] part = { 0.85, 0.15 };
				for (int i = 0; i < lines.length; i++) {
					rows.put(new JSONObject().put("ywmc", lines[i]).put("ywsr", fmt(revenue * part[i])));
				}
				reply.put("news", rows);
			} else if ("fhsp".equals(kind)) {
				JSONArray rows = new JSONArray();
				int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date())) - 1;
				for (int y = year; y > year - 3 && y * 10000 > s.listed; y--) {
					rows.put(new JSONObject().put("fhnd", String.valueOf(y))
							.put("fhfa", "10派" + fmt(s.close / 15 * 3)).put("cqrq", (y + 1) + "-06-30"));
				}
				reply.put("news", rows);
			} else if ("gdyj".equals(kind) || "jjcg".equals(kind)) {
				JSONArray rows = new JSONArray();
				for (int i = 0; i < 3; i++) {
					String share = fmt(30.0 / (1 << i));
					String change = i == 0 ? "不变" : (i == 1 ? "增持" : "减持");
					rows.put("gdyj".equals(kind)
							? new JSONObject().put("gdmc", "股东" + (i + 1)).put("zgbbl", share).put("cgbd", change)
							: new JSONObject().put("jjmc", "基金" + (i + 1)).put("zgbl", fmt(3.0 / (1 << i))).put("cgbd", change));
				}
				reply.put("news", "gdyj".equals(kind) ? new JSONObject().put("1", rows).put("2", rows) : rows);
			} else {
				return "{\"errCode\":404,\"errMsg\":\"无此资料\"}";
			}
			return reply.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String list(String kind, StandInServer.Stock s, String start, String end) {
		String what = "gsxw".equals(kind) ? "新闻" : "gsgg".equals(kind) ? "公告" : "gsyb".equals(kind) ? "研报" : null;
		if (what == null) {
			return "{\"errCode\":404,\"errMsg\":\"无此栏目\"}";
		}
		try {
			int from = Math.max(0, Integer.parseInt(start));
			int to = Math.min(LIST_TOTAL - 1, Integer.parseInt(end));
			JSONArray rows = new JSONArray();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			for (int i = from; i <= to; i++) {
				rows.put(new JSONObject().put("time", day.format(new Date(System.currentTimeMillis() - i * 86400000L)))
						.put("title", s.name + what + (i + 1)).put("id", s.code + "-" + kind + "-" + i));
			}
			return new JSONObject().put("errCode", 0).put("errMsg", "").put("news", rows).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100d;
	}

	private static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String date(int yyyymmdd) {
		return String.format(Locale.US, "%04d-%02d-%02d", yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
	}

	private static String param(URI uri, String name) {
		String q = uri.getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0 && kv.substring(0, eq).equals(name)) {
					return kv.substring(eq + 1);
				}
			}
		}
		return "";
	}

	private static void json(HttpExchange exchange, String reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		StandInServer.send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
	}
}
