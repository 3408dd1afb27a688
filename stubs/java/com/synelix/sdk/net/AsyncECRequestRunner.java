/* Stand-in for the IM SDK's asynchronous REST runner. Plain declarations; issue 9 completes the group calls. */
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;

public class AsyncECRequestRunner {
	public static void requestAsyncByHttpPost(String url, CCPParameters body, InnerRequestListener listener) {
	}
}
