/*
 * Checks the login flow. StartActivity2 sends a user who is not logged in to LoginActivity. A
 * correct submit stores the user in the userinfo and im_userInfo preferences and in GlobalVar, and
 * it also gets an IM sub-account created on the server. Wrong or empty input is refused with a
 * toast, and a second start restores the stored user without asking for a login.
 */
package com.example.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.server.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {

	/** The start opens the login screen when nobody is logged in; that screen is returned. */
	private LoginActivity loginFromStart() {
		// With no saved user, the start screen queues the login during setup, so the intent is
		// already there.
		StartActivity2 start = Robolectric.buildActivity(StartActivity2.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login is built from the start's own intent, so any extras it carries reach it.
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private void submit(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.phoneNum)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void seededUserLogsInAndGetsSubAccount() throws Exception {
		LoginActivity login = loginFromStart();
		submit(login, "201301002", "abc+def");
		// Both conditions are awaited, because the screen finishing alone does not show that the
		// IM login flag has been written.
		waitUntil(() -> login.isFinishing() && context().getSharedPreferences("im_userInfo", 0).getBoolean("isLogin", false));

		SharedPreferences user = context().getSharedPreferences("userinfo", 0);
		assertEquals("201301002", user.getString("userid", null));
		assertEquals("李四", user.getString("username", null));
		assertEquals("李四", GlobalVar.username);
		// Each test starts from reset seed data, so the sub-account made by this login is the
		// first in the server's list.
		JSONObject stored = server.data().getJSONArray("subAccounts").getJSONObject(0);
		assertEquals("201301002", stored.getString("friendlyName"));
		assertEquals(stored.getString("subAccountSid"), GlobalVar.subAccount.accountSid);
		assertEquals(stored.getString("voipAccount"),
				context().getSharedPreferences("im_userInfo", 0).getString("voipAccount", null));

		// the start restores the saved user and no longer asks for a login
		GlobalVar.userid = null;
		StartActivity2 again = Robolectric.buildActivity(StartActivity2.class).setup().get();
		assertEquals("201301002", GlobalVar.userid);
		// No activity was queued, so the login screen was not asked for.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
		LoginActivity login = loginFromStart();
		submit(login, "201301001", "wrong");
		// The password is checked by the server, so its toast comes only after the reply; the
		// empty field is refused on the spot, so no wait is needed.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		submit(login, "", "123456");
		assertEquals("请将信息输入完整", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen or stores a user id.
		assertFalse(login.isFinishing());
		assertEquals(null, context().getSharedPreferences("userinfo", 0).getString("userid", null));
	}
}
