/*
 * Formats dates with SimpleDateFormat in the default locale and time zone.
 */
package com.server;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式工具。
 */
public class TimeTool {

	/** 按 format 格式化当前时间 */
	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** 把服务器的日期 "/Date(毫秒)/" 转为 "yyyy-MM-dd EEEE" */
	public static String MyDate2yMdE(String date) {
		// Drops every non-digit, so "/Date(1500000000000)/" becomes 1500000000000; a string with
		// no digits throws NumberFormatException.
		long millis = Long.parseLong(date.replaceAll("[^0-9]", ""));
		return new SimpleDateFormat("yyyy-MM-dd EEEE").format(new Date(millis));
	}
}
