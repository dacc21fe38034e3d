package com.lanvavio.common.android.httpclient;

import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.net.serverinfo.ServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP连接管理: posts a packet to a server's url, or sends a request to a path of the server, and
 * reads the reply. After a good reply the connection to a keep-alive server goes back to the pool
 * for the next request; any other connection is closed.
 */
public class HttpClientConnectionMgr {

	/** 连接超时, ms */
	private static final int CONNECT_TIMEOUT = 10000;
	/** 读超时, ms */
	private static final int READ_TIMEOUT = 20000;

	private BaseNetProxyInfoFactory proxyInfoFactory;

	public void setProxyInfoFactory(BaseNetProxyInfoFactory proxyInfoFactory) {
		this.proxyInfoFactory = proxyInfoFactory;
	}

	/**
	 * @return the reply body of an HTTP 200 answer
	 * @throws HttpStatusException when the server answers with another HTTP status
	 * @throws java.net.SocketTimeoutException when connecting or reading takes too long
	 * @throws IOException when the server can't be reached or the connection breaks
	 */
	public byte[] post(ServerInfo serverInfo, byte[] data) throws IOException {
		return request(serverInfo, serverInfo.getUrl(), false, data, "application/octet-stream");
	}

	/**
	 * A request to the given url of the server (http or https): a GET (data is not sent) or a
	 * POST of data with its content type. Same answers and failures as post.
	 */
	public byte[] request(ServerInfo serverInfo, String address, boolean get, byte[] data, String contentType)
			throws IOException {
		URL url = new URL(address);
		Proxy proxy = proxyInfoFactory == null ? Proxy.NO_PROXY : proxyInfoFactory.getProxy(url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
		boolean keepAlive = serverInfo.isKeepAlive();
		// Only a connection whose reply was read to the end can serve the next request.
		boolean reusable = false;
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", keepAlive ? "Keep-Alive" : "close");
			if (get) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(data.length);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(code, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			reusable = keepAlive;
			return reply.toByteArray();
		} finally {
			if (!reusable) {
				conn.disconnect();
			}
		}
	}

	/** The server answered, but not with HTTP 200. */
	public static class HttpStatusException extends IOException {

		private static final long serialVersionUID = 1L;

		public HttpStatusException(int code, String message) {
			super("HTTP " + code + (message == null ? "" : " " + message));
		}
	}
}
