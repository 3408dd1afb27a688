/* Stand-in for the IM SDK's message: addressing, state and body; Parcelable so that it goes into broadcasts. */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessage implements Parcelable {

	/** Stored as ordinals by the app's database: keep the order. */
	public enum Type {
		NONE, TXT, VOICE, IMAGE, FILE
	}

	public enum MessageStatus {
		SENDING, RECEIVE, SUCCESS, FAILED
	}

	public enum Direction {
		SEND, RECEIVE, DRAFT
	}

	private long id;
	private Type type;
	private String msgId;
	private String form;
	private String to;
	private String sessionId;
	private Direction direction = Direction.SEND;
	private MessageStatus msgStatus = MessageStatus.SENDING;
	private long msgTime;
	private String userData;
	private ECMessageBody body;

	public static ECMessage createECMessage(Type type) {
		ECMessage msg = new ECMessage();
		msg.type = type;
		return msg;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public Type getType() { return type; }
	public void setType(Type type) { this.type = type; }
	public String getMsgId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public String getForm() { return form; }
	public void setForm(String form) { this.form = form; }
	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public Direction getDirection() { return direction; }
	public void setDirection(Direction direction) { this.direction = direction; }
	public MessageStatus getMsgStatus() { return msgStatus; }
	public void setMsgStatus(MessageStatus msgStatus) { this.msgStatus = msgStatus; }
	public long getMsgTime() { return msgTime; }
	public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
	public String getUserData() { return userData; }
	public void setUserData(String userData) { this.userData = userData; }
	public ECMessageBody getBody() { return body; }
	public void setBody(ECMessageBody body) { this.body = body; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeSerializable(type);
		out.writeString(msgId);
		out.writeString(form);
		out.writeString(to);
		out.writeString(sessionId);
		out.writeSerializable(direction);
		out.writeSerializable(msgStatus);
		out.writeLong(msgTime);
		out.writeString(userData);
		out.writeSerializable(body);
	}

	public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
		@Override
		public ECMessage createFromParcel(Parcel in) {
			ECMessage msg = new ECMessage();
			msg.id = in.readLong();
			msg.type = (Type) in.readSerializable();
			msg.msgId = in.readString();
			msg.form = in.readString();
			msg.to = in.readString();
			msg.sessionId = in.readString();
			msg.direction = (Direction) in.readSerializable();
			msg.msgStatus = (MessageStatus) in.readSerializable();
			msg.msgTime = in.readLong();
			msg.userData = in.readString();
			msg.body = (ECMessageBody) in.readSerializable();
			return msg;
		}

		@Override
		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}
	};
}
