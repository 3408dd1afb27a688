package com.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bean.BookItem;
import com.bean.HjhBusItem;
import com.bean.Pic;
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

	/** 解析班车列表 json，解析失败时返回 null */
	public ArrayList<HjhBusItem> getBuslist(String json) {
		return parseList(json, HjhBusItem.class);
	}

	/** 解析图集图片列表 json，解析失败时返回 null */
	public ArrayList<Pic> getPic2(String json) {
		return parseList(json, Pic.class);
	}

	/** 解析图书列表（JSON 数组）；数据格式不对时返回 null */
	public ArrayList<BookItem> getBookItems(String data) {
		return parseList(data, BookItem.class);
	}

	/** 解析报修记录列表（JSON 数组）；数据格式不对时返回 null */
	public ArrayList<RepairItem> getRepairItems(String data) {
		return parseList(data, RepairItem.class);
	}

	/** 把 json 数组解析为 type 的列表，解析失败时返回 null */
	<T> ArrayList<T> parseList(String json, Class<T> type) {
		try {
			return new ArrayList<T>(JSON.parseArray(json, type, Feature.SupportNonPublicField));
		} catch (Exception e) {
			return null;
		}
	}
}
