// Stand-in for the news server's pages that the kds stock detail's web tabs load (F10 and news);
// not the real service. Test class path only.
package com.lanvavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /api/zx/web/f10/&lt;tab&gt;/?code=&lt;code&gt; (GET; tab zhuli, caiwu, jiankuang, gudong): the F10 page
 * of a stock of stocks.tsv, its figures those of the F10 JSON (KdsDetailHandlers: caiwu = cwxx,
 * jiankuang = gsgk and zygc, gudong = gbqk and the top holders of gdyj); zhuli is the day's money
 * flow from the stock's quote (MarketListHandlers): 主力净流入 = 成交额 × ((收−低) − (高−收)) / (高−低).
 * 404 for another code or tab.
 * <p>
 * /api/zx/web/news/&lt;kind&gt;.html (GET; kind gsxw, gsgg, gsyb): the news tab's page; its script
 * asks the page's bridge KDS_Native for the stock code and lists the items of
 * /api/zx/stock/&lt;kind&gt;, each a link to the item's page /api/news/html/?id=.
 */
final class KdsStockPageHandlers {

	static final String F10_PAGES = "/api/zx/web/f10/", NEWS_PAGES = "/api/zx/web/news/";

	private KdsStockPageHandlers() {
	}

	static void register(final StandInServer server) {
		server.addPath(F10_PAGES, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String tab = exchange.getRequestURI().getPath().substring(F10_PAGES.length()).replace("/", "");
				String query = exchange.getRequestURI().getQuery();
				String code = query != null && query.startsWith("code=") ? query.substring(5) : "";
				StandInServer.Stock stock = KdsDetailHandlers.find(server, code);
				String body = stock == null ? null : f10Page(server, tab, stock);
				page(exchange, body);
			}
		});
		server.addPath(NEWS_PAGES, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String file = exchange.getRequestURI().getPath().substring(NEWS_PAGES.length());
				String kind = file.endsWith(".html") ? file.substring(0, file.length() - 5) : "";
				String what = "gsxw".equals(kind) ? "新闻" : "gsgg".equals(kind) ? "公告" : "gsyb".equals(kind) ? "研报" : null;
				page(exchange, what == null ? null : newsPage(kind, what));
			}
		});
	}

	private static void page(HttpExchange exchange, String html) throws IOException {
		if (html == null) {
			StandInServer.send(exchange, 404, new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		StandInServer.send(exchange, 200, html.getBytes(StandardCharsets.UTF_8));
	}

	static String f10Page(StandInServer server, String tab, StandInServer.Stock s) {
		try {
			StringBuilder rows = new StringBuilder();
			String title;
			if ("zhuli".equals(tab)) {
				title = "主力";
				MarketListHandlers.Quote q = MarketListHandlers.quote(s, ChartHandlers.now(server));
				double range = q.high - q.low;
				double flow = range > 0 ? q.amount * ((q.last - q.low) - (q.high - q.last)) / range : 0;
				row(rows, "成交额(万元)", fmt(q.amount / 1e4));
				row(rows, "主力净流入(万元)", fmt(flow / 1e4));
				row(rows, "主力净流入占比(%)", fmt(q.amount > 0 ? flow / q.amount * 100 : 0));
			} else if ("caiwu".equals(tab)) {
				title = "财务";
				table(rows, news("cwxx", s), new String[] { "mgsy", "每股收益(元)", "yysr", "营业收入(万元)",
						"zysrzzl", "主营收入增长率(%)", "yylr", "营业利润(万元)", "tzsy", "投资收益(万元)", "jlr", "净利润(万元)",
						"mgjzc", "每股净资产(元)", "jzcsyl", "净资产收益率(%)", "zczj", "资产总计(万元)", "fzzj", "负债总计(万元)",
						"gdqy", "股东权益(万元)", "mgxjl", "每股现金流(元)", "jyxjlje", "经营现金流(万元)", "tzxjlje",
						"投资现金流(万元)", "czxjlje", "筹资现金流(万元)" });
			} else if ("jiankuang".equals(tab)) {
				title = "简况";
				table(rows, news("gsgk", s), new String[] { "gsmc", "公司名称", "ssrq", "上市日期", "fxjg", "发行价格(元)",
						"fxsl", "发行数量(万股)", "ssdq", "所属地区", "sshy", "所属行业", "zyyw", "主营业务" });
				JSONArray parts = new JSONObject(KdsDetailHandlers.f10("zygc", s)).getJSONArray("news");
				for (int i = 0; i < parts.length(); i++) {
					row(rows, parts.getJSONObject(i).getString("ywmc") + "收入(万元)", parts.getJSONObject(i).getString("ywsr"));
				}
			} else if ("gudong".equals(tab)) {
				title = "股东";
				table(rows, news("gbqk", s), new String[] { "zgb", "总股本(万股)", "ltag", "流通A股(万股)", "gdrs", "股东人数",
						"rjcg", "人均持股(股)" });
				JSONArray holders = new JSONObject(KdsDetailHandlers.f10("gdyj", s)).getJSONObject("news").getJSONArray("2");
				for (int i = 0; i < holders.length(); i++) {
					JSONObject h = holders.getJSONObject(i);
					row(rows, h.getString("gdmc") + "(%)", h.getString("zgbbl") + " " + h.getString("cgbd"));
				}
			} else {
				return null;
			}
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ s.name + "（" + s.code + "）" + title + "</h1><table id=\"f10\">" + rows + "</table></body></html>";
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject news(String kind, StandInServer.Stock s) throws JSONException {
		return new JSONObject(KdsDetailHandlers.f10(kind, s)).getJSONObject("news");
	}

	/** Rows of the fields in the order given as {key, label, key, label, …}. */
	private static void table(StringBuilder rows, JSONObject news, String[] fields) throws JSONException {
		for (int i = 0; i + 1 < fields.length; i += 2) {
			row(rows, fields[i + 1], news.optString(fields[i], "--"));
		}
	}

	private static void row(StringBuilder rows, String label, String value) {
		rows.append("<tr><th>").append(label).append("</th><td>").append(value).append("</td></tr>");
	}

	private static String fmt(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	static String newsPage(String kind, String what) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + what + "</title></head><body>"
				+ "<ul id=\"list\"></ul><script>\n"
				+ "var code = window.KDS_Native ? KDS_Native.getStockCode() : '';\n"
				+ "var xhr = new XMLHttpRequest();\n"
				+ "xhr.open('GET', '" + KdsDetailHandlers.LISTS + kind + "?code=' + code + '&start=0&end=19');\n"
				+ "xhr.onload = function () {\n"
				+ "  var items = JSON.parse(xhr.responseText).news || [];\n"
				+ "  var list = document.getElementById('list');\n"
				+ "  for (var i = 0; i < items.length; i++) {\n"
				+ "    var a = document.createElement('a');\n"
				+ "    a.href = '" + KdsWebHandlers.NEWS_PAGE + "?id=' + items[i].id;\n"
				+ "    a.textContent = items[i].time + ' ' + items[i].title;\n"
				+ "    var li = document.createElement('li'); li.appendChild(a); list.appendChild(li);\n"
				+ "  }\n"
				+ "};\n"
				+ "xhr.send();\n"
				+ "</script></body></html>";
	}
}
