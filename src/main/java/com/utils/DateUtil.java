/*
 * Formats timestamps for list display in the default time zone.
 */
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示。
 */
public class DateUtil {
	/** 显示类型：当天只显示时间，其他日子显示日期和时间 */
	public static final int SHOW_TYPE_CALL_LOG = 3;

	public static String getDateString(long time, int type) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		// Only SHOW_TYPE_CALL_LOG trims today's times to HH:mm; other types and other days give
		// "yyyy-MM-dd HH:mm".
		if (type == SHOW_TYPE_CALL_LOG && day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
			return new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
