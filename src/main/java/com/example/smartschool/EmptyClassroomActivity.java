/*
 * Fetches the list of empty rooms for one campus on a background thread and shows it in a plain
 * list. The worker sends the raw response to a main-thread handler, using code 100 for a response
 * and 101 when the fetch returned null. The handler then parses the response, fills the list or
 * shows a toast.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.List;

/**
 * 一个校区（"XQID"，名称 "XQMC"）今天的空教室列表。
 */
public class EmptyClassroomActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_empty_classroom);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.head_title)).setText(getIntent().getStringExtra("XQMC") + "空教室");
		listView = (ListView) findViewById(R.id.classroom_list);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The campus id is appended as given, so a missing XQID extra becomes the text "null" in
		// the query.
		final String url = GlobalVar.schoolDataServer + "/SchoolData/GetEmptyClassroom?xqid="
				+ getIntent().getStringExtra("XQID");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString = new HttpServer().getData(url);
				// The worker thread must not touch views, so the result goes through the handler;
				// obtainMessage stores the JSON string in obj.
				handler.sendMessage(handler.obtainMessage(jsonString == null ? 101 : 100, jsonString));
			}
		}).start();
	}

	/**
	 * This handler is created with the activity on the main thread and bound to its looper, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Expects a JSON array of strings; for example, ["A101","B203"] gives two rows. An
				// empty array shows the no-rooms toast over an empty list.
				List<String> rooms = JSON.parseArray((String) msg.obj, String.class);
				listView.setAdapter(new ArrayAdapter<String>(EmptyClassroomActivity.this,
						android.R.layout.simple_list_item_1, rooms));
				if (rooms.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无空教室", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
