/*
 * Tests the IM SDK's group, member, send and voice-recording calls against the IM endpoints of the
 * in-process server. login fills ECInitialize with the server address and sub-account 8001, then
 * waits for the connect listener. Each asynchronous call reports through answered, which sets the
 * result before the error that answer waits on. The @Before adds three sub-accounts to the reset
 * data, and the @After uninitialises the device so the next test logs in afresh.
 */
package com.synelix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.smartschool.StandInTest;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** ECMessageManager's group, member and recording calls, against the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest extends StandInTest {
	/**
	 * got[0] holds the connect result or the latest listener error, and got[1] holds that
	 * listener's result.
	 */
	private final Object[] got = new Object[2];

	/**
	 * The chat manager is cast to ECGroupManager, so one object serves both chat and group calls.
	 */
	private static final ECGroupManager groups = (ECGroupManager) ECDevice.getECChatManager();

	@After
	public void leaveIm() {
		ECDevice.unInitial();
	}

	/** Sub-accounts 8001, 8002 and 8003 in the stand-in's data. */
	@Before
	public void subAccounts() {
		for (int i = 1; i <= 3; i++) {
			// Adds sid1 to sid3 with token1 to token3 and voip 8001 to 8003; login uses sid1 with
			// the token given, so a wrong token fails.
			server.data().getJSONArray("subAccounts").add(new JSONObject().fluentPut("subAccountSid", "sid" + i)
					.fluentPut("subToken", "token" + i).fluentPut("voipAccount", "800" + i));
		}
	}

	/** Logs in as 8001 with that token. */
	private void login(String token) throws Exception {
		ECInitialize params = new ECInitialize();
		params.restServer = server.baseUrl();
		params.voipAccount = "8001";
		params.subAccountSid = "sid1";
		params.subToken = token;
		params.connectListener = new ECDevice.OnECDeviceConnectListener() {
			public void onConnect() {
				got[0] = "connected";
			}

			public void onDisconnect(ECError error) {
				got[0] = error.errorCode;
			}
		};
		// Cleared so that the wait sees this login's outcome rather than the previous one.
		got[0] = null;
		ECDevice.login(params);
		waitUntil(() -> got[0] != null);
	}

	/** Waits for a listener's answer: its error code, and its result in got[1]. */
	private String answer() throws Exception {
		got[0] = null;
		waitUntil(() -> got[0] != null);
		return ((ECError) got[0]).errorCode;
	}

	private void answered(ECError error, Object result) {
		// The result is stored first, so got[1] is in place once answer sees got[0] set.
		got[1] = result;
		got[0] = error;
	}

	@Test
	public void groupIsCreatedFilledQueriedAndDeleted() throws Exception {
		login("token1");
		ECGroup group = new ECGroup();
		group.setName("数学建模队");
		group.setDeclare("每周三训练");
		groups.createGroup(group, this::answered);
		assertEquals("000000", answer());
		// The id the server assigned is written back into the group passed in, and g1 is the first
		// group on reset data.
		assertEquals("g1", group.getGroupId());

		// The lambda adapts the three-argument invite listener to answered, keeping its third
		// argument as the result.
		groups.inviteJoinGroup("g1", "欢迎加入", new String[] { "8002", "8003" }, 1, (e, id, m) -> answered(e, m));
		assertEquals("000000", answer());
		groups.queryGroupMembers("g1", this::answered);
		assertEquals("000000", answer());
		List<String> accounts = new ArrayList<String>();
		for (ECGroupMember m : (List<ECGroupMember>) got[1]) {
			accounts.add(m.getBelong() + "/" + m.getVoipAccount());
		}
		// The owner 8001 comes first, then the invited accounts, each tagged with its group.
		assertEquals("[g1/8001, g1/8002, g1/8003]", accounts.toString());

		groups.getGroupDetail("g1", this::answered);
		assertEquals("000000", answer());
		assertEquals("数学建模队", ((ECGroup) got[1]).getName());
		assertEquals("每周三训练", ((ECGroup) got[1]).getDeclare());

		groups.deleteGroup("g1", this::answered);
		assertEquals("000000", answer());
		assertTrue(server.data().getJSONObject("imGroups").isEmpty());
		groups.getGroupDetail("g1", this::answered);
		// After deletion, the same detail call answers with an error code instead of the group.
		assertEquals("590010", answer());
	}

	@Test
	public void groupCallsNeedLoginSignatureAndOwner() throws Exception {
		// With the config cleared there is no login, so createGroup throws before any request is
		// made.
		Constants.setUserAgentConfig(null);
		ECGroup group = new ECGroup();
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> groups.createGroup(group, null));
		assertEquals("You must call ECDevice.login() befare", e.getMessage());

		login("wrong");
		// The wrong token makes the connect listener report an error code, and the group call
		// after it fails with the same code.
		assertEquals("111003", got[0]);
		groups.createGroup(group, this::answered);
		assertEquals("111003", answer());

		// only the owner deletes: the group 8002 made stays
		server.data().getJSONObject("imGroups").put("g7", new JSONObject().fluentPut("groupId", "g7").fluentPut("owner", "8002"));
		login("token1");
		groups.deleteGroup("g7", this::answered);
		assertEquals("590011", answer());
		assertTrue(server.data().getJSONObject("imGroups").containsKey("g7"));
	}

	@Test
	public void textReportGoesToItsSendersListenerAndUnreachableGroupCallAnswers() throws Exception {
		login("token1");
		List<ECMessage> reported = new ArrayList<ECMessage>();
		ECMessage first = text("第一条");
		ECDevice.getECChatManager().sendMessage(first, new ECChatManager.OnSendMessageListener() {
			public void onSendMessageComplete(ECError error, ECMessage message) {
				reported.add(message);
			}

			public void onProgress(int total, int progress) {
			}

			public void onComplete(ECError error) {
			}
		});
		// a later send without a listener, before the first report is handed on
		ECDevice.getECChatManager().sendMessage(text("第二条"), null);
		com.alibaba.fastjson.JSONObject inbox = server.data().getJSONObject("imInbox");
		// Both messages reach 8002's inbox, but only the first was sent with a listener, so
		// exactly one report is expected.
		waitUntil(() -> inbox.containsKey("8002") && inbox.getJSONArray("8002").size() == 2);
		waitUntil(() -> reported.size() == 1);
		assertEquals(first, reported.get(0));
		// The object handed to send is the one reported, and it is now marked SUCCESS.
		assertEquals(ECMessage.MessageStatus.SUCCESS, first.getMsgStatus());

		// A config aimed at a port with nothing listening makes the group call fail, and its
		// listener still answers with an error code.
		Constants.setUserAgentConfig(new UserAgentConfig("http://127.0.0.1:1", "8001", "sid1", "token1"));
		groups.modifyGroup(new ECGroup(), this::answered);
		assertEquals("170000", answer());
	}

	private static ECMessage text(String content) {
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setTo("8002");
		msg.setBody(new ECTextMessageBody(content));
		return msg;
	}

	@Test
	public void voiceRecordingIsStoppedOrCancelled() throws Exception {
		File file = new File(context().getCacheDir(), "voice.amr");
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
		// The voice body names the file that the recording is written to.
		msg.setBody(new ECVoiceMessageBody(file, 0));
		ECDevice.getECChatManager().startVoiceRecording(msg, null);
		ECDevice.getECChatManager().cancelVoiceRecording();
		// Cancelling removes the recorded file, whereas stopping below keeps it.
		assertFalse(file.exists());

		ECDevice.getECChatManager().startVoiceRecording(msg, null);
		ECDevice.getECChatManager().stopVoiceRecording();
		assertTrue(file.exists());

		ECMessage text = ECMessage.createECMessage(ECMessage.Type.TXT);
		text.setBody(new ECTextMessageBody("你好"));
		// Sending a text message through the real-time path is refused with ECRecordException.
		assertThrows(ECRecordException.class, () -> ECDevice.getECChatManager().sendRealTimeMessage(text, null));
	}
}
