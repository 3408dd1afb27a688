/*
 * Reacts to JPush broadcasts: registration, custom-message and notification-received actions do
 * nothing, and an opened notification whose extra JSON has category "meal" starts
 * MealMoreSendActivity.
 */
package com.dalretia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ui.schoolservice.MealMoreSendActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		

		Bundle bundle = intent.getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			//来自JPush的Registration Id
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
			//收到了自定义消息，消息内容是用户自定义的Json格式数据
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			//收到了一个通知
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			//用户点击了一个通知，根据通知类型做出相应的处理
			try {
				JSONObject json = new JSONObject(extras);
			
				// optString gives an empty string for a missing key, so only an exact "meal" value
				// opens the screen.
				String category = json.optString("category");
				if(category != null && category.equals("meal")){
					
					Intent intent2 = new Intent(context, MealMoreSendActivity.class);
					// A receiver's context is not an Activity, so starting an activity from it
					// needs a new task.
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
				}
				
			} catch (JSONException e) {
				// Unparseable extras are only logged; no screen opens.
				e.printStackTrace();
			}
		}

	}
}
