/*
 * Stand-in for the IM SDK's message table: the columns MsgInfo writes and reads, in MsgInfo.setCursor's
 * order; a stored message gets its local msgId and is passed on to the registered observers.
 */
package com.synelix.sdk.core.storage;

import android.database.Cursor;
import android.os.Handler;

import com.synelix.sdk.core.model.MsgInfo;
import com.synelix.sdk.core.storagebase.ECSqliteDB;
import com.synelix.sdk.core.storagebase.IFactory;

import java.util.ArrayList;

public class CCPMsgInfoStorage {
	public interface IMsgObserver {
		void onMsgInserted(MsgInfo msg);
	}

	private final ECSqliteDB db;
	private final ArrayList<IMsgObserver> observers = new ArrayList<IMsgObserver>();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public CCPMsgInfoStorage(ECSqliteDB db) {
		this.db = db;
	}

	/** The observer hears of each stored message on the handler's thread, or on the storing thread when it is null. */
	public void registerContentObserver(IMsgObserver observer, Handler handler) {
		observers.add(observer);
		handlers.add(handler);
	}

	/** Stores the message; returns its new msgId, or -1. */
	public long insert(final MsgInfo msg) {
		long id = db.startInsert("message", null, msg.buildContentValues());
		if (id != -1) {
			msg.setMsgId(id);
			for (int i = 0; i < observers.size(); i++) {
				final IMsgObserver observer = observers.get(i);
				if (handlers.get(i) == null) {
					observer.onMsgInserted(msg);
				} else {
					handlers.get(i).post(new Runnable() {
						public void run() {
							observer.onMsgInserted(msg);
						}
					});
				}
			}
		}
		return id;
	}

	/** The stored message with that msgId, or null. */
	public MsgInfo getMsgInfo(long msgId) {
		Cursor c = db.startQuery("message", "msgId = ?", new String[] { String.valueOf(msgId) }, null);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			MsgInfo msg = new MsgInfo();
			msg.setCursor(c);
			return msg;
		} finally {
			c.close();
		}
	}

	public static class IMMessageFactory implements IFactory {
		@Override
		public String[] buildSql() {
			return new String[] { "CREATE TABLE IF NOT EXISTS message (msgId INTEGER PRIMARY KEY AUTOINCREMENT, msgSvrId INTEGER,"
					+ " type INTEGER, status INTEGER, isSend INTEGER, isShowTimer INTEGER, createTime INTEGER, talker TEXT,"
					+ " content TEXT, imgPath TEXT, reserved TEXT)" };
		}
	}
}
