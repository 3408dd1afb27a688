/*
 * Robolectric tests for the school service screens: paging the dish and package menus, the cart
 * total, ordering, cancelling, a courier taking and delivering an order, dish reviews, new-order
 * notifications from a polling service, push handling and bus ratings. Each screen is reached
 * through the 办事指南 entry named by a constant, and each following screen is built from the intent
 * its predecessor started, so steps must run in the order the app starts screens. Results are
 * checked on screen, polling with waitUntil while the app loads in the background, and in the test
 * server's data under keys such as mealOrders. The static GlobalVar user and server fields are
 * shared state that tests switch and restore.
 */
package com.ui.schoolservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bean.MealItem;
import com.example.smartschool.ComprehensiveServiceActivity;
import com.example.smartschool.R;
import com.example.smartschool.StandInTest;
import com.server.GlobalVar;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolServiceTest extends StandInTest {
	static final String CHAOCAI = "炒菜", PACKAGE = "套餐", RECORD = "我的订单", COURIER = "配送员", BUS = "班车评价";

	/**
	 * This is the student identity; the courier test switches userid to a courier's and back.
	 */
	@Before
	public void student() {
		GlobalVar.userid = "201301001";
		GlobalVar.username = "张三";
	}

	/** Opens the entry of 办事指南 of that name and returns the screen it starts. */
	static Activity open(String entry) {
		return next(service(entry));
	}

	/** Pulls the list down to refresh it. */
	static void pull(ListView list) {
		// Both events go straight to the list's own onTouchEvent, not through a parent layout,
		// with no move in between: down at y 0, then up at y 2000.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
	}

	static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each call takes the next screen started,
		// in order; if none was started the intent is null and the lookup below throws a
		// NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// setup runs create, start, resume and visible in turn, so screens that load when created
		// or resumed begin loading here.
		return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// A class that the intent names but the classpath lacks fails the test as an
			// AssertionError rather than a checked exception.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The adapter behind a list, without its refresh header. */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// count includes them; unwrapping leaves only data rows. On the 炒菜 menu, loaded counts 5
		// while the wrapper's last position is the more row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static Adapter loaded(ListView list) throws Exception {
		// The adapter is set only when the background load ends, so rows are read only after this
		// wait.
		waitUntil(() -> list.getAdapter() != null);
		return rows(list);
	}

	static void click(ListView list, int row, int id) throws Exception {
		// getView with a null convertView builds a new row, and clicking a view in it runs
		// whatever listener the adapter attached to that row.
		loaded(list).getView(row, null, list).findViewById(id).performClick();
	}

	static void text(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Adds a dish times times from a menu, orders it for date and confirms; returns the order screen. */
	static CheckOrderDetailActivity order(Activity menu, int listId, int row, int times, String date) throws Exception {
		// Each click adds one of that row's dish, so times 2 puts two in the cart.
		for (int i = 0; i < times; i++) {
			click(menu.findViewById(listId), row, R.id.meal_add);
		}
		menu.findViewById(R.id.summit).performClick();
		Activity form = next(menu);
		text(form, R.id.telphone, "13812345678");
		text(form, R.id.address, "3号宿舍楼");
		text(form, R.id.datechoice, date);
		form.findViewById(R.id.order).performClick();
		Activity confirm = next(form);
		confirm.findViewById(R.id.my_order_btn_receive_meal).performClick();
		// The confirm dialog's negative button is the one that places the order, and the confirm
		// screen finishes once that is done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(confirm::isFinishing);
		// The screen started after confirm must be the order detail, or the cast throws
		// ClassCastException.
		return (CheckOrderDetailActivity) next(confirm);
	}

	/** Waits until the picture shows what the server sent (a bitmap), not the layout's own picture. */
	static void showsServedPicture(ImageView picture) throws Exception {
		// Robolectric records the resource id a drawable was made from and gives -1 for one
		// decoded from bytes, so a bitmap with -1 is the downloaded picture rather than one from
		// the app's resources.
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
	}

	static JSONObject storedOrder(int i) {
		// Orders are indexed in the order they were stored, so 0 is a test's first order.
		return server.data().getJSONArray("mealOrders").getJSONObject(i);
	}

	@Test
	public void studentPagesMenusSeesDishAndOrdersFromBoth() throws Exception {
		Activity chaocai = open(CHAOCAI);
		ListView list = chaocai.findViewById(R.id.QNewslistView1);
		// The first page holds 5 dishes; the adapter's last position, after them, is the more row,
		// a TextView.
		assertEquals(5, loaded(list).getCount());
		TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		more.performClick();
		// One tap loads the second page, which adds one dish.
		waitUntil(() -> rows(list).getCount() == 6);
		// past the last page the list says so and stops loading
		more.performClick();
		waitUntil(() -> "已是最后一条".equals(ShadowToast.getTextOfLatestToast()) && "查看更多".equals(more.getText().toString()));
		assertEquals(6, rows(list).getCount());
		showsServedPicture(rows(list).getView(0, null, list).findViewById(R.id.meal_img));

		// The click position runs one ahead of the data row: position 3 is data row 2, the dish
		// expected to be 番茄炒蛋. The record list below uses position 0 for its row 0.
		list.performItemClick(rows(list).getView(2, null, list), 3, 3);
		Activity dish = next(chaocai);
		assertEquals("番茄炒蛋", ((TextView) dish.findViewById(R.id.meal_name)).getText().toString());
		showsServedPicture(dish.findViewById(R.id.detail_img));
		dish.findViewById(R.id.detail_img).performClick();
		Activity picture = next(dish);
		assertTrue(picture.getIntent().getStringExtra("Img").endsWith("/images/103.jpg"));
		showsServedPicture(picture.findViewById(R.id.show_img));

		// Adding and then removing the same dish must bring the cart back to its empty text, not a
		// zero total.
		click(list, 1, R.id.meal_add);
		click(list, 1, R.id.meal_sub);
		assertEquals("购物车是空的", ((TextView) chaocai.findViewById(R.id.tv_total_money)).getText().toString());
		// Two of row 0 at 12.00 each give the stored price 24.00; the stored time is the chosen
		// date, a comma and a fixed slot, and the first order gets id 1001.
		CheckOrderDetailActivity placed = order(chaocai, R.id.QNewslistView1, 0, 2, "2030-1-2");
		assertEquals("1001", placed.getIntent().getStringExtra("mealOrderId"));
		JSONObject stored = storedOrder(0);
		assertEquals("2030-1-2,11:00-13:30", stored.getString("time"));
		assertEquals("24.00", stored.getString("price"));
		assertEquals("宫保鸡丁", stored.getJSONArray("dishes").getJSONObject(0).getString("name"));
		assertEquals(2, stored.getJSONArray("dishes").getJSONObject(0).getIntValue("count"));

		Activity packages = open(PACKAGE);
		ListView packageList = packages.findViewById(R.id.QNewslistView_package);
		assertEquals(2, loaded(packageList).getCount());
		// The package menu has one page, so its more row answers at once with the last-item toast.
		packageList.getAdapter().getView(packageList.getAdapter().getCount() - 1, null, packageList).performClick();
		waitUntil(() -> "已是最后一条".equals(ShadowToast.getTextOfLatestToast()));
		// One of package row 1 is expected to be stored at 16.00 with mealId 202.
		order(packages, R.id.QNewslistView_package, 1, 1, "2030-1-3");
		assertEquals("16.00", storedOrder(1).getString("price"));
		assertEquals("202", storedOrder(1).getJSONArray("dishes").getJSONObject(0).getString("mealId"));
	}

	@Test
	public void cartOfFractionalPricesEmptiesOnBothMenus() throws Exception {
		// Prices are changed in the server data before either menu opens, alternating 0.10 and
		// 0.20 by index, so both menus load them.
		JSONArray dishes = server.data().getJSONArray("dishes");
		String[] prices = { "0.10", "0.20" };
		for (int i = 0; i < dishes.size(); i++) {
			dishes.getJSONObject(i).put("price", prices[i % 2]);
		}
		for (String name : new String[] { CHAOCAI, PACKAGE }) {
			Activity menu = open(name);
			ListView list = menu.findViewById(name.equals(CHAOCAI) ? R.id.QNewslistView1 : R.id.QNewslistView_package);
			click(list, 0, R.id.meal_add);
			click(list, 1, R.id.meal_add);
			// In double arithmetic 0.10 plus 0.20 is 0.30000000000000004; the total must still
			// read ￥0.3, and removing both must reach the empty text, not a leftover fraction.
			assertEquals("￥0.3", ((TextView) menu.findViewById(R.id.tv_total_money)).getText().toString());
			click(list, 0, R.id.meal_sub);
			click(list, 1, R.id.meal_sub);
			assertEquals("购物车是空的", ((TextView) menu.findViewById(R.id.tv_total_money)).getText().toString());
		}
	}

	@Test
	public void orderFormPictureOpensTheDish()throws Exception {
		Activity menu = open(CHAOCAI);
		click(menu.findViewById(R.id.QNewslistView1), 1, R.id.meal_add);
		menu.findViewById(R.id.summit).performClick();
		Activity form = next(menu);
		// Row 0 of the form's list is the only dish in the cart, menu row 1, expected to be 鱼香肉丝;
		// its picture opens the dish screen with a MealItem parcel under item.
		click(form.findViewById(R.id.Order_Meal_list), 0, R.id.meal_img);
		MealItem item = shadowOf(form).getNextStartedActivity().getParcelableExtra("item");
		assertEquals("鱼香肉丝", item.getName());
	}

	@Test
	public void studentSeesOrdersAndCancelsOne() throws Exception {
		order(open(CHAOCAI), R.id.QNewslistView1, 0, 1, "2030-1-2");
		Activity record = open(RECORD);
		ListView list = record.findViewById(R.id.meal_record_list);
		View row = loaded(list).getView(0, null, list);
		assertEquals("下单成功", ((TextView) row.findViewById(R.id.meal_order_status)).getText().toString());
		assertEquals("炒菜系列", ((TextView) row.findViewById(R.id.meal_type_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		Activity detail = next(record);
		TextView cancel = detail.findViewById(R.id.check_order_remark);
		// The cancel text appears only once the detail has loaded.
		waitUntil(() -> "取消订单".contentEquals(cancel.getText()));
		// The order holds one dish at 12.00.
		assertEquals("￥12.00", ((TextView) detail.findViewById(R.id.check_order_total_money)).getText().toString());
		// a cancel that does not reach the server leaves the order as it is
		String php = GlobalVar.phpServer;
		// Port 1 on the loopback address refuses connections, so this cancel request fails.
		GlobalVar.phpServer = "http://127.0.0.1:1";
		cancel.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "网速不给力".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消订单", cancel.getText().toString());
		GlobalVar.phpServer = php;
		cancel.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "该订单已取消".equals(cancel.getText().toString()));
		// Status 4 is what the server is expected to store for a cancelled order.
		assertEquals("4", storedOrder(0).getString("status"));
	}

	@Test
	public void courierTakesAndDeliversThenStudentReviewsDish() throws Exception {
		order(open(CHAOCAI), R.id.QNewslistView1, 0, 1, "2030-1-2");
		// From here the taken order is expected to be stored under this courier id.
		GlobalVar.userid = "T1001";
		MealMoreSendActivity courier = (MealMoreSendActivity) open(COURIER);
		// Opening the courier screen starts ObtainOrderService, which the notification test drives
		// on its own.
		assertEquals(ObtainOrderService.class.getName(), shadowOf(courier).getNextStartedService().getComponent().getClassName());
		click(courier.myListView1, 0, R.id.dish_order_button);
		waitUntil(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("T1001", storedOrder(0).getString("courier"));
		// A taken order leaves the first list, and the second list shows it only after a pull
		// refresh.
		assertEquals(0, loaded(courier.myListView1).getCount());
		pull(courier.myListView2);
		waitUntil(() -> courier.myListView2.getAdapter() != null && rows(courier.myListView2).getCount() == 1);
		click(courier.myListView2, 0, R.id.dish_order_button);
		waitUntil(() -> "配送完成".equals(ShadowToast.getTextOfLatestToast()));
		// Delivery sets status 2, and the review below moves it to 3.
		assertEquals("2", storedOrder(0).getString("status"));

		GlobalVar.userid = "201301001";
		Activity record = open(RECORD);
		ListView records = record.findViewById(R.id.meal_record_list);
		records.performItemClick(loaded(records).getView(0, null, records), 0, 0);
		Activity detail = next(record);
		ListView dishes = detail.findViewById(R.id.check_order_Meal_list);
		TextView person = detail.findViewById(R.id.order_person);
		// The courier's name appearing on the detail screen shows the detail has loaded.
		waitUntil(() -> "王老师".equals(person.getText().toString()));
		click(dishes, 0, R.id.remark);
		Activity remark = next(detail);
		remark.findViewById(R.id.img_meal_best).performClick();
		text(remark, R.id.remark_content, "很好吃");
		remark.findViewById(R.id.remark_summit_bn).performClick();
		waitUntil(remark::isFinishing);
		assertEquals("3", storedOrder(0).getString("status"));

		Activity menu = open(CHAOCAI);
		ListView list = menu.findViewById(R.id.QNewslistView1);
		// Position 1 again opens data row 0, the dish ordered and reviewed above, whose comment
		// list should hold the student's text and id.
		list.performItemClick(loaded(list).getView(0, null, list), 1, 1);
		ListView comments = next(menu).findViewById(R.id.order_remark_list);
		View comment = loaded(comments).getView(0, null, comments);
		assertEquals("很好吃", ((TextView) comment.findViewById(R.id.oredr_remark_user_content)).getText().toString());
		assertEquals("201301001", ((TextView) comment.findViewById(R.id.oredr_remark_user_id)).getText().toString());
	}

	@Test
	public void courierIsNotifiedOfNewOrder() throws Exception {
		// create and then startCommand with flags 0 and startId 1 run the service as a started
		// service.
		ServiceController<ObtainOrderService> service = Robolectric.buildService(ObtainOrderService.class).create()
				.startCommand(0, 1);
		// the courier screen opened again starts the service again: still one poller
		service.startCommand(0, 2);
		// Two starts must leave one polling thread, so the second start does not add another.
		assertEquals(1, pollers());
		// a poll that fails (the server errs) does not end the polling
		JSONArray orders = (JSONArray) server.data().remove("mealOrders");
		Thread.sleep(5500);
		server.data().put("mealOrders", orders);
		order(open(PACKAGE), R.id.QNewslistView_package, 0, 1, "2030-1-2");
		// One notification is expected for the one new package order, with the app's raw sound
		// resource as its sound URI.
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("有1份新的订单,点击以查看详情", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(n.sound.toString().endsWith("/" + R.raw.sound));
		// Destroying the service must end its polling thread, which need not happen at once, so
		// the count is polled down to 0.
		service.destroy();
		waitUntil(() -> pollers() == 0);
	}

	/** The service's polling threads that are running. */
	private static long pollers() {
		// Stack traces are a snapshot: a thread counts if, at that moment, a frame's text contains
		// ObtainOrderService$2.run, the run method of the service's second anonymous class.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
				&& Arrays.toString(t.getStackTrace()).contains(ObtainOrderService.class.getName() + "$2.run")).count();
	}

	@Test
	public void mealPushOpensCourierScreen() {
		// The JSON in EXTRA_EXTRA carries a category that decides whether the receiver opens a
		// screen.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"category\":\"news\"}");
		context().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// A news push starts no activity, so the application's next started activity is null.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// putExtra replaces the extra on the same intent, so the second broadcast differs only in
		// its category.
		context().sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"category\":\"meal\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MealMoreSendActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void busRatingKeepsItsFiveValues() throws Exception {
		Activity bus = open(BUS);
		Spinner times = bus.findViewById(R.id.spinner_time);
		// The time spinner is filled from the server, and three times are expected.
		waitUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 3);
		int[] groups = { R.id.flag1, R.id.flag2, R.id.flag3, R.id.flag4, R.id.flag5 };
		// Child indexes 0, 1 and 2 are expected to store 满意, 一般 and 不满意, so 0,1,2,1,2 gives the
		// sequence asserted below.
		int[] picks = { 0, 1, 2, 1, 2 };
		for (int i = 0; i < 5; i++) {
			((RadioButton) ((RadioGroup) bus.findViewById(groups[i])).getChildAt(picks[i])).setChecked(true);
		}
		text(bus, R.id.bus_contact, "13812345678");
		bus.findViewById(R.id.bus_submit).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject rating = server.data().getJSONArray("busRatings").getJSONObject(0);
		// route and time are left as the screen first shows them, and cname is expected to be the
		// username set in student.
		assertEquals("青山→黄家湖 07:00 13812345678 张三", rating.getString("route") + " " + rating.getString("time") + " "
				+ rating.getString("tel") + " " + rating.getString("cname"));
		assertEquals("满意 一般 不满意 一般 不满意", rating.getString("attitude_flag") + " " + rating.getString("health_flag1") + " "
				+ rating.getString("health_flag2") + " " + rating.getString("comfortable_flag") + " "
				+ rating.getString("comprehensive_flag"));
	}

	@Test
	public void menuReportsServerDown() throws Exception {
		GlobalVar.phpServer = "http://127.0.0.1:1";
		open(CHAOCAI);
		waitUntil(() -> "网速不给力".equals(ShadowToast.getTextOfLatestToast()));
	}
}
