/*
 * File name, extension and voice length helpers for chat.
 */
package com.utils;

import com.file.FileUtils;

import java.io.File;

/**
 * 聊天中用到的文件名和语音时长工具。
 */
public class DemoUtils {
	/** AMR 语音每秒 1600 字节（12.2 kbps），返回秒数，至少 1 秒 */
	public static int calculateVoiceTime(String path) {
		long length = new File(path).length();
		// Rounds up: 3200 bytes gives 2 s and 3201 gives 3 s; a missing file has length 0 and
		// still gives 1.
		return (int) Math.max(1, (length + 1599) / 1600);
	}

	/** 不含“.”的扩展名 */
	public static String getExtensionName(String path) {
		String ext = FileUtils.getExtension(path);
		// Strips the leading dot, e.g. "a/b.mp3" gives "mp3"; no extension stays "".
		return ext.length() > 0 ? ext.substring(1) : ext;
	}

	public static String getFilename(String path) {
		return new File(path).getName();
	}
}
