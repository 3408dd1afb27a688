/*
 * Shows a two-entry menu and a second list that starts with the user's name and gains the current
 * course-selection period once the server answers. onCreate builds both lists first, then
 * getSemList fetches the period list on a worker thread. The worker stores the parsed periods in
 * semItems and posts a result code, and the handler then appends lines to info and refreshes
 * adapter2 on the UI thread. Menu clicks are blocked until semItems holds at least one period, and
 * each next screen gets data from the first period.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.CommonListviewAdapter;
import com.bean.EnableSelectSemsterItem;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseActivity extends Activity {

	private ImageView back;
	private TextView head_title;
	private ListView listView,listView2;
	private CommonListviewAdapter adapter;
	private ArrayAdapter<String> adapter2;
	private Context context;
	/**
	 * Null until the worker parses a reply. It is written on the worker thread and read by the
	 * handler (code 108) and by the menu click listener.
	 */
	private List<EnableSelectSemsterItem> semItems;
	/**
	 * Backing list of adapter2, starting with the name line. Each change is followed by
	 * notifyDataSetChanged on the UI thread so the list view shows it.
	 */
	private List<String> info ;
	/**
	 * imgList and item are parallel arrays for the menu, so index 0 and 1 match the click
	 * positions 0 and 1 handled below.
	 */
	private static final int imgList[] = { R.drawable.back1, R.drawable.banner };
	private static final String item[] = { "\u5df2\u9009\u8bfe\u7a0b", "\u5728\u7ebf\u9009\u8bfe" };

	/**
	 * Created on the main thread, so the worker in getSemList posts result codes here and all view
	 * updates run on the UI thread. Codes: 100 no network or empty reply, 105 reply "-1", 106
	 * reply starting with "0,", 107 reply "0", 108 period list parsed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				Toast.makeText(getApplicationContext(), "\u7f51\u901f\u4e0d\u7ed9\u529b", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 101) {

			} else if (msg.what == 102) {

			} else if (msg.what == 103) {

			} else if (msg.what == 104) {
				Toast.makeText(
						context,
						"\u4ece\u6570\u636e\u5e93\u4e2d\u8bfb\u53d6\u6570\u636e\u5931\u8d25\uff0c\u6b63\u5728\u4ece\u7f51\u7edc\u4e2d\u91cd\u65b0\u83b7\u53d6\uff0c\u8bf7\u7a0d\u7b49...", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 105) {
				Toast.makeText(context, "\u9a8c\u8bc1\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 106) {
				Log.i("msg", "106");
				// substring(2) drops the "0," prefix, so a reply "0,abc" shows "abc".
				Toast.makeText(context, ((String) msg.obj).substring(2), Toast.LENGTH_SHORT).show();
			} else if(msg.what == 107){
				info.add("\u6e29\u99a8\u63d0\u793a\uff1a\u73b0\u9636\u6bb5\u4e3a\u975e\u9009\u8bfe\u9636\u6bb5");
				adapter2.notifyDataSetChanged();
				Toast.makeText(context, "\u73b0\u5728\u4e0d\u662f\u9009\u8bfe\u9636\u6bb5\uff01", Toast.LENGTH_SHORT).show();
			} else if(msg.what == 108){
				// Only the first period is shown. 108 is sent only after semItems was parsed as
				// a non-empty list.
				EnableSelectSemsterItem item = semItems.get(0);
				info.add("\u5b66\u671f\u5b66\u5e74\uff1a"+item.getXnxq());
				info.add("\u9009\u8bfe\u9636\u6bb5\uff1a"+item.getXkjd());
				info.add("\u9009\u8bfe\u7c7b\u522b\uff1a"+item.getXklb());
				info.add("\u9009\u8bfe\u5f00\u59cb\u65f6\u95f4\uff1a"+item.getXkkssj());
				info.add("\u9009\u8bfe\u7ed3\u675f\u65f6\u95f4\uff1a"+item.getXkjssj());
				adapter2.notifyDataSetChanged();
			} 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectcourse);
		context = this;
		// Creates info and adapter2, which handler codes 107 and 108 write to, so it must run
		// before getSemList can produce a result.
		InitListview();

		getSemList();
	}

	private void InitListview() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("\u5b66\u751f\u9009\u8bfe");
		info = new ArrayList<String>();
		info.add("\u59d3\u540d\uff1a" + GlobalVar.username);
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.list1);
		listView2 = (ListView) findViewById(R.id.xkzg);
		Log.i("listview2 is null", listView2==null?"yes":"no");
		// The adapter wraps info itself, so lines added to info appear once notifyDataSetChanged
		// is called.
		adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, info);
		listView2.setAdapter(adapter2);
		adapter = new CommonListviewAdapter(this, imgList, item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards clicks made before the reply arrives or when no period was parsed, since
				// both branches below call semItems.get(0).
				if(semItems == null || semItems.isEmpty()){
					Toast.makeText(context, "\u8fd8\u6ca1\u5230\u9009\u8bfe\u9636\u6bb5\u5462", Toast.LENGTH_SHORT).show();
				}
				else if (position == 0) {
					Intent intent = new Intent();
					intent.setClass(SelectCourseActivity.this,
							CourseActivity.class);
					
					// CourseActivity receives only the period id.
					intent.putExtra("jx0502id", semItems.get(0).getJx0502id());
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(SelectCourseActivity.this,
							SelectOnlineActivity.class);
					// SelectOnlineActivity also receives the whole period item, which it reads
					// back with getSerializableExtra.
					intent.putExtra("semItem", semItems.get(0));
					intent.putExtra("jx0502id", semItems.get(0).getJx0502id());
					startActivity(intent);
				}
			}
		});
	}

	private void getSemList() {
		// Without a network, code 100 is queued and no thread is started.
		if (!HttpServer.isNetworkAvailable(context))
			handler.sendMessage(handler.obtainMessage(100));
		else {
			Runnable runnable = new Runnable() {
				public void run() {
					HttpServer httpServer = new HttpServer();
					// The user id is appended as is, without URL encoding.
					String semUrlString = GlobalVar.phpServer + "/getxkjdlb.php?xh="
							+ GlobalVar.userid;
					System.out.println(semUrlString);
					String semJsonString = httpServer.getData(semUrlString);
					Log.i("semjson", "-->>" + semJsonString);
					if (semJsonString == null || semJsonString.isEmpty()) {
						handler.sendMessage(handler.obtainMessage(100));

					} else {
						// The exact matches "-1" and "0" are tested before startsWith("0,"). A reply
						// starting with "0," is shown as a message, and only the remaining
						// replies are parsed as periods.
						if (semJsonString.equals("-1"))// verification failed
							handler.sendMessage(handler.obtainMessage(105));
						else if (semJsonString.equals("0"))// not in the course selection period
							handler.sendMessage(handler.obtainMessage(107));
						else if (semJsonString.startsWith("0,")) { // error message follows the "0," prefix
							handler.sendMessage(handler.obtainMessage(106,semJsonString));
						} else {
							// Assigned on the worker thread before 108 is posted, so semItems is
							// already set when the handler runs code 108.
							semItems = httpServer
									.getEnableSelectSemsterItems(semJsonString);
							// A null parse or an empty list posts nothing, so the second list keeps
							// only the name line.
							if (semItems != null && !semItems.isEmpty()) {
								handler.sendMessage(handler.obtainMessage(108));
								}
						}
					}
				}
			};
			new Thread(runnable).start();
		}

	}
}
