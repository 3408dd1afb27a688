/*
 * Lists the courses open for online selection in one selection period and lets the user filter
 * them. onCreate wires the views, reads the period item passed in the intent, makes its xnxq the
 * spinner's only entry and starts getSelectCourseList. getSelectCourseList builds the getkykc.php
 * query on a worker thread, sorts the reply into result codes and posts them to the handler, which
 * fills the course list (102) or shows a toast. The search button opens the filter panel on its
 * first press and reruns the query with the entered filters afterwards. Tapping a course opens
 * CourseDetailActivity with that course and the first period's id.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.OnlineSelectCourseAdapter;
import com.bean.CourseItem;
import com.bean.EnableSelectSemsterItem;
import com.database.StudentHomeDBHelper;
import com.brabeRia.MyListView;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectOnlineActivity extends Activity {
	protected String jx0502zbid;
	protected String xnxq;
	private Context context;
	private ImageView back;

	private ListView listView;
	private EditText course_name, course_teacher, course_time;
	private Spinner spinner;
	private Button search;
	private ArrayList<String> semListString;
	private ArrayAdapter<String> semAdapter;
	private OnlineSelectCourseAdapter adapter;
	private MyListView listCourse;
	private ProgressBar progressbar;
	private RelativeLayout loading;
	private TextView title;
	private SimpleDateFormat df;

	private ArrayList<CourseItem> courseItems;
	/**
	 * After onCreate this holds only the period from the intent. The search and item-click
	 * listeners read its first element.
	 */
	private List<EnableSelectSemsterItem> semItems;
	private LinearLayout pro_search;
	private LinearLayout back_up_l;

	/**
	 * False while the filter panel is hidden. The first search press opens the panel, and later
	 * presses run the query until back_up_l hides the panel again.
	 */
	private boolean isOpen = false;
	/**
	 * kcmc, skjs and sksj are set on the UI thread when a search runs and read by the worker that
	 * builds the URL. They stay null until the first search, so the first query sends empty
	 * filters.
	 */
	private String kcmc, skjs, sksj, key;

	private StudentHomeDBHelper dbHelper;
	private String EnableSelectCourse_URL = GlobalVar.phpServer + "//getkykc.php?xh=?"
			+ "&jx0502zbid=?&xnxq=?&kcmc=&skjs=&sksj=";

	/**
	 * Codes: 100 no network or empty reply, 101 and 103 fill the spinner, 102 fills the course
	 * list, 105 reply "-1", 106 reply starting with "0,", 107 reply "0", 108 course reply not parsed.
	 * Any other code shows a generic toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				Toast.makeText(getApplicationContext(), "\u7f51\u901f\u4e0d\u7ed9\u529b",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 101) {
				// Logging get(0) needs a non-empty list. getSemList posts 101 only after checking
				// that semListString is non-empty.
				semListString = (ArrayList<String>) msg.obj;
				Log.i("TAG", semListString.get(0));
				semAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_board, semListString);
				semAdapter
						.setDropDownViewResource(R.layout.spinner_item);
				spinner.setAdapter(semAdapter);

			} else if (msg.what == 102) {
				// This local shadows the field. A new adapter replaces the old one, so each search
				// shows only its own results.
				ArrayList<CourseItem> courseItems = (ArrayList<CourseItem>) msg.obj;
				adapter = new OnlineSelectCourseAdapter(context, courseItems);
				listCourse.setAdapter(adapter);
			} else if (msg.what == 103) {
				semListString = (ArrayList<String>) msg.obj;
				Log.i("TAG", semListString.get(0));
				semAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_board, semListString);
				semAdapter
						.setDropDownViewResource(R.layout.spinner_item);
				spinner.setAdapter(semAdapter);
			} else if (msg.what == 104) {
				Toast.makeText(
						context,
						"\u4ece\u6570\u636e\u5e93\u4e2d\u8bfb\u53d6\u6570\u636e\u5931\u8d25\uff0c\u6b63\u5728\u4ece\u7f51\u7edc\u4e2d\u91cd\u65b0\u83b7\u53d6\uff0c\u8bf7\u7a0d\u7b49...", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 105) {
				Toast.makeText(context, "\u9a8c\u8bc1\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 106) {
				// Drops the "0," prefix before showing the server's message.
				Toast.makeText(context, ((String) msg.obj).substring(2), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 107) {
				Toast.makeText(context, "\u73b0\u5728\u4e0d\u662f\u9009\u8bfe\u9636\u6bb5\uff01", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 108) {
				Toast.makeText(context, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "\u672a\u77e5\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courseonline2);
		title = (TextView) findViewById(R.id.head_title);
		title.setText("\u5b66\u751f\u9009\u8bfe");
		course_name = (EditText) findViewById(R.id.course_name);
		course_teacher = (EditText) findViewById(R.id.course_teacher);
		course_time = (EditText) findViewById(R.id.course_time);
		spinner = (Spinner) findViewById(R.id.spinner_semester);
		search = (Button) findViewById(R.id.search);
		listCourse = (MyListView) findViewById(R.id.list_course);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		loading = (RelativeLayout) findViewById(R.id.loading);
		// The application context serves the adapters, the toasts and the detail Intent. That
		// Intent only names the target class, and startActivity is still called on the activity.
		context = getApplicationContext();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		pro_search = (LinearLayout) findViewById(R.id.pro_search);
		back_up_l = (LinearLayout) findViewById(R.id.back_up_l);
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isOpen) {

					kcmc = course_name.getText().toString();
					skjs = course_teacher.getText().toString();
					sksj = course_time.getText().toString();
					// Queries the first period, which in this flow is the one from the intent.
					getSelectCourseList(semItems.get(0));

				} else {
					search.setText("\u67e5\u8be2");
					pro_search.setVisibility(View.VISIBLE);
					isOpen = true;
				}
			}
		});

		back_up_l.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hiding the panel keeps the filter values last stored in kcmc, skjs and sksj.
				pro_search.setVisibility(View.GONE);
				search.setText("\u9ad8\u7ea7\u641c\u7d22");
				isOpen = false;
			}
		});

		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		listCourse.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, CourseDetailActivity.class);
				Bundle bundle = new Bundle();
				// The list position is passed as a string, e.g. 3 becomes "3".
				bundle.putString("position", position + "");
				bundle.putSerializable("courseItem",
						(CourseItem) parent.getItemAtPosition(position));
				bundle.putBoolean("isSelected", false);
				// Uses the same first period as the search button does.
				bundle.putString("jx0502id", semItems.get(0).getJx0502id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		Intent intent = getIntent();
		EnableSelectSemsterItem item = (EnableSelectSemsterItem) intent
				.getSerializableExtra("semItem");

		intent.getStringExtra("jx0502id");

		// Without an item nothing is loaded, so the spinner and the course list stay empty.
		if (item == null) {
			Toast.makeText(this, "\u6ca1\u6709\u83b7\u5f97\u9009\u8bfe\u65f6\u95f4\u4fe1\u606f", Toast.LENGTH_SHORT).show();
		} else {
			if (semListString == null) {
				semListString = new ArrayList<String>();
			}
			// The spinner gets exactly one entry, the period's xnxq.
			semListString.add(item.getXnxq());
			semAdapter = new ArrayAdapter<String>(context,
					R.layout.spinner_board, semListString);
			semAdapter
					.setDropDownViewResource(R.layout.spinner_item);
			spinner.setAdapter(semAdapter);

			if (semItems == null) {
				semItems = new ArrayList<EnableSelectSemsterItem>();
			}
			semItems.add(item);
			// The first query runs with null filters, which become empty values in the URL.
			getSelectCourseList(item);
		}
	}

	/**
	 * Posts a fixed four-period list (101) and 100 generated sample courses (102), then, if a
	 * network is available, fetches the real period list on a worker thread. A parsed, non-empty
	 * list starts a course query for the first period and replaces the spinner's entries.
	 */
	private void getSemList() {
		ArrayList<String> semtest = new ArrayList<String>();
		semtest.add("2013-2014-1");
		semtest.add("2013-2014-2");
		semtest.add("2014-2015-1");
		semtest.add("2014-2015-2");
		handler.sendMessage(handler.obtainMessage(101, semtest));

		ArrayList<CourseItem> courseTest = new ArrayList<CourseItem>();
		// Sample course i gets i appended to its name and teacher and a kcyl of i, for i from 0 to
		// 99.
		for (int i = 0; i < 100; i++) {
			CourseItem item = new CourseItem();
			item.setKcmc("linux\u5185\u6838\u4e0e\u7a0b\u5e8f\u8bbe\u8ba1" + i);
			item.setSkjs("\u6559\u5e08\u7684" + i);
			item.setKcyl(i);
			courseTest.add(item);
		}
		handler.sendMessage(handler.obtainMessage(102, courseTest));
		if (!HttpServer.isNetworkAvailable(context))
			handler.sendMessage(handler.obtainMessage(100));
		else {
			Runnable runnable = new Runnable() {
				public void run() {
					HttpServer httpServer = new HttpServer();
					String semUrlString = GlobalVar.phpServer + "/getxkjdlb.php?xh="
							+ GlobalVar.userid;
					System.out.println(semUrlString);
					String semJsonString = httpServer.getData(semUrlString);
					Log.i("semlistString", "--->>>" + semListString);
					if (semJsonString == null || semJsonString.isEmpty()) {
						handler.sendMessage(handler.obtainMessage(100));

					} else {
						if (semJsonString.equals("-1"))// verification failed
							handler.sendMessage(handler.obtainMessage(105));
						else if (semJsonString.equals("0"))// not in the course selection period
							handler.sendMessage(handler.obtainMessage(107));
						else if (semJsonString.startsWith("0,")) { // error message follows the "0," prefix
							handler.sendMessage(handler.obtainMessage(106,semJsonString));
						} else {
							semItems = httpServer
									.getEnableSelectSemsterItems(semJsonString);
							// semItems is replaced on the worker thread here, so the search and
							// item-click listeners then read the server's first period.
							if (semItems != null)
							{
								semListString = httpServer
										.getSemList(semJsonString);
								if (semListString != null
										&& semListString.size() != 0) {
									// getSelectCourseList starts its own thread, so its 102 result
									// arrives independently of the 101 posted next.
									getSelectCourseList(semItems.get(0));
									handler.sendMessage(handler
											.obtainMessage(101, semListString));
								}
					}
					
						}
					}

				}
			};
			new Thread(runnable).start();
		}
		

	}

	/**
	 * Builds the query from userid, the period's id and xnxq, and the three filters, URL-encoded.
	 * Null filters become empty values, e.g. "&kcmc=&skjs=&sksj=".
	 */
	private void getSelectCourseList(EnableSelectSemsterItem semster) {
		// Without a network, code 100 is queued and no thread is started.
		if (!HttpServer.isNetworkAvailable(context))
			handler.sendMessage(handler.obtainMessage(100));
		else {

			Runnable runnable = new Runnable() {
				public void run() {
					HttpServer httpServer = new HttpServer();

					df.format(new Date());
					StringBuffer courseUrlString = new StringBuffer(
							GlobalVar.phpServer + "//getkykc.php?");
					// userid, the period id and xnxq are appended unencoded. Only the three
					// filters go through Uri.encode, so for example "a b" is sent as "a%20b".
					courseUrlString.append("xh=" + GlobalVar.userid);
					courseUrlString.append("&jx0502zbid=" + semster.getJx0502id());
					courseUrlString.append("&xnxq=" + semster.getXnxq());
					courseUrlString.append("&kcmc="
							+ (kcmc == null ? "" : Uri.encode(kcmc)));
					courseUrlString.append("&skjs="
							+ (skjs == null ? "" : Uri.encode(skjs)));
					courseUrlString.append("&sksj="
							+ (sksj == null ? "" : Uri.encode(sksj)));
					Log.i("courseUrlString", "----->>>" + courseUrlString);

					String courseJsonString = httpServer.getData(courseUrlString
							.toString());
					Log.i("coursejsonstring", "----->>>" + courseJsonString);
					if (courseJsonString == null || courseJsonString.isEmpty()) {
						handler.sendMessage(handler.obtainMessage(100));

					} else {

						// The exact replies "-1" and "0" are tested before the "0," prefix, and
						// only the remaining replies are parsed as courses.
						if (courseJsonString.equals("-1"))// verification failed
							handler.sendMessage(handler.obtainMessage(105));
							else if (courseJsonString.equals("0"))// not in the course selection period
								handler.sendMessage(handler
										.obtainMessage(107));
								else if (courseJsonString.startsWith("0,"))// error message follows the "0," prefix
								handler.sendMessage(handler
										.obtainMessage(106,courseJsonString));
								else {
						List<CourseItem> courseItems = httpServer
								.getCourseItems(courseJsonString);
					
					Log.i("TAG","courseItems size="+((courseItems==null)?"null":courseItems.size()));

					// A null parse posts 108, while an empty list still posts 102 and clears the
					// course list.
					if (courseItems == null)
						handler.sendMessage(handler.obtainMessage(108));
					else
						handler.sendMessage(handler.obtainMessage(102,courseItems));
								}
					}

				}
			};
			new Thread(runnable).start();
		}
	}

	/**
	 * The new intent is neither stored nor read, so the screen keeps the period it got in
	 * onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Ignores both arguments and always returns null.
	 */
	private String chkValue(String key2, String time) {
		return null;
	}
}
