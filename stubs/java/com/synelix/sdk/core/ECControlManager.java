/*
 * Stand-in for the IM SDK's core: logs the sub-account in to the IM stand-in over HTTP, sends text
 * messages (their delivery report goes to ECMessageManager.onMessageSendReport) and polls the
 * account's inbox (text and file messages), handing each message to the receive listener on the main thread.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.net.HttpManager;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.VoiceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

public class ECControlManager {
	private static final String TAG = "ECSDK.ECControlManager";
	private static final long POLL_INTERVAL = 300;

	private volatile ECDevice.ECDeviceState state = ECDevice.ECDeviceState.OFFLINE;
	private volatile Thread poller;

	public ECDevice.ECDeviceState getDeviceState() {
		return state;
	}

	/** Connects, then polls the inbox until logout; the connect listener hears the outcome on the main thread. */
	public void login(final ECInitialize params) {
		logout();
		Constants.setUserAgentConfig(new UserAgentConfig(params.restServer, params.voipAccount,
				params.subAccountSid, params.subToken));
		poller = new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = request("IM/Connect", new JSONObject());
				final boolean ok = isOk(reply);
				if (ok) {
					state = ECDevice.ECDeviceState.ONLINE;
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							params.connectListener.onConnect();
						} else {
							params.connectListener.onDisconnect(reply == null ? new ECError("170000", "")
									: new ECError(reply.optString("statusCode"), reply.optString("statusMsg")));
						}
					}
				});
				while (ok && poller == Thread.currentThread()) {
					JSONObject inbox = request("IM/PollMsg", new JSONObject());
					if (isOk(inbox)) {
						deliver(inbox.optJSONArray("messages"), params);
					}
					try {
						Thread.sleep(POLL_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		poller.start();
	}

	public void logout() {
		state = ECDevice.ECDeviceState.OFFLINE;
		Thread t = poller;
		poller = null;
		if (t != null) {
			t.interrupt();
		}
	}

	/** Sends in the background and returns the new message id; the report follows on the main thread. */
	public String sendTextMessage(String to, String text, String userData, ECChatManager.OnSendMessageListener l) {
		final String msgId = IMNativeObject.getUniqueID();
		final JSONObject body = new JSONObject();
		try {
			body.put("to", to).put("text", text).put("userData", userData).put("msgId", msgId);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = request("IM/SendMsg", body);
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					@Override
					public void run() {
						ECMessageManager.getInstance().onMessageSendReport(msgId,
								reply == null ? "" : reply.optString("dateCreated"), isOk(reply) ? 100 : 0);
					}
				});
			}
		}).start();
		return msgId;
	}

	private void deliver(JSONArray messages, final ECInitialize params) {
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject m = messages.optJSONObject(i);
			boolean file = m.has("fileUrl");
			final ECMessage msg = ECMessage.createECMessage(file ? ECMessage.Type.FILE : ECMessage.Type.TXT);
			msg.setMsgId(m.optString("msgId"));
			msg.setForm(m.optString("from"));
			msg.setTo(m.optString("to"));
			msg.setSessionId(msg.getForm());
			msg.setDirection(ECMessage.Direction.RECEIVE);
			msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
			msg.setMsgTime(m.optLong("msgTime"));
			msg.setUserData(m.optString("userData"));
			msg.setBody(file ? ECFileService.remoteBody(m) : new ECTextMessageBody(m.optString("text")));
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					params.chatReceiveListener.OnReceivedMessage(msg);
				}
			});
		}
	}

	private static boolean isOk(JSONObject reply) {
		return reply != null && "000000".equals(reply.optString("statusCode"));
	}

	/** Signed POST as the logged-in sub-account; null when the server cannot be reached. */
	static JSONObject request(String path, JSONObject body) {
		UserAgentConfig uac = Constants.getUserAgentConfig();
		String timestamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		StringBuilder url = Constants.buildSubAccountAuthUrl(path).append("?sig=")
				.append(VoiceUtil.md5(uac.getSubaccountid() + uac.getSubpassword() + timestamp));
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Accept", "application/json");
		header.put("Content-Type", "application/json;charset=utf-8");
		header.put("Authorization", Base64.encode((uac.getSubaccountid() + ":" + timestamp).getBytes()));
		try {
			return new JSONObject(HttpManager.httpPost(url.toString(), header, body.toString()));
		} catch (Exception e) {
			ECLog4Util.e(TAG, path + " failed: " + e);
			return null;
		}
	}
}
