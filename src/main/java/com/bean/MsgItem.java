/*
 * Holds one chat message; the four strings are set once by the constructor and this class never
 * changes them afterwards.
 */
package com.bean;

/**
 * XMPP 聊天消息：对方、内容、时间、方向（"IN" / "OUT"）。
 */
public class MsgItem {
	private String name;
	private String msg;
	private String date;
	private String type;

	public MsgItem(String name, String msg, String date, String type) {
		this.name = name;
		this.msg = msg;
		this.date = date;
		this.type = type;
	}
}
