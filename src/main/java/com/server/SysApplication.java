/*
 * Lazily created singleton that keeps every Activity passed to addActivity in a list. getInstance
 * is synchronized, so concurrent first calls share one instance; addActivity is not.
 */
package com.server;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 登记已打开的 Activity。
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
