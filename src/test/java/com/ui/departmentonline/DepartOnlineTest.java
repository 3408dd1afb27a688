/*
 * Tests the department-online screens against a local test server reached through the inherited
 * server, waitUntil and context() members. login resets the chat helper singleton and the
 * GlobalVar fields, stores the user's sub-account globally and returns the office's (B001).
 * openBody builds the body screen and waits until it reports a cloud connection, tapDepartment
 * turns a directory tap into a chat Intent, and post signs a message from the office so the
 * incoming path (badge, notification, conversation list, chat history) can be checked. The helpers
 * are static so FileMessageTest reuses them, and ECDevice is un-initialized after every test.
 */
package com.ui.departmentonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.server.BaseServerHelper;
import com.server.GlobalVar;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.setup.SubAccount;
import com.synelix.sdk.net.HttpManager;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.VoiceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs on Robolectric, so activities, toasts, dialogs and notifications are inspected through its
 * shadows and no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartOnlineTest extends StandInTest {
	/**
	 * The office's sub-account, fetched fresh before each test: its sipCode is where the user's
	 * sends land in the server's inbox, and its accountSid and authToken sign the posts made as
	 * the office.
	 */
	private SubAccount office;

	/** Sub-accounts as the login gives them (BaseServerHelper apply): the user's and the 学校办公室 account B001. */
	@Before
	public void loginWithSubAccount() throws Exception {
		// Only the office's sub-account is kept here; the user's own is left in
		// GlobalVar.subAccount by login.
		office = login();
	}

	/** Logs 201301001 in with a fresh chat helper; returns the office's sub-account. */
	static SubAccount login() throws Exception {
		// a fresh process: no chat helper yet and no chat on screen
		ReflectionHelpers.setStaticField(IMChattingHelper.class, "sInstance", null);
		// No chat is marked as on screen, so an incoming message is treated as unread rather than
		// as read in an open chat.
		GlobalVar.presentChatPerson = null;
		GlobalVar.userid = "201301001";
		// post later reads this sub-account's sipCode as the receiver, and a sent message's "from"
		// is checked against it.
		GlobalVar.subAccount = apply("201301001");
		// B001 is not stored globally; every caller keeps the returned sub-account itself.
		return apply("B001");
	}

	@After
	public void leaveIm() {
		// Pairs with the reset in login, so every test starts from a freshly initialized SDK and
		// chat helper.
		ECDevice.unInitial();
	}

	private static SubAccount apply(String name) throws Exception {
		// Slot 1 is the sub-account given to the success callback; after an error it stays null
		// and the cast returns null instead of throwing.
		return (SubAccount) send(helper(BaseServerHelper.URL_TYPE.TYPE_APPLY_SUBACCOUNT, name))[1];
	}

	private static BaseServerHelper helper(BaseServerHelper.URL_TYPE type, String name) {
		// Every call in these tests goes out as POST; name is the account the call is about and is
		// null for the full list query.
		return new BaseServerHelper(type, BaseServerHelper.SEND_METHOD.SEND_METHOD_POST, name);
	}

	/** Sends and waits for the answer: the type it reports, the sub-account, the list, or the error's reason. */
	private static Object[] send(BaseServerHelper helper) throws Exception {
		// Slot layout: 0 the reported type, 1 the sub-account, 2 the list, 3 the error reason.
		final Object[] got = new Object[4];
		helper.setOnURLSendCompeletedListener(new BaseServerHelper.OnURLSendCompeletedListener() {
			// Left empty: the wait below ends only on the succeed or error callback.
			public void OnURLSendCompeleted(BaseServerHelper.SEND_METHOD m, BaseServerHelper.URL_TYPE t, String r) {
			}

			public void OnURLSendSucceed(BaseServerHelper.URL_TYPE t, SubAccount s, ArrayList<SubAccount> c) {
				got[1] = s;
				got[2] = c;
				// The type is written last in both callbacks because slot 0 is what the wait
				// polls, so the other slots are already filled when the wait ends.
				got[0] = t;
			}

			public void OnURLSendError(BaseServerHelper.URL_TYPE t, String reason) {
				got[3] = reason;
				got[0] = t;
			}
		});
		// The answer arrives through the listener, not as a return value, hence the polling wait
		// right after.
		helper.sendURL();
		waitUntil(() -> got[0] != null);
		return got;
	}

	@Test
	public void subAccountCallsKeepTheirOwnTypeAndListOnePage() throws Exception {
		// a helper made after another does not change what the first one sends
		BaseServerHelper first = helper(BaseServerHelper.URL_TYPE.TYPE_APPLY_SUBACCOUNT, "201301009");
		// Built only for its construction and never sent: it checks that making a second helper
		// leaves the first one's type and name as they were.
		helper(BaseServerHelper.URL_TYPE.TYPE_QUERY_SUBACCOUNT, "201301001");
		Object[] applied = send(first);
		assertEquals(BaseServerHelper.URL_TYPE.TYPE_APPLY_SUBACCOUNT, applied[0]);
		assertEquals("201301009", ((SubAccount) applied[1]).friendlyName);

		// the whole list is asked for one page of 100 at a time
		for (int i = 0; i < 100; i++) {
			// Adds 100 accounts to the server's list, which already holds at least 201301001 and
			// B001, so the server has 102 or more and a single page of 100 comes back short of the
			// total.
			server.data().getJSONArray("subAccounts").add(new com.alibaba.fastjson.JSONObject().fluentPut("voipAccount", "9" + i));
		}
		// A null name asks for the whole list rather than one account.
		Object[] all = send(helper(BaseServerHelper.URL_TYPE.TYPE_ABTAIN_SUBACCOUNT, null));
		assertEquals(100, ((ArrayList<?>) all[2]).size());
	}

	private void officeSends(String text) throws Exception {
		// Empty user data marks a text message, not a file.
		post(office, "SendMsg", new org.json.JSONObject().put("text", text).put("userData", userData("")));
	}

	/** The office's user data, carrying data (a file's name). */
	static String userData(String data) {
		// The JSON is built by concatenation: sender B001/学校办公室, receiver 201301001, MsgType 0,
		// with data put into the UserData field (FileMessageTest puts a file's name there).
		return "{\"Sender_UserId\":\"B001\",\"Sender_UserName\":\"学校办公室\",\"Receiver_UserId\":\"201301001\","
				+ "\"Receiver_UserName\":\"201301001\",\"UserData\":\"" + data + "\",\"MsgType\":0}";
	}

	/** The other account sends (call: SendMsg, SendFile) to the user through the IM stand-in, signed as its sub-account. */
	static void post(SubAccount from, String call, org.json.JSONObject body) throws Exception {
		// A single timestamp feeds both the Authorization header and the sig parameter, so the two
		// agree.
		String ts = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		HashMap<String, String> header = new HashMap<String, String>();
		// The header is the Base64 of "accountSid:timestamp".
		header.put("Authorization", Base64.encode((from.accountSid + ":" + ts).getBytes()));
		// to is the logged-in user's sip code; the nanoTime suffix gives each post its own msgId.
		body.put("to", GlobalVar.subAccount.sipCode).put("msgId", "m" + System.nanoTime());
		// The sig query parameter is the MD5 of accountSid + authToken + timestamp, which the
		// server can recompute from the same three values.
		HttpManager.httpPost(server.baseUrl() + "/2013-12-26/SubAccounts/" + from.accountSid + "/IM/" + call + "?sig="
				+ VoiceUtil.md5(from.accountSid + from.authToken + ts), header, body.toString());
	}

	static DepartOnlineBodyActivity openBody() throws Exception {
		// setup() runs create, start and resume, which starts the tab activities and the
		// connection.
		DepartOnlineBodyActivity body = Robolectric.buildActivity(DepartOnlineBodyActivity.class).setup().get();
		// Tests continue only once the connection-success toast has shown, so messages posted
		// afterwards can be received.
		waitUntil(() -> "云-连接成功".equals(ShadowToast.getTextOfLatestToast()));
		return body;
	}

	private static Activity tab(DepartOnlineBodyActivity body, String id) {
		// Tabs are hosted in the body's private LocalActivityManager field "manager" and looked up
		// by id ("PersonList" or "MessageList").
		return ((LocalActivityManager) ReflectionHelpers.getField(body, "manager")).getActivity(id);
	}

	/** Waits for the directory and taps a department's chat button; returns the started chat intent. */
	static Intent tapDepartment(DepartOnlineBodyActivity body, int group) throws Exception {
		// The directory loads asynchronously, so the adapter stays null until the list has
		// arrived.
		ExpandableListView list = tab(body, "PersonList").findViewById(R.id.person_list);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The directory is expected to hold 13 department groups.
		assertEquals(13, adapter.getGroupCount());
		// The chat is started from the sign view of the group's first child, not from the row
		// itself.
		adapter.getChildView(group, 0, true, null, list).findViewById(R.id.tv_person_sign).performClick();
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the value is kept in next[0]
		// within the same check.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				|| String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("违背原则"));
		// Null when the self-chat refusal toast ended the wait instead of a started chat.
		return next[0];
	}

	@Test
	public void directoryOpensChatWithDepartmentSubAccount() throws Exception {
		// Each tap on group 0 should open a chat with the office's sub-account.
		DepartOnlineBodyActivity body = openBody();
		ExpandableListView people = tab(body, "PersonList").findViewById(R.id.person_list);
		Intent chat = tapDepartment(body, 0);
		assertEquals("学校办公室在线咨询", ((TextView) people.getExpandableListAdapter().getChildView(0, 0, true, null, people)
				.findViewById(R.id.tv_person_name)).getText().toString());
		// The chat intent carries the department name, its user id B001 and the sub-account's voip
		// code.
		assertEquals("学校办公室", chat.getStringExtra("chat_name"));
		assertEquals("B001", chat.getStringExtra("chat_ip"));
		assertEquals(office.sipCode, chat.getStringExtra("voipCode"));
		// No message has arrived yet, so the unread count passed along is 0.
		assertEquals(0, chat.getIntExtra("unReadCount", -1));
		// the sub-account is now stored: the next tap needs no server
		GlobalVar.imRestServer = "http://127.0.0.1:1";
		assertEquals(office.sipCode, tapDepartment(body, 0).getStringExtra("voipCode"));
		// chatting with oneself is refused (开发团队 is T1001)
		GlobalVar.userid = "T1001";
		// The tap is refused with a toast, so no chat is started and tapDepartment returns null.
		assertEquals(null, tapDepartment(body, 12));
		assertEquals("违背原则：不能与自己聊天！", ShadowToast.getTextOfLatestToast());
	}

	static ListView conversations(DepartOnlineBodyActivity body) {
		// Conversations are shown in the MessageList tab.
		return tab(body, "MessageList").findViewById(R.id.chat_msglist);
	}

	/** Text shown by row i of a list (conversation content or chat message). */
	static String row(ListView list, int i, int textId) {
		// A null convertView makes the adapter build a fresh row, so the text reflects current
		// data.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
	}

	@Test
	public void chatSendsTextThroughImAndStoresIt() throws Exception {
		// The chat screen is built from the intent the directory tap produced.
		DepartOnlineBodyActivity body = openBody();
		DepartOnlineChatFaceActivity chat = Robolectric.buildActivity(DepartOnlineChatFaceActivity.class,
				tapDepartment(body, 0)).setup().get();
		assertEquals("学校办公室", ((TextView) chat.findViewById(R.id.head_title)).getText().toString());
		chat.findViewById(R.id.bt_send).performClick();
		// Sending with an empty input field is refused with a toast and nothing is sent.
		waitUntil(() -> "发送的文本不能为空！！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) chat.findViewById(R.id.et_Msg)).setText("请问几点上班？");
		chat.findViewById(R.id.bt_send).performClick();

		ListView list = conversations(body);
		// The new conversation appears at row 1 once the list holds two rows.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("请问几点上班？", row(list, 1, R.id.tv_content));
		assertEquals("学校办公室", row(list, 1, R.id.tv_name));
		// The server files sent messages under the receiver's sip code; the first entry is this
		// send.
		com.alibaba.fastjson.JSONObject sent = server.data().getJSONObject("imInbox").getJSONArray(office.sipCode)
				.getJSONObject(0);
		assertEquals(GlobalVar.subAccount.sipCode, sent.getString("from"));
		assertEquals("请问几点上班？", sent.getString("text"));
		// userData is a JSON string whose Receiver_UserName is the department's name.
		assertEquals("学校办公室", new org.json.JSONObject(sent.getString("userData")).getString("Receiver_UserName"));

		// a send that the IM cloud refuses (the receiver is gone) is told to the user
		server.data().getJSONArray("subAccounts").removeIf(
				a -> office.sipCode.equals(((com.alibaba.fastjson.JSONObject) a).getString("voipAccount")));
		((EditText) chat.findViewById(R.id.et_Msg)).setText("收到了吗？");
		// B001's voip account has been removed from the server's list, so this send is refused.
		chat.findViewById(R.id.bt_send).performClick();
		// The refusal reaches the user as the send-failed toast.
		waitUntil(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void incomingMessageIsUnreadNotifiedThenReadInChat() throws Exception {
		DepartOnlineBodyActivity body = openBody();
		// Sent before any chat is open, so it counts as unread.
		officeSends("明天开会");
		// The unread badge sits on the body screen.
		TextView badge = body.findViewById(R.id.dep_message_unread_count);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		// The notification text is read from the "android.text" extra and must match the message.
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> "明天开会".equals(n.extras.getString("android.text"))));
		ListView list = conversations(body);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// The conversation row shows an unread count of 1.
		assertEquals("1", row(list, 1, R.id.chat_num));

		// opening the chat from the directory passes the unread count, so the badge goes
		Intent intent = tapDepartment(body, 0);
		// The directory passes the stored unread count of 1 to the chat.
		assertEquals(1, intent.getIntExtra("unReadCount", -1));
		DepartOnlineChatFaceActivity chat = Robolectric.buildActivity(DepartOnlineChatFaceActivity.class, intent)
				.setup().get();
		ListView history = chat.findViewById(R.id.formclient_listview);
		// Opening the chat shows the one stored message and hides the badge.
		waitUntil(() -> history.getAdapter().getCount() == 1 && badge.getVisibility() == View.GONE);
		assertEquals("明天开会", row(history, 0, R.id.formclient_row_msg));

		// a message arriving in the open chat shows there and is stored as read
		officeSends("请带上材料");
		// Both the chat history and the conversation row pick up a message that arrives while the
		// chat is open.
		waitUntil(() -> history.getAdapter().getCount() == 2 && "请带上材料".equals(row(list, 1, R.id.tv_content)));
		assertEquals(View.GONE, badge.getVisibility());
		// The conversation's unread counter stays hidden because the message was stored as read.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_num).getVisibility());
	}

	@Test
	public void messageWithoutJsonUserDataIsStillNotified() throws Exception {
		openBody();
		// userData is a plain string, not JSON, yet the message is still notified with its text.
		post(office, "SendMsg", new org.json.JSONObject().put("text", "停电通知").put("userData", "停电"));
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> "停电通知".equals(n.extras.getString("android.text"))));
	}

	@Test
	public void leavingTheScreenDestroysItsTabs() throws Exception {
		// The controller is kept so the screen can be taken through destroy.
		ActivityController<DepartOnlineBodyActivity> body = Robolectric.buildActivity(DepartOnlineBodyActivity.class).setup();
		Activity messages = tab(body.get(), "MessageList");
		body.destroy();
		// Destroying the body screen also destroys the activities hosted in its tabs.
		assertTrue(messages.isDestroyed());
	}

	@Test
	public void conversationListMarksReadAndDeletes() throws Exception {
		DepartOnlineBodyActivity body = openBody();
		officeSends("明天开会");
		ListView list = conversations(body);
		TextView badge = body.findViewById(R.id.dep_message_unread_count);
		waitUntil(() -> list.getAdapter().getCount() == 2 && badge.getVisibility() == View.VISIBLE);

		// Long-clicking row 1 opens a dialog with mark-as-read and delete choices.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_remark_as_read).performClick();
		// Marking as read hides both the body badge and the row's unread counter.
		waitUntil(() -> badge.getVisibility() == View.GONE
				&& list.getAdapter().getView(1, null, list).findViewById(R.id.chat_num).getVisibility() == View.GONE);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// With nothing unread, the second dialog hides the mark-as-read choice.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_remark_read).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_this_message).performClick();
		// Deleting the only conversation leaves the empty-list message showing.
		waitUntil(() -> tab(body, "MessageList").findViewById(R.id.tv_noMessage).getVisibility() == View.VISIBLE);
	}

	@Test
	public void directoryComesFromCacheWhenServerIsDown() throws Exception {
		// A first screen loads the directory from the server and taps once, which leaves the
		// directory cached.
		tapDepartment(openBody(), 0);
		// The directory server now points at an unreachable port.
		GlobalVar.phpServer = "http://127.0.0.1:1";
		DepartOnlineBodyActivity again = Robolectric.buildActivity(DepartOnlineBodyActivity.class).setup().get();
		// The failed fetch is reported with a toast.
		waitUntil(() -> ShadowToast.showedToast("网速不给力"));
		ExpandableListView list = tab(again, "PersonList").findViewById(R.id.person_list);
		// The directory is still filled: group 11 is 后勤集团 and all 13 groups are there, taken from
		// the cache.
		assertEquals("后勤集团", ((com.bean.PersonParentItem) list.getExpandableListAdapter().getGroup(11)).getGroupName());
		assertEquals(13, list.getExpandableListAdapter().getGroupCount());
	}
}
