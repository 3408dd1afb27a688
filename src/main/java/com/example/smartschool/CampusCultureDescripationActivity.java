/*
 * Topic detail screen that reads a name, an image and a description from three parallel static
 * arrays in CampusCultureActivity, all at one index. Subclasses override topic() to fix that index
 * instead of reading it from the intent.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.server.SysApplication;

/**
 * 学校概况的一个主题：名称、图片和介绍（取自 CampusCultureActivity 的列表，"itemNum" 为其位置）。
 */
public class CampusCultureDescripationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_culture_topic);
		SysApplication.getInstance().addActivity(this);
		// The same index is used for all three arrays, so they must stay aligned and each must be
		// longer than any index passed in.
		int item = topic();
		((TextView) findViewById(R.id.topic_name)).setText(CampusCultureActivity.nameList[item]);
		((ImageView) findViewById(R.id.topic_img)).setImageResource(CampusCultureActivity.drawableList[item]);
		((TextView) findViewById(R.id.topic_desc)).setText(CampusCultureActivity.description[item]);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 主题在 CampusCultureActivity 列表中的位置 */
	protected int topic() {
		// Defaults to 0, the first topic, when the extra is missing.
		return getIntent().getIntExtra("itemNum", 0);
	}
}
