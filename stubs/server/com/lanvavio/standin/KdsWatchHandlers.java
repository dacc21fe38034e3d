// Stand-in for the kds watch-list servers: the user-stock sync JSON and the alert orders (set,
// list, delete). Not the real service. Test class path only.
package com.lanvavio.standin;

import com.lanvavio.common.protocol.coder.RequestCoder;
import com.lanvavio.common.protocol.coder.ResponseDecoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * /api/userstock/sync (JSON {"group"}): a group given as a string ("market:code,…", "" for none)
 * replaces the stored list, a null group only reads it; the reply is {errCode, errMsg, favors}
 * with the stored list. The request names no user, so one list is kept (setting "zxgtb.favors").
 * <p>
 * /api/xt/yjdz (binary body of YJDZProtocolCoder at version 2: CPID, identifier type, identifier,
 * wNum, then per order id, order type, service id, five params, channel, market): order type 2
 * deletes the order with that id; any other type sets it (a new id when the id is 0, else the
 * order with that id is replaced). Reply per order: id, return number (0 done, 1 no such order),
 * text. Orders are kept per identity (CPID + identifier type + identifier).
 * <p>
 * /api/xt/yjdzcx (YJDZCXProtocolCoder: identity, order id, service id, five params): the orders of
 * the identity matching a non-zero order id and service id and a non-empty param1 (the stock code),
 * answered at version 3 (channel, stock name from stocks.tsv, market).
 * <p>
 * /api/quote/zixuan (the kds watch-list quotes, HQZXProtocolCoder of com.fennovik: count, codes,
 * sort, direction, from, markets): the rows of WatchListHandlers' quotes (same prices, order and
 * book), each in the kds row layout, after the start index and the row count.
 */
final class KdsWatchHandlers {

	static final String SYNC = "/api/userstock/sync", YJDZ = "/api/xt/yjdz", YJDZCX = "/api/xt/yjdzcx";
	static final String ZIXUAN = "/api/quote/zixuan";
	static final short ORDER_DELETE = 2;

	private static final class Order {
		int id, serviceId;
		String[] params = new String[5];
		short channel, market;
	}

	private final StandInServer server;
	private final Map<String, List<Order>> orders = new HashMap<String, List<Order>>();
	private int nextOrderId = 1;

	private KdsWatchHandlers(StandInServer server) {
		this.server = server;
	}

	static void register(final StandInServer server) {
		final KdsWatchHandlers handlers = new KdsWatchHandlers(server);
		server.addPath(SYNC, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"group\"\\s*:\\s*\"([^\"]*)\"")
						.matcher(body);
				if (m.find()) {
					server.set("zxgtb.favors", m.group(1));
				}
				String favors = server.get("zxgtb.favors", "");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				StandInServer.send(exchange, 200, ("{\"errCode\":0,\"errMsg\":\"\",\"favors\":\"" + favors + "\"}")
						.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.addPath(ZIXUAN, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = zixuan(server, new ResponseDecoder(StandInServer.readAll(exchange.getRequestBody())));
				StandInServer.send(exchange, 200, reply);
			}
		});
		server.addPath(YJDZ, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = handlers.setOrders(new ResponseDecoder(StandInServer.readAll(exchange.getRequestBody())));
				StandInServer.send(exchange, 200, reply);
			}
		});
		server.addPath(YJDZCX, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = handlers.listOrders(new ResponseDecoder(StandInServer.readAll(exchange.getRequestBody())));
				StandInServer.send(exchange, 200, reply);
			}
		});
	}

	/** The watch-list quotes in the kds layout: the same rows as the binary HQZX, re-laid. */
	static byte[] zixuan(StandInServer server, ResponseDecoder in) {
		in.getShort();
		String[] codes = in.getString().split(",");
		int sort = in.getByte();
		int direct = in.getByte();
		int from = Math.max(0, in.getShort());
		String[] market = in.getString().split(",");
		java.time.LocalDateTime now = ChartHandlers.now(server);
		List<MarketListHandlers.Quote> rows = new ArrayList<MarketListHandlers.Quote>();
		java.util.Set<StandInServer.Stock> seen = new java.util.HashSet<StandInServer.Stock>();
		for (int i = 0; i < codes.length; i++) {
			StandInServer.Stock s = WatchListHandlers.find(server, codes[i].trim(), i < market.length ? market[i].trim() : "");
			if (s != null && seen.add(s)) {
				rows.add(MarketListHandlers.quote(s, now));
			}
		}
		if (sort == WatchListHandlers.SORT_ZDF || sort == WatchListHandlers.SORT_ZD) {
			MarketListHandlers.sort(rows, sort, direct);
		}
		rows = rows.subList(Math.min(from, rows.size()), rows.size());
		RequestCoder out = new RequestCoder();
		out.addShort((short) from);
		out.addShort((short) rows.size());
		for (MarketListHandlers.Quote q : rows) {
			// The binary row at version 1, with the mark string after the name and the kds tail.
			RequestCoder row = new RequestCoder();
			WatchListHandlers.writeQuote(row, q, now, 1);
			ResponseDecoder r = new ResponseDecoder(row.getData());
			out.addShort(r.getShort());
			out.addShort(r.getShort());
			out.addString(r.getString(9), 9);
			out.addUnicodeString(r.getUnicodeString(26), 26);
			out.addString("", false);
			for (int i = 0; i < 12 + 20 + 7; i++) {
				out.addInt32(r.getInt());
			}
			out.addByte(r.getByte());
			out.addInt32(r.getInt()); // 换手率
			out.addInt32(r.getInt()); // 市盈率
			out.addInt32(0);
			out.addInt32(0);
			out.addString("", false);
			out.addInt32(0);
			out.addString("", false);
			out.addString("", false);
			out.addString("", true);
			out.addInt32(0);
		}
		return out.getData();
	}

	private static String identity(ResponseDecoder in) {
		return in.getString() + "|" + in.getString() + "|" + in.getString();
	}

	private synchronized byte[] setOrders(ResponseDecoder in) {
		String identity = identity(in);
		List<Order> list = orders.get(identity);
		if (list == null) {
			list = new ArrayList<Order>();
			orders.put(identity, list);
		}
		int count = in.getShort();
		RequestCoder out = new RequestCoder();
		out.addShort((short) count);
		for (int i = 0; i < count; i++) {
			Order order = new Order();
			order.id = in.getInt();
			short type = in.getShort();
			order.serviceId = in.getInt();
			for (int p = 0; p < 5; p++) {
				order.params[p] = in.getString();
			}
			order.channel = in.getShort();
			order.market = in.getShort();
			Order old = null;
			for (Order o : list) {
				if (o.id == order.id) {
					old = o;
				}
			}
			short retNo = 0;
			String retInfo = "成功";
			if (type == ORDER_DELETE || order.id != 0) {
				if (old == null) {
					retNo = 1;
					retInfo = "预警单不存在";
				} else {
					list.remove(old);
				}
			} else {
				order.id = nextOrderId++;
			}
			if (type != ORDER_DELETE && retNo == 0) {
				list.add(order);
			}
			out.addInt32(order.id);
			out.addShort(retNo);
			out.addString(retInfo, true);
		}
		return out.getData();
	}

	private synchronized byte[] listOrders(ResponseDecoder in) {
		List<Order> list = orders.get(identity(in));
		int orderId = in.getInt();
		int serviceId = in.getInt();
		String code = in.getString();
		List<Order> found = new ArrayList<Order>();
		if (list != null) {
			for (Iterator<Order> it = list.iterator(); it.hasNext();) {
				Order o = it.next();
				if ((orderId == 0 || o.id == orderId) && (serviceId == 0 || o.serviceId == serviceId)
						&& (code.length() == 0 || code.equals(o.params[0]))) {
					found.add(o);
				}
			}
		}
		RequestCoder out = new RequestCoder();
		out.addShort((short) found.size());
		for (Order o : found) {
			out.addInt32(o.id);
			out.addInt32(o.serviceId);
			for (String p : o.params) {
				out.addString(p, false);
			}
			out.addShort(o.channel);
			out.addString(stockName(o.params[0]), true);
			out.addShort(o.market);
		}
		return out.getData();
	}

	private String stockName(String code) {
		for (StandInServer.Stock stock : server.getStocks()) {
			if (stock.code.equals(code)) {
				return stock.name;
			}
		}
		return "";
	}
}
