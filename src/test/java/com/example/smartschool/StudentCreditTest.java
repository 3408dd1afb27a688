/*
 * Checks the credit screen. It fetches the user's credits from the server, then shows each cell
 * and four sums. It stores the reply and shows it on a later launch when the server is down, and
 * its refresh button fetches again. GlobalVar.userid selects the user and is set before each
 * screen is built.
 */
package com.example.smartschool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.server.GlobalVar;
import com.ui.studenthome.Student_Credit_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentCreditTest extends StandInTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Student_Credit_Activity credits(String userid) {
		GlobalVar.userid = userid;
		return Robolectric.buildActivity(Student_Credit_Activity.class).setup().get();
	}

	@Test
	public void creditsWithGapsShowCellsAndSumsAlsoFromTheCache() throws Exception {
		Student_Credit_Activity credit = credits("201301002");
		// The sum cells read "-" until the reply is in, so a change in one marks the load.
		waitUntil(() -> !"-".equals(text(credit, R.id.s_ben4)));
		assertEquals("4.0", text(credit, R.id.s_score1));
		// Cells without a credit show "-" rather than a number.
		assertEquals("-", text(credit, R.id.s_score2));
		assertEquals("-", text(credit, R.id.s_score5));
		assertEquals("55.0 40.5 34.0 40.5", text(credit, R.id.s_ben1) + " " + text(credit, R.id.s_ben2) + " "
				+ text(credit, R.id.s_ben3) + " " + text(credit, R.id.s_ben4));

		// the stored reply is shown on the next launch, without the server
		GlobalVar.phpServer = "http://127.0.0.1:1";
		Student_Credit_Activity again = credits("201301002");
		waitUntil(() -> "40.5".equals(text(again, R.id.s_ben4)));
		// Refresh clears the cells to "-" at once, and with the server down it ends in the failure
		// toast.
		again.findViewById(R.id.user1).performClick();
		assertEquals("-", text(again, R.id.s_score1));
		waitUntil(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refreshFetchesTheCreditsAnew() throws Exception {
		Student_Credit_Activity credit = credits("201301001");
		waitUntil(() -> "52.0".equals(text(credit, R.id.s_ben4)));
		// Changing entry 39 on the server and refreshing moves the fourth sum from 52.0 to 54.0,
		// which shows the new data was fetched.
		server.data().getJSONObject("credits").getJSONArray("201301001").set(39, "4.0");
		credit.findViewById(R.id.user1).performClick();
		waitUntil(() -> "54.0".equals(text(credit, R.id.s_ben4)));
	}
}
