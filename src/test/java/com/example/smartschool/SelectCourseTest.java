/*
 * Exercises course selection. SelectCourseActivity checks the selection period for the user set in
 * GlobalVar, and its two entries lead to CourseActivity (courses taken, per semester) and
 * SelectOnlineActivity (open courses with a search). Both lead to CourseDetailActivity, whose
 * confirm dialog selects or withdraws a course. The helpers chain these screens by taking each
 * queued intent. The server's data is changed mid-test to move the period or to reach refusals,
 * and the GlobalVar user fields are set before each screen is built.
 */
package com.example.smartschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.CourseItem;
import com.server.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCourseTest extends StandInTest {

	/** The student as LoginActivity leaves him, on 学生选课 with its period shown. */
	private SelectCourseActivity selectCourse(String userid, String username) throws Exception {
		GlobalVar.userid = userid;
		GlobalVar.username = username;
		return Robolectric.buildActivity(SelectCourseActivity.class).setup().get();
	}

	/** Clicks an entry (0 已选课程, 1 在线选课) once the period has come and starts the screen it opens. */
	private <T extends Activity> T open(SelectCourseActivity home, int entry, Class<T> screen) throws Exception {
		ListView info = home.findViewById(R.id.xkzg);
		// The six period lines appear only when selection is open, and the entries are clicked
		// after they show, as a user would.
		waitUntil(() -> info.getCount() == 6);
		((ListView) home.findViewById(R.id.list1)).performItemClick(null, entry, entry);
		// Builds the screen from the intent that the click queued on the home activity.
		return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Skips header, footer and any entry that is not a course, so the names come out in
			// list order.
			if (list.getItemAtPosition(i) instanceof CourseItem) {
				names.add(((CourseItem) list.getItemAtPosition(i)).getKcmc());
			}
		}
		return names;
	}

	/** Clicks the row of the named course and confirms on the detail screen it opens. */
	private CourseDetailActivity confirmOn(Activity from, ListView list, String name) {
		// indexOf gives the course's place among the courses, and adding the header count turns it
		// into a list position.
		int row = list.getHeaderViewsCount() + names(list).indexOf(name);
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(from).getNextStartedActivity();
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.xz).performClick();
		// The confirm button opens an AlertDialog, and its positive button sends the request,
		// whose outcome arrives later as a toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return detail;
	}

	private CourseActivity selectedCourses(String semester) throws Exception {
		// Entry 0 opens the courses already taken.
		CourseActivity course = open(selectCourse("201301001", "张三"), 0, CourseActivity.class);
		Spinner spinner = course.findViewById(R.id.spinner_semester);
		// The spinner fills with the two semesters once their list arrives.
		waitUntil(() -> spinner.getCount() == 2);
		// as a user would, let the first semester's list load before switching: the screen fetches each semester
		// on its own thread, so a late reply for the first one could otherwise replace the chosen one's list
		ListView first = course.findViewById(R.id.courselist);
		waitUntil(() -> first.getAdapter() != null);
		// The semester's index in this list is its spinner position.
		spinner.setSelection(Arrays.asList("2014-2015-2", "2014-2015-1").indexOf(semester));
		return course;
	}

	@Test
	public void periodShowsAndSelectedCoursesListPerSemester() throws Exception {
		SelectCourseActivity home = selectCourse("201301001", "张三");
		ListView info = home.findViewById(R.id.xkzg);
		waitUntil(() -> info.getCount() == 6);
		// Row 1 shows the semester and row 5 the closing time, both read from the server's period
		// data.
		assertEquals("学期学年：2014-2015-2", info.getItemAtPosition(1));
		assertEquals("选课结束时间：2015-01-20 18:00:00", info.getItemAtPosition(5));

		ListView list = selectedCourses("2014-2015-1").findViewById(R.id.courselist);
		// The other semester holds one course, and the wait passes only when exactly that course
		// is listed.
		waitUntil(() -> names(list).equals(Arrays.asList("大学英语")));
	}

	@Test
	public void onlineListShowsOpenCoursesAndFilters() throws Exception {
		SelectOnlineActivity online = open(selectCourse("201301001", "张三"), 1, SelectOnlineActivity.class);
		ListView list = online.findViewById(R.id.list_course);
		// 摄影艺术 is full: its "kcyl":0, must not be taken for a "0,<reason>" reply
		waitUntil(() -> names(list).equals(Arrays.asList("Java程序设计", "Linux程序设计", "摄影艺术")));
		// The first search click only reveals the search panel; the second click, with text
		// entered, applies the filter.
		online.findViewById(R.id.search).performClick();
		assertEquals(View.VISIBLE, online.findViewById(R.id.pro_search).getVisibility());
		((EditText) online.findViewById(R.id.course_name)).setText("Linux程序");
		online.findViewById(R.id.search).performClick();
		// The partial name leaves a single course in the list.
		waitUntil(() -> names(list).equals(Arrays.asList("Linux程序设计")));
	}

	@Test
	public void selectingAddsTheCourseAndWithdrawingRemovesIt() throws Exception {
		SelectOnlineActivity online = open(selectCourse("201301001", "张三"), 1, SelectOnlineActivity.class);
		ListView list = online.findViewById(R.id.list_course);
		waitUntil(() -> names(list).size() == 3);
		CourseDetailActivity detail = confirmOn(online, list, "Java程序设计");
		// The detail screen shows the teacher from the course it was opened with.
		assertEquals("授课教师：刘明", ((TextView) detail.findViewById(R.id.skjs)).getText().toString());
		waitUntil(() -> "选课成功!".equals(ShadowToast.getTextOfLatestToast()));
		confirmOn(online, list, "摄影艺术");
		// Selecting a full course is refused with its own toast.
		waitUntil(() -> "课程已满".equals(ShadowToast.getTextOfLatestToast()));

		// The taken-courses list is fetched anew, so it reflects the selection just made on the
		// server.
		CourseActivity course = selectedCourses("2014-2015-2");
		ListView selected = course.findViewById(R.id.courselist);
		waitUntil(() -> names(selected).equals(Arrays.asList("Java程序设计")));
		confirmOn(course, selected, "Java程序设计");
		waitUntil(() -> "退选成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Withdrawing the same course again is refused, since it is no longer taken.
		confirmOn(course, selected, "Java程序设计");
		waitUntil(() -> "未选该课程".equals(ShadowToast.getTextOfLatestToast()));

		ListView again = selectedCourses("2014-2015-2").findViewById(R.id.courselist);
		// Waiting for the adapter first keeps an empty list from passing before the reply arrives.
		waitUntil(() -> again.getAdapter() != null && names(again).isEmpty());
	}

	@Test
	public void periodRefusalsAndServerDownAreShown() throws Exception {
		// This user fails the period check with the verification toast, and the next user is
		// refused for an unfinished evaluation.
		selectCourse("T1001", "王老师");
		waitUntil(() -> "验证失败！".equals(ShadowToast.getTextOfLatestToast()));
		selectCourse("201301002", "李四");
		waitUntil(() -> "未完成教学评价，暂不能选课".equals(ShadowToast.getTextOfLatestToast()));
		// Moving the server's current time outside the period makes the screen show the two-line
		// closed notice instead of six lines.
		server.data().getJSONObject("xuanke").put("today", "2015-03-01 08:00:00");
		ListView info = selectCourse("201301001", "张三").findViewById(R.id.xkzg);
		waitUntil(() -> info.getCount() == 2);
		assertEquals("温馨提示：现阶段为非选课阶段", info.getItemAtPosition(1));
		// Only phpServer is redirected, and the period request then fails with the network toast.
		GlobalVar.phpServer = "http://127.0.0.1:1";
		selectCourse("201301001", "张三");
		waitUntil(() -> "网速不给力".equals(ShadowToast.getTextOfLatestToast()));
	}
}
