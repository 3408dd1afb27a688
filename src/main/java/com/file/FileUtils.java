/*
 * Static helpers for file messages: extension, readable size and icon.
 */
package com.file;

import com.example.smartschool.R;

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
		// Comparing with the last slash skips dots in folder names: "a.b/c" gives "", "x/y.txt"
		// gives ".txt", and a name with neither gives -1 > -1, false, so "".
		return dot > slash ? filename.substring(dot) : "";
	}

	/** 文件大小的显示，如 512B、1.5KB、2.0MB */
	public static String formatFileLength(long length) {
		if (length < 1024) {
			return length + "B";
		}
		if (length < 1024 * 1024) {
			// Example: 1536 bytes gives 1.5KB, and 1048576 reaches the MB branch as 1.0MB.
			return String.format("%.1fKB", length / 1024.0);
		}
		return String.format("%.1fMB", length / (1024.0 * 1024.0));
	}

	/** 文件消息的图标（只有一种附件图标） */
	public static int getFileIcon(String filename) {
		return R.drawable.attachment_icon;
	}
}
