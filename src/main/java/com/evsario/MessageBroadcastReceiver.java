/*
 * Receives app broadcasts for new instant messages and for clearing unread counts. A new message
 * is stored in the inbox through the database helper, which reports it back through
 * OnReceivedNewMessage. That callback replaces any shown notification with one built from the
 * message text and the sender fields parsed from its user data. A clear request resets the unread
 * count for a session and message type, then cancels the notification.
 */
package com.evsario;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bean.UserItem;
import com.database.IM_DBHelper;
import com.server.GlobalVar;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;

import org.json.JSONException;

public class MessageBroadcastReceiver extends BroadcastReceiver implements IM_DBHelper.OnReceivedNewMessageListener {

	private NotificationManager notificationManager = null;
	final static int NOTIFICATION_ID = 4387;
	private Context mContext;
	private Notification notification;
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		
		// A new helper is built on every broadcast. The context is kept so that the notification
		// callback can use it later.
		IM_DBHelper helper = new IM_DBHelper(arg0,GlobalVar.IM_DB_version);
		mContext = arg0;
		
		//注册消息接收广播类型
		if(arg1.getAction().equals("com.reciever.message")){
			ECMessage msg = arg1.getParcelableExtra("msg");
			
			// The listener is set before AddMessage so that any callback the helper makes for this
			// message reaches this receiver.
			helper.setOnReceivedNewMessageListener(this);
			
			helper.AddMessage(msg,IM_DBHelper.IMESSENGER_BOX_TYPE_INBOX);
		}
		else if(arg1.getAction().equals("com.reciever.clearunread")){
			String sessionId = arg1.getStringExtra("SessionId");
			// Defaults to 0 when the broadcast carries no Msg_Type extra.
			int Msg_Type = arg1.getIntExtra("Msg_Type", 0);
			Log.d("Msg_Type",Msg_Type+"");
			helper.clearUnReadCountMsg(sessionId,Msg_Type);
			
			ECNotificationManager.getInstance(mContext).forceCancelNotification();
		}
			
	}

	/**
	 * 消息接收处理，方法回调
	 */
	@Override
	public void OnReceivedNewMessage(ECMessage message) {
		handleNotification(message);
	}
	
	//处理消息通知
		private void handleNotification(ECMessage message){
			
			// User data that is not valid JSON leaves the sender's name and id empty.
			UserItem userItem = new UserItem();
			try
			{
				userItem = UserItem.ParseJSONString(message.getUserData());
			}
			catch(JSONException e) {
				 e.printStackTrace();
				 }
			
			
			if (notification == null) {
			notification = new Notification();
		}
			
		ECNotificationManager.getInstance(mContext).forceCancelNotification();
		// Non-text messages get an empty preview, since only text bodies are cast and read.
		String lastMsg="";
		if(message.getType()==ECMessage.Type.TXT)
		{
			lastMsg=((ECTextMessageBody) message.getBody()).getMessage();
		}
		
		// The message type is passed as its enum ordinal, so the number depends on the declaration
		// order of the ECMessage.Type constants.
		ECNotificationManager.getInstance(mContext).showCustomNewMessageNotification
	    (mContext, lastMsg, userItem.getSender_UserName(), userItem.getSender_UserId(), message.getSessionId(),message.getType().ordinal(),userItem.getMsgType());
		}

	

}
