/*
 * Ties a WebView's page-loading callbacks to an optional progress bar: the bar is shown when a
 * page starts loading or a link is followed, and hidden when loading finishes. The WebView passed
 * to the constructor is kept apart from the one each callback receives, and only onPageFinished
 * reads the stored one.
 */
package com.bean;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MyWebViewClient extends WebViewClient {
	
	private WebView view = null;
    private ProgressBar progressBar = null;//WebView加载页面的进度条

    public MyWebViewClient(WebView view, ProgressBar progressBar) {
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        Log.e("WebViewClient >> onPageStarted", "url = " + url);
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    
	@Override
    public void onPageFinished(WebView view, String url) {
        /**
         * 此处代回调代表该页面的资源文件和html文本已经全部加载完毕。
         */
        Log.e("WebViewClient >> onPageFinished", "url = " + url);
        super.onPageFinished(view, url);
        // This reads the constructor's WebView, not the callback argument. A content height of
        // zero skips only the log line.
        if (this.view.getContentHeight() != 0) {
            Log.e("WebViewClient >> onPageFinished", "网页显示");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
    
	 @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("WebViewClient >> shouldOverrideUrlLoading", "url = " + url);
         view.loadUrl(url);//交给WebView去处理当前的url
         if (progressBar != null) {
             progressBar.setVisibility(View.VISIBLE);//显示进度条
         }
         // Returning true tells WebView that the app handled the URL itself, so the loadUrl call
         // above is the load that actually happens.
         return true;
     }

	
}
