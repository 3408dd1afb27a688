package com.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bean.BookItem;
import com.bean.RepairItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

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

	/** 解析图书列表（JSON 数组）；数据格式不对时返回 null */
	public ArrayList<BookItem> getBookItems(String data) {
		return getItems(data, BookItem.class);
	}

	/** 解析报修记录列表（JSON 数组）；数据格式不对时返回 null */
	public ArrayList<RepairItem> getRepairItems(String data) {
		return getItems(data, RepairItem.class);
	}

	private <T> ArrayList<T> getItems(String data, Class<T> type) {
		try {
			return new ArrayList<T>(JSON.parseArray(data, type, Feature.SupportNonPublicField));
		} catch (Exception e) {
			return null;
		}
	}
}
