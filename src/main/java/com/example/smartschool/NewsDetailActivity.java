/*
 * Opens the news page from the intent's URL inside an in-app WebView, with a progress bar and a
 * back button that closes the screen. The URL is loaded only after the client is set, so the
 * client is in place before the first page load begins.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bean.MyWebViewClient;
import com.server.SysApplication;

/**
 * 新闻详情：在 WebView 中打开 "newsUrl"。
 */
public class NewsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail);
		SysApplication.getInstance().addActivity(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		// The client receives both the WebView and the progress bar, and it can use them while
		// pages load.
		webView.setWebViewClient(new MyWebViewClient(webView, (ProgressBar) findViewById(R.id.progressBar)));
		webView.loadUrl(getIntent().getStringExtra("newsUrl"));
	}
}
