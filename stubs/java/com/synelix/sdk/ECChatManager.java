/* Stand-in for the IM SDK's chat manager interface (its implementation is the app's ECMessageManager). */
package com.synelix.sdk;

import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECMediaMessage;
import com.synelix.sdk.im.ECMessage;

public interface ECChatManager {

	interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(int total, int progress);

		void onComplete(ECError error);
	}

	interface OnDownloadMessageListener {
		void onDownloadMessageComplete(ECError error, ECMessage message);
	}

	// 录音与播放：SDK 不回调这些监听器
	interface OnRealTimeMessageListener {
	}

	interface OnRecordTimeoutListener {
	}

	interface OnPlayCompletionListener {
	}

	void sendMessage(ECMessage message, OnSendMessageListener l);

	void sendRealTimeMessage(ECMessage message, OnRealTimeMessageListener l) throws ECRecordException;

	void stopRealTimeMessage(OnRealTimeMessageListener l);

	void cancelRealTimeMessage();

	void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener l) throws ECRecordException;

	void stopVoiceRecording();

	void cancelVoiceRecording();

	void playVoiceMessage(ECMediaMessage msg, OnPlayCompletionListener l);

	void stopPlayVoiceMessage();

	void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener);

	void downloadThumbnailMessage(ECMessage message, OnDownloadMessageListener listener);
}
