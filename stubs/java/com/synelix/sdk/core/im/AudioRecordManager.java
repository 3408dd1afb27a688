/* Stand-in for the IM SDK's recorder (a device). Plain declarations; issue 9 completes recording. */
package com.synelix.sdk.core.im;

import com.synelix.sdk.ECChatManager;

public class AudioRecordManager {
	public void startRecord(String msgId, String localUrl, String to, String userData,
			ECChatManager.OnRealTimeMessageListener l) {
	}

	public void startRecord(String msgId, String localUrl, ECChatManager.OnRecordTimeoutListener l) {
	}

	public void stopRecord() {
	}

	public void cancleRecord(boolean cancel) {
	}
}
