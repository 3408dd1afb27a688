/* Stand-in for okhttputils' RequestCall: runs the request on okhttp3 and answers on the main thread. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public void execute(final StringCallback callback) {
		OkHttpUtils.client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				OkHttpUtils.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(call, e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.close();
					onFailure(call, new IOException("request failed, response's code is : " + response.code()));
					return;
				}
				// If reading the body fails, this stub calls no callback; okhttputils catches that
				// failure and reports it to onError.
				final String body = response.body().string();
				OkHttpUtils.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(body);
					}
				});
			}
		});
	}
}
