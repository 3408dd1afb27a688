/*
 * Reads a file message's file name out of its JSON user data via UserItem, returning null when the
 * JSON cannot be parsed.
 */
package com.im;

import com.bean.UserItem;

import org.json.JSONException;

/**
 * 文件消息的文件名放在消息附带数据（UserItem）的 UserData 中。
 */
public class DemoUtils {
	public static String getFileNameFormUserdata(String userData) {
		try {
			return UserItem.ParseJSONString(userData).getUserData();
		} catch (JSONException e) {
			return null;
		}
	}
}
