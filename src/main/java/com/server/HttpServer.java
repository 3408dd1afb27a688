package com.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.bean.CourseItem;
import com.bean.EnableSelectSemsterItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 选课阶段列表（getxkjdlb.php）；无法解析时返回 null */
	public List<EnableSelectSemsterItem> getEnableSelectSemsterItems(String json) {
		try {
			return new ArrayList<EnableSelectSemsterItem>(JSON.parseArray(json, EnableSelectSemsterItem.class));
		} catch (Exception e) {
			return null;
		}
	}

	/** 选课阶段列表中的学期学年（不重复，按出现顺序）；无法解析时返回 null */
	public ArrayList<String> getSemList(String json) {
		List<EnableSelectSemsterItem> items = getEnableSelectSemsterItems(json);
		if (items == null) {
			return null;
		}
		ArrayList<String> semList = new ArrayList<String>();
		for (EnableSelectSemsterItem item : items) {
			if (!semList.contains(item.getXnxq())) {
				semList.add(item.getXnxq());
			}
		}
		return semList;
	}

	/** 课程列表（getkykc.php、getyxkclb.php）；无法解析时返回 null */
	public List<CourseItem> getCourseItems(String json) {
		try {
			return new ArrayList<CourseItem>(JSON.parseArray(json, CourseItem.class));
		} catch (Exception e) {
			return null;
		}
	}
}
