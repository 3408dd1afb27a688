/*
 * Drives the information screens through Robolectric against the in-process school server that
 * StandInTest resets before each test. Each test builds a screen with start and lets worker
 * replies reach the UI with idle or waitUntil. It reads list rows by building them from the
 * adapter, and follows each click by asserting and starting the activity the click queued. Most
 * tests end by pointing GlobalVar's server addresses at a port with nothing listening and waiting
 * for the screen's failure toast, so both the loaded path and the network-error path run.
 */
package com.example.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.server.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends StandInTest {

	/**
	 * setup() runs the create, start and resume steps, so the layout exists before the test looks
	 * up views; a null intent starts the screen with no extras.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the last click opened, checking it is the expected one. */
	private static <T extends Activity> T next(Class<T> screen) {
		// getNextStartedActivity removes the queued intent, so each click can be followed once; a
		// second call for the same click gets null and fails on getComponent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/**
	 * Counts data rows only, because getCount includes header and load-more footer views; for
	 * example 20 items plus one footer give 21 - 0 - 1 = 20.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row from the adapter instead of reading a laid-out child, so rows outside the
	 * visible area can be read too; positions count headers just as getCount does.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * While a footer is attached it is the last position, and clicking it asks the screen for the
	 * next page.
	 */
	private static void clickFooter(ListView list) {
		row(list, list.getCount() - 1).performClick();
	}

	/**
	 * Advances the main looper's clock so delayed posts run; waitUntil only runs what is already
	 * due and would never reach them.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Only the latest toast is compared, so an identical toast left by an earlier step passes at
	 * once; tests call ShadowToast.reset where two steps show the same text.
	 */
	private static void waitToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The stand-in pages by three: the first page, then the fourth row after "more". */
	private static void firstPageThenMore(ListView list) throws InterruptedException {
		waitUntil(() -> rows(list) == 3);
		clickFooter(list);
		waitUntil(() -> rows(list) == 4);
	}

	@Test
	public void newsListRefreshesPagesAndOpensNews() throws Exception {
		NewsListActivity news = start(NewsListActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.listView);
		// The 1700 ms lets the screen's delayed first load start before polling for its 20 rows.
		idle(1700);
		waitUntil(() -> rows(list) == 20);
		assertEquals("我校举行2015级新生开学典礼", text(row(list, 0), R.id.row_title));
		clickFooter(list);
		idle(1000);
		// The second page brings the list to 22 items, and the footer is then removed, so no more
		// pages are offered.
		waitUntil(() -> rows(list) == 22);
		assertEquals(0, list.getFooterViewsCount());
		// This list has no header, so position 21 is the 22nd item, which is why the detail URL
		// ends with id=22.
		list.performItemClick(row(list, 21), 21, 21);
		NewsDetailActivity detail = next(NewsDetailActivity.class);
		String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url.endsWith("/WKSW/news.html?id=22"));
		// Fetches the same URL through the app's HttpServer helper to check that the page the
		// WebView was given holds the expected article.
		assertTrue(new com.server.HttpServer().getData(url).contains("学校召开年度总结大会"));

		// From here every GlobalVar address points at a port with nothing listening, so the new
		// list must show its network-error toast.
		useServer("http://127.0.0.1:1");
		start(NewsListActivity.class, null);
		idle(1700);
		waitToast("网络开小差了哦");
	}

	@Test
	public void noticesPageAndOpenTheDocument() throws Exception {
		GetJobSchoolActivity notices = start(GetJobSchoolActivity.class, null);
		ListView list = (ListView) notices.findViewById(R.id.getjobList);
		firstPageThenMore(list);
		// Position 4 is the fourth item because one header view sits ahead of the data, and that
		// item came from the second page.
		assertEquals("关于冬季作息时间调整的通知", text(row(list, 4), R.id.documenttitle));
		// A footer click after the last item shows the end-of-list toast instead of loading.
		clickFooter(list);
		waitToast("已是最后一条");
		// The notice opens from the row's own click listener, so the built row is clicked rather
		// than using performItemClick.
		row(list, 2).performClick();
		JobDetailActivity detail = next(JobDetailActivity.class);
		WebView web = (WebView) detail.findViewById(R.id.webview_job);
		waitUntil(() -> web.getVisibility() == View.VISIBLE);
		// The page loaded into the WebView calls back into the JavaScript bridge named
		// getJobDetail, so the test calls that bridge's getDetail itself to check the content it
		// hands over; setAccessible lets the reflective call through even if the bridge class is
		// not public.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("getJobDetail.getDetail()"));
		Object bridge = shadowOf(web).getJavascriptInterface("getJobDetail");
		Method getDetail = bridge.getClass().getMethod("getDetail");
		getDetail.setAccessible(true);
		assertTrue(((String) getDetail.invoke(bridge)).contains("关于开展教学检查的通知"));

		useServer("http://127.0.0.1:1");
		// Started directly with the jobid extra, since no list is there to open it.
		start(JobDetailActivity.class, new Intent().putExtra("jobid", "D1"));
		waitToast("网速不给力");

		// with no cache and the first page lost, pulling up loads the first page
		context().getSharedPreferences("getjob", 0).edit().clear().commit();
		// Cleared so that the toast awaited next comes from the new list, not from the detail
		// screen above, which shows the same text.
		ShadowToast.reset();
		GetJobSchoolActivity offline = start(GetJobSchoolActivity.class, null);
		waitToast("网速不给力");
		useServer(server.baseUrl());
		// onLoadMore is called directly in place of the pull-up gesture; having lost the first
		// page, it must fetch page one, giving 3 rows rather than a second page.
		offline.onLoadMore();
		waitUntil(() -> rows((ListView) offline.findViewById(R.id.getjobList)) == 3);
	}

	@Test
	public void campusCultureOpensEachKindOfTopic() {
		CampusCultureActivity culture = start(CampusCultureActivity.class, null);
		ListView list = (ListView) culture.findViewById(R.id.culture_list);
		// The topic list needs no server reply, so its 12 entries are present right after setup.
		assertEquals(12, list.getCount());
		// A null view is enough because the screen picks its target from the position, and the
		// positions used open different activity classes.
		list.performItemClick(null, 3, 3);
		assertEquals("校训", text(next(CampusCultureDescripationActivity.class).getWindow().getDecorView(), R.id.topic_name));
		list.performItemClick(null, 10, 10);
		Activity topic = next(BeautifulSchoolActivity.class);
		assertEquals("校园景观", text(topic.getWindow().getDecorView(), R.id.topic_name));
		assertTrue(text(topic.getWindow().getDecorView(), R.id.topic_desc).startsWith("学校坐落在扬子江边"));
		list.performItemClick(null, 4, 4);
		assertEquals("武汉科技大学校歌", text(next(SchoolSongActivity.class).getWindow().getDecorView(), R.id.name));
		list.performItemClick(null, 5, 5);
		next(SchoolSpiritActivity.class).findViewById(R.id.sp_imageView).performClick();
		Intent picture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The picture viewer receives the drawable id as id_picture; the default 0 makes a missing
		// extra fail the check.
		assertEquals(R.drawable.cul_des6, picture.getIntExtra("id_picture", 0));
		// Starting the viewer with that intent checks that it sets up from the id it receives.
		start(PictureClickActivity.class, picture);
	}

	@Test
	public void serviceListOpensCalendarAndItsHolidays() {
		// service clicks the matching services entry, and next picks up the calendar screen that
		// click queued.
		service("校历");
		CalendarActivity calendar = next(CalendarActivity.class);
		// the table leaves room for the title bar
		int tableHeight = calendar.findViewById(R.id.calendar_table).getLayoutParams().height;
		int titleHeight = calendar.findViewById(R.id.head_title).getHeight();
		assertTrue(titleHeight > 0);
		// The table height is the display height less 11/6 of the title height, with the
		// multiplication done first; for example a 1920 display with a 96 title gives 1920 - 1056
		// / 6 = 1920 - 176 = 1744.
		assertEquals(calendar.getWindowManager().getDefaultDisplay().getHeight() - 11 * titleHeight / 6, tableHeight);
		// The week rows sit two containers deep inside calendar_table; in week row 5, child 0 is
		// the week label and child 7 is a day cell.
		ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendar_table)).getChildAt(0)).getChildAt(0);
		ViewGroup week5 = (ViewGroup) table.getChildAt(5);
		assertEquals("第5周", ((TextView) week5.getChildAt(0)).getText().toString());
		assertEquals("10/3", ((TextView) week5.getChildAt(7)).getText().toString());
		// Clicking that day cell opens the holiday screen for it.
		week5.getChildAt(7).performClick();
		CalendarHolidayActivity holiday = next(CalendarHolidayActivity.class);
		assertTrue(text(holiday.getWindow().getDecorView(), R.id.holiday_text).startsWith("国庆节"));
	}

	@Test
	public void emptyClassroomsOfTheChosenCampus() throws Exception {
		ChooseCampusActivity campus = start(ChooseCampusActivity.class, null);
		campus.findViewById(R.id.btn_campus_qingshan).performClick();
		EmptyClassroomActivity rooms = next(EmptyClassroomActivity.class);
		ListView list = (ListView) rooms.findViewById(R.id.classroom_list);
		// The adapter is set only when the reply arrives, so its presence marks the end of the
		// load.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		// getItem returns the room name itself, so the adapter holds plain strings.
		assertEquals("教二305", list.getAdapter().getItem(1));
		assertEquals("青山校区空教室", text(rooms.getWindow().getDecorView(), R.id.head_title));

		useServer("http://127.0.0.1:1");
		// Started directly with the XQID extra that the campus button passes.
		start(EmptyClassroomActivity.class, new Intent().putExtra("XQID", "00001"));
		waitToast("网速不给力");
	}

	@Test
	public void employmentNewsPageAndOpenDetail() throws Exception {
		EmployListActivity employ = start(EmployListActivity.class, null);
		ListView list = (ListView) employ.findViewById(R.id.listView);
		firstPageThenMore(list);
		// Position 4 is the first second-page item after the header, and its click count is shown
		// with a prefix.
		assertEquals("点击:51", text(row(list, 4), R.id.tv_djsl));
		list.performItemClick(row(list, 2), 2, 2);
		EmployDetailActivity detail = next(EmployDetailActivity.class);
		// The detail fields fill in from the screen's own request, so the test waits on the click
		// count before reading the title.
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_djsl).equals("点击次数：37"));
		assertEquals("华为技术有限公司宣讲会", text(detail.getWindow().getDecorView(), R.id.tv_xwbt));
		// The body is loaded into the WebView as HTML data, not as a URL.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("欢迎应届毕业生"));
	}

	@Test
	public void employmentScreensReportFailureInsteadOfSuccess() throws Exception {
		// An article id that the server does not know gives the failure toast and leaves the title
		// empty.
		EmployDetailActivity unknown = start(EmployDetailActivity.class, new Intent().putExtra("article_Id", "J9"));
		waitToast("网速不给力");
		assertEquals("", text(unknown.getWindow().getDecorView(), R.id.tv_xwbt));
		// Reset so the list's failure toast can be told apart from the detail's identical one.
		ShadowToast.reset();
		useServer("http://127.0.0.1:1");
		EmployListActivity employ = start(EmployListActivity.class, null);
		waitToast("网速不给力");
		// When the first request fails, no rows are shown.
		assertEquals(0, rows((ListView) employ.findViewById(R.id.listView)));
	}

	@Test
	public void busLinesOfTheTypePage() throws Exception {
		service("班车");
		HjhBusActivity bus = next(HjhBusActivity.class);
		ListView list = (ListView) bus.findViewById(R.id.hjhbusList);
		firstPageThenMore(list);
		assertEquals("洪山校区—青山校区", text(row(list, 4), R.id.row_title));
		clickFooter(list);
		waitToast("已是最后一条");

		useServer("http://127.0.0.1:1");
		// typeid is the bus type whose lines the screen pages through, passed directly because the
		// services list is not used here.
		HjhBusActivity offline = start(HjhBusActivity.class, new Intent().putExtra("typeid", "1"));
		waitToast("网速不给力");
		// pulling up after the first page was lost loads the first page
		useServer(server.baseUrl());
		offline.onLoadMore();
		waitUntil(() -> rows((ListView) offline.findViewById(R.id.hjhbusList)) == 3);
	}

	@Test
	public void galleryShowsTheNewsPicturesWithTheirCaptions() throws Exception {
		// Gives the gallery a writable directory for the pictures it downloads.
		GlobalVar.cacheFile = context().getCacheDir().getPath();
		GalleryActivity gallery = start(GalleryActivity.class, new Intent().putExtra("newsId", "5"));
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery);
		TextView caption = (TextView) gallery.findViewById(R.id.text);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("开幕式", caption.getText().toString());
		// The caption follows the pager, and setCurrentItem updates it before the next line reads
		// it.
		pager.setCurrentItem(1);
		assertEquals("男子百米决赛", caption.getText().toString());
		// The image becomes a BitmapDrawable only after its download finishes, so it is polled.
		waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

		useServer("http://127.0.0.1:1");
		start(GalleryActivity.class, new Intent().putExtra("newsId", "5"));
		waitToast("网速不给力");
	}

	@Test
	public void adDetailShowsItsExtras() {
		AdDetailActivity ad = start(AdDetailActivity.class, new Intent().putExtra("img", server.baseUrl() + "/Phone/picture.png?id=51")
				.putExtra("title", "迎新晚会").putExtra("content", "本周六晚七点 "));
		assertEquals("迎新晚会", text(ad.getWindow().getDecorView(), R.id.ad_title));
		// The content is trimmed and indented with eight spaces, as the trailing space dropped
		// from the extra shows.
		assertEquals("        本周六晚七点", text(ad.getWindow().getDecorView(), R.id.add_content));
	}
}
