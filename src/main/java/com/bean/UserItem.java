/*
 * Carries the sender, receiver, custom data and notification type of a message, and converts it to
 * and from a JSON object string whose keys match the field names. toJSONString writes all six
 * fields and ParseJSONString reads them back, so the two must keep the same key spelling.
 */
package com.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {
	private String Sender_UserId;       //发送者的UserId
    private String Sender_UserName;     //发送者的UserName
    private String Receiver_UserId;     //接收者的UserId
    private String Receiver_UserName;   //接收者的UserName
    private String UserData;            //自定义格式数据
    private int MsgType;                //通知消息类型
    
    /**
     * ParseJSONString uses this constructor and then fills the fields through the setters.
     */
    public UserItem(){}
    
    public UserItem(String Sender_UserId, String Sender_UserName,
    		String Receiver_UserId, String Receiver_UserName,
            String UserData, int MsgType){  
    	this.Sender_UserId = Sender_UserId;
    	this.Sender_UserName = Sender_UserName;
        this.Receiver_UserId = Receiver_UserId;
        this.Receiver_UserName = Receiver_UserName;
        this.UserData = UserData;
        this.MsgType = MsgType;
    }  
    
	public String getSender_UserId() {
		return Sender_UserId;
	}

	public void setSender_UserId(String sender_UserId) {
		Sender_UserId = sender_UserId;
	}

	public String getSender_UserName() {
		return Sender_UserName;
	}

	public void setSender_UserName(String sender_UserName) {
		Sender_UserName = sender_UserName;
	}

	public String getReceiver_UserId() {
		return Receiver_UserId;
	}

	public void setReceiver_UserId(String receiver_UserId) {
		Receiver_UserId = receiver_UserId;
	}

	public String getReceiver_UserName() {
		return Receiver_UserName;
	}

	public void setReceiver_UserName(String receiver_UserName) {
		Receiver_UserName = receiver_UserName;
	}

	public String getUserData() {
		return UserData;
	}

	public void setUserData(String userData) {
		UserData = userData;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	/**
	 * 
	 * 将实体类转换为JSON字符串
	 * 
	 * @return
	 * @throws JSONException
	 * 
	 */
	public String toJSONString() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// JSONObject.put with a null value removes the key rather than storing it, so unset string
		// fields are left out of the output.
		jsonObject.put("Sender_UserId", Sender_UserId);
		jsonObject.put("Sender_UserName", Sender_UserName);
		jsonObject.put("Receiver_UserId", Receiver_UserId);
		jsonObject.put("Receiver_UserName", Receiver_UserName);
		jsonObject.put("UserData", UserData);
		// MsgType is written as a number, which is why ParseJSONString reads it back with optInt.
		jsonObject.put("MsgType", MsgType);
		return jsonObject.toString();
	}

	/**
	 * 
	 * 将JSON字符串解析成实体类
	 * 
	 * @param jsonString
	 *            需要解析的字符串
	 * @return 返回UserItem的实体类
	 * @throws JSONException
	 * 
	 */
	public static UserItem ParseJSONString(String jsonString) throws JSONException {
		UserItem userItem = new UserItem();
		// This throws JSONException when the text is not a JSON object, and the half-built item is
		// then dropped.
		JSONObject jsonObject = new JSONObject(jsonString);
		// optString returns an empty string for a missing key. For example, a null Sender_UserId
		// that toJSONString left out comes back as "" rather than null.
		userItem.setSender_UserId(jsonObject.optString("Sender_UserId"));
		userItem.setSender_UserName(jsonObject.optString("Sender_UserName"));
		userItem.setReceiver_UserId(jsonObject.optString("Receiver_UserId"));
		userItem.setReceiver_UserName(jsonObject.optString("Receiver_UserName"));
		userItem.setUserData(jsonObject.optString("UserData"));
		// A missing MsgType, or one that cannot be read as a number, becomes 0.
		userItem.setMsgType(jsonObject.optInt("MsgType"));
		return userItem;
	}
	
	
}
