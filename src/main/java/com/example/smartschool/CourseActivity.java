/*
 * Shows the courses a student has selected, one semester at a time, through a semester spinner and
 * a course list. On create it reads the semester list from the local student database and posts
 * code 103 if the list is non-empty. Otherwise getSemList fetches it from the course-selection
 * server on a worker thread. Worker threads never touch views: they post message codes, and the
 * handler applies them on the main thread. A semester choice loads that semester's course JSON
 * from the database, or from the network when it is absent or unparseable. Tapping a course opens
 * CourseDetailActivity in withdrawal mode.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.CourseAdapter;
import com.bean.CourseItem;
import com.database.StudentHomeDBHelper;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Both list taps and spinner selections are routed to this activity, which tells them apart
 * through the listener methods and, for the spinner, the view id.
 */
public class CourseActivity extends Activity  implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
	
	private TextView title;
	private TextView t1;
	private TextView t2;
	private ImageView back;
	
	private Spinner spinner;
	private ArrayAdapter<String>semAdapter;
	
	private ListView list;
	private CourseAdapter adapter;
	
	/**
	 * Replaced as a whole both by the handler (codes 101 and 103) and by the worker thread in
	 * getSemList, with no locking between them.
	 */
	private ArrayList<String> semList = new ArrayList<String>();
	private List<CourseItem> courseItems;
	private Context context;
	
    private StudentHomeDBHelper dbHelper;//student information database
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course);
		SysApplication.getInstance().addActivity(this);
		dbHelper = new StudentHomeDBHelper(this, GlobalVar.Student_DB_version);
		
		title = (TextView) findViewById(R.id.head_title);
		title.setText("已选课程");
		list = (ListView) findViewById(R.id.courselist);
		list.setOnItemClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinner_semester);
		spinner.setOnItemSelectedListener(this);
		
		context = getApplicationContext();
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// A non-empty cached list skips the network entirely. A null or empty one falls through to
		// getSemList.
		ArrayList<String> semlist = dbHelper.getCourses();
		if (semlist != null && semlist.size() != 0) {
			handler.obtainMessage(103, semlist).sendToTarget();
		}else {
			getSemList();
		}
	
		
	}
	
	/**
	 * Created during activity construction on the main thread, so every message runs there and may
	 * update views. Codes: 100 is a network failure toast, 101 is semesters fresh from the server,
	 * 102 is a course list for the ListView, 103 is semesters read from the database, and 104 is a
	 * notice that cached JSON failed to parse.
	 */
	private Handler handler = new Handler()
	{
		
		public void handleMessage(Message msg)
		{
			
			if(msg.what == 100) {//从网络上未得到数据
				Toast.makeText(CourseActivity.this.getApplicationContext(), "网速不给力" , Toast.LENGTH_LONG).show();
				return;
			}else if (msg.what == 101) {
				semList = (ArrayList<String>) msg.obj;
				// Only the network path writes the semesters back to the database. The 103 path
				// skips this because its list came from there.
				dbHelper.InitStudentCourse(semList);
				// get(0) needs a non-empty list, which holds because both getSemList and onCreate
				// post 101 or 103 only when the list has at least one entry.
				Log.i("TAG", semList.get(0));
				semAdapter = new ArrayAdapter<String>(context, R.layout.spinner_board, semList);
				semAdapter.setDropDownViewResource(R.layout.spinner_item);
				// Giving the spinner an adapter makes it select its first entry, which calls
				// onItemSelected and loads that semester's courses.
				spinner.setAdapter(semAdapter);
			}else if (msg.what == 102) {
				ArrayList<CourseItem> courseItems = (ArrayList<CourseItem>) msg.obj;
				if (courseItems != null) {
					adapter = new CourseAdapter(context,
							courseItems);
					list.setAdapter(adapter);
				}
			}else if (msg.what == 103) {
				semList = (ArrayList<String>) msg.obj;
				Log.i("TAG", semList.get(0));
				semAdapter = new ArrayAdapter<String>(context, R.layout.spinner_board, semList);
				semAdapter.setDropDownViewResource(R.layout.spinner_item);
				spinner.setAdapter(semAdapter);
			}else if (msg.what == 104) {
				Toast.makeText(
						context,
						"从数据库中读取数据失败，正在从网络中重新获取，请稍等...",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	
	//获取学生已选课程学期列表
	private void getSemList() {
		
		Runnable run = new Runnable() {

			@Override
			public void run() {
				HttpServer server = new HttpServer();
								
				String subUrl = GlobalVar.xuankeServer + "/Xsda/xuanke/getxkjdlb.php?xh=" + GlobalVar.userid;
				String jsonString = server.getData(subUrl);
				if (jsonString != null && !jsonString.isEmpty()) {
					semList = server.getSemList(jsonString);
					if (semList != null && semList.size() != 0) {
						// Starts the course fetch for the first semester on its own thread before
						// the spinner is even filled.
						getCourseList(semList.get(0));
						handler.sendMessage(handler.obtainMessage(101,
								semList));
					}
					
				}else {
					handler
					.sendMessage(handler
							.obtainMessage(100));
				}
				
			}
		};
		
		new Thread(run).start();
		
	}
	
	//根据学期获取相应的已选课程
	private void getCourseList(final String semester) {
		
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				HttpServer server = new HttpServer();
				String subUrl = GlobalVar.xuankeServer + "/Xsda/xuanke/getyxkclb.php?xh="
						+ GlobalVar.userid + "&xnxq="+semester;
				
				String jsonString = server.getData(subUrl);
				if (jsonString != null && !jsonString.isEmpty()) {//网络数据正常
					// The raw JSON is cached under its semester before parsing, so onItemSelected
					// can parse it again later without a request.
					dbHelper.InsertCourseInfoAtSemester(semester, jsonString);
					courseItems = server.getCourseItems(jsonString);
					Log.i("TAG", "courseItems size="+(courseItems==null?"null":courseItems.size()));
					// courseItems may be null if parsing fails; the 102 branch then leaves the
					// list's current adapter unchanged.
					handler.sendMessage(handler.obtainMessage(102,
							courseItems));
				} else {
					handler
					.sendMessage(handler
							.obtainMessage(100));
					
				}
				
			}
		};
		
		new Thread(run).start();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {//根据所选学期更改相应列表
		
		if (parent.getId() == R.id.spinner_semester) {
			//根据选择的学期获取相应课程信息
			HttpServer server = new HttpServer();
			String semester = spinner.getSelectedItem().toString();
			Log.d("semester", semester);
			// This database read runs synchronously on the main thread inside the selection
			// callback.
			String jsonString = dbHelper.getCourseBySemester(semester);
			if (jsonString != null) {
				Log.d("CourseJson_Gain", jsonString);
				courseItems = server.getCourseItems(jsonString);
				if (courseItems != null) {
					handler.sendMessage(handler.obtainMessage(102,
							courseItems));
				}else{
					// A cached entry that parses to null is reported with code 104 and then
					// fetched again, which also overwrites the cached JSON on success.
					handler.sendMessage(handler.obtainMessage(104));
					getCourseList(semester);
				}
			}else{
				getCourseList(semester);
			}
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(context, CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSelected", true);//转到CourseDetailActivity，且需要退选
		// The zero-based list index is sent as a string and shown as the course's sequence number
		// on the detail screen.
		bundle.putString("position", ""+position);
		bundle.putSerializable("courseItem", (CourseItem)parent.getItemAtPosition(position));
		// jx0502id is passed through unchanged from the intent that started this activity and is
		// null there if that intent lacked it.
		String s = getIntent().getStringExtra("jx0502id");
		bundle.putString("jx0502id", s);
		intent.putExtras(bundle);//数据包传递
		startActivity(intent);//启动CourseDetailActivity
		
	}
}
