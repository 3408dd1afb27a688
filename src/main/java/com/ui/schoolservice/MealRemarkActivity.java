/*
 * Lets the user rate an ordered dish with one to five stars and a text remark, then sends the
 * rating to the server. Order, dish and buyer ids come from the intent extras in getReceiveData;
 * they are shown in text views and kept for the request. The star images share one rule: tapping
 * the nth sets images 1 to n to the filled drawable and the rest to the empty one, sets a label
 * and stores n. The submit button URL-encodes the fields and calls sendMsg, whose worker thread
 * reports to myHandler, which closes the screen on success.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.net.URLEncoder;

public class MealRemarkActivity extends Activity {
	private TextView orderId, mealId, buyerId, remarkContent, head_title;
	private ImageView meal_First_Img, meal_Second_Img, meal_Third_Img,
			meal_Fourth_Img, meal_Fifth_Img,back;
	private Button remarkSummit;
	/**
	 * Rating sent with the remark; it stays 0 if no star was tapped, and 0 is then what gets sent.
	 */
	private int starNum = 0;
	private EditText meal_show;
	/**
	 * Copies of the intent extras, filled by getReceiveData and used to build the submit request.
	 */
	private String orderId2 = null, mealId2 = null, buyerId2 = null;
	private String content = "";
	private static final int SEND_OK = 1;
	private static final int SEDN_FAIL = 2;
	private static final int SID_LOST = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meal_remark);
		
		remarkSummit = (Button) findViewById(R.id.remark_summit_bn);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("评价");
		orderId = (TextView) findViewById(R.id.remark_OrderId);
		mealId = (TextView) findViewById(R.id.remark_mealId);
		buyerId = (TextView) findViewById(R.id.remark_orderPerson);
		// 评价的提交
		remarkContent = (TextView) findViewById(R.id.remark_content);
		meal_First_Img = (ImageView) findViewById(R.id.img_meal_worst);
		meal_Second_Img = (ImageView) findViewById(R.id.img_meal_soso);
		meal_Third_Img = (ImageView) findViewById(R.id.img_meal_good);
		meal_Fourth_Img = (ImageView) findViewById(R.id.img_meal_better);
		meal_Fifth_Img = (ImageView) findViewById(R.id.img_meal_best);
		back=(ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MealRemarkActivity.this.finish();
			}
		});
		// Must run before submit can be tapped, since the click reads orderId2, buyerId2 and
		// mealId2.
		getReceiveData();
		// 提交评论按钮，将评论发送到服务器
		getRemarkSummit();

		// Star 1 of 5. The handlers below differ only in how many images get the filled drawable,
		// the label text and the starNum they store.
		meal_First_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				meal_show = (EditText) findViewById(R.id.meal_show);

				meal_show.setText("很差");
				meal_show.setFocusable(true);
				meal_First_Img.setImageResource(R.drawable.better_like);
				meal_Second_Img.setImageResource(R.drawable.like);
				meal_Third_Img.setImageResource(R.drawable.like);
				meal_Fourth_Img.setImageResource(R.drawable.like);
				meal_Fifth_Img.setImageResource(R.drawable.like);
				starNum = 1;
			}
		});
		meal_Second_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				meal_show = (EditText) findViewById(R.id.meal_show);

				meal_show.setText("一般般");
				meal_First_Img.setImageResource(R.drawable.better_like);
				meal_Second_Img.setImageResource(R.drawable.better_like);
				meal_Third_Img.setImageResource(R.drawable.like);
				meal_Fourth_Img.setImageResource(R.drawable.like);
				meal_Fifth_Img.setImageResource(R.drawable.like);
				starNum = 2;
			}
		});
		meal_Third_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				meal_show = (EditText) findViewById(R.id.meal_show);
				meal_show.setText("好");
				meal_First_Img.setImageResource(R.drawable.better_like);
				meal_Second_Img.setImageResource(R.drawable.better_like);
				meal_Third_Img.setImageResource(R.drawable.better_like);
				meal_Fourth_Img.setImageResource(R.drawable.like);
				meal_Fifth_Img.setImageResource(R.drawable.like);
				starNum = 3;
			}
		});

		meal_Fourth_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				meal_show = (EditText) findViewById(R.id.meal_show);
				meal_show.setText("很好");
				meal_First_Img.setImageResource(R.drawable.better_like);
				meal_Second_Img.setImageResource(R.drawable.better_like);
				meal_Third_Img.setImageResource(R.drawable.better_like);
				meal_Fourth_Img.setImageResource(R.drawable.better_like);
				meal_Fifth_Img.setImageResource(R.drawable.like);
				starNum = 4;
			}
		});

		meal_Fifth_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				meal_show = (EditText) findViewById(R.id.meal_show);
				meal_show.setText("非常好");
				meal_First_Img.setImageResource(R.drawable.better_like);
				meal_Second_Img.setImageResource(R.drawable.better_like);
				meal_Third_Img.setImageResource(R.drawable.better_like);
				meal_Fourth_Img.setImageResource(R.drawable.better_like);
				meal_Fifth_Img.setImageResource(R.drawable.better_like);
				starNum = 5;
			}
		});
	}

	private void getRemarkSummit() {
		remarkSummit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String remark_content = remarkContent.getText().toString();
				try {
					// A missing or empty user id is treated as a lost login and shown as a toast
					// instead of sending.
					if (GlobalVar.userid != null&&! GlobalVar.userid.equals("")) {
						sendMsg(URLEncoder.encode(orderId2, "utf8"),
								URLEncoder.encode(buyerId2, "utf8"),
								URLEncoder.encode(mealId2, "utf8"),
								URLEncoder.encode(remark_content, "utf8"),
								starNum);
					} else {
						myHandler.sendEmptyMessage(SID_LOST);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * what 100 is any non-null server reply, which is taken as success and closes the screen.
	 * SEDN_FAIL is a null reply and SID_LOST a missing login.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				Toast.makeText(MealRemarkActivity.this, "提交成功.....",
						Toast.LENGTH_SHORT).show();
				MealRemarkActivity.this.finish();
				break;
			case SEDN_FAIL:
				Toast.makeText(MealRemarkActivity.this, "提交失败,请检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			case SID_LOST:
				Toast.makeText(MealRemarkActivity.this,
						"登入状态获取失败，请退出重新登入！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	protected void sendMsg(final String orderId2, final String buyerId2,
			final String mealId2, final String content, final int starNum) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpServer myServer = new HttpServer();
				// The arguments arrive already URL-encoded, so they are joined into the query
				// string as they are; starNum is a plain integer.
				String seRemark=GlobalVar.phpServer + "/wust-hgggg/home/comment.php?orderid="+orderId2+"&buyerid="+buyerId2+"&dishid="+mealId2+"&content="+content+"&dishstar="+starNum;
				String backmsg = myServer.getData(seRemark);
				// The reply body is not inspected; any non-null string counts as success.
				if (backmsg != null) {
					myHandler.sendMessage(myHandler.obtainMessage(100, backmsg));
				} else {
					myHandler.sendEmptyMessage(SEDN_FAIL);
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Reads the mealOrderId, mealId and buyerId extras, stores each one and shows it in its text
	 * view.
	 */
	private void getReceiveData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		orderId2 = bundle.getString("mealOrderId");
			orderId.setText(orderId2);
			mealId2 = bundle.getString("mealId");
				mealId.setText(mealId2);
				buyerId2 = bundle.getString("buyerId");
					buyerId.setText(buyerId2);
	}
}
