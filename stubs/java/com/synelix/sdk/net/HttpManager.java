/* Stand-in for the IM SDK's HTTP helper: plain HttpURLConnection GET and POST with headers. */
package com.synelix.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpManager {

	public static String httpGet(String url, Map<String, String> header) throws Exception {
		return send("GET", url, header, null);
	}

	public static String httpPost(String url, Map<String, String> header, String body) throws Exception {
		return send("POST", url, header, body);
	}

	private static String send(String method, String url, Map<String, String> header, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (header != null) {
				for (Map.Entry<String, String> e : header.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while (in != null && (n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
