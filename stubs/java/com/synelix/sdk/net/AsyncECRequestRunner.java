/*
 * Stand-in for the IM SDK's asynchronous REST runner: posts a signed request body on a worker thread
 * (sig goes into the URL, Authorization into the header, the other fields into the XML body) and hands
 * the reply text to the listener, or a CCPException when the server cannot be reached.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;
import com.synelix.sdk.exception.CCPException;

import java.util.HashMap;

public class AsyncECRequestRunner {
	public static void requestAsyncByHttpPost(final String url, final CCPParameters body, final InnerRequestListener listener) {
		final HashMap<String, String> header = new HashMap<String, String>();
		header.put("Accept", "application/json");
		header.put("Content-Type", "application/xml;charset=utf-8");
		header.put("Authorization", body.remove("Authorization"));
		final String signedUrl = url + "?sig=" + body.remove("sig");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String rsp;
				try {
					rsp = HttpManager.httpPost(signedUrl, header, body.toXml());
				} catch (Exception e) {
					listener.onECRequestException(new CCPException(e.toString()));
					return;
				}
				listener.onComplete(rsp);
			}
		}).start();
	}
}
