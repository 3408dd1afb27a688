/*
 * Row model for one IM message that moves data between a database Cursor row and ContentValues for
 * writes. setCursor fills every field from a row in a fixed column order, while buildContentValues
 * emits only the columns whose bit is set in flag, so setFlag lets a caller write just some
 * columns.
 */
package com.synelix.sdk.core.model;

import android.content.ContentValues;
import android.database.Cursor;

public class MsgInfo
{
	private long msgId;// 本地id
	private int msgSvrId;// serverid
	private int type = 1;
	private int status = 1;
	private String talker = "";
	private String content = "";
	private String imgPath = "";
	private String reserved = "";
	private long createTime;
	private int isSend;
	private int isShowTimer;

	/**
	 * -2 in two's complement has every bit set except 0x1, so an object whose flag was never set
	 * writes all columns except msgId.
	 */
	private int flag = -2;

	/**
	 * Builds the column values selected by the flag bits
	 * 
	 * @return ContentValues
	 */
	public final ContentValues buildContentValues()
	{
		ContentValues localContentValues = new ContentValues();
		// Bits run from 0x1 to 0x400 in the same order as the columns setCursor reads; e.g. flag
		// 0x108 writes only status and content.
		if ((flag & 0x1) != 0)
			localContentValues.put("msgId", Long.valueOf(msgId));

		if ((flag & 0x2) != 0)
			localContentValues.put("msgSvrId",
					Integer.valueOf(msgSvrId));

		if ((flag & 0x4) != 0)
			localContentValues.put("type", Integer.valueOf((type)));

		if ((flag & 0x8) != 0)
			localContentValues.put("status", Integer.valueOf((status)));

		if ((flag & 0x10) != 0)
			localContentValues.put("isSend", Integer.valueOf((isSend)));

		if ((flag & 0x20) != 0)
			localContentValues.put("isShowTimer", Integer.valueOf((isShowTimer)));

		if ((flag & 0x40) != 0)
			localContentValues.put("createTime", Long.valueOf(createTime));

		if ((flag & 0x80) != 0)
			localContentValues.put("talker", talker);

		if ((flag & 0x100) != 0)
			localContentValues.put("content", content);

		if ((flag & 0x200) != 0)
			localContentValues.put("imgPath", imgPath);

		if ((flag & 0x400) != 0)
			localContentValues.put("reserved", reserved);

		return localContentValues;

	}

	/**
	 * Reads by position, not by name, so the query must select msgId, msgSvrId, type, status,
	 * isSend, isShowTimer, createTime, talker, content, imgPath, reserved in exactly that order;
	 * flag is left unchanged.
	 */
	public final void setCursor(Cursor c)
	{
		int colIdx = 0;
		msgId = c.getLong(colIdx++);
		msgSvrId = c.getInt(colIdx++);
		type = c.getInt(colIdx++);
		status = c.getInt(colIdx++);
		isSend = c.getInt(colIdx++);
		isShowTimer = c.getInt(colIdx++);
		createTime = c.getLong(colIdx++);
		talker = c.getString(colIdx++);
		content = c.getString(colIdx++);
		imgPath = c.getString(colIdx++);
		reserved = c.getString(colIdx++);
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(int flag)
	{
		// Replaces the whole mask instead of adding bits, so pass every column to be written at
		// once, e.g. 0x8 | 0x100 for status and content.
		this.flag = flag;
	}

	public long getMsgId()
	{
		return msgId;
	}

	public void setMsgId(long msgId)
	{
		this.msgId = msgId;
	}

	public String getTalker()
	{
		return talker;
	}

	public void setTalker(String talker)
	{
		this.talker = talker;
	}

	public int getMsgSvrId()
	{
		return msgSvrId;
	}

	public void setMsgSvrId(int msgSvrId)
	{
		this.msgSvrId = msgSvrId;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public int getIsSend()
	{
		return isSend;
	}

	public void setIsSend(int isSend)
	{
		this.isSend = isSend;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getImgPath()
	{
		return imgPath;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

}
