/*
 * Drives a repair request through the logistics screens under Robolectric, from ticking items and
 * a campus, through the form and the confirm screen, to the request list, and checks what the test
 * server stored. The server's data is read directly, and status changes are pushed to it over HTTP
 * with HttpServer so that the list and the rating dialog can be checked afterwards. A second test
 * covers a choice with nothing ticked and a server that cannot be reached.
 */
package com.ui.logisticsdepartment;

import static com.ui.library.LibraryServiceActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.smartschool.ComprehensiveServiceActivity;
import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.server.GlobalVar;
import com.server.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairTest extends StandInTest {

	/**
	 * GlobalVar fields are static and read by the screens, so the logged-in user is set again
	 * before each test.
	 */
	@Before
	public void login() {
		GlobalVar.userid = "201301001";
		GlobalVar.username = "张三";
	}

	/** Opens the 办事指南 entry of that name and builds the screen it starts. */
	private static <T extends Activity> T service(String name, Class<T> type) {
		return next(service(name), type);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The status text of row n of the request list, once loaded. */
	private static String status(ListView list, int n) {
		// getView with a null convertView inflates a fresh row from the adapter's current data on
		// each call, so the text reflects the latest load.
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void requestGoesFromChoiceThroughFormToListAndIsRatedWhenRepaired() throws Exception {
		// Ticking dor1 and pub3 with campus rad2 is what the stored record asserted below expects
		// as the lock item, the public toilet item and the campus.
		Logistics_ChoiceActivity choice = service("报修", Logistics_ChoiceActivity.class);
		((CheckBox) choice.findViewById(R.id.dor1)).setChecked(true);
		((CheckBox) choice.findViewById(R.id.pub3)).setChecked(true);
		((RadioGroup) choice.findViewById(R.id.campus)).check(R.id.rad2);
		choice.findViewById(R.id.next).performClick();
		// The click's work is posted to the main looper; idling runs it so the started activity is
		// recorded before next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Logistics_FormActivity form = next(choice, Logistics_FormActivity.class);
		fill(form, R.id.form_name, "张三");
		fill(form, R.id.form_id, "201301001");
		fill(form, R.id.form_tel, "13800000001");
		fill(form, R.id.form_dornum, "8栋302");
		fill(form, R.id.form_date, "2024-05-20");
		fill(form, R.id.form_time, "14:00");
		// The text goes into the first row of form_dor, and the stored dordetail is expected to
		// hold it after the lock item's label.
		View lockRow = ((LinearLayout) form.findViewById(R.id.form_dor)).getChildAt(0);
		((EditText) lockRow.findViewById(R.id.dor_input)).setText("锁芯坏了");
		form.findViewById(R.id.form_next).performClick();
		Logistics_ConfirmActivity confirm = next(form, Logistics_ConfirmActivity.class);
		// The confirm screen joins the form's date and time with a comma.
		assertEquals("2024-05-20,14:00", ((TextView) confirm.findViewById(R.id.datetime)).getText().toString());
		confirm.findViewById(R.id.log_send).performClick();
		// Sending runs in the background; the confirm screen finishing marks it done, and only
		// then is the success toast read.
		waitUntil(confirm::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		JSONArray repairs = server.data().getJSONArray("repairs");
		// The new request is expected as the last entry of repairs, with status 0 for a fresh
		// submission.
		JSONObject stored = repairs.getJSONObject(repairs.size() - 1);
		assertEquals("张三|201301001|8栋302|青山校区|门锁：锁芯坏了;|公共卫生间;|0", String.join("|", stored.getString("sname"),
				stored.getString("sid"), stored.getString("sdormitory"), stored.getString("campus"), stored.getString("dordetail"),
				stored.getString("pubdetail"), stored.getString("status")));
		// Confirm starts the list screen itself; its adapter is set only once the list has loaded,
		// hence the wait.
		ListView list = (ListView) next(confirm, Logistics_MsgActivity.class).findViewById(R.id.msg_list);
		waitUntil(() -> list.getAdapter() != null);
		// Two rows are expected: the new request first, then a refused request the server data
		// holds for this user, with its reason on a second line.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已提交，请等待！", status(list, 0));
		assertEquals("预约已拒绝！\n空调由厂家保修，请联系宿管", status(list, 1));

		// the department accepts the request and worker 7 repairs it
		String handle = GlobalVar.repairServer + "/RepairHandle.php?id=" + stored.getString("id");
		// Each call must answer "1"; after status 3 the list is expected to prompt for a rating.
		assertEquals("1", new HttpServer().getData(handle + "&status=1"));
		assertEquals("1", new HttpServer().getData(handle + "&status=3&wid=7"));
		// A new list screen is opened so that it loads the changed status.
		ListView mine = (ListView) service("我的报修", Logistics_MsgActivity.class).findViewById(R.id.msg_list);
		waitUntil(() -> mine.getAdapter() != null);
		assertEquals("维修完成，请为本次服务打分！", status(mine, 0));
		// The row is built by getView and never attached, so the click reaches only the listener
		// the adapter set on that row.
		mine.getAdapter().getView(0, null, mine).findViewById(R.id.finish_bt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dialog.findViewById(R.id.l_logistic_rank)).setRating(4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// stored was read before the rating, so grade 4 is expected to appear on that same object
		// in the server's data.
		assertEquals(4.0f, stored.getFloatValue("grade"), 0);
		// The list reloads after rating, so row 0 is polled until it reads as finished.
		waitUntil(() -> "已完成项目".equals(status(mine, 0)));
	}

	@Test
	public void choiceNeedsAnItemAndServerDownIsReported() throws Exception {
		Logistics_ChoiceActivity choice = service("报修", Logistics_ChoiceActivity.class);
		// With nothing ticked, the next button only shows a toast; idling delivers it before it is
		// read.
		choice.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择后再进行下一步", ShadowToast.getTextOfLatestToast());

		// Nothing listens on port 1 of the loopback address, so every request sent there is
		// refused.
		useServer("http://127.0.0.1:1");
		((CheckBox) choice.findViewById(R.id.dor2)).setChecked(true);
		choice.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Logistics_FormActivity form = next(choice, Logistics_FormActivity.class);
		// The form is left empty and is still expected to lead to the confirm screen.
		form.findViewById(R.id.form_next).performClick();
		Logistics_ConfirmActivity confirm = next(form, Logistics_ConfirmActivity.class);
		confirm.findViewById(R.id.log_send).performClick();
		waitUntil(() -> "提交失败,请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		service("我的报修", Logistics_MsgActivity.class);
		// The request list reports the same unreachable server with its own toast.
		waitUntil(() -> "网速不给力".equals(ShadowToast.getTextOfLatestToast()));
	}
}
