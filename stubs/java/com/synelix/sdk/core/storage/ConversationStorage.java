/* Stand-in for the IM SDK's conversation table: one row per talker with its latest message, kept up to date from the message table. */
package com.synelix.sdk.core.storage;

import android.content.ContentValues;

import com.synelix.sdk.core.model.MsgInfo;
import com.synelix.sdk.core.storagebase.ECSqliteDB;
import com.synelix.sdk.core.storagebase.IFactory;

public class ConversationStorage implements CCPMsgInfoStorage.IMsgObserver {
	private final ECSqliteDB db;

	public ConversationStorage(ECSqliteDB db) {
		this.db = db;
	}

	@Override
	public void onMsgInserted(MsgInfo msg) {
		ContentValues values = new ContentValues();
		values.put("talker", msg.getTalker());
		values.put("msgId", msg.getMsgId());
		values.put("createTime", msg.getCreateTime());
		db.startRepalce("conversation", null, values);
	}

	public static class ConversationFactory implements IFactory {
		@Override
		public String[] buildSql() {
			return new String[] { "CREATE TABLE IF NOT EXISTS conversation (talker TEXT PRIMARY KEY, msgId INTEGER, createTime INTEGER)" };
		}
	}
}
