/*
 * Shows one employment notice: its title, publish time, hit count and HTML body. onCreate reads
 * article_Id from the intent extras and binds the views, putting a loading placeholder into the
 * WebView. It then starts an EmployDetailThread with the handler and an empty map. The thread
 * shares that map with this activity. On GetDetailSucceed the handler calls showData, which reads
 * four keys from the map, so the thread must fill them before posting success. On GetDetailFailed
 * the message's object is shown as a toast.
 */
package com.example.smartschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.MyWebViewClient;
import com.server.SysApplication;
import com.thread.EmployDetailThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 就业通知公告详情页
 */

@SuppressLint("ShowToast")
public class EmployDetailActivity extends Activity implements
		View.OnClickListener {

	/** 上下文对象 */
	private Context context;
	/** 新闻id */
	private String article_Id=null;
	/** 返回按钮 */
	private ImageView iv_back;
	
	/** 进度条控件 */
	private ProgressBar progressBar;

	/** 文章标题控件 */
	private TextView tv_xwbt;
	/** 文章发布时间 */
	private TextView tv_fbsj;
	/** 文章点击率 */
	private TextView tv_djsl;

	/** 文章 内容 */
	private WebView webView;
	/** 数据缓存 */
	private Map<String, Object> infoMap;
	/** 多线程 */
	private Thread thread;


	/**
	 * Runs on the main thread. The failure branch casts msg.obj to String, so the thread must post
	 * a string there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EmployDetailThread.GetDetailFailed:
				Toast.makeText(context, (String) msg.obj, 500).show();
				break;
			case EmployDetailThread.GetDetailSucceed:
				showData();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_employ_detail);// 设置布局
		SysApplication.getInstance().addActivity(this);//将当前activity添加到SysApplication中

		this.context = getApplicationContext();// 初始化上下文对象
		// getExtras() is dereferenced directly, so the launching intent must carry extras holding
		// article_Id.
		this.article_Id = this.getIntent().getExtras().getString("article_Id");// 获取文章id
		findView();// 加载控件
		
		loadData();// 加载数据
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * 加载控件
	 */
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.goback);// 回退按钮
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);// 进度条
		progressBar.setVisibility(View.VISIBLE);// 显示进度条
		tv_xwbt = (TextView) findViewById(R.id.tv_xwbt);// 初始化文章标题值得控件
		tv_fbsj = (TextView) findViewById(R.id.tv_fbsj);// 初始文章发布时间控件
		tv_djsl = (TextView) findViewById(R.id.tv_djsl);// 初始化文章点击次数的控件
		// 初始化文章内容显示的控件
		webView = (WebView) findViewById(R.id.webView);// 初始化webView
		webView.setWebViewClient(new MyWebViewClient(webView, progressBar));// 设置网页加载显示，传入进度条控件
		// 加载提示信息
		webView.loadDataWithBaseURL("http://www.campus.example/", "加载中......",
				"text/html", "UTF-8", null);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		this.infoMap = new HashMap<String, Object>();// 初始化map
		// The same map instance is shared with the worker thread, which fills it before signalling
		// the handler.
		this.thread = new EmployDetailThread(this.context, this.handler,
				this.infoMap, article_Id);// 初始化加载数据的线程
		this.thread.start();
		// 设置进度条显示
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Html.fromHtml renders tags and entities in the title as styled text instead of showing
		// them raw.
		String str = this.infoMap.get("articleTitle").toString().trim();
		this.tv_xwbt.setText(Html.fromHtml(str.trim()));
		
		// Each key read here must be present and non-null in the map, or toString throws.
		str = "发布时间：" + this.infoMap.get("addTime").toString().trim();
		this.tv_fbsj.setText(str.trim());
		
		str = "点击次数：" + this.infoMap.get("hitTime").toString().trim();
		this.tv_djsl.setText(str.trim());
		
		str = this.infoMap.get("articleContent").toString().trim();
		// A body that is empty or the literal text "null" is replaced by a no-data message.
		if (str.equals("null") || str.equals("") || str == null) {
			str = "没有数据！";
			
		}
		webView.loadDataWithBaseURL("http://www.campus.example/", str,
				"text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routes to onBackPressed, which finishes the activity like the back arrow does.
		case R.id.iv_back:// 如果点击的控件是回退
			onBackPressed();
			break;

		}
	}

}
