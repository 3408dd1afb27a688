/* Stand-in for the IM SDK's file transfer. Plain declarations so the chat manager loads; issue 8 completes file messages. */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.im.ECMessage;

public class ECFileService {
	public static void postFileMessageRequest(ECMessage message, ECChatManager.OnSendMessageListener listener) {
	}

	public static void postDownMediaMessageRequest(ECMessage message, boolean thumbnail,
			ECChatManager.OnDownloadMessageListener listener) {
	}
}
