/*
 * Posts and cancels the app's chat notification through the system NotificationManager. Every post
 * and every cancel uses the same id from MessageBroadcastReceiver, so a new message replaces the
 * previous notification instead of stacking beside it.
 */
package com.evsario;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.smartschool.R;
import com.ui.departmentonline.DepartOnlineChatFaceActivity;

/**
 * 新消息通知：只保留最新一条，点开进入与发送者的聊天界面。
 */
public class ECNotificationManager {
	private final NotificationManager manager;

	private ECNotificationManager(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static ECNotificationManager getInstance(Context context) {
		// Each call creates a new instance around the system service; no instance is cached.
		return new ECNotificationManager(context);
	}

	public void forceCancelNotification() {
		manager.cancel(MessageBroadcastReceiver.NOTIFICATION_ID);
	}

	/**
	 * @param type    消息体类型（ECMessage.Type 的序号）
	 * @param msgType 聊天类型（0 单聊，1 匿名）
	 */
	public void showCustomNewMessageNotification(Context context, String lastMsg, String userName,
			String userId, String sessionId, int type, int msgType) {
		Intent intent = new Intent(context, DepartOnlineChatFaceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chat screen reads the sender's name, id and session code from these extras; msgType
		// goes under the key "type".
		intent.putExtra("chat_name", userName);
		intent.putExtra("chat_ip", userId);
		intent.putExtra("voipCode", sessionId);
		intent.putExtra("type", msgType);
		// Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
		// its extras, so a tap opens the latest sender's chat. FLAG_IMMUTABLE stops others from
		// filling in the intent.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher2)
				.setTicker(userName + "：" + lastMsg)
				.setContentTitle(userName)
				.setContentText(lastMsg)
				.setAutoCancel(true)
				.setContentIntent(pending)
				.build();
		manager.notify(MessageBroadcastReceiver.NOTIFICATION_ID, notification);
	}
}
