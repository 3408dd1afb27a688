/*
 * Parses the school announcement list JSON into SchoolDocumentsItem objects through the inherited
 * parseList.
 */
package com.server;

import com.bean.SchoolDocumentsItem;

import java.util.ArrayList;

/**
 * 校园公告（学校文件）的请求与解析。
 */
public class GetjobServer extends HttpServer {

	/** 解析公告列表 json，解析失败时返回 null */
	public ArrayList<SchoolDocumentsItem> getJoblist(String json) {
		return parseList(json, SchoolDocumentsItem.class);
	}
}
