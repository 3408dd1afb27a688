/*
 * Fetches text over HTTP and turns JSON arrays into bean lists. getData performs a GET with a 5 s
 * connect timeout and a 10 s read timeout, and returns the body as UTF-8. It returns null on a
 * non-200 status or on any exception. Every list method goes through parseList, which uses
 * fastjson and returns null instead of throwing, so callers test for null to detect failure;
 * getMealOrderList chains both steps. getData blocks, so it has to run off the main thread, as
 * Logistics_MsgActivity does.
 */
package com.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bean.BookItem;
import com.bean.CourseItem;
import com.bean.DishOrderItem;
import com.bean.EnableSelectSemsterItem;
import com.bean.HjhBusItem;
import com.bean.IM_DepartMent_Item;
import com.bean.MealItem;
import com.bean.Pic;
import com.bean.RecordMeal1;
import com.bean.RecordMeal;
import com.bean.RemarkDetail;
import com.bean.RepairItem;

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
			// getResponseCode sends the request; any status other than 200, including other 2xx
			// codes, yields null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// disconnect runs on every path, including the early null return and the catch.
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
			// SupportNonPublicField lets fastjson fill non-public fields. Any exception from
			// parsing or from copying a null result ends in the catch as null, while "[]" gives an
			// empty list, not null.
			return new ArrayList<T>(JSON.parseArray(json, type, Feature.SupportNonPublicField));
		} catch (Exception e) {
			return null;
		}
	}

	/** 菜单（mt_dish_select.php） */
	public ArrayList<MealItem> getMealList(String json) {
		return parseList(json, MealItem.class);
	}

	/** 菜品评价（comment_list.php） */
	public ArrayList<RemarkDetail> getRemarkDetailList(String json) {
		return parseList(json, RemarkDetail.class);
	}

	/** 买家的订单（view_menu.php?buyerid=） */
	public ArrayList<RecordMeal> getMealRecordList(String json) {
		return parseList(json, RecordMeal.class);
	}

	/** 一个订单的菜品和状态（view_menu.php?orderid=） */
	public ArrayList<RecordMeal1> getCheckMealRecordList(String json) {
		return parseList(json, RecordMeal1.class);
	}

	/** 配送员的订单列表；网络或数据出错时返回 null */
	public List<DishOrderItem> getMealOrderList(String url) {
		String json = getData(url);
		// Network failure and parse failure both give null, so the caller cannot tell them apart.
		return json == null ? null : parseList(json, DishOrderItem.class);
	}

	/** 班车路线的发车时间（test.php） */
	public ArrayList<String> getBustimes(String json) {
		// Expects a JSON array of strings, e.g. ["07:30","12:00"] gives two entries.
		return parseList(json, String.class);
	}

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null with no default network, which counts as offline here.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 选课阶段列表（getxkjdlb.php）；无法解析时返回 null */
	public List<EnableSelectSemsterItem> getEnableSelectSemsterItems(String json) {
		return parseList(json, EnableSelectSemsterItem.class);
	}

	/** 选课阶段列表中的学期学年（不重复，按出现顺序）；无法解析时返回 null */
	public ArrayList<String> getSemList(String json) {
		List<EnableSelectSemsterItem> items = getEnableSelectSemsterItems(json);
		if (items == null) {
			return null;
		}
		ArrayList<String> semList = new ArrayList<String>();
		// Keeps the first appearance of each value, e.g. terms A, B, A give [A, B]; contains is a
		// linear scan over what is collected so far.
		for (EnableSelectSemsterItem item : items) {
			if (!semList.contains(item.getXnxq())) {
				semList.add(item.getXnxq());
			}
		}
		return semList;
	}

	/** 课程列表（getkykc.php、getyxkclb.php）；无法解析时返回 null */
	public List<CourseItem> getCourseItems(String json) {
		return parseList(json, CourseItem.class);
	}

	/** 部门在线：departmentonline.php 返回的部门数组；不是部门数组时返回 null */
	public ArrayList<IM_DepartMent_Item> getDepartMent_Items(String json) {
		return parseList(json, IM_DepartMent_Item.class);
	}
}
