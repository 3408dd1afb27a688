/*
 * Lists shuttle bus entries for the category given by the typeid intent extra, with
 * pull-to-refresh and paged load-more. getMessageList fetches one page on a worker thread through
 * HttpServer, caches page-one JSON in preferences and posts the parsed list to handler. It posts
 * 100 for page one, 102 for later pages and 101 when fetching or parsing fails. The handler runs
 * on the main thread, rebuilds or extends the adapter and keeps pagenum as the next page to
 * request. loadCache can post a cached first page in the same way.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.HjhBusListAdapter;
import com.bean.HjhBusItem;
import com.brabeRia.MyListView;
import com.brabeRia.MyListView.IXListViewListener;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;

public class HjhBusActivity extends Activity implements IXListViewListener {

	// 服务器端返回班车json格式字符串所解析成的集合
	private ArrayList<HjhBusItem> hjhBusList;
	private HjhBusListAdapter HjhBusAdapter;// 自定义的适配器类
	private HttpServer httpServer;
	private MyListView myListView;
	/**
	 * Next page for onLoadMore; reset to 2 whenever a first page arrives.
	 */
	private int pagenum = 1;
	private TextView time, department;
	/**
	 * Category id from the intent, sent as typeid in every request.
	 */
	private String typeidString;
	private ImageView iv_back;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hjh_bus);
		SysApplication.getInstance().addActivity(this);
		httpServer = new HttpServer();
		context = getApplicationContext();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = this.getIntent();
		typeidString = intent.getStringExtra("typeid");
		// The fetch starts before myListView is assigned. Its reply is handled on the main thread
		// only after onCreate returns, and by then the view is set.
		getMessageList(1);
		myListView = (MyListView) findViewById(R.id.hjhbusList);
		myListView.setPullLoadEnable(true);// 设置下拉刷新，上拉加载
		myListView.setXListViewListener(this);
	}

	/**
	 * 尝试获取缓存数据
	 */
	private void loadCache() {
		String jsonString = "";
		SharedPreferences spfLocal = getSharedPreferences("local",
				MODE_PRIVATE);
		jsonString = spfLocal.getString("jsonString", "");
		// Posts the cached list as a first page, exactly like a fresh page-one reply.
		if (jsonString != "") {// 缓存数据不为空
			ArrayList<HjhBusItem> arrayList = httpServer
					.getBuslist(jsonString);// 解析json生成班车信息列表
			handler.sendMessage(handler.obtainMessage(100, arrayList));
		}

	}

	/**
	 * 通过多线程获取班车信息列表
	 * 
	 * @param pagenum
	 *            页码
	 */
	private void getMessageList(final int pagenum) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String jsonString = "";
				ArrayList<HjhBusItem> arrayList = null;
				// Example: typeid 3 and page 2 give a request ending in
				// /SchoolData/GetSBus?typeid=3&pagenum=2.
				String urlString = GlobalVar.schoolDataServer + "/SchoolData/GetSBus?typeid="
						+ typeidString + "&pagenum=" + pagenum;
				jsonString = httpServer.getData(urlString);// 向服务器提交请求，返回json格式字符串
				if (jsonString != null) {// 返回json不为空
					arrayList = httpServer.getBuslist(jsonString);// 解析json生成班车信息列表
				}
				if (arrayList != null) {// 解析不为空
					if (pagenum == 1) {// 第一页的数据，需要更新本地数据
						SharedPreferences spfLocal = getSharedPreferences(
								"local", MODE_PRIVATE);
						SharedPreferences.Editor edt = spfLocal.edit();
						// Overwrites the single cached string with the newest page one.
						edt.putString("jsonString", jsonString);
						edt.commit();
						handler.sendMessage(handler.obtainMessage(100,
								arrayList));// 返回第一页列表
					} else {// 后续页的数据
						handler.sendMessage(handler.obtainMessage(102,
								arrayList));
					}
				} else {
					// Covers both a failed request and a JSON string that parsed to null.
					handler.sendMessage(handler.obtainMessage(101, "null"));
				}
			}
		};
		new Thread(runnable).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {// 显示班车列表
				// A first page replaces the list and adapter, discarding any pages appended
				// earlier.
				hjhBusList = (ArrayList<HjhBusItem>) msg.obj;
				HjhBusAdapter = new HjhBusListAdapter(
						HjhBusActivity.this.getApplicationContext(), hjhBusList);
				myListView.setAdapter(HjhBusAdapter);
				pagenum = 2;// 首次第一页成功加载
				if (hjhBusList.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无信息",
							Toast.LENGTH_SHORT).show();
				}

			} else if (msg.what == 102) {// 继续显示班车列表
				ArrayList<HjhBusItem> messagelist = (ArrayList<HjhBusItem>) msg.obj;
				// An empty later page leaves pagenum as it is, so the next load-more tries that
				// page again.
				if (messagelist.size() == 0) {// 服务端没有更多
					Toast.makeText(getApplicationContext(), "已是最后一条",
							Toast.LENGTH_SHORT).show();
				} else {
					hjhBusList.addAll(messagelist);
					HjhBusAdapter.notifyDataSetChanged();
					pagenum++;
				}
			} else if (msg.what == 101) {
				Toast.makeText(getApplicationContext(), "网速不给力",
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every message, so the indicators stop and the time label reads 刚刚 even
			// after a failure.
			myListView.stopRefresh();// 停止刷新动画
			myListView.stopLoadMore();// 停止加载动画
			myListView.setRefreshTime("刚刚");
		};
	};

	@Override
	public void onRefresh() {
		getMessageList(1);
	}

	@Override
	public void onLoadMore() {
		getMessageList(pagenum);
	}
}
