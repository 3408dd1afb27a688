/*
 * Shows toasts from any thread by posting the work to the main looper. A single static Toast is
 * reused, so each new message replaces the text of the visible one instead of stacking toasts. The
 * text overloads ignore null or empty messages, while the resource-ID overloads always show.
 */
package com.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.smartschool.ECApplication;

public class ToastUtil {
	/**
	 * 主线程运行的handler
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 唯一的toast，避免弹出多个toast
	 */
	private static Toast toast = null;
	/**
	 * Guards creation and reuse of the shared toast.
	 */
	private static Object synObj = new Object();

	/**
	 * 显示一个 toast信息 
	 * 
	 * @param msg
	 *            text
	 */
	public static void showMessage(final String msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}
	

	/**
	 * 显示一个toast 信息
	 * 
	 * @param msg
	 */
	public static void showMessage(final int msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}
	

	/**
	 * 显示一个toast 信息 
	 * 
	 * @param msg
	 *            消息内容
	 * @param len
	 *            显示时长1或0
	 */
	public static void showMessage(final CharSequence msg, final int len) {
		// Null or empty text returns without posting anything.
		if (msg == null || msg.equals(""))
			return;

		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						// The application context is used so the cached toast holds no reference
						// to an activity.
						toast = Toast.makeText(ECApplication.getInstance().getApplicationContext(), msg, len);
					}
					toast.show();
				}
			}
		});
	}

	/**
	 * 显示一个toast 信息
	 * 
	 * @param msg
	 *            消息
	 * @param len
	 *            显示时长int类型 0或1
	 */
	public static void showMessage(final int msg, final int len) {
		// Here msg is a string resource ID, which setText and makeText resolve.
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(ECApplication.getInstance().getApplicationContext(), msg, len);
					}
					toast.show();
				}
			}
		});
	}

}
