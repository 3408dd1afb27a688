package com.ui.departmentonline;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MyPagerAdapter;
import com.database.IM_DBHelper;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.SysApplication;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class DepartOnlineBodyActivity extends Activity {
	private final static int STATE_PERSON_CLICKED = 0;
	private final static int STATE_MESSAGE_CLICKED = 1;

	// 判断是否连接云通讯、SDK初始化
	private final static int YUN_CONNECT_FAIL = 1;
	private final static int YUN_CONNECT_OK = 2;
	private final static int SDK_INIT_FAIL = 3;
	private final static int YUN_LOGOUT = 6;
	private final static int MESSAGE_UNREAD_FLUSH = 7; // 主页面未读消息刷新

	private Context context;
	private ViewPager main_list_Pager;
	private MyPagerAdapter viewPageAdapter;
	public static IMService myService;
	private LocalActivityManager manager;

	private int choice = 0;
	private ImageView back;
	private TextView personTextView;
	private TextView msgTextView;
	private TextView unReadCountTextView;
	private View.OnClickListener clickListener;
	private IM_DBHelper helper;
	private boolean isConn = false;
	private int unReadCount = 0;

	private String SenderSubAccount, SenderSubToken, SenderId, ReceivierId,
			ReceivierSubAccount, ReceivierSubToken;

	public static ECInitialize params = null;

	private String SenderName = null, SenderPsw = null, ReceivierName = null,
			ReceivierPsw = null;

	private MyBroadcastReceive myBroadcastReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_departmentonline_body);

		context = getApplicationContext();

		IMChattingHelper.setContext(context);

		helper = new IM_DBHelper(this, GlobalVar.IM_DB_version);

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		InitView();
		InitPager();
		
		//注册广播接收器,监听云去的连接状态通知
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.synelix.example.ECDemo_logout");//云掉线
		intentFilter.addAction("yuninited");//云初始化成功
		intentFilter.addAction("refreshData");//刷新数据
		intentFilter.addAction("com.reciever.clearunread");//清除未读
		myBroadcastReceive = new MyBroadcastReceive();
		registerReceiver(myBroadcastReceive, intentFilter);

		// 云通讯
		new Thread(new Runnable() {
			@Override
			public void run() {
				SDKCoreHelper.init(context);
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
		unregisterReceiver(myBroadcastReceive);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		if (GlobalVar.isInfoGCBySystem()) //判断核心数据是否被系统回收掉则静态变量都值就会被清除，值会变成空，往后检查可以根据id是否为空来判断
			GlobalVar.initGlobalvar(this); //重新初始化全局数据
	}

	private void InitView() {
		back = (ImageView) findViewById(R.id.dep_goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DepartOnlineBodyActivity.this.finish();// 结束当前Activity
			}
		});
		msgTextView = (TextView) findViewById(R.id.dep_message);
		personTextView = (TextView) findViewById(R.id.dep_person);
		unReadCountTextView = (TextView) findViewById(R.id.dep_message_unread_count);
		
		//获得未读消息总数从数据库
		getUnReadCountFromDataBase();
		
		//显示/隐藏未读消息
		if (unReadCount > 0) {
			unReadCountTextView.setVisibility(View.VISIBLE);
			unReadCountTextView.setText(Integer.toString(unReadCount));
		} else {
			unReadCountTextView.setVisibility(View.GONE);
		}

		// 设置点击事件监听器
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dep_person: {
					choice = STATE_PERSON_CLICKED;
					main_list_Pager.setCurrentItem(choice);
					SetViewPageFocus();
				}
					break;
				case R.id.dep_message:// 消息记录
				{
					choice = STATE_MESSAGE_CLICKED;
					main_list_Pager.setCurrentItem(choice);
					SetViewPageFocus();
				}
					break;
				}
			}
		};

		// 设置点击监听器
		msgTextView.setOnClickListener(clickListener);
		personTextView.setOnClickListener(clickListener);
	}

	// 初始化分页器
	@SuppressWarnings("deprecation")
	private void InitPager() {
		main_list_Pager = (ViewPager) findViewById(R.id.vp_main_list);
		List<View> mViews = new ArrayList<View>();
		Intent intent = new Intent();
		intent.setClass(this, DepartOnlinePersonActivity.class);
		mViews.add(getView("PersonList", intent));

		intent.setClass(this, DepartOnlineMsgActivity.class);
		mViews.add(getView("MessageList", intent));

		viewPageAdapter = new MyPagerAdapter(mViews);

		// 设置Adapetr
		main_list_Pager.setAdapter(viewPageAdapter);
		// 默认为人的列表，即 PageCount = 0
		main_list_Pager.setCurrentItem(0);
		// 监听事件
		main_list_Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				choice = arg0;
				SetViewPageFocus();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	// 启动子Activity并返回其视图
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@SuppressWarnings("deprecation")
	public void SetViewPageFocus() {
		if (choice == STATE_PERSON_CLICKED) {
			// 设置点击效果为选中效果
			msgTextView.setTextColor(Color.parseColor("#000000"));
			personTextView.setTextColor(Color.parseColor("#ffffff"));

		} else if (choice == STATE_MESSAGE_CLICKED) {
			// 设置点击效果为选中效果
			msgTextView.setTextColor(Color.parseColor("#ffffff"));
			personTextView.setTextColor(Color.parseColor("#000000"));
		}
	}
	
	private void getUnReadCountFromDataBase() {
		// 从数据库拿到未读消息的总数
		IM_DBHelper.UnReadCountInfo countInfo = helper
				.qureySessionUnreadCount();
		unReadCount = countInfo.TotalUnReadNum;
	}

	private class MyBroadcastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String aciton = intent.getAction();
			if ("yuninited".equals(aciton)) {
				handler.sendEmptyMessage(YUN_CONNECT_OK);
			} else if ("com.synelix.example.ECDemo_logout".equals(aciton)) {
				handler.sendEmptyMessage(YUN_LOGOUT);
			} else if ("refreshData".equals(aciton)) {
				//收到新消息的时候重新查询一遍数据库
				getUnReadCountFromDataBase();
				handler.sendEmptyMessage(MESSAGE_UNREAD_FLUSH);
			} else if ("com.reciever.clearunread".equals(aciton)) {
				unReadCount = unReadCount - intent.getIntExtra("unReadCount", 0); //总未读消息数目-联系人未读-群未读消息数目
				handler.sendEmptyMessage(MESSAGE_UNREAD_FLUSH);
			}
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case YUN_CONNECT_FAIL:
				Toast.makeText(context, "云-连接失败", Toast.LENGTH_LONG).show();
				break;
			case YUN_CONNECT_OK:
				Toast.makeText(context, "云-连接成功", Toast.LENGTH_LONG).show();
				// 这里应该检查云和数据库的消息数量是否一致
				break;
			case 4:
				Toast.makeText(context, "SDK初始化失败", Toast.LENGTH_LONG).show();
				break;
			case YUN_LOGOUT:
				Toast.makeText(context, "云-登出", Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_UNREAD_FLUSH:
				if(unReadCount==0)
					unReadCountTextView.setVisibility(View.GONE);
				else{
					unReadCountTextView.setVisibility(View.VISIBLE);
					unReadCountTextView.setText(Integer.toString(unReadCount));
				}				
				break;
			case 5: {
				ECMessage tempEcMessage = (ECMessage) msg.obj;
				ECTextMessageBody body = (ECTextMessageBody) tempEcMessage
						.getBody();
				Toast.makeText(context, body.getMessage().toString(),
						Toast.LENGTH_LONG).show();
			}
				break;
			}
		};
	};

}
