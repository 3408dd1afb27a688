/*
 * A mutable record of one conversation-list row: the other side's session id and user, the latest
 * message text and time, an unread counter and several int codes.
 */
package com.bean;

/**
 * 会话表中的一行：对方的会话ID（子账号），最后一条消息，未读数量，消息类型（remark：0 单聊，1 匿名）。
 */
public class Conversation {
	private String sessionId;
	private String createdDate;
	/**
	 * Int fields are 0 until set, so a new Conversation has no unread messages and a remark of 0.
	 */
	private int unReadCount;
	private int box_type;
	private int messageType;
	private int state;
	private int remark;
	private String sender;
	private String text;
	private String username;
	private String userId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	/**
	 * box_type, messageType, state and sender have setters but no getters, so their values can be
	 * read back only through toString.
	 */
	public void setBox_type(int box_type) {
		this.box_type = box_type;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRemark() {
		return remark;
	}

	public void setRemark(int remark) {
		this.remark = remark;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Lists every field except createdDate, in an order different from the declarations.
		return "Conversation [sessionId=" + sessionId + ", username=" + username + ", userId=" + userId
				+ ", text=" + text + ", unReadCount=" + unReadCount + ", remark=" + remark + ", box_type="
				+ box_type + ", messageType=" + messageType + ", state=" + state + ", sender=" + sender + "]";
	}
}
