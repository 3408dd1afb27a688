/* Stand-in for okhttputils (com.zhy): the called members only, handing the request on to okhttp3. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	public static final OkHttpClient client = new OkHttpClient();
	/** okhttputils delivers its callbacks on the main thread */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}
}
