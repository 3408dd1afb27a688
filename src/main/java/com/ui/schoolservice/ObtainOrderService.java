/*
 * Watches the size of the server's list of unhandled orders and posts a notification when it
 * changes. onCreate fetches the list once on a thread to set the baseline count in lastOrderNum.
 * onStartCommand starts a single polling thread that fetches the list every five seconds and
 * compares the array length with the baseline. It notifies the difference as new or cancelled
 * orders and then moves the baseline. onDestroy stops the poller by clearing the poller field and
 * interrupting the thread.
 */
package com.ui.schoolservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.example.smartschool.R;
import com.server.GlobalVar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class ObtainOrderService extends Service {

	private URL getOrderUrl;
	private final String GET_UNSOLVE_ORDER = GlobalVar.phpServer + "/campus-meal/home/unsolve_order.php";
	public static int lastOrderNum;
	public static int nowOrderNum;
	/**
	 * Lock objects around writes of the two static counts, created in onCreate before the baseline
	 * thread starts.
	 */
	public static Object now,last;
	/** The one polling thread, from the first start until the service is destroyed. */
	private volatile Thread poller;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		try {
			getOrderUrl = new URL(GET_UNSOLVE_ORDER);
		//1、先用一个额外的线程获取一次服务器的数据，作为标准值
			last=new Object();
			now=new Object();
			Thread thread =new Thread(){
				@Override
				public void run() {
					try {
					BufferedReader bReader = new BufferedReader(
							new InputStreamReader(getOrderUrl.openStream()));
					StringBuffer jsonData1 = new StringBuffer();
					String temp;
					while ((temp = bReader.readLine()) != null) {
						jsonData1.append(temp);
					}
					bReader.close();
					String json1 = jsonData1.toString();			
					JSONArray jsonArrayData1 = new JSONArray(json1);
					synchronized(last)
					{
					lastOrderNum = jsonArrayData1.length();
					}
					synchronized(now)
					{
					nowOrderNum=lastOrderNum;
					}
					}
					catch (IOException e) {
						// If this first fetch fails the baseline keeps its previous value, 0 in a
						// fresh process, so the first successful poll reports every open order as
						// new.
						e.printStackTrace();
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			};
			thread.start();
			} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

			// Starting the service again keeps the one polling thread.
			if (poller != null) {
				return super.onStartCommand(intent, flags, startId);
			}
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The first poll comes one pause after the start, once onCreate's thread has
					// fetched the baseline.
					while (poller == this) {//每过5秒就执行此线程
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							// An interrupt from onDestroy during the pause ends the thread at
							// once.
							return;
						}
						try {			
						BufferedReader bReader = new BufferedReader(
								new InputStreamReader(getOrderUrl.openStream()));
						StringBuffer jsonData = new StringBuffer();
						String temp;
						while ((temp = bReader.readLine()) != null) {
							jsonData.append(temp);
						}
						bReader.close();
						String json = jsonData.toString();			
						JSONArray jsonArrayData = new JSONArray(json);
						nowOrderNum = jsonArrayData.length();
						Log.e("ObtainOrderService", String.valueOf(lastOrderNum));
						Log.e("ObtainOrderService", String.valueOf(nowOrderNum));
						// Example: a baseline of 4 and a fetched length of 6 notify 2 new orders
						// and move the baseline to 6, so the check below then sees equal counts.
						if (nowOrderNum > lastOrderNum) {
							int newOrders = nowOrderNum - lastOrderNum;//定义给状态栏传递的值
							notification(1,newOrders);//出现下单状态
							synchronized(last)
							{
								lastOrderNum = nowOrderNum;
							}
						}
						if(nowOrderNum < lastOrderNum)
						{
							// Example: a baseline of 6 and a fetched length of 3 notify 3
							// cancelled orders and lower the baseline to 3.
							int cancelledOrders = lastOrderNum - nowOrderNum;
							notification(0,cancelledOrders);//出现取消订单状态
							synchronized(last)
							{
								lastOrderNum = nowOrderNum;
							}
						}
					} catch (Exception e) {
						// A poll that fails (no answer, a reply that is not JSON) is tried again
						// at the next turn.
						e.printStackTrace();
					}
					}
				}
			};
			poller = thread;
			thread.start();			
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Thread thread = poller;
		// Clearing the field first makes the loop condition fail even when the interrupt lands
		// during a network read rather than in the sleep.
		poller = null;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * State 1 builds the new-order text and state 0 the cancelled-order text; any other value
	 * leaves the content text null.
	 */
	private void notification(int state , int num) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = "您有新的订餐消息";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;

		Context context = getApplicationContext();
		CharSequence contentTitle = "您有新的订餐消息";
		CharSequence contentText = null;
		if(state == 1)
		contentText = "有" + String.valueOf(num) + "份新的订单,点击以查看详情";
		if(state == 0 )
			contentText ="有" + String.valueOf(num) + "份订单被取消,点击以查看详情";
		// Tapping the notification opens MealMoreSendActivity; SINGLE_TOP reuses that activity if
		// it is already on top.
		Intent notificationIntent = new Intent(this, MealMoreSendActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		notification.sound = Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + R.raw.sound);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// recoverBuilder turns the legacy Notification, with its icon, ticker, default sound and
		// custom sound, into a builder, so the title, text and tap intent are added on top of
		// them.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).build();

		// A fixed id means each new notification replaces the one still shown.
		final int HELLO_ID = 1;

		mNotificationManager.notify(HELLO_ID, notification);
	}

}
