/*
 * Shows a confirmation screen for a meal order built from the bundle that OrderMealActivity sends,
 * and submits the order to the PHP server when the user confirms. onCreate fills the list and text
 * views from the extras. The confirm dialog packs the items into one dish string and calls
 * sendMsg. sendMsg issues the GET request on a new thread and reports back through myHandler.
 * myHandler either opens CheckOrderDetailActivity with the server reply as the order id or shows a
 * toast. backmsg is the field written by the worker thread and read by the handler.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MealDetailAdapter;
import com.bean.MealItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MyOrderDetail extends Activity {
	private ListView meal_list;
	private TextView head_title;
	private TextView meal_name;
	private TextView order_person;
	private String order_person2;
	private TextView order_number;
	private TextView order_telephone;
	private TextView order_address;
	private TextView total_money;
	private String mealList = "";
	private ImageView back;
	private Button confirm;
	private ArrayList<MealItem> mealItems;
	private MealDetailAdapter adapter;
	private TextView datetimeTextView;
	private String dateString, timeString;
	private ArrayList<MealItem> itemNamelist = new ArrayList<MealItem>();
	private String backmsg;
	private String itemOrderId = null;
	private static final int SEND_OK = 1;
	private static final int SEDN_FAIL = 2;
	private static final int SID_LOST = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_detail);
		head_title = (TextView) findViewById(R.id.head_title);
		// One builder serves every click of the confirm button; each click sets its title, message
		// and both listeners again and shows a new dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderDetail.this);
		head_title.setText("我的详单");
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		meal_name = (TextView) findViewById(R.id.meal_name);
		order_person = (TextView) findViewById(R.id.order_person);
		order_number = (TextView) findViewById(R.id.order_number);
		order_telephone = (TextView) findViewById(R.id.order_telephone);
		order_address = (TextView) findViewById(R.id.order_address);
		total_money = (TextView) findViewById(R.id.my_order_detail_total_money);
		datetimeTextView = (TextView) findViewById(R.id.datetime1);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		//使用bundle传输数据

		final ArrayList<MealItem> itemNameList = bundle
				.getParcelableArrayList("itemNamelist");
		Log.e("itemNameList", "" + itemNameList.toString());

		meal_list = (ListView) findViewById(R.id.Order_Meal_list);
		adapter = new MealDetailAdapter(this, itemNameList);
		meal_list.setAdapter(adapter);

		// This final local shadows the field of the same name, and it is the value the confirm
		// listener encodes and sends.
		final String order_person2 = bundle.getString("order_person");
		order_person.setText(order_person2);
		final String order_number2 = bundle.getString("order_number");
		order_number.setText(order_number2);
		final String order_telephone2 = bundle.getString("telePhone");
		order_telephone.setText(order_telephone2);
		final String order_address2 = bundle.getString("order_address");
		order_address.setText(order_address2);
		final String total_money2 = bundle.getString("totalMoney");
		total_money.setText(total_money2);
		// Drops the first character of the displayed total to get the price sent to the server,
		// while the full text stays on screen.
		final String total_money3 = total_money2.substring(1,
				total_money2.length());
		// Date and time arrive as plain intent extras, not inside the bundle; they are shown
		// together here and later sent without URL encoding.
		dateString = getIntent().getStringExtra("Sdate");
		timeString = getIntent().getStringExtra("Stime");
		datetimeTextView.setText(dateString + " " + timeString);
		confirm = (Button) findViewById(R.id.my_order_btn_receive_meal);
		confirm.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				builder.setTitle("示范学院");
				builder.setMessage("请确认是否点餐?");
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The request is sent from the button labelled confirm, which is set as the
                // negative button; the button labelled cancel only closes the dialog.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Without a user id no request is made; SID_LOST makes the handler
                            // show a toast asking the user to log in again.
                            if (GlobalVar.userid == null
                                    || GlobalVar.userid.equals("")) {
                                myHandler.sendEmptyMessage(SID_LOST);
                            } else {
                                // start a fresh dish list on every confirmation
                                mealList = "";
                                for (int i = 0; i < itemNameList.size(); i++) {
                                    // Each item becomes meal id, two-digit price, then two-digit
                                    // count. The price loses its last three characters, and a
                                    // single remaining digit gets a leading zero. A count below 10
                                    // gets a 0 appended to the price in front of it. Example: id
                                    // 12, price 8.00, count 3 gives 12, 08, 0, 3, that is 120803;
                                    // items are joined by '-'.
                                    String priceStr = itemNameList.get(i).getPrice().substring(0, itemNameList.get(i).getPrice().length() - 3);
                                    if (priceStr.trim().length() == 1) priceStr = "0" + priceStr;
                                    if (itemNameList.get(i).getCount() < 10) priceStr = priceStr + "0";
                                    mealList = mealList +itemNameList.get(i).getMealId()+priceStr+itemNameList.get(i).getCount()+ "-";
                                }
                                // Removes the separator left after the last item.
                                mealList = mealList.substring(0, mealList.length() - 1);
                                // Phone, name, address and dish string are URL-encoded here; user
                                // id, total, date and time go into the URL as they are.
                                sendMsg(GlobalVar.userid, total_money3, URLEncoder.encode(order_telephone2, "utf8"), URLEncoder.encode(order_person2, "utf8"),
                                        timeString, dateString, URLEncoder.encode(order_address2, "utf8"), URLEncoder.encode(mealList, "utf8"));
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                builder.create().show();
			}
		});
	}

	/**
	 * Built in a field initializer with the no-argument Handler constructor, so it is bound to the
	 * looper of the thread that creates the activity, and the worker thread's messages are handled
	 * there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 100 is what sendMsg sends when the server answered; the reply text is taken as
			// the new order id.
			case 100:
				Toast.makeText(MyOrderDetail.this, "下单成功,请稍后.....",
						Toast.LENGTH_SHORT).show();
				itemOrderId = backmsg;
				Intent intent = new Intent(MyOrderDetail.this,
						CheckOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mealOrderId", itemOrderId);
				// The total is read back from its view, so the next screen gets the displayed text
				// including its first character, not the stripped amount sent to the server.
				String total_money=((TextView) MyOrderDetail.this.findViewById(R.id.my_order_detail_total_money)).getText().toString();
				bundle.putString("total_money",total_money);//传用户支付金额
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes this screen, so leaving the order details does not return
				// here.
				finish();
				break;
			case SEDN_FAIL:
				Toast.makeText(MyOrderDetail.this, "提交失败,请检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			case SID_LOST:
				Toast.makeText(MyOrderDetail.this, "登入状态获取失败，请退出重新登入！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected void sendMsg(final String userId, final String price,
			final String telephone, final String personName, final String time,
			final String date, final String address, final String dishes) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				
				HttpServer httpServer = new HttpServer();
				// The time parameter carries date and time as one value, date first, joined by a
				// comma.
				String urlString = GlobalVar.phpServer + "/campus-meal/home/insert_menu.php?bid="
						+ userId
						+ "&price="
						+ price
						+ "&tel="
						+ telephone
						+ "&name="
						+ personName
						+ "&time="
						+ date
						+ ","
						+ time
						+ "&address="
						+ address
						+ "&order_dish=" + dishes;
				Log.e("提交", urlString);
				// Blocks this worker thread; a null reply counts as failure and any non-null
				// reply, whatever its content, as success.
				backmsg = httpServer.getData(urlString);
				Log.e("提交1", "" + backmsg);
				if (backmsg != null)
					myHandler.sendMessage(myHandler.obtainMessage(100,
							backmsg));
				else
					myHandler.sendEmptyMessage(SEDN_FAIL);

			}

		};
		new Thread(runnable).start();
	}
	
	
}
