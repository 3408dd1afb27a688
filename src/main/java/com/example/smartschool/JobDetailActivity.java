/*
 * Shows one school document in a WebView. The document id from the jobid extra is fetched on a
 * worker thread, and the JSON reply is passed to the main-thread handler. The handler stores the
 * reply in detailString, registers a JobDetail object under the name getJobDetail and loads
 * DETAIL_PAGE. The page's script reads the JSON through that object and writes its xwbt, fbsj and
 * xwnr fields. Leaving with Back reopens StartActivity2 when a push extra was given.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.server.GetjobServer;
import com.server.GlobalVar;
import com.server.SysApplication;

public class JobDetailActivity extends Activity {
	private WebView webView;
	/**
	 * push is non-null only when the intent carried a push extra; onKeyDown checks it.
	 */
	private String jobid, urlString ,push;// 招聘信息的id
	private ProgressBar progressBar;
	private String detailString;
	// 通过 getJobDetail 接口取得详情 json 并显示标题、时间和正文
	private static final String DETAIL_PAGE = "<html><body><script>var d = JSON.parse(getJobDetail.getDetail());"
			+ "document.write('<h3>' + d.xwbt + '</h3><p>' + d.fbsj + '</p>' + d.xwnr);</script></body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_job_detail);
		SysApplication.getInstance().addActivity(this);
		webView = (WebView) findViewById(R.id.webview_job);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_job);
		jobid = getIntent().getStringExtra("jobid");
		push = getIntent().getStringExtra("push");
		//系统配置
		WebSettings webSettings = webView.getSettings();
		// DETAIL_PAGE needs scripts enabled to call getJobDetail and build the page.
		webSettings.setJavaScriptEnabled(true);// 设置WebView支持脚本的编译
		// 设置WebChromeClient
		webView.setWebChromeClient(new WebChromeClient() {
			// 重写onJsAlert
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		getJobDetail();
	}

	private void getJobDetail() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				urlString = GlobalVar.schoolDataServer + "/SchoolData/GetSDocumentsDetail?id="
						+ jobid;
				GetjobServer jobServer = new GetjobServer();
				String jsonString = jobServer.getData(urlString);
				if (jsonString != null) {
					handler.sendMessage(handler.obtainMessage(100, jsonString));
				} else {
					handler.sendMessage(handler.obtainMessage(101));
				}
			}
		};
		new Thread(runnable).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// Stored before the page loads, so getDetail returns this JSON when the script
				// runs.
				detailString = (String) msg.obj;
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				// Registered before DETAIL_PAGE loads so that the page's script finds
				// getJobDetail.
				webView.addJavascriptInterface(new JobDetail(), "getJobDetail");
				webView.loadDataWithBaseURL(null, DETAIL_PAGE, "text/html", "UTF-8", null);
			} else if (msg.what == 101) {
				Toast.makeText(getApplicationContext(), "网速不给力",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private class JobDetail {

		/**
		 * Only methods with this annotation can be called from page script.
		 */
		@JavascriptInterface
		public String getDetail() {
			return detailString;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a press and ignores repeats
		// from a held key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(push!=null){
				Intent intent = new Intent(this, StartActivity2.class);
				startActivity(intent);
			}
			// After finish, the event still goes on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
