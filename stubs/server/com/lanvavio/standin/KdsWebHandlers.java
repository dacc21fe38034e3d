// Stand-in for the news server (203) as the kds news detail asks it: one news item by its id, as
// JSON and as the page that is shared. Not the real service. Test class path only.
package com.lanvavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items have the ids of the stock news lists (KdsDetailHandlers): &lt;code&gt;-&lt;kind&gt;-&lt;n&gt;,
 * kind gsxw (news), gsgg (notices) or gsyb (reports), n days back from today; the title and time are
 * those of the list, the text is made from the stock's row of stocks.tsv.
 * <p>
 * /api/zx/detail/&lt;id&gt; (POST): {errCode, errMsg, title, source, time, content}; an id of no
 * stock in stocks.tsv or no kind gets errCode 2002.
 * /api/news/html/?id=&lt;id&gt; (GET): the item as a plain page; 404 for an unknown id.
 * <p>
 * /api/zx/zhenduan/?code=&lt;code&gt; (GET): the 个股诊断 page of a stock of stocks.tsv, its
 * verdict from its close against the average close of all stocks; 404 for another code.
 */
final class KdsWebHandlers {

	static final String DETAIL = "/api/zx/detail/", NEWS_PAGE = "/api/news/html/", DIAGNOSE = "/api/zx/zhenduan/";
	static final int ERR_NO_NEWS = 2002;

	private KdsWebHandlers() {
	}

	static void register(final StandInServer server) {
		server.addPath(DETAIL, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.readAll(exchange.getRequestBody());
				String[] item = item(server, exchange.getRequestURI().getPath().substring(DETAIL.length()));
				String reply;
				try {
					reply = item == null
							? new JSONObject().put("errCode", ERR_NO_NEWS).put("errMsg", "资讯不存在").toString()
							: new JSONObject().put("errCode", 0).put("errMsg", "").put("title", item[0])
									.put("source", item[1]).put("time", item[2]).put("content", item[3]).toString();
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				StandInServer.send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
			}
		});
		registerDiagnose(server);
		server.addPath(NEWS_PAGE, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
				String[] item = item(server, id);
				if (item == null) {
					StandInServer.send(exchange, 404, new byte[0]);
					return;
				}
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item[0]
						+ "</title></head><body><h1>" + item[0] + "</h1><p>" + item[1] + "　" + item[2] + "</p><p>"
						+ item[3] + "</p></body></html>";
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				StandInServer.send(exchange, 200, html.getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	static void registerDiagnose(final StandInServer server) {
		server.addPath(DIAGNOSE, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String code = query != null && query.startsWith("code=") ? query.substring(5) : "";
				StandInServer.Stock stock = null;
				double sum = 0;
				for (StandInServer.Stock s : server.getStocks()) {
					sum += s.close;
					if (s.code.equals(code)) {
						stock = s;
					}
				}
				if (stock == null) {
					StandInServer.send(exchange, 404, new byte[0]);
					return;
				}
				double average = sum / server.getStocks().size();
				String verdict = stock.close >= average ? "价格高于市场均价，注意风险" : "价格低于市场均价，可以关注";
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>个股诊断</title></head><body><h1>"
						+ stock.name + "（" + stock.code + "）</h1><p id=\"verdict\">" + verdict + "</p></body></html>";
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				StandInServer.send(exchange, 200, html.getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** {title, source, time, content} of the item, or null. */
	static String[] item(StandInServer server, String id) {
		String[] parts = id.split("-");
		if (parts.length != 3 || !parts[2].matches("\\d{1,3}")) {
			return null;
		}
		String what = "gsxw".equals(parts[1]) ? "新闻" : "gsgg".equals(parts[1]) ? "公告" : "gsyb".equals(parts[1]) ? "研报" : null;
		StandInServer.Stock stock = null;
		for (StandInServer.Stock s : server.getStocks()) {
			if (s.code.equals(parts[0])) {
				stock = s;
			}
		}
		if (what == null || stock == null) {
			return null;
		}
		int n = Integer.parseInt(parts[2]);
		String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date(System.currentTimeMillis() - n * 86400000L));
		String source = "gsgg".equals(parts[1]) ? stock.name + "董事会" : "证券资讯";
		String content = stock.name + "（" + stock.code + "）" + what + "：前收盘价 " + stock.close + " 元。";
		return new String[] { stock.name + what + (n + 1), source, time, content };
	}
}
