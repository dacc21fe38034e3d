// Stand-in for the app's server: the web pages the auth reply lists and the app file it offers.
package com.lanvavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Plain pages: /web/about.html (web type 2), /web/feedback.html (3; also at the address the
 * feedback screen builds from the auth server setting), /web/stock.html (4: the stocks of
 * stocks.tsv), and the app file /download/app.apk (bytes with their Content-Length).
 * <p>
 * Settings read: newVersionCode (the version the about page and the app file name),
 * appSize (bytes of the app file, default 65536). A feedback form sent by POST is kept in the
 * setting "feedback".
 */
final class PageHandlers {

	static final String ABOUT = "/web/about.html", FEEDBACK = "/web/feedback.html",
			STOCK = "/web/stock.html", APP = "/download/app.apk",
			FEEDBACK_OLD = "/JP2P/managerBoss/feedBack.html";

	private PageHandlers() {
	}

	static void register(final StandInServer server) {
		server.addPath(ABOUT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				page(exchange, "关于我们", "<p>合聚宝 " + server.get("newVersionCode", "")
						+ "</p><p>股票行情、自选股与账户服务。</p>");
			}
		});
		HttpHandler feedback = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if ("POST".equals(exchange.getRequestMethod())) {
					String form = new String(StandInServer.readAll(exchange.getRequestBody()),
							StandardCharsets.UTF_8);
					server.set("feedback", URLDecoder.decode(form.replaceFirst("^text=", ""), "UTF-8"));
					page(exchange, "意见反馈", "<p>谢谢您的意见！</p>");
				} else {
					page(exchange, "意见反馈", "<form method=\"post\"><textarea name=\"text\"></textarea>"
							+ "<button type=\"submit\">提交</button></form>");
				}
			}
		};
		server.addPath(FEEDBACK, feedback);
		server.addPath(FEEDBACK_OLD, feedback);
		server.addPath(STOCK, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder rows = new StringBuilder("<table>");
				for (StandInServer.Stock s : server.getStocks()) {
					rows.append("<tr><td>").append(s.code).append("</td><td>").append(s.name)
							.append("</td><td>").append(s.close).append("</td></tr>");
				}
				page(exchange, "个股服务", rows.append("</table>").toString());
			}
		});
		server.addPath(APP, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				StandInServer.send(exchange, 200, appFile(server));
			}
		});
	}

	/** The app file: appSize bytes, "PK" and the version, then a counting pattern. */
	static byte[] appFile(StandInServer server) {
		byte[] data = new byte[Integer.parseInt(server.get("appSize", "65536"))];
		byte[] head = ("PK" + server.get("newVersionCode", "")).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] = i < head.length ? head[i] : (byte) i;
		}
		return data;
	}

	private static void page(HttpExchange exchange, String title, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		StandInServer.send(exchange, 200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}
}
