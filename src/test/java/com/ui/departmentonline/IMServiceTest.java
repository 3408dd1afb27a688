package com.ui.departmentonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.smartschool.LoginActivity;
import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.server.GlobalVar;
import com.server.ZfCoder;
import com.synelix.sdk.core.setup.SubAccount;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class IMServiceTest extends StandInTest {
	@Before
	public void pointAtXmpp() {
		GlobalVar.isLoginXMPP = false;
		GlobalVar.isChatFaceOnTop = false;
		GlobalVar.chatMsgListMap.clear();
		GlobalVar.chatlines.clear();
		IMService.cmChatManager = null;
		ReflectionHelpers.setStaticField(IMChattingHelper.class, "sInstance", null);
	}

	/** Another XMPP client (Smack directly), logged in. */
	private static XMPPTCPConnection client(String user, String password) throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port, "im.example"));
		c.connect();
		c.login(user, password);
		return c;
	}

	/** The service as the login starts it, for the user GlobalVar holds. */
	private static IMService startService() {
		return Robolectric.buildService(IMService.class).create().get();
	}

	@Test
	public void loginStartsServiceThatFilesIncomingChats() throws Exception {
		// the stand-in knows the school's users: the teacher logs in as the app would log in for him
		XMPPTCPConnection other = client("T1001", ZfCoder.encryptkey("teacher1"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneNum)).setText("201301002");
		((EditText) login.findViewById(R.id.password)).setText("abc+def");
		login.findViewById(R.id.confirm).performClick();
		waitUntil(login::isFinishing);

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(IMService.class.getName(), started.getComponent().getClassName());
		ServiceController<IMService> service = Robolectric.buildService(IMService.class, started).create();
		waitUntil(() -> GlobalVar.isLoginXMPP && IMService.cmChatManager != null);

		Chat chat = ChatManager.getInstanceFor(other).createChat("201301002@im.example", null);
		chat.sendMessage("你好");
		waitUntil(() -> "1".equals(GlobalVar.chatlines.get("t1001")));
		chat.sendMessage("在吗");
		waitUntil(() -> "2".equals(GlobalVar.chatlines.get("t1001")));
		assertEquals(2, GlobalVar.chatMsgListMap.get("t1001").size());

		// with the chat screen on top (the department chat is set up) a message is not counted and opens the chat
		// screen with only the sender's name; once that screen goes away messages count up again
		IMChattingHelper.setContext(context());
		GlobalVar.subAccount = new SubAccount();
		GlobalVar.subAccount.sipCode = "80000000001";
		Robolectric.buildActivity(DepartOnlineChatFaceActivity.class).setup();
		chat.sendMessage("三");
		waitUntil(() -> GlobalVar.chatMsgListMap.get("t1001").size() == 3);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<DepartOnlineChatFaceActivity> face = Robolectric.buildActivity(DepartOnlineChatFaceActivity.class, opened).setup();
		assertEquals("t1001", ((TextView) face.get().findViewById(R.id.head_title)).getText().toString());
		assertEquals("2", GlobalVar.chatlines.get("t1001"));
		// a contact first heard while the chat screen is on top counts from one once it goes away
		XMPPTCPConnection third = client("201301001", ZfCoder.encryptkey("123456"));
		Chat chat3 = ChatManager.getInstanceFor(third).createChat("201301002@im.example", null);
		chat3.sendMessage("一");
		waitUntil(() -> GlobalVar.chatMsgListMap.containsKey("201301001"));
		face.destroy();
		chat.sendMessage("四");
		waitUntil(() -> "3".equals(GlobalVar.chatlines.get("t1001")));
		chat3.sendMessage("二");
		waitUntil(() -> "1".equals(GlobalVar.chatlines.get("201301001")));
		other.disconnect();
		third.disconnect();

		// stopping the service closes its connection
		XMPPTCPConnection own = ReflectionHelpers.getField(service.get(), "connection");
		service.destroy();
		assertFalse(own.isConnected());
	}

	@Test
	public void registCreatesAnAccountThatLogsIn() throws Exception {
		GlobalVar.userid = "201301003";
		GlobalVar.password = "pw4";
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		IMService service = startService();
		// the service's own login gives up first: the account does not exist yet
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join();
			}
		}
		assertEquals(1, service.regist("201301003", "pw4"));
		assertTrue(client("201301003", "pw4").isAuthenticated());
	}
}
