/*
 * Delegates each lookup to a new MimeTypes instance.
 */
package com.utils;

import android.content.Context;

/**
 * 按文件名取 MIME 类型（MimeTypes：系统表，其次自定义表）。
 */
public class MimeTypesTools {
	public static String getMimeType(Context context, String filename) {
		return new MimeTypes().getMimeType(filename);
	}
}
