/*
 * Stand-in for the IM SDK's file transfer: uploads a file message's bytes to the IM stand-in (which keeps them and
 * delivers the message with the file's remote URL) and downloads a remote URL to the message's local path.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ECFileService {
	private static final String TAG = "ECSDK.ECFileService";

	/** Uploads in the background; the listener hears the outcome on the main thread. */
	public static void postFileMessageRequest(final ECMessage message, final ECChatManager.OnSendMessageListener listener) {
		final ECFileMessageBody body = (ECFileMessageBody) message.getBody();
		message.setMsgId(IMNativeObject.getUniqueID());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					JSONObject request = new JSONObject().put("to", message.getTo()).put("msgId", message.getMsgId())
							.put("userData", message.getUserData()).put("fileName", body.getFileName())
							.put("content", Base64.encode(Files.readAllBytes(new File(body.getLocalUrl()).toPath())));
					reply = ECControlManager.request("IM/SendFile", request);
				} catch (Exception e) {
					ECLog4Util.e(TAG, "upload failed: " + e);
				}
				boolean ok = reply != null && "000000".equals(reply.optString("statusCode"));
				if (ok) {
					body.setRemoteUrl(reply.optString("fileUrl"));
				}
				message.setMsgStatus(ok ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
				final ECError error = reply == null ? new ECError("170000", "")
						: new ECError(reply.optString("statusCode"), reply.optString("statusMsg"));
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onSendMessageComplete(error, message);
						}
					}
				});
			}
		}).start();
	}

	/** Downloads the body's remote URL to its local path in the background (a thumbnail is the file itself). */
	public static void postDownMediaMessageRequest(final ECMessage message, boolean thumbnail,
			final ECChatManager.OnDownloadMessageListener listener) {
		final ECFileMessageBody body = (ECFileMessageBody) message.getBody();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ECError error = new ECError("000000", "");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(body.getRemoteUrl()).openConnection();
					try {
						File file = new File(body.getLocalUrl());
						file.getParentFile().mkdirs();
						Files.copy(conn.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						body.setDownloaded(true);
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					ECLog4Util.e(TAG, "download failed: " + e);
					error = new ECError("170000", String.valueOf(e));
				}
				final ECError result = error;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onDownloadMessageComplete(result, message);
						}
					}
				});
			}
		}).start();
	}

	/** The body of a delivered file message: name, remote URL and length, not yet downloaded. */
	static ECFileMessageBody remoteBody(JSONObject m) {
		ECFileMessageBody body = new ECFileMessageBody();
		body.setFileName(m.optString("fileName"));
		body.setRemoteUrl(m.optString("fileUrl"));
		body.setLength(m.optLong("fileSize"));
		return body;
	}
}
