package com.file;

/**
 * 文件工具。
 */
public class FileUtils {

	/** 扩展名（含“.”），没有时为空串 */
	public static String getExtension(String filename) {
		if (filename == null) {
			return "";
		}
		int dot = filename.lastIndexOf('.');
		int slash = filename.lastIndexOf('/');
		return dot > slash ? filename.substring(dot) : "";
	}
}
