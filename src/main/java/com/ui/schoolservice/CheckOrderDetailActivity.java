/*
 * Shows the detail screen for one meal order: it reads the order id from the launching Intent,
 * fetches the order's records on a background thread, and hands the result to a main-thread
 * Handler as a message code. The Handler checks the first record's status string and calls one of
 * five getOrderStatusN methods. Each of these binds the list adapter and fills in the timeline
 * icons, times, sender fields and phone dialog for that stage. For status "0" the bottom button
 * asks for confirmation and calls the cancel endpoint on another thread, and the Handler updates
 * the screen from the reply. Row buttons in the list call back through onButtonClick to open
 * MealRemarkActivity.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MealRecordAdapter1;
import com.bean.RecordMeal1;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.util.ArrayList;

//订单详情
public class CheckOrderDetailActivity extends Activity implements MealRecordAdapter1.CallBack {
	private ListView checkOrder_mealList;
	private MealRecordAdapter1 adapter ;
	private ImageView startRunningLine,runningImage,finishedLine,finishedImage;
	private ImageView remarkLineImage,remarkImage;
	private TextView remarkText,senderName,sendtelePhone,sendNumber;
	private TextView sendStatus,userSummitTime,deliveryTime;
	private TextView finishedTimeOk,remarkButton,sendingPerson;
	private TextView arriveTime,totalMoney,deleteTransportation;
	private LinearLayout LL_State,LL_Detail, linearLayout;
	private String mealOrderId = null;
	private TextView head_title;  //头部
	private ImageView back;
	private ImageView sendTel;
	private ImageView cancelImg;
	private ArrayList<RecordMeal1> itemNamelist = new ArrayList<RecordMeal1>();
	
	/**
	 * Null until the first code-100 message arrives; it is assigned only inside the Handler, so
	 * the status methods, the dial dialogs and onButtonClick read it on the main thread.
	 */
	private ArrayList<RecordMeal1> recordMealItems;
	
	/**
	 * Created with the no-argument constructor during construction on the main thread, so
	 * handleMessage runs there. Background threads send 100 with the record list, 101 when the
	 * HTTP result is null, 102 when the list could not be parsed, and 103 or 104 for a confirmed
	 * or refused cancel.
	 */
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				recordMealItems=(ArrayList<RecordMeal1>) msg.obj;
				// An empty list only shows a toast, so the state panels keep whatever visibility
				// the layout gives them.
				if (recordMealItems.size() == 0) {
					Toast.makeText(CheckOrderDetailActivity.this, "暂无信息", Toast.LENGTH_LONG).show();
				} else {
					// Only the first record's status picks the layout: "0" pending, "1"
					// delivering, "2" completed, "3" rated, "4" cancelled. A null status or any
					// other value leaves the screen untouched.
					if(recordMealItems.get(0).getStuStatus() != null){
						if(recordMealItems.get(0).getStuStatus().equals("1")){
							LL_State.setVisibility(View.VISIBLE);
							LL_Detail.setVisibility(View.VISIBLE);
							getOrderStatus1();
						} else if(recordMealItems.get(0).getStuStatus().equals("2")){
							LL_State.setVisibility(View.VISIBLE);
							LL_Detail.setVisibility(View.VISIBLE);
							getOrderStatus2();
						} else if(recordMealItems.get(0).getStuStatus().equals("4")){
							LL_State.setVisibility(View.VISIBLE);
							LL_Detail.setVisibility(View.VISIBLE);
							getOrderStatus4();
						} else if(recordMealItems.get(0).getStuStatus().equals("0")){
							LL_State.setVisibility(View.VISIBLE);
							LL_Detail.setVisibility(View.VISIBLE);
							// Only the "0" branch makes the button visible here; the other status
							// methods hide it or set it themselves.
							remarkButton.setVisibility(View.VISIBLE);
							getOrderStatus0();
						} else if(recordMealItems.get(0).getStuStatus().equals("3")){
							LL_State.setVisibility(View.VISIBLE);
							LL_Detail.setVisibility(View.VISIBLE);
							getOrderStatus3();
						}
					}
					
				}
			} else if (msg.what == 101) {
				Toast.makeText(getApplicationContext(), "网速不给力",Toast.LENGTH_SHORT).show();
			} else if (msg.what == 102) {
				Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_LONG).show();
			} else if (msg.what == 103) {//订单已取消
				Toast.makeText(CheckOrderDetailActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
				// The button is disabled and greyed so a second cancel cannot be sent, and the
				// timeline switches to the cancelled icon and label, matching getOrderStatus4.
				remarkButton = (TextView) findViewById(R.id.check_order_remark);
				remarkButton.setBackgroundResource(R.drawable.gray_jsp);
				remarkButton.setText("该订单已取消");
				remarkButton.setEnabled(false);
				runningImage.setImageResource(R.drawable.status_delete);
				deleteTransportation.setText("订单取消");
			} else if (msg.what == 104) {//服务端未取消订单
				Toast.makeText(getApplicationContext(), "订单取消失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_detail_order);
		// One builder is shared by every click of the bottom button. Each click sets the title,
		// message and buttons again, and create() builds a fresh dialog.
		final AlertDialog.Builder builder=new AlertDialog.Builder(this);
		checkOrder_mealList= (ListView) findViewById(R.id.check_order_Meal_list);
		startRunningLine = (ImageView) findViewById(R.id.order_runing_imgline);
		runningImage = (ImageView) findViewById(R.id.order_runing_img);
		finishedLine = (ImageView) findViewById(R.id.order_finished_imgline);
		finishedImage = (ImageView) findViewById(R.id.order_finished_img);
		remarkLineImage = (ImageView) findViewById(R.id.order_remark_imgline);
		remarkImage = (ImageView) findViewById(R.id.order_remark_img);
		remarkText = (TextView) findViewById(R.id.remark_text);
		userSummitTime =(TextView) findViewById(R.id.user_summit_time);
		deliveryTime =(TextView) findViewById(R.id.deliverying_time);
		finishedTimeOk = (TextView) findViewById(R.id.finished_time_ok);
		sendStatus = (TextView) findViewById(R.id.sending_status);
		senderName = (TextView) findViewById(R.id.order_person);
		remarkButton = (TextView) findViewById(R.id.check_order_remark);
		sendingPerson = (TextView) findViewById(R.id.send_person);
		sendtelePhone = (TextView) findViewById(R.id.send_telePhone);
		sendNumber =(TextView) findViewById(R.id.send_number);
		arriveTime = (TextView) findViewById(R.id.arrive_time);
		totalMoney = (TextView) findViewById(R.id.check_order_total_money);
		sendingPerson = (TextView) findViewById(R.id.send_person);
		linearLayout = (LinearLayout) findViewById(R.id.sendPerson_detail);
		LL_State = (LinearLayout) findViewById(R.id.LL_State);
		LL_Detail = (LinearLayout) findViewById(R.id.LL_Detail);
		remarkButton = (TextView) findViewById(R.id.check_order_remark);
		sendTel = (ImageView) findViewById(R.id.check_detail_order_tel);
		deleteTransportation = (TextView) findViewById(R.id.check_detail_order_transportation);

		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("查看详单");
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// Precondition: the launching Intent must carry extras with a "mealOrderId" string. With
		// no extras at all, getExtras() returns null and this line throws.
		this.mealOrderId = intent.getExtras().getString("mealOrderId");
		// Starts the load at once; the views must all be looked up before this call, because the
		// Handler writes to them when the reply arrives.
		getCheckMealList();


		remarkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.setTitle("示例学校");
				builder.setMessage("是否取消订单?");
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The screen shows the order cancelled once the server has answered "1".
						getCancelOrderList();
					}

					private void getCancelOrderList() {
						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								HttpServer httpServer = new HttpServer();
								// The order id is appended to the query string exactly as
								// received.
								String urlString1 = GlobalVar.phpServer + "/example-app/home/cancel_order.php?orderid="+ mealOrderId;
								String result = httpServer.getData(urlString1);
								// A null result maps to 101, and the trimmed text decides between
								// success and failure: " 1\n" trims to "1" and gives 103, while
								// "0" or any other text gives 104.
								handler.sendMessage(handler.obtainMessage(result == null ? 101
										: result.trim().equals("1") ? 103 : 104));
							}
						};
						new Thread(runnable).start();
					}
				});
				builder.create().show();
				
			}
		});

	}

	/**
	 * Rated stage: all three timeline steps are drawn red and the button is greyed and disabled
	 * with a rated label.
	 */
	protected void getOrderStatus3() {//订单已评价
		// Each status method builds a new adapter with this activity as its callback, so a button
		// on any row reaches onButtonClick.
		adapter = new MealRecordAdapter1(this, recordMealItems);
		adapter.setCallback(this);
		checkOrder_mealList.setAdapter(adapter);
		totalMoney.setText("￥" + recordMealItems.get(0).getStuTotalMoney());
		sendingPerson.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.VISIBLE);
		remarkLineImage.setImageResource(R.drawable.red_line);
		remarkImage.setImageResource(R.drawable.better_like);
		remarkText.setText("已评价");
		remarkButton.setBackgroundResource(R.drawable.hider_remark);
		remarkButton.setText("该订单已评价");
		remarkButton.setEnabled(false);

		// Keeps characters 5 through 15 of the stored time. For a value shaped yyyy-MM-dd HH:mm:ss
		// that is MM-dd HH:mm, and a value shorter than 16 characters throws
		// StringIndexOutOfBoundsException. The same cut is used for every time below.
		String time3 = recordMealItems.get(0).getStuSummitTime().substring(5,16);
		userSummitTime.setText(time3);//设置用户下单时间

		senderName.setText(recordMealItems.get(0).getStuName());
		sendtelePhone.setText(recordMealItems.get(0).getStuTel());
		sendNumber.setText(recordMealItems.get(0).getStuId());

		sendStatus.setText("已评价");
		startRunningLine.setImageResource(R.drawable.red_line);
		runningImage.setImageResource(R.drawable.transportation);
		finishedLine.setImageResource(R.drawable.red_line);
		finishedImage.setImageResource(R.drawable.order_ok);

		// The arrival label shows the full unshortened string, while the timeline slots below use
		// the shortened form.
		arriveTime.setText("到达时间:" + recordMealItems.get(0).getStuArriveTime());
		String time1 =  recordMealItems.get(0).getStuAcceptTime().substring(5,16);
		deliveryTime.setText(time1);//设置配送时间
		String time2 = recordMealItems.get(0).getStuArriveTime().substring(5,16);
		finishedTimeOk.setText(time2);//订单完成时间

		remarkButton
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						CheckOrderDetailActivity.this,
						MealRemarkActivity.class);
				startActivity(intent);
			}
		});

		String sst = "送餐人电话:"+ recordMealItems.get(0).getStuTel();
		// This list has three entries: 0 dials the sender, 1 dials the fixed restaurant number and
		// 2 only dismisses. The lists in getOrderStatus1 and getOrderStatus2 start with an extra
		// entry, so there the same actions sit at 1 and 2.
		final String[] phoneChoices = new String[]{sst,"餐厅电话:"+"027-55501234",
				"取消"};						
		sendTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CheckOrderDetailActivity.this);
				builder.setTitle("拨打电话");
				builder.setItems(phoneChoices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A failure to start the dialer, such as no app handling ACTION_DIAL, is
						// caught and turned into a toast.
						try {
							if (which == 0) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + recordMealItems.get(0).getStuTel()));
								startActivity(phoneIntent);
							} else if (which == 1) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + "027-55501234".toString()));
								startActivity(phoneIntent);
							} else {
								dialog.dismiss();
							}
						} catch (Exception e) {
							Toast.makeText(CheckOrderDetailActivity.this, "拨打电话不成功",Toast.LENGTH_LONG).show();
						}
					}
				});
				builder.show();
			}
		});

	}

	/**
	 * Pending stage: only the list, total and submit time are filled in, the sender details are
	 * hidden, and the button, made visible by the Handler, is relabelled to cancel the order.
	 */
	protected void getOrderStatus0() {
		adapter = new MealRecordAdapter1(this, recordMealItems);
		adapter.setCallback(this);
		checkOrder_mealList.setAdapter(adapter);
		totalMoney.setText("￥" + recordMealItems.get(0).getStuTotalMoney());

		String time3 = recordMealItems.get(0).getStuSummitTime().substring(5,16);
		userSummitTime.setText(time3);//设置用户下单时间

		sendingPerson.setVisibility(View.GONE);
		linearLayout.setVisibility(View.GONE);
		
		remarkButton.setText("取消订单");


	}
	/**
	 * Completed stage: it fills in the same fields and timeline as the rated stage, but hides the
	 * button instead of disabling it.
	 */
	protected void getOrderStatus2() {//订单已完成
		adapter = new MealRecordAdapter1(this, recordMealItems);
		adapter.setCallback(this);
		checkOrder_mealList.setAdapter(adapter);
		totalMoney.setText("￥" + recordMealItems.get(0).getStuTotalMoney());
		sendingPerson.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.VISIBLE);
		remarkButton.setVisibility(View.GONE);

		String time3 = recordMealItems.get(0).getStuSummitTime().substring(5,16);
		userSummitTime.setText(time3);//设置用户下单时间

		senderName.setText(recordMealItems.get(0).getStuName());
		sendtelePhone.setText(recordMealItems.get(0).getStuTel());
		sendNumber.setText(recordMealItems.get(0).getStuId());

		sendStatus.setText("完成订单");
		startRunningLine.setImageResource(R.drawable.red_line);
		runningImage.setImageResource(R.drawable.transportation);
		finishedLine.setImageResource(R.drawable.red_line);
		finishedImage.setImageResource(R.drawable.order_ok);

		arriveTime.setText("到达时间:" + recordMealItems.get(0).getStuArriveTime());
		String time1 =   recordMealItems.get(0).getStuAcceptTime().substring(5,16);
		deliveryTime.setText(time1);//设置配送时间
		String time2 = recordMealItems.get(0).getStuArriveTime().substring(5,16);
		finishedTimeOk.setText(time2);//订单完成时间

		String sst = "送餐人电话:"+ recordMealItems.get(0).getStuTel();
		// Index 0 is a heading entry that only dismisses the dialog, so which == 1 is the sender
		// and which == 2 the restaurant.
		final String[] phoneChoices = new String[]{"全部电话",sst,"餐厅电话:"+"027-55501234",
				"取消"};						
		sendTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CheckOrderDetailActivity.this);
				builder.setTitle("拨打电话");
				builder.setItems(phoneChoices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (which == 1) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + recordMealItems.get(0).getStuTel()));
								startActivity(phoneIntent);
							} else if (which == 2) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + "027-55501234".toString()));
								startActivity(phoneIntent);
							} else {
								dialog.dismiss();
							}
						} catch (Exception e) {
							Toast.makeText(CheckOrderDetailActivity.this, "拨打电话不成功",Toast.LENGTH_LONG).show();
						}
					}
				});
				builder.show();
			}
		});


	}
	/**
	 * Cancelled stage: only the middle timeline icon changes, and the cancel time goes into the
	 * slot that other stages use for the delivery time.
	 */
	protected void getOrderStatus4() {//订单取消
		adapter = new MealRecordAdapter1(this, recordMealItems);
		adapter.setCallback(this);
		checkOrder_mealList.setAdapter(adapter);
		totalMoney.setText("￥" + recordMealItems.get(0).getStuTotalMoney());

		String time3 = recordMealItems.get(0).getStuSummitTime().substring(5,16);
		userSummitTime.setText(time3);//设置用户下单时间


		runningImage.setImageResource(R.drawable.status_delete);
		deleteTransportation.setText("订单取消");

		sendingPerson.setVisibility(View.GONE);
		linearLayout.setVisibility(View.GONE);
		// getStuCancelTime() must be non-null and at least 16 characters long for status "4", or
		// the substring below throws.
		remarkButton.setVisibility(View.GONE);

		String timeCancel = recordMealItems.get(0).getStuCancelTime().substring(5,16);
		deliveryTime.setText(timeCancel);//设置取消时间


	}
	/**
	 * Delivering stage: only the first timeline step is drawn red, and no finish time is set.
	 */
	protected void getOrderStatus1() {
		adapter = new MealRecordAdapter1(this, recordMealItems);
		adapter.setCallback(this);
		checkOrder_mealList.setAdapter(adapter);
		totalMoney.setText("￥" + recordMealItems.get(0).getStuTotalMoney());

		senderName.setText(recordMealItems.get(0).getStuName());
		sendtelePhone.setText(recordMealItems.get(0).getStuTel());
		sendNumber.setText(recordMealItems.get(0).getStuId());
		
		sendingPerson.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
		remarkButton.setVisibility(View.INVISIBLE);
		
		sendStatus.setText("正在配送......");
		startRunningLine.setImageResource(R.drawable.red_line);
		runningImage.setImageResource(R.drawable.transportation);

		String time3 = recordMealItems.get(0).getStuSummitTime().substring(5,16);
		userSummitTime.setText(time3);//设置用户下单时间


		// For this stage the arrival label is reused to show the full accept time.
		arriveTime.setText("接单时间:" +  recordMealItems.get(0).getStuAcceptTime());	
		String time1 =  recordMealItems.get(0).getStuAcceptTime().substring(5,16);//接单时间
		deliveryTime.setText(time1);//设置配送时间

		String sst = "送餐人电话:"+ recordMealItems.get(0).getStuTel();
		final String[] phoneChoices = new String[]{"全部电话",sst,"餐厅电话:"+"027-55501234",
				"取消"};						
		sendTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CheckOrderDetailActivity.this);
				builder.setTitle("拨打电话");
				builder.setItems(phoneChoices, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (which == 1) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + recordMealItems.get(0).getStuTel()));
								startActivity(phoneIntent);
							} else if (which == 2) {
								Intent phoneIntent = new Intent( 
										"android.intent.action.DIAL",Uri.parse("tel:" + "027-55501234".toString()));
								startActivity(phoneIntent);
							} else {
								dialog.dismiss();
							}
						} catch (Exception e) {
							Toast.makeText(CheckOrderDetailActivity.this, "拨打电话不成功",Toast.LENGTH_LONG).show();
						}
					}
				});
				builder.show();
			}
		});


	}
	/**
	 * Runs the fetch on a new thread each time it is called and reports only through Handler
	 * messages, because network calls and view updates must stay off and on the main thread
	 * respectively.
	 */
	private void getCheckMealList() {
		Runnable runnable = new Runnable(){

			@Override
			public void run() {
				HttpServer httpServer = new HttpServer();
				String urlString = GlobalVar.phpServer + "/example-app/home/view_menu.php?orderid="
						+ mealOrderId;
				String jsonString = httpServer.getData(urlString);
				if (jsonString != null) {
					// This local list shadows the field; the field is set only when the Handler
					// receives message 100.
					ArrayList<RecordMeal1> recordMealItems = httpServer.getCheckMealRecordList(jsonString);
					if (recordMealItems != null) {
						handler.sendMessage(handler.obtainMessage(100,
								recordMealItems));

					} else {
						handler.sendMessage(handler.obtainMessage(102));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(101));
				}

			}

		};
		new Thread(runnable).start();
	}
	/**
	 * Treats type as an index into recordMealItems to pick the meal id, while the buyer id is
	 * always read from the first record. A type outside the list's range throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void onButtonClick(int type) {
		Intent intent1 = new Intent(CheckOrderDetailActivity.this, MealRemarkActivity.class);
		Bundle bundle1 = new Bundle();
		// MealRemarkActivity receives the order id, the chosen meal id and the buyer id under
		// these three keys.
		bundle1.putString("mealOrderId", mealOrderId);//订单ID
		bundle1.putString("mealId",recordMealItems.get(type).getMealId());//商品ID
		bundle1.putString("buyerId", recordMealItems.get(0).getBuyerId());//买家ID
		intent1.putExtras(bundle1);
		startActivity(intent1);
	}
}
