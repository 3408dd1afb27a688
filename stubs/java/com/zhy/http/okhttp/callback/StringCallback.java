/* Stand-in for okhttputils' StringCallback: the reply body as a string, or the failure. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(String response);
}
