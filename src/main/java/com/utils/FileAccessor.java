/*
 * Gives fixed folders under external storage for received voice and files; nothing here creates
 * them.
 */
package com.utils;

import android.os.Environment;

import java.io.File;

/**
 * 聊天收到的语音和文件的存放目录。
 */
public class FileAccessor {
	public static File getVoicePathName() {
		return new File(Environment.getExternalStorageDirectory(), "smartschool/voice");
	}

	public static File getFilePathName() {
		return new File(Environment.getExternalStorageDirectory(), "smartschool/file");
	}
}
