/*
 * Builds the main screen. It restores the saved user into GlobalVar, hosts ViewPage1Activity and
 * ViewPage2Activity inside a LocalActivityManager, and shows their decor views as the two pages of
 * a ViewPager. When no user id was restored, the login screen opens on top. onResume and onPause
 * forward the lifecycle to the embedded activities so they follow this host.
 */
package com.example.smartschool;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.adapter.MyPagerAdapter;
import com.server.GlobalVar;
import com.server.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：两页宫格（ViewPage1Activity、ViewPage2Activity）。启动时恢复已保存的用户，无人登录时打开登录界面。
 */
public class StartActivity2 extends Activity {
	private LocalActivityManager manager;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		// Adds this screen to SysApplication's list of opened activities.
		SysApplication.getInstance().addActivity(this);
		// Must run before the isInfoGCBySystem check below, because that check reads the userid
		// this call loads from preferences.
		GlobalVar.initGlobalvar(this);

		manager = new LocalActivityManager(this, true);
		// dispatchCreate comes after construction and before startActivity so the embedded
		// activities receive the saved state; the true flag keeps only one of them resumed at a
		// time.
		manager.dispatchCreate(savedInstanceState);
		List<View> views = new ArrayList<View>();
		// The order of this list is the page order, so index 0 is ViewPage1 and index 1 is
		// ViewPage2.
		views.add(manager.startActivity("ViewPage1", new Intent(this, ViewPage1Activity.class)).getDecorView());
		views.add(manager.startActivity("ViewPage2", new Intent(this, ViewPage2Activity.class)).getDecorView());
		ViewPager pager = (ViewPager) findViewById(R.id.vp_start);
		pager.setAdapter(new MyPagerAdapter(views));

		if (GlobalVar.isInfoGCBySystem()) {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		// Passes whether this host is finishing, so the manager pauses its embedded activities
		// accordingly.
		manager.dispatchPause(isFinishing());
	}
}
