/*
 * Checks the two grids in StartActivity2's pager for a logged-in user: each home entry starts its
 * screen, and the second grid's first entry starts the library screen. Entry 6 gets or creates the
 * user's IM sub-account on the server, then opens the department chat. When the IM REST address
 * cannot be reached, entry 6 ends with a failure toast instead.
 */
package com.example.smartschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bean.GridItem;
import com.server.GlobalVar;
import com.ui.departmentonline.DepartOnlineBodyActivity;
import com.ui.library.LibraryServiceActivity;
import com.ui.studenthome.Student_Credit_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivity2Test extends StandInTest {

	private static String opened(GridView grid, int position) {
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when the click starts nothing, matching the null entries of the expected
		// table.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void bothGridsOpenTheirScreens() throws Exception {
		// Both GlobalVar and the stored preference are set, so the start screen finds a logged-in
		// user and shows the grids instead of the login.
		GlobalVar.userid = "201301001";
		context().getSharedPreferences("userinfo", 0).edit().putString("userid", "201301001").commit();
		StartActivity2 start = Robolectric.buildActivity(StartActivity2.class).setup().get();
		ViewPager pager = (ViewPager) start.findViewById(R.id.vp_start);
		// Each pager page holds its own grid under the same id, so each grid is looked up inside
		// its page view.
		GridView home = (GridView) pager.getChildAt(0).findViewById(R.id.mygridview);
		GridView second = (GridView) pager.getChildAt(1).findViewById(R.id.mygridview);
		assertEquals(9, home.getCount());
		assertEquals("学生选课", ((GridItem) home.getItemAtPosition(8)).getGridName());
		assertEquals(3, second.getCount());

		// Null marks position 4 as starting nothing, and position 6 is checked separately below.
		Class<?>[] screens = {NewsListActivity.class, GetJobSchoolActivity.class, CampusCultureActivity.class,
				Student_Credit_Activity.class, null, ComprehensiveServiceActivity.class, null,
				LibraryServiceActivity.class, SelectCourseActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Entry 6 starts its screen only after a server round trip, so it is left to the steps
			// below.
			if (i != 6)
				assertEquals("grid " + i, screens[i] == null ? null : screens[i].getName(), opened(home, i));
		}
		assertEquals(LibraryServiceActivity.class.getName(), opened(second, 0));

		// 部门在线: the user's IM sub-account first, then the department chat
		home.performItemClick(null, 6, 6);
		// peek leaves the intent queued for the assertion that follows, while the wait covers the
		// sub-account request.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(DepartOnlineBodyActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The first click created the sub-account named after the user id.
		assertEquals("201301001", server.data().getJSONArray("subAccounts").getJSONObject(0).getString("friendlyName"));
		String voip = GlobalVar.subAccount.sipCode;

		// again: the sub-account exists, so it is looked up
		home.performItemClick(null, 6, 6);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(DepartOnlineBodyActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// An unchanged sipCode shows that the second click reused the existing account.
		assertEquals(voip, GlobalVar.subAccount.sipCode);
		// with the IM cloud out of reach the wait ends with a failure
		GlobalVar.imRestServer = "http://127.0.0.1:1";
		home.performItemClick(null, 6, 6);
		waitUntil(() -> "获取子账号失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
