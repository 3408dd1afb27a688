package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bean.Conversation;
import com.bean.UserItem;
import com.im.DemoUtils;
import com.server.GlobalVar;
import com.synelix.sdk.core.setup.SubAccount;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Direction;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/*
 * 描述: IM消息的数据库处理主类
 */
public class IM_DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "_IM_Msg.db";
	/** 联系人表 **/
	public static final String TABLES_NAME_CONTACT = "contacts";

	/** IMessage消息信息 **/
	public static final String TABLES_NAME_IM_MESSAGE = "messages";

	/** 会话信息 **/
	public static final String TABLES_NAME_IM_CONVERSATION = "conversation";

	/** 全部消息 **/
	public static final int IMESSENGER_BOX_TYPE_ALL = 0;
	/** 未读或已读 **/
	public static final int IMESSENGER_BOX_TYPE_INBOX = 1;
	/** 已发送 **/
	public static final int IMESSENGER_BOX_TYPE_SENT = 2;
	/** 草稿箱 **/
	public static final int IMESSENGER_BOX_TYPE_DRAFT = 3;
	/** 发件箱 **/
	public static final int IMESSENGER_BOX_TYPE_OUTBOX = 4;
	/** 错误信息 **/
	public static final int IMESSENGER_BOX_TYPE_FAILED = 5;
	/** 已在队列中 **/
	public static final int IMESSENGER_BOX_TYPE_QUEUED = 6;

	/** IMessage状态 **/
	public static final int IMESSENGER_TYPE_UNREAD = 0;
	/**
	 * These values are stored in isRead.
	 */
	public static final int IMESSENGER_TYPE_READ = 1;

	/**
	 * Called only for inbox messages stored as unread, after the message and its conversation are
	 * saved.
	 */
	public static interface OnReceivedNewMessageListener {
		void OnReceivedNewMessage(ECMessage message);
	}

	private OnReceivedNewMessageListener mListener = null;

	private SQLiteDatabase sqLiteDatabase;
	private Context mContext;

	public void setOnReceivedNewMessageListener(
			OnReceivedNewMessageListener mListener) {
		this.mListener = mListener;
	}

	public IM_DBHelper(Context context, int version) {
		// Each sub account gets its own database file, named by its sipCode followed by DB_NAME.
		// GlobalVar.subAccount must be set before this constructor runs.
		super(context, GlobalVar.subAccount.sipCode + DB_NAME, null, version);
		this.mContext = context;
		// Opening writable here runs onCreate or onUpgrade at once, so the tables exist before any
		// other method is called.
		openDB(false);
	}

	/**
	 * 描述:打开或者新建数据库
	 */
	public void openDB(boolean isReadonly) {
		if (isReadonly) {
			sqLiteDatabase = getReadableDatabase();
		} else {
			sqLiteDatabase = getWritableDatabase();
		}
	}

	/**
	 * 描述:关闭并开启数据库
	 */
	public final void reopen() {
		// Always reopens writable, whatever mode was open before.
		closeDB();
		openDB(false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * 描述:创建数据库
	 */
	private void createTables(SQLiteDatabase db) {
		createTableForContacts(db);
		createTableForIMessage(db);
		createTableForConversation(db);
	}

	/**
	 * 创建联系人信息表
	 * 
	 * @param db
	 */
	private void createTableForContacts(SQLiteDatabase db) {
		// contact_id is unique with ON CONFLICT ABORT, so a second row with the same sipCode is
		// rejected. insert() then returns -1 instead of throwing.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLES_NAME_CONTACT + " ("
				+ ContactsColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ContactsColumn.CONTACT_ID + " TEXT UNIQUE ON CONFLICT ABORT, "
				+ ContactsColumn.type + " INTEGER, " + ContactsColumn.USERNAME
				+ " TEXT, " + ContactsColumn.SUBACCOUNT + " TEXT, "
				+ ContactsColumn.TOKEN + " TEXT, " + ContactsColumn.SUBTOKEN
				+ " TEXT, " + ContactsColumn.REMARK + " TEXT )";
		db.execSQL(sql);
	}

	/**
	 * 创建IM消息表
	 * 
	 * @param db
	 */
	void createTableForIMessage(SQLiteDatabase db) {

		// msgid is unique, so a message whose id is already stored is not inserted again.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLES_NAME_IM_MESSAGE
				+ " ("
				+ IMessageColumn.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ IMessageColumn.MESSAGE_ID
				+ " TEXT UNIQUE ON CONFLICT ABORT, "
				+ IMessageColumn.OWN_THREAD_ID
				+ " INTEGER, "
				+ IMessageColumn.CREATE_DATE
				+ " TEXT, "
				+ IMessageColumn.RECEIVE_DATE
				+ " TEXT, "
				+ IMessageColumn.sender
				+ " TEXT, "
				+

				IMessageColumn.BODY + " TEXT, " + IMessageColumn.USER_DATA
				+ " TEXT, " + IMessageColumn.FILE_URL + " TEXT, "
				+ IMessageColumn.FILE_PATH + " TEXT, "
				+ IMessageColumn.BOX_TYPE + " INTEGER DEFAULT 0, "
				+ IMessageColumn.SEND_STATUS + " INTEGER DEFAULT 0, "
				+ IMessageColumn.MESSAGE_TYPE + " INTEGER DEFAULT 0, "
				+ IMessageColumn.READ_STATUS + "  INTEGER" + " DEFAULT 0, "
				+ IMessageColumn.DURATION + "  INTEGER DEFAULT 0, "
				+ IMessageColumn.REMARK + "  INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * 创建会话表
	 * 
	 * @param db
	 */
	void createTableForConversation(SQLiteDatabase db) {
		// This table has no unique key. AddConversation keeps one row per session_id and remark
		// pair by querying before it inserts.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLES_NAME_IM_CONVERSATION + " ("
				+ ConversationColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ConversationColumn.SESSION_ID + " TEXT, "
				+ ConversationColumn.CREATED_TIME + " TEXT, "
				+ ConversationColumn.TEXT + " TEXT, "
				+ ConversationColumn.USER_NAME + " TEXT, "
				+ ConversationColumn.USER_ID + " TEXT, "
				+ ConversationColumn.BOX_TYPE + " INTEGER DEFAULT 0, "
				+ ConversationColumn.STATE + " INTEGER DEFAULT 0, "
				+ ConversationColumn.MESSAGE_TYPE + " INTEGER DEFAULT 0, "
				+ ConversationColumn.UNREAD_NUM + " INTEGER DEFAULT 0, "// 会话信息中未读数量的字段
				+ ConversationColumn.sender + " TEXT, "
				+ ConversationColumn.REMARK + " INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * On upgrade all stored messages and conversations are lost. Contacts are kept, because CREATE
	 * TABLE IF NOT EXISTS leaves the existing contacts table alone.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除消息表和会话表后重新创建
		dropTablesForVersion2(db);
		createTables(db);
	}

	/**
	 * 废弃消息表和会话表
	 * 
	 * @param db
	 */
	public void dropTablesForVersion2(SQLiteDatabase db) {
		Log.d("IM_DBHelper", "dropAllTables");
		String sql_Table_Message = "DROP TABLE IF EXISTS "
				+ TABLES_NAME_IM_MESSAGE;
		String sql_Table_Conversation = "DROP TABLE IF EXISTS "
				+ TABLES_NAME_IM_CONVERSATION;

		db.execSQL(sql_Table_Message);
		db.execSQL(sql_Table_Conversation);
	}

	/**
	 * 废弃所有的表
	 * 
	 * @param db
	 */
	public void dropAllTables(SQLiteDatabase db) {
		Log.d("IM_DBHelper", "dropAllTables");
		String sql_Table_Message = "DROP TABLE IF EXISTS "
				+ TABLES_NAME_IM_MESSAGE;
		String sql_Table_Conversation = "DROP TABLE IF EXISTS "
				+ TABLES_NAME_IM_CONVERSATION;
		String sql_Table_Contact = "DROP TABLE IF EXISTS "
				+ TABLES_NAME_CONTACT;

		db.execSQL(sql_Table_Message);
		db.execSQL(sql_Table_Conversation);
		db.execSQL(sql_Table_Contact);
	}

	/**
	 * 释放IM消息表
	 */
	public void release() {
		// Closes the helper, then clears the handle this class keeps.
		this.close();
		closeDB();
	}

	/**
	 * 添加账户表数据
	 * 
	 * @param subAccount
	 */
	public void AddColumn(SubAccount subAccount) {
		// 打开数据库
		openDB(false);
		ContentValues cv = new ContentValues();

		cv.put(ContactsColumn.CONTACT_ID, subAccount.sipCode);

		cv.put(ContactsColumn.USERNAME, subAccount.friendlyName);

		cv.put(ContactsColumn.SUBACCOUNT, subAccount.accountSid);

		// authToken goes to subToken and sipPwd goes to token. getContact reads them back with the
		// same mapping.
		cv.put(ContactsColumn.SUBTOKEN, subAccount.authToken);

		cv.put(ContactsColumn.TOKEN, subAccount.sipPwd);

		// 插入数据表
		sqLiteDatabase.insert(TABLES_NAME_CONTACT, null, cv);

		// 关闭数据库
		closeDB();
	}

	/**
	 * 描述:更新已存在的会话信息。
	 */
	public void AlterConversation(ECMessage message, int boxType, int isRead,
			String userName, String userId, int Msg_Type) {
		long create_Time = System.currentTimeMillis();
		String text = InitMessageText(message);
		int state = message.getMsgStatus().ordinal();
		int type = message.getType().ordinal();
		String sessionId = message.getSessionId();
		int unReadCount = 0;
		// The stored count grows by one for an unread message and stays as it is for a read one.
		// For example, 3 unread plus a new unread message stores 4. Any other isRead value stores
		// 0.
		int currentUnReadCount = getUnReadCount(sessionId, Msg_Type);
		if (isRead == IMESSENGER_TYPE_READ) {
			unReadCount = currentUnReadCount;
		} else if (isRead == IMESSENGER_TYPE_UNREAD) {
			unReadCount = currentUnReadCount + 1;
		}

		String sql = "update " + TABLES_NAME_IM_CONVERSATION + " set "
				+ ConversationColumn.BOX_TYPE + "=?,"
				+ ConversationColumn.CREATED_TIME + "=?,"
				+ ConversationColumn.TEXT + "=?," + ConversationColumn.STATE
				+ "=?," + ConversationColumn.MESSAGE_TYPE + "=?,"
				+ ConversationColumn.UNREAD_NUM + "=?,"
				+ ConversationColumn.USER_NAME + "=?,"
				+ ConversationColumn.USER_ID + "=? where "
				+ ConversationColumn.SESSION_ID + " =? and "
				+ ConversationColumn.REMARK + " =?";
		Log.d("AlterConversation_sql", sql);
		Log.d("boxType", boxType + "");
		Log.d("create_Time", create_Time + "");
		Log.d("text", text + "");
		Log.d("state", state + "");
		Log.d("type", type + "");
		Log.d("unReadCount", unReadCount + "");

		Log.d("userName", userName + "");
		Log.d("userId", userId + "");
		Log.d("sessionId", sessionId + "");

		// The order must match the placeholders. The first eight values fill the set clause;
		// sessionId and Msg_Type fill the where clause.
		Object[] objects = new Object[] { boxType, create_Time, text, state,
				type, unReadCount, userName, userId, sessionId, Msg_Type };

		// getUnReadCount above closes the shared handle, so it is null here and must be reopened
		// before the update runs.
		if (sqLiteDatabase == null) {
			openDB(false);
		}
		sqLiteDatabase.execSQL(sql, objects);
		closeDB();
	}

	/**
	 * 描述:返回一个字符，展示在聊天界面中
	 */
	private String InitMessageText(ECMessage message) {
		// Only TXT and FILE messages get text. Other types, or a direction other than SEND or
		// RECEIVE, give null. If userData fails to parse, the file name in the text is null.
		String text = null;
		if (message.getType() == Type.TXT) {
			ECTextMessageBody body = (ECTextMessageBody) message.getBody();
			text = body.getMessage();
		}
		if (message.getType() == Type.FILE) {
			String file_name = null;
			try {
				UserItem userItem = UserItem.ParseJSONString(message.getUserData());
				file_name = userItem.getUserData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (message.getDirection() == ECMessage.Direction.SEND) {
				text = "您发送了文件：" + file_name;
			} else if (message.getDirection() == ECMessage.Direction.RECEIVE) {
				text = "您接收了文件：" + file_name;
			}
		}
		return text;
	}

	/**
	 * 向会话表中插入记录
	 */
	public void InsertConversation(ECMessage message, int boxType, int isRead,
			String userName, String userId, int Msg_Type) {
		Log.d("InsertConversation_Msg_Type", Msg_Type + "");
		if (sqLiteDatabase == null) {
			openDB(false);
		}
		ContentValues cv = new ContentValues();
		cv.put(ConversationColumn.SESSION_ID, message.getSessionId());
		cv.put(ConversationColumn.BOX_TYPE, boxType);
		cv.put(ConversationColumn.CREATED_TIME, System.currentTimeMillis());
		cv.put(ConversationColumn.MESSAGE_TYPE, message.getType().ordinal());

		String text = InitMessageText(message);

		cv.put(ConversationColumn.TEXT, text);
		cv.put(ConversationColumn.STATE, message.getMsgStatus().ordinal());
		cv.put(ConversationColumn.USER_NAME, userName);
		cv.put(ConversationColumn.USER_ID, userId);

		// Only the read and unread values set the count. Any other value leaves the column default
		// of 0.
		if (isRead == IMESSENGER_TYPE_UNREAD) {
			cv.put(ConversationColumn.UNREAD_NUM, 1);
		} else if (isRead == IMESSENGER_TYPE_READ) {
			cv.put(ConversationColumn.UNREAD_NUM, 0);
		}

		cv.put(ConversationColumn.sender, message.getForm());
		cv.put(ConversationColumn.REMARK, Msg_Type);
		// 插入数据表
		sqLiteDatabase.insert(TABLES_NAME_IM_CONVERSATION, null, cv);

		closeDB();
	}

	/**
	 * 描述:查询某个会话的未读消息数量
	 */
	public int getUnReadCount(String sessionId, int type) {
		int unReadCount = 0;
		if (sqLiteDatabase == null) {
			openDB(true);
		}
		Conversation mConversation = QueryConversationMessage(sessionId, type);
		if (mConversation == null) {
			unReadCount = 0;
		} else {
			unReadCount = mConversation.getUnReadCount();
		}
		closeDB();
		return unReadCount;
	}

	/**
	 * 保存\修改会话信息
	 */
	public void AddConversation(ECMessage message, int boxType, int isRead,
			String userName, String userId, int Msg_Type) {
		// 打开数据库

		if (sqLiteDatabase == null) {
			openDB(false);
		}
		// Updates the row for this session and message type if it exists, otherwise inserts one.
		// The refreshData broadcast is sent in both cases.
		Conversation mConversation = QueryConversationMessage(
				message.getSessionId(), Msg_Type);
		if (mConversation == null) {
			InsertConversation(message, boxType, isRead, userName, userId,
					Msg_Type);
		} else {
			AlterConversation(message, boxType, isRead, userName, userId,
					Msg_Type);
		}
		// 刷新数据
		Intent intent = new Intent("refreshData");
		mContext.sendBroadcast(intent);
		// 关闭数据库
		closeDB();
	}

	/**
	 * 描述:清除某个会话在消息表和会话表中的未读状态
	 */
	public void clearUnReadCountMsg(String sessionId, int MsgType) {
		// sessionId must be numeric, since Long.parseLong throws NumberFormatException otherwise.
		// The messages table keeps it as an integer, while the conversation table keeps it as
		// text.
		long sessionId_L = Long.parseLong(sessionId);
		clearUnReadCountMsgForMessages(sessionId_L, MsgType);
		clearUnReadCountMsgForConversation(sessionId, MsgType);
	}

	/**
	 * 当用户点开会话中的任意一个item时，清除会话表中的UnReadCount<br>
	 * UnReadCount中存储着未读的消息数量
	 * 
	 */
	public void clearUnReadCountMsgForConversation(String sessionId,
			int Msg_Type) {

		if (sqLiteDatabase == null) {
			openDB(false);
		}
		int unReadCount = 0;

		String sql = "update " + TABLES_NAME_IM_CONVERSATION + " set "
				+ ConversationColumn.UNREAD_NUM + "=? where "
				+ ConversationColumn.SESSION_ID + " = ? and "
				+ ConversationColumn.REMARK + " = " + Msg_Type;
		Log.d("clearUnReadCountMsgForConversation_MsgType", Msg_Type + "");

		sqLiteDatabase.execSQL(sql, new Object[] { unReadCount, sessionId });

		closeDB();
	}

	/**
	 * 描述:清除某个好友或者某个群的所有未读消息
	 */
	public void clearUnReadCountMsgForMessages(long sessionId, int Msg_Type) {
		Cursor cursor = null;
		if (sqLiteDatabase == null) {
			openDB(false);
		}
		// isRead and sid are the READ_STATUS and OWN_THREAD_ID column names.
		String sql = "select * from " + TABLES_NAME_IM_MESSAGE
				+ " where isRead =0 and sid =" + sessionId + " and "
				+ IMessageColumn.REMARK + " = " + Msg_Type;
		cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor != null) {
			// The ids are read and the cursor closed first: clearUnReadCountAt closes the handle.
			ArrayList<Integer> ids = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(cursor
						.getColumnIndex(IMessageColumn.ID)));
			}
			cursor.close();
			for (int id : ids) {
				clearUnReadCountAt(id);
			}
		}
		closeDB();
	}

	/**
	 * 标注此记录为已读
	 */
	public void clearUnReadCountAt(int id) {
		if (sqLiteDatabase == null) {
			openDB(false);
		}
		// Marks one message row as read.
		String sql = "update " + TABLES_NAME_IM_MESSAGE + " set "
				+ IMessageColumn.READ_STATUS + "=" + IMESSENGER_TYPE_READ + " where "
				+ IMessageColumn.ID + "=" + id;

		sqLiteDatabase.execSQL(sql);
		closeDB();
	}

	/**
	 * 查询会话信息
	 */
	public Conversation QueryConversationMessage(String sessionId, int Msg_Type) {
		Log.d("sessionId", sessionId);
		// Opens on every call without a null check, because callers such as getUnReadCount and
		// AddConversation may just have closed the handle; any handle already held is replaced.
		openDB(true);
		Log.d("Msg_Type", Msg_Type + "");
		Conversation mConversation = null;
		String sql = "select * from " + TABLES_NAME_IM_CONVERSATION
				+ " where session_id = ? and "
				+ ConversationColumn.REMARK + " = " + Msg_Type;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { sessionId });
		if (cursor != null) {
			// If several rows match, the last one read wins. Returns null when none match.
			while (cursor.moveToNext()) {
				mConversation = new Conversation();
				mConversation.setSessionId(sessionId);
				mConversation.setCreatedDate(cursor.getString(cursor
						.getColumnIndexOrThrow(ConversationColumn.CREATED_TIME)));
				mConversation
						.setUnReadCount(cursor.getInt(cursor
								.getColumnIndexOrThrow(ConversationColumn.UNREAD_NUM)));
				mConversation.setBox_type(cursor.getInt(cursor
						.getColumnIndexOrThrow(ConversationColumn.BOX_TYPE)));
				mConversation
						.setMessageType(cursor.getInt(cursor
								.getColumnIndexOrThrow(ConversationColumn.MESSAGE_TYPE)));
				mConversation.setState(cursor.getInt(cursor
						.getColumnIndexOrThrow(ConversationColumn.STATE)));
				mConversation.setRemark(cursor.getInt(cursor
						.getColumnIndexOrThrow(ConversationColumn.REMARK)));
				mConversation.setSender(cursor.getString(cursor
						.getColumnIndexOrThrow(ConversationColumn.sender)));
				mConversation.setText(cursor.getString(cursor
						.getColumnIndexOrThrow(ConversationColumn.TEXT)));
				mConversation.setUsername(cursor.getString(cursor
						.getColumnIndexOrThrow(ConversationColumn.USER_NAME)));
			}
			cursor.close();
		}
		return mConversation;
	}

	/**
	 * 保存消息
	 */
	public void AddMessage(ECMessage message, int boxType) {
		if (sqLiteDatabase == null) {
			openDB(false);
		}

		ContentValues cv = new ContentValues();
		// The session id is stored as the thread id, which getMessageList filters on.
		cv.put(IMessageColumn.OWN_THREAD_ID, message.getSessionId());
		int isread = IMESSENGER_TYPE_UNREAD;
		boolean isGoToSetUnRead = false;
		String userName = null;
		String userId = null;
		int Msg_Type = 0;
		try {
			UserItem userItem = UserItem.ParseJSONString(message.getUserData());
			if (message.getDirection().equals(ECMessage.Direction.RECEIVE)) {
				userName = userItem.getSender_UserName();
				userId = userItem.getSender_UserId();
			} else {
				userName = userItem.getReceiver_UserName();
				userId = userItem.getReceiver_UserId();
			}
			Msg_Type = userItem.getMsgType();
			Log.d("AddMessage_userItem", userItem.toJSONString());
			Log.d("AddMessage_userName", userName);
			Log.d("AddMessage_userId", userId);
			Log.d("Remark_Type", Msg_Type + "");
			// Set only when userData parses. Otherwise remark is left unset, and Msg_Type stays 0
			// for the conversation.
			cv.put(IMessageColumn.REMARK, Msg_Type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// GlobalVar.presentChatPerson 为当前处于聊天状态的聊天对象。
		if (boxType == IMESSENGER_BOX_TYPE_INBOX) {
			if (GlobalVar.presentChatPerson != null
					&& GlobalVar.presentChatPerson.equals(message
							.getSessionId().toString())) {

				if (GlobalVar.presentChatType != Msg_Type) {
					Log.d("SessionId", message.getSessionId().toString());
					Log.d("MSGSTATE", "未读");
					isread = IMESSENGER_TYPE_UNREAD;
					isGoToSetUnRead = true;

				} else {
					Log.d("SessionId", message.getSessionId().toString());
					Log.d("MSGSTATE", "已读");
					isread = IMESSENGER_TYPE_READ;
					isGoToSetUnRead = false;
				}

			} else {
				Log.d("SessionId", message.getSessionId().toString());
				Log.d("MSGSTATE", "未读");
				isread = IMESSENGER_TYPE_UNREAD;
				isGoToSetUnRead = true;
			}
		}
		// Outbox and draft messages are always stored as read. Sent, failed and queued messages
		// keep the initial unread value.
		if (boxType == IMESSENGER_BOX_TYPE_OUTBOX
				|| boxType == IMESSENGER_BOX_TYPE_DRAFT) {
			isread = IMESSENGER_TYPE_READ;
		}

		cv.put(IMessageColumn.sender, message.getForm());
		cv.put(IMessageColumn.MESSAGE_ID, message.getMsgId());
		// Type and status are stored as enum ordinals, so reordering those enums would change the
		// meaning of stored rows.
		cv.put(IMessageColumn.MESSAGE_TYPE, message.getType().ordinal());
		cv.put(IMessageColumn.SEND_STATUS, message.getMsgStatus().ordinal());
		// 0表示未读，1表示已读
		cv.put(IMessageColumn.READ_STATUS, isread);
		cv.put(IMessageColumn.BOX_TYPE, boxType);
		cv.put(IMessageColumn.USER_DATA, message.getUserData());

		cv.put(IMessageColumn.RECEIVE_DATE, System.currentTimeMillis());
		cv.put(IMessageColumn.CREATE_DATE, message.getMsgTime());

		// Draft bodies are read as text. Every other box type is stored by message type through
		// putValues.
		if (boxType == IMESSENGER_BOX_TYPE_DRAFT) {
			ECTextMessageBody messageBody = (ECTextMessageBody) message
					.getBody();
			cv.put(IMessageColumn.BODY, messageBody.getMessage());

		} else {
			putValues(message, cv);
		}

		// 插入数据表
		sqLiteDatabase.insert(TABLES_NAME_IM_MESSAGE, null, cv);
		// 关闭数据库
		closeDB();
		// The conversation is updated after the message row is written. The listener runs last, so
		// it sees both.
		AddConversation(message, boxType, isread, userName, userId, Msg_Type);
		if (isGoToSetUnRead && mListener != null) {
			mListener.OnReceivedNewMessage(message);
		}
	}

	/**
	 * 根据类型把值put到cv中去
	 */
	private void putValues(ECMessage message, ContentValues cv) {
		// Any type other than TXT must carry a file body. Voice messages also store their
		// duration.
		if (message.getType() == Type.TXT) {
			ECTextMessageBody messageBody = (ECTextMessageBody) message
					.getBody();
			cv.put(IMessageColumn.BODY, messageBody.getMessage());
		} else {
			ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
			cv.put(IMessageColumn.FILE_PATH, fileBody.getLocalUrl());
			cv.put(IMessageColumn.FILE_URL, fileBody.getRemoteUrl());
			if (message.getType() == Type.VOICE) {
				cv.put(IMessageColumn.DURATION,
						((ECVoiceMessageBody) message.getBody()).getDuration());
			}
		}
	}

	/**
	 * 得到指定账号的subAccount
	 * 
	 * @param userId
	 *            用户ID
	 * @return SubAccount
	 */
	public SubAccount getContact(String userId) {
		Log.d("userId", userId);
		openDB(true);
		SubAccount sub = null;
		// Matched on the username column. If several rows match, the last one wins; null is
		// returned when none do.
		String sql = "select * from " + TABLES_NAME_CONTACT + " where "
				+ ContactsColumn.USERNAME + " = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { userId });
		if (cursor == null) {
			sub = null;
		} else {
			while (cursor.moveToNext()) {
				Log.d("DB", "in");
				sub = new SubAccount();
				sub.friendlyName = userId;
				sub.sipCode = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsColumn.CONTACT_ID));
				sub.sipPwd = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsColumn.TOKEN));

				sub.accountSid = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsColumn.SUBACCOUNT));

				sub.authToken = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsColumn.SUBTOKEN));
				Log.d("friendlyName", sub.friendlyName);
				Log.d("sipCode", sub.sipCode);
				Log.d("sipPwd", sub.sipCode);
				Log.d("accountSid", sub.accountSid);
				Log.d("authToken", sub.accountSid);
			}
			cursor.close();
		}
		closeDB();
		return sub;
	}

	/**
	 * 查询指定数量及指定时间.<br>
	 * 是按照每次安装不同的數量进行分页的。
	 */
	public ArrayList<ECMessage> getMessageList(long threadId, int num,
			String lastTime, int Msg_Type) {
		openDB(true);
		ArrayList<ECMessage> al = null;
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		// A lastTime of null, "" or "0" means the first page with no time bound. Any other value
		// returns only rows received strictly before it.
		if (lastTime == null || lastTime.equals("") || lastTime.equals("0")) {
			sb.append("1=1");
		} else {
			sb.append(IMessageColumn.RECEIVE_DATE).append(" < ")
					.append(lastTime);
		}
		sb.append(" and ").append(IMessageColumn.OWN_THREAD_ID)
				.append(" = ").append(threadId);
		// 草稿不在这显示
		sb.append(" and ").append(" ").append(IMessageColumn.BOX_TYPE)
				.append(" != ").append(IMESSENGER_BOX_TYPE_DRAFT);
		sb.append(" and ").append(" ").append(IMessageColumn.REMARK)
				.append(" = ").append(Msg_Type);
		try {

			// Newest first, limited to num rows. For example, num = 20 takes the 20 latest rows
			// that are older than lastTime.
			cursor = sqLiteDatabase.query(false,
					IM_DBHelper.TABLES_NAME_IM_MESSAGE, null,
					sb.toString(), null, null, null, IMessageColumn.RECEIVE_DATE
							+ " desc", "" + num);

			if (cursor == null) {
				return null;
			}
			// An empty result returns null, not an empty list. The finally block still closes the
			// cursor.
			if (cursor.getCount() == 0) {
				return null;
			}
			al = new ArrayList<ECMessage>();
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor
						.getColumnIndex(IMessageColumn.ID));
				String form = cursor.getString(cursor
						.getColumnIndexOrThrow(IMessageColumn.sender));
				String mssageID = cursor.getString(cursor
						.getColumnIndexOrThrow(IMessageColumn.MESSAGE_ID));

				long createDate = cursor.getLong(cursor
						.getColumnIndexOrThrow(IMessageColumn.CREATE_DATE));
				String userData = cursor.getString(cursor
						.getColumnIndexOrThrow(IMessageColumn.USER_DATA));

				int isRead = cursor.getInt(cursor
						.getColumnIndexOrThrow(IMessageColumn.READ_STATUS));

				int boxType = cursor.getInt(cursor
						.getColumnIndexOrThrow(IMessageColumn.BOX_TYPE));

				int type = cursor.getInt(cursor
						.getColumnIndexOrThrow(IMessageColumn.MESSAGE_TYPE));

				int sendStatus = cursor.getInt(cursor
						.getColumnIndexOrThrow(IMessageColumn.SEND_STATUS));

				ECMessage msg = ECMessage.createECMessage(Type.NONE);
				if (type == Type.TXT.ordinal()) {
					String body = cursor.getString(cursor
							.getColumnIndexOrThrow(IMessageColumn.BODY));
					msg.setType(Type.TXT);
					ECTextMessageBody msgBody = new ECTextMessageBody(body);
					msg.setBody(msgBody);

				} else {
					String fileUrl = cursor
							.getString(cursor
									.getColumnIndexOrThrow(IMessageColumn.FILE_URL));
					String localUrl = cursor
							.getString(cursor
									.getColumnIndexOrThrow(IMessageColumn.FILE_PATH));
					ECFileMessageBody msgBody;
					if (type == Type.VOICE.ordinal()) {
						msg.setType(Type.VOICE);
						int duration = cursor
								.getInt(cursor
										.getColumnIndexOrThrow(IMessageColumn.DURATION));
						ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(
								new File(localUrl), 0);
						voiceBody.setRemoteUrl(fileUrl);
						msg.setBody(voiceBody);
						voiceBody.setDuration(duration);
					} else if (type == Type.IMAGE.ordinal()
							|| type == Type.FILE.ordinal()) {

						if (type == Type.FILE.ordinal()) {
							msg.setType(Type.FILE);
						} else {
							msg.setType(Type.IMAGE);
						}
						msgBody = new ECFileMessageBody();
						msgBody.setLocalUrl(localUrl);
						msgBody.setRemoteUrl(fileUrl);
						String fileName = DemoUtils
								.getFileNameFormUserdata(userData);
						msgBody.setFileName(fileName);

						msg.setBody(msgBody);
					} else {
						// Types other than TXT, VOICE, IMAGE and FILE are skipped, so the list can
						// hold fewer than num messages.
						continue;
					}
				}

				msg.setId(id);
				msg.setForm(form);
				msg.setMsgId(mssageID);
				msg.setMsgTime(createDate);
				msg.setUserData(userData);
				// 根据数据库中的状态值赋值，数据库中的值等于枚举的ordinal位置
				if (sendStatus == MessageStatus.SENDING.ordinal()) {
					msg.setMsgStatus(MessageStatus.SENDING);
				} else if (sendStatus == MessageStatus.RECEIVE.ordinal()) {
					msg.setMsgStatus(MessageStatus.RECEIVE);
				} else if (sendStatus == MessageStatus.SUCCESS.ordinal()) {
					msg.setMsgStatus(MessageStatus.SUCCESS);
				} else if (sendStatus == MessageStatus.FAILED.ordinal()) {
					msg.setMsgStatus(MessageStatus.FAILED);
				}

				msg.setDirection(getMessageDirect(boxType));
				Log.d("msgDirction", msg.getDirection().toString());
				// Inserting at index 0 reverses the descending query, so the returned list runs
				// from oldest to newest.
				al.add(0, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed only when a cursor was obtained.
			if (cursor != null) {
				cursor.close();
				closeDB();
			}
		}
		if (al != null) {
			Log.d("msgs", al.toString());

		}
		return al;
	}
	
	
	
	public ArrayList<Conversation> getConversations() {
		if (sqLiteDatabase == null) {
			openDB(true);
		}
		ArrayList<Conversation> conversations = null;

		String sql = "select * from " + TABLES_NAME_IM_CONVERSATION
				+ " order by " + ConversationColumn.CREATED_TIME + " desc";

		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

		if (cursor != null) {
			Log.d("getConversations", "IN_it");
			Log.d("cursor", cursor.toString());
			conversations = new ArrayList<Conversation>();
			while (cursor.moveToNext()) {
				Conversation mConversation = new Conversation();
				mConversation
						.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.SESSION_ID)));
				mConversation
						.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.CREATED_TIME)));
				mConversation
						.setUnReadCount(cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.UNREAD_NUM)));
				mConversation
						.setBox_type(cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.BOX_TYPE)));
				mConversation
						.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.MESSAGE_TYPE)));
				mConversation
						.setState(cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.STATE)));
				mConversation
						.setRemark(cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.REMARK)));
				mConversation
						.setSender(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.sender)));
				mConversation
						.setText(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.TEXT)));
				mConversation
						.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.USER_NAME)));
				mConversation
						.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(ConversationColumn.USER_ID)));
				printLog(mConversation);
				conversations.add(mConversation);
			}
			cursor.close();
		}

		closeDB();
		return conversations;
	}

	private void printLog(Conversation mConversation) {
		if (mConversation != null) {
			Log.d("1", mConversation.toString());
		}
	}

	/**
	 * Only OUTBOX maps to SEND and only INBOX maps to RECEIVE. Every other box type, including
	 * SENT and FAILED, maps to DRAFT.
	 */
	public static Direction getMessageDirect(int boxType) {
		Direction direction = null;
		if (boxType == IMESSENGER_BOX_TYPE_OUTBOX) {
			direction = Direction.SEND;
		} else if (boxType == IMESSENGER_BOX_TYPE_INBOX) {
			direction = Direction.RECEIVE;
		} else {
			direction = Direction.DRAFT;
		}
		return direction;

	}

	/**
	 * 关闭数据库
	 */
	private void closeDB() {
		// Every public method ends by closing the handle and setting it to null. The null checks
		// at the start of the other methods rely on this to reopen. When calls nest (AddMessage,
		// AddConversation, AlterConversation), each inner call closes it in turn.
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
			sqLiteDatabase = null;
		}
	}

	/**
	 * Column names shared by the tables. ID is the autoincrement key of all three.
	 */
	class BaseColumn {
		public static final String ID = "ID";
		public static final String UNREAD_NUM = "unreadCount";
	}

	/**
	 * 消息表中的列名
	 */
	public class IMessageColumn extends BaseColumn {

		/** 会话ID **/
		public static final String OWN_THREAD_ID = "sid";
		/** 唯一消息ID **/
		public static final String MESSAGE_ID = "msgid";
		/** 创建时间 **/
		public static final String CREATE_DATE = "serverTime";
		/** 接收 **/
		public static final String RECEIVE_DATE = "createdTime";
		/** 发送方帐号 从ECMessage获取 **/
		public static final String sender = "sender";
		/** 消息体 **/
		public static final String BODY = "text";
		/** 透传字段 **/
		public static final String USER_DATA = "userData";
		/** 文件网络连接地址 **/
		public static final String FILE_URL = "url";
		/** 文件本地路径 **/
		public static final String FILE_PATH = "localPath";
		/** 收发箱类型 **/
		public static final String BOX_TYPE = "box_type";
		/** 发送状态 **/
		public static final String SEND_STATUS = "state";
		/** 消息类型：TXT File Image等等 **/
		public static final String MESSAGE_TYPE = "msgType";
		/** 状态，是否已读，草稿或已发送状态默认已读，接收状态默认未读 **/
		public static final String READ_STATUS = "isRead";

		public static final String DURATION = "duration";
		/** 消息类型 **/
		public static final String REMARK = "remark";

	}

	/**
	 * 会话表中的列名
	 */
	public class ConversationColumn extends BaseColumn {
		/** 会话ID **/
		public static final String SESSION_ID = "session_id";
		/** 会话时间 **/
		public static final String CREATED_TIME = "createdTime";
		/** 正文内容 **/
		public static final String TEXT = "text";
		/** 服务器返回的发送方帐号 **/
		public static final String sender = "sender";
		/** 接收方姓名 **/
		public static final String USER_NAME = "user_name";
		/** 接收方ID **/
		public static final String USER_ID = "user_id";
		/** 会话类型 未读 已读 已发送 **/
		public static final String BOX_TYPE = "box_type";
		/** 消息发送状态 **/
		public static final String STATE = "state";
		/** 消息类型 **/
		public static final String MESSAGE_TYPE = "msgType";
		/** 消息类型，获取未读消息数量时需要。 **/
		public static final String REMARK = "remark";

	}

	/**
	 * 联系人表中的列名
	 */
	public class ContactsColumn extends BaseColumn {
		/** 联系人ID **/
		public static final String CONTACT_ID = "contact_id";
		/** 设置显示状态 **/
		public static final String type = "type";
		/** 联系人名称 **/
		public static final String USERNAME = "username";
		/** 账号ID **/
		public static final String SUBACCOUNT = "subAccount";
		/** 账号Token **/
		public static final String TOKEN = "token";
		/** 随机码subtoken **/
		public static final String SUBTOKEN = "subToken";
		/** 角色 **/
		public static final String REMARK = "remark";
	}

	public class UnReadCountInfo {
		public int TotalUnReadNum = 0;
		public int UnReadConversations = 0;
	}

	/**
	 * Counts the conversations with at least one unread message and sums their counts. For
	 * example, rows with 3 and 2 unread give UnReadConversations 2 and TotalUnReadNum 5.
	 */
	public UnReadCountInfo qureySessionUnreadCount() {
		UnReadCountInfo info = new UnReadCountInfo();
		if (sqLiteDatabase == null) {
			openDB(true);
		}
		// conversation and unreadCount are the TABLES_NAME_IM_CONVERSATION and UNREAD_NUM names.
		String sql = "select * from conversation where unreadCount>0";

		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

		if (cursor != null) {

			while (cursor.moveToNext()) {
				
				info.UnReadConversations++;
				info.TotalUnReadNum += cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumn.UNREAD_NUM));
			}
			cursor.close();
		}
		closeDB();
		return info;
	}

	/**
	 * Removes only the conversation row; its messages stay in the messages table.
	 */
	public void deleteConversationAt(String sessionid, int remark) {
		if (sqLiteDatabase == null) {
			openDB(false);
		}
		String sql = "DELETE FROM " + TABLES_NAME_IM_CONVERSATION + " WHERE "
				+ ConversationColumn.SESSION_ID + " =? and "
				+ ConversationColumn.REMARK + " =?";
		Object[] objects = new Object[] { sessionid, remark };
		sqLiteDatabase.execSQL(sql, objects);
		closeDB();
	}
}
