/*
 * Stand-in for the IM SDK's recorder (a microphone is a device; nothing is captured here): a started
 * recording becomes an empty AMR file at its local path when stopped, and no file when cancelled first.
 */
package com.synelix.sdk.core.im;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.debug.ECLog4Util;

import java.io.FileOutputStream;

public class AudioRecordManager {
	private String localUrl;
	private boolean cancel;

	public void startRecord(String msgId, String localUrl, String to, String userData,
			ECChatManager.OnRealTimeMessageListener l) {
		startRecord(msgId, localUrl, (ECChatManager.OnRecordTimeoutListener) null);
	}

	public void startRecord(String msgId, String localUrl, ECChatManager.OnRecordTimeoutListener l) {
		this.localUrl = localUrl;
		cancel = false;
	}

	public void stopRecord() {
		if (localUrl != null && !cancel) {
			try {
				FileOutputStream out = new FileOutputStream(localUrl);
				out.write("#!AMR\n".getBytes());
				out.close();
			} catch (Exception e) {
				ECLog4Util.e("ECSDK.AudioRecordManager", "record failed: " + e);
			}
		}
		localUrl = null;
	}

	public void cancleRecord(boolean cancel) {
		this.cancel = cancel;
	}
}
