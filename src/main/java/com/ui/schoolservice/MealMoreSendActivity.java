/*
 * Courier screen with three pages of orders: not yet accepted, accepted, and delivered. The pages
 * sit in a ViewPager and are switched by swiping or by radio buttons, and both routes go through
 * changePage. Each list is loaded by getOrderList on a background thread, which posts the page's
 * success code, or ERROE when the result is null. The handler stops all three refresh animations
 * and installs a new DishOrderAdapter. The accepted and delivered lists are also fetched again in
 * onResume. Accept and deliver results from the adapters come back through buttonClick and end as
 * toasts.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DishOrderAdapter;
import com.bean.DishOrderItem;
import com.example.smartschool.R;
import com.brabeRia.MyListView;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;
import java.util.List;

public class MealMoreSendActivity extends Activity implements
		DishOrderAdapter.IButtonClickCallBacks {

	/** 未接单页 */
	public static final int RECEIVE_PAGE = 0;
	/** 已接单页 */
	public static final int RECEIVED_PAGE = 1;
	/** 配送完成页 */
	public static final int DONE_PAGE = 2;
	/**
	 * The accepted and delivered URLs end in "buyerid=" and get GlobalVar.userid appended. The
	 * unaccepted URL takes no user.
	 */
	private static final String RECEIVE_PAGE_URL = GlobalVar.phpServer + "/school/home/unsolve_order.php";
	private static final String RECEIVED_PAGE_URL = GlobalVar.phpServer + "/school/home/issolving_order.php?buyerid=";
	private static final String DONE_PAGE_URL = GlobalVar.phpServer + "/school/home/complete_order.php?buyerid=";
	public static final String DISTRIBUTE_URL = GlobalVar.phpServer + "/school/home/distribute.php?buyerid=";
	public static final String SENDED_URL = GlobalVar.phpServer + "/school/home/hassend.php?orderid=";
	/**
	 * Handler message codes. Codes 1 to 3 carry the order list for one page in msg.obj.
	 */
	private static final int ERROE = 0;
	private static final int RECEIVE_PAGE_SUCCESS = 1;
	private static final int RECEIVED_PAGE_SUCCESS = 2;
	private static final int DONE_PAGE_SUCCESS = 3;
	private static final int GET_ORDER_SUCCESS = 4;
	private static final int GET_ORDER_FAILED = 5;
	private static final int SEND_ORDER_SUCCESS = 6;
	private static final int SEND_ORDER_FAILED = 7;
	private View view1;
	private View view2;
	private View view3;

	/** 未接单按钮 */
	private RadioButton receiveButton;
	/** 已接单按钮 */
	private RadioButton receivedButton;
	/** 配送完成按钮 */
	private RadioButton doneButton;
	private ViewPager senderPager;
	private RadioGroup senderGroup;
	private TextView head_title;
	MyListView myListView1, myListView2, myListView3;
	/**
	 * Every message touches all three lists, so myListView1 to myListView3 must all be assigned
	 * before the first message is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			myListView1.stopRefresh();
			myListView2.stopRefresh();
			myListView3.stopRefresh();
			switch (msg.what) {
			case ERROE:
				Toast.makeText(MealMoreSendActivity.this, "网络错误,请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			case RECEIVE_PAGE_SUCCESS:
				// The cast requires getMealOrderList to return an ArrayList.
				List<DishOrderItem> receivedata = (ArrayList<DishOrderItem>) msg.obj;
				DishOrderAdapter receiveAdapter = new DishOrderAdapter(
						MealMoreSendActivity.this, receivedata, RECEIVE_PAGE);
				receiveAdapter.setCallBacks(MealMoreSendActivity.this);
				myListView1.setAdapter(receiveAdapter);
				break;
			case RECEIVED_PAGE_SUCCESS:
				List<DishOrderItem> receiveddata = (ArrayList<DishOrderItem>) msg.obj;
				DishOrderAdapter receivedAdapter = new DishOrderAdapter(
						MealMoreSendActivity.this, receiveddata, RECEIVED_PAGE);
				receivedAdapter.setCallBacks(MealMoreSendActivity.this);
				myListView2.setAdapter(receivedAdapter);
				break;
			case DONE_PAGE_SUCCESS:
				List<DishOrderItem> donedata = (ArrayList<DishOrderItem>) msg.obj;
				// The delivered page gets no button callbacks, unlike the other two.
				myListView3.setAdapter(new DishOrderAdapter(
						MealMoreSendActivity.this, donedata, DONE_PAGE));
				break;
			case GET_ORDER_SUCCESS:
				Toast.makeText(MealMoreSendActivity.this, "接单成功", Toast.LENGTH_SHORT).show();
				break;
			case GET_ORDER_FAILED:
				Toast.makeText(MealMoreSendActivity.this, "接单失败：该订单已倍他人抢先了", Toast.LENGTH_SHORT)
						.show();
				break;
			case SEND_ORDER_SUCCESS:
				Toast.makeText(MealMoreSendActivity.this, "配送完成", Toast.LENGTH_SHORT).show();
				break;
			case SEND_ORDER_FAILED:
				Toast.makeText(MealMoreSendActivity.this, "配送完成失败！请稍后再试", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meal_more_send);
		SysApplication.getInstance().addActivity(this);

		initView(); // 初始化视图
		// Started on every onCreate of this activity.
		startService(new Intent(this, ObtainOrderService.class));

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads "set_jpush" from the "userinfo" preferences, defaulting to "0", and warns unless
		// it is "1".
		SharedPreferences sharedPreferences=getSharedPreferences("userinfo", MODE_PRIVATE);
		String set_jpush=sharedPreferences.getString("set_jpush","0");
		if (!set_jpush.equals("1")) {
			Toast.makeText(getApplicationContext(), "订单接收未设置成功，请注销后重新登录", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		head_title = (TextView) findViewById(R.id.head_title);
		senderGroup = (RadioGroup) findViewById(R.id.rg_sender);
		receiveButton = (RadioButton) findViewById(R.id.rbtn_receive);
		receivedButton = (RadioButton) findViewById(R.id.rbtn_received);
		doneButton = (RadioButton) findViewById(R.id.rbtn_done);
		senderPager = (ViewPager) findViewById(R.id.vp_sender);

		LayoutInflater inflaterPager = LayoutInflater.from(this);
		view1 = inflaterPager.inflate(R.layout.fragment_receive, null);
		view2 = inflaterPager.inflate(R.layout.fragment_received, null);
		view3 = inflaterPager.inflate(R.layout.fragment_done, null);
		// The list order must match RECEIVE_PAGE, RECEIVED_PAGE and DONE_PAGE (0, 1, 2), since the
		// pager and changePage both index by position.
		final ArrayList<View> viewList = new ArrayList<View>(3);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);

		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view. The three views are inflated once and reused each time a
				// page comes back.
				container.removeView(viewList.get(position));
			}
			
			

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returning the view itself lets isViewFromObject match it by identity.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

		};
		senderPager.setAdapter(pagerAdapter);
		senderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A swipe updates the title and tab colours through the same path as a radio
				// click.
				changePage(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		head_title.setText("未接订单");
		ImageView back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MealMoreSendActivity.this.finish();
			}

		});

		// 单选按钮id对应的页面索引
		final SparseIntArray checkedIds2Index = new SparseIntArray(3);
		// Maps radio ids to page indices. SparseIntArray.get returns 0 for an id it lacks, which
		// opens the unaccepted page.
		checkedIds2Index.put(R.id.rbtn_receive, RECEIVE_PAGE);
		checkedIds2Index.put(R.id.rbtn_received, RECEIVED_PAGE);
		checkedIds2Index.put(R.id.rbtn_done, DONE_PAGE);
		senderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						changePage(checkedIds2Index.get(arg1));
					}
				});

		// These calls assign myListView1 to myListView3 inside onCreate, before the handler can
		// run.
		initReceiveOrder(); // 初始化待接订单页面
		initReceivedOrder(); // 初始化已接订单页面
		initDoneOrder(); // 初始化配送完成页

	}

	/**
	 * 初始化配送完成页
	 */
	private void initDoneOrder() {
		myListView3 = (MyListView) view3.findViewById(R.id.mlv_done);
		// Load-more is off, so each list is always fetched whole, by refresh only.
		myListView3.setPullLoadEnable(false);
		// 在此设置获取配送完成订单
		final String url = DONE_PAGE_URL + GlobalVar.userid;
		getOrderList(url, DONE_PAGE_SUCCESS);
		myListView3.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getOrderList(url, DONE_PAGE_SUCCESS);
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows the first onCreate, so on first start these two lists are each
		// requested twice.
		final String url = RECEIVED_PAGE_URL + GlobalVar.userid;
		getOrderList(url, RECEIVED_PAGE_SUCCESS);
		final String doneurl = DONE_PAGE_URL + GlobalVar.userid;
		getOrderList(doneurl, DONE_PAGE_SUCCESS);
	}

	/**
	 * 初始化已接订单页
	 */
	private void initReceivedOrder() {
		myListView2 = (MyListView) view2.findViewById(R.id.mlv_received);
		myListView2.setPullLoadEnable(false);
		// 在此设置获取已接订单
		final String url = RECEIVED_PAGE_URL + GlobalVar.userid;
		getOrderList(url, RECEIVED_PAGE_SUCCESS);
		myListView2.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getOrderList(url, RECEIVED_PAGE_SUCCESS);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 初始化待接订单页面
	 */
	private void initReceiveOrder() {
		myListView1 = (MyListView) view1.findViewById(R.id.mlv_receive);
		myListView1.setPullLoadEnable(false);
		// The unaccepted list uses the URL with no user appended.
		final String url = RECEIVE_PAGE_URL;
		getOrderList(url, RECEIVE_PAGE_SUCCESS);
		myListView1.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getOrderList(url, RECEIVE_PAGE_SUCCESS);
			}

			@Override
			public void onLoadMore() {
			}
		});

		String[] allTimes = { "全部时间", "11:00-13:30", "17:00-19:30", };

	}

	/**
	 * 请求服务器数据
	 * 
	 * @param url
	 *            服务器地址
	 * @param type
	 *            成功时发送的消息类型
	 */
		private void getOrderList(final String url, final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpServer server = new HttpServer();
				List<DishOrderItem> result = server.getMealOrderList(url);
				Message msg=Message.obtain();
				// A null result becomes ERROE with obj also null, so the handler only shows a
				// toast and leaves the list as it was.
				msg.what=result==null?ERROE:type;
				msg.obj=result;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * 切换页面
	 * 
	 * @param index
	 *            :页面索引
	 * */

	private void changePage(int index) {
		// The array order matches the page constants, so an index outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		RadioButton[] tabs = { receiveButton, receivedButton, doneButton };
		// The title copies the label of the selected radio button.
		head_title.setText(tabs[index].getText().toString());
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				tabs[i].setTextColor(getResources().getColor(
						R.color.order_focused));
				senderPager.setCurrentItem(index);
			} else {
				tabs[i].setTextColor(getResources().getColor(
						R.color.order_normal));
			}
		}
	}

	@Override
	public void buttonClick(int pageType, boolean isSuccess) {
		// pageType 1 reports an accept result and 3 a delivery result. Any other value posts
		// nothing.
		switch (pageType) {
		case 1:
			handler.sendEmptyMessage(isSuccess?GET_ORDER_SUCCESS:GET_ORDER_FAILED);
			break;
		case 3:
			handler.sendEmptyMessage(isSuccess ? SEND_ORDER_SUCCESS
					: SEND_ORDER_FAILED);
			break;
		default:
			break;
		}
	}

}
