/*
 * Shows a paged, pull-to-refresh list of campus job postings and opens a detail screen for a
 * tapped row. Each load starts an EmployListThread for the current pageNum with a fresh
 * pageMapArr. The thread reports back through handler, which runs on the main thread, appends
 * pageMapArr to totalMapArr and notifies the adapter bound to totalMapArr. pageNum advances only
 * on success, and isRefresh makes the next success replace the list rather than extend it.
 * findView must run before addListener and loadData, because both use the views and the adapter it
 * creates.
 */
package com.example.smartschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.adapter.EmployAdapter;
import com.brabeRia.MyListView;
import com.brabeRia.MyListView.IXListViewListener;
import com.server.SysApplication;
import com.server.TimeTool;
import com.thread.EmployListThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//校园就业招聘信息列表界面
@SuppressLint("ShowToast")
public class EmployListActivity extends Activity implements OnClickListener,
		OnItemClickListener, IXListViewListener {
	private ImageView iv_back, iv_user;
	private MyListView listView;
	private Context context;
	private Thread thread;
	/**
	 * pageMapArr holds the page being loaded and is replaced on each load; totalMapArr is the
	 * adapter's backing list of every row shown.
	 */
	private List<Map<String, Object>> pageMapArr, totalMapArr;
	private SimpleAdapter adapter;
	/**
	 * Next page to request; starts at 1 and is bumped by the handler after each successful page.
	 */
	private int pageNum = 1;
	/**
	 * Set by onRefresh so that the next successful load clears totalMapArr first, which keeps the
	 * old rows visible until new data arrives.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_employ_list);
		SysApplication.getInstance().addActivity(this);
		context = getApplicationContext();
		findView();
		addListener();
		loadData();
	}

	// 处理物理后退键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 绑定控件
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		listView = (MyListView) findViewById(R.id.listView);
		pageNum = 1;
		totalMapArr = new ArrayList<Map<String, Object>>();
		adapter = new EmployAdapter(context, totalMapArr, R.layout.item_employ,
				new String[] { "articleTitle", "addTime", "hitTime", "xwtp" },
				new int[] { R.id.tv_xwbt, R.id.tv_fbsj, R.id.tv_djsl,
						R.id.iv_xwtp });
		listView.setAdapter(adapter);			//给ListView添加适配器
		adapter.notifyDataSetChanged();
	}

	// 添加监听事件
	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_user.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);		//添加自定义ListView监听事件
	}

	// 加载数据
	private void loadData() {
		// A new list for each load, so the handler reads the list that was handed to the latest
		// thread.
		pageMapArr = new ArrayList<Map<String, Object>>();
		thread = new EmployListThread(context, handler, pageMapArr, pageNum);		//创建一线程加载列表数据
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:		//返回
			onBackPressed();
			break;
		case R.id.iv_user:		//我的
			Toast.makeText(context, "you clicked 'user'!", 500).show();		//显示对应的提示信息
			break;
		default:
			break;
		}
	}

	// ListView单项选择事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of totalMapArr indexes here: position 1 reads the first
		// loaded row.
		String article_Id = totalMapArr.get(position - 1).get("article_Id") + "";
		Bundle bundle = new Bundle();		//新建一个Bundle
		bundle.putString("article_Id", article_Id.trim());		//添加一个String到Bundle
		Intent intent = new Intent(EmployListActivity.this,
				EmployDetailActivity.class);
		intent.putExtras(bundle);		//给intent附上Bundle
		startActivity(intent);		//启动该intent
	}

	// 处理子线程返回的消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EmployListThread.GetListFailed: 		//请求错误
				Toast.makeText(context, (String) msg.obj, 500).show();
				break;
			case EmployListThread.GetListSucceed:    	//加载成功
				// Example: after page 1 arrives, pageNum becomes 2, so the next onLoadMore asks
				// for page 2.
				pageNum++;
				if (isRefresh) {
					totalMapArr.clear();
					isRefresh = false;
				}
				totalMapArr.addAll(pageMapArr);
				adapter.notifyDataSetChanged();
				listView.setRefreshTime(TimeTool
						.getCurrentTime("yyyy-MM-dd HH:mm:ss/EEEE"));		//刷新加载时间
				break;
			}
			// Runs for every message, failed or not, so the list's loading indicators always end.
			listView.stopRefresh();		//停止刷新动画
			listView.stopLoadMore();	//停止加载动画
		}
	};

	// 自定义ListView下啦刷新事件
	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resetting to 1 makes the refresh fetch the first page again; the list is cleared only
		// when that fetch succeeds.
		pageNum = 1;
		loadData();
	}

	// 自定义ListView上拉加载更多事件
	@Override
	public void onLoadMore() {
		loadData();
	}

}
