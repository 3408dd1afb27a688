package com.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问学校服务器的 HTTP 工具。
 */
public class HttpServer {

	/** GET 请求，返回响应正文；失败时返回 null */
	public String getData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 部门在线：departmentonline.php 返回的部门数组；不是部门数组时返回 null */
	public java.util.ArrayList<com.bean.IM_DepartMent_Item> getDepartMent_Items(String json) {
		try {
			return new java.util.ArrayList<com.bean.IM_DepartMent_Item>(
					com.alibaba.fastjson.JSON.parseArray(json, com.bean.IM_DepartMent_Item.class));
		} catch (Exception e) {
			return null;
		}
	}
}
