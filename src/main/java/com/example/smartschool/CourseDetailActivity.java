/*
 * Displays one course's fields and lets the student confirm either selecting it or withdrawing
 * from it. The launching bundle supplies the CourseItem, its list position, an isSelected flag and
 * jx0502id. isSelected chooses the button label, the dialog text and the server script that is
 * called. After the user confirms, subRequest checks connectivity and issues a GET on a worker
 * thread. It maps the server's reply string to a message code, which the handler turns into a
 * toast on the main thread. A successful reply also calls DeleteCourses on the local student
 * database.
 */
package com.example.smartschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.CourseItem;
import com.bean.EnableSelectSemsterItem;
import com.database.StudentHomeDBHelper;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.util.List;

public class CourseDetailActivity extends Activity  {
	
	private TextView title;
	private TextView numberText;//序号
	private TextView studentIdText;//学号
	private TextView nameText;//姓名
	private TextView courseNameText;//课程名称
	private TextView departmentText;//开课单位
	private TextView creditText;//学分
	private TextView teacherText;//授课教师
	private TextView classText;//上课班级
	private TextView weeksText;//上课周次
	private TextView timeText;//上课时间
	private TextView placeText;//上课地点
	private TextView stageText;//选中阶段
	private TextView attributeText;//课程属性
	private TextView natureText;//课程性质
	private TextView groupText;//分组名
	private TextView genderText;//性别要求
	private TextView selectClassText;//选课班级
	private TextView textbookText;//教材名称
	/**
	 * Its label and the request it sends both depend on isSelected.
	 */
	Button confirm;//确认选课 /退课
	
	
	
	private List<EnableSelectSemsterItem> semItems;
	private String jx0501id;
	private String jx0504id;
	private Context context;
	private ImageView backImageView;
	
	
	private String jx0502id;
	/**
	 * true means the course is already chosen and the button withdraws it; false means the button
	 * selects it.
	 */
	boolean isSelected;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coursedetail);
		title = (TextView) findViewById(R.id.head_title);
		title.setText("成绩详情");
		backImageView = (ImageView) findViewById(R.id.goback);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		context = getApplicationContext();
		// Defaults to false, so without a bundle the screen offers selection.
		isSelected = false;//是否退选，true为退选
		confirm = (Button) findViewById(R.id.xz);//确认选择/退选
		
		numberText = (TextView) findViewById(R.id.xuhao);//序号
		studentIdText = (TextView) findViewById(R.id.xh);//学号
		nameText = (TextView) findViewById(R.id.xm);//姓名
		courseNameText = (TextView) findViewById(R.id.kcmc);//课程名称
		departmentText = (TextView) findViewById(R.id.kkdw);//开课单位
		creditText = (TextView) findViewById(R.id.xf);//学分
		teacherText = (TextView) findViewById(R.id.skjs);//授课教师
		classText = (TextView) findViewById(R.id.skbj);//上课班级
		weeksText = (TextView) findViewById(R.id.skzc);//上课周次
		timeText = (TextView) findViewById(R.id.sksj);//上课时间
		placeText = (TextView) findViewById(R.id.skdd);//上课地点
		stageText = (TextView) findViewById(R.id.xzjd);//选中阶段
		attributeText = (TextView) findViewById(R.id.kcsx);//课程属性
		natureText = (TextView) findViewById(R.id.kcxz);//课程性质
		groupText = (TextView) findViewById(R.id.fzm);//分组名
		genderText = (TextView) findViewById(R.id.xbyq);//性别要求
		selectClassText = (TextView) findViewById(R.id.xkbj);//选课班级
		textbookText = (TextView) findViewById(R.id.jcmc);//教材名称
		
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.i("coursedatail oncreate", "bundle is null");
		}else {
			numberText.setText("序号："+bundle.getString("position"));
			isSelected = bundle.getBoolean("isSelected", false);
			// Kept only so the confirm handler can append it to the request URL.
			jx0502id = bundle.getString("jx0502id");
			
			CourseItem courseItem = (CourseItem) (bundle.getSerializable("courseItem"));
			if (courseItem == null) {
				Log.i("coursedetail", "courseitem is null");
			}
			
			// jx0504id goes into the request URL. Both ids come from the serialized CourseItem put
			// in the bundle by the launching screen.
			jx0504id=courseItem.getJx0504id();
			jx0501id=courseItem.getJx0501id();
			
			studentIdText.setText("学号："+ GlobalVar.userid);
			nameText.setText("姓名："+GlobalVar.username);
			courseNameText.setText("课程名称："+courseItem.getKcmc());
			departmentText.setText("开课单位："+courseItem.getKkdw());
			creditText.setText("学分："+courseItem.getXf());
			teacherText.setText("授课教师："+courseItem.getSkjs());
			classText.setText("上课班级："+courseItem.getSkbj());
			weeksText.setText("上课周次："+courseItem.getSkzc());
			timeText.setText("上课时间："+courseItem.getSksj());
			placeText.setText("上课地点："+courseItem.getSkdd());
			stageText.setText("选中阶段："+courseItem.getXkjd());
			attributeText.setText("课程属性："+courseItem.getKcsx());
			natureText.setText("课程性质："+courseItem.getKcxz());
			groupText.setText("分组名："+courseItem.getFzm());
			genderText.setText("性别要求："+courseItem.getXbyq());
			selectClassText.setText("选课班级："+courseItem.getXkbj());
			textbookText.setText("教材名称："+courseItem.getJcmc());
		}
		
		//按钮根据所进入的页面而定
		confirm.setText(isSelected?"确认退选":"确认选择");
		

		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Built on the activity rather than the application context, because an
				// AlertDialog needs an activity window to attach to.
				AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailActivity.this);
				builder.setTitle("警告！");
				if (isSelected) {
					builder.setMessage("确定要退选当前课程吗?");
				}else {
					builder.setMessage("确定要选择当前课程吗?");
				}
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer URL;
						if (isSelected) {//需要退课
							// Withdrawal and selection hit different server scripts but take the
							// same three query parameters appended below.
							URL = new StringBuffer(GlobalVar.phpServer + "/xsxktx.php?");
							
						}else {
							URL = new StringBuffer(GlobalVar.phpServer + "//xsxk.php?");
							
						}
						// The query carries jx0504id, jx0502id and the logged-in student id as xh,
						// with values appended without encoding.
						URL.append("jx0504id="+jx0504id);
						URL.append("&jx0502id="+jx0502id);
						URL.append("&xh="+GlobalVar.userid);
						// Returns at once; the outcome arrives later as a handler message.
						subRequest(URL.toString());
						
						
						
					}
				}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						
					}
				});
				builder.show();
				
				}
		});

	}
	
	
	/**
	 * sub request to 选课系统
	 * 
	 */

	private void subRequest(final String url) {
		
		// Connectivity is checked on the calling main thread. When offline, code 100 is posted and
		// no thread is started.
		if (!HttpServer.isNetworkAvailable(context)) {
			
			handler.sendMessage(handler.obtainMessage(100));
			return;
		}
		
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				HttpServer server = new HttpServer();

				String resultString=server.getData(url);
				// Reply mapping: "-1" gives 105 (verification failed), "0" gives 107 (not a
				// selection period), "0,reason" gives 106 carrying the whole string, and "1" gives
				// 102 (success). Any other text, null or an empty reply gives 100.
				if (resultString != null && resultString != "") {//网络数据正常
					if (resultString.equals("-1")) {//验证失败
						handler.sendMessage(handler
								.obtainMessage(105));
					}else if (resultString.equals("0")) {//非选课阶段
						handler.sendMessage(handler
								.obtainMessage(107));

					}else if (resultString.startsWith("0,")) {//选课失败
						handler.sendMessage(handler
								.obtainMessage(106,resultString));
						
					}else if(resultString.equals("1")) {//选课成功
						
						// The same "1" reply means success for both selection and withdrawal. The
						// handler picks the wording from isSelected.
						handler.sendMessage(handler.obtainMessage(102));
						
					}else //选课失败，未进行得到返回的异常
						handler
								.sendMessage(handler
										.obtainMessage(100));
				}else {
				
					handler
							.sendMessage(handler
									.obtainMessage(100));
				}
				
			}
		};
		
		new Thread(run).start();
		
	}
	
/**
 * Created on the main thread at construction, so the toasts and database call below run there.
 */
private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			if(msg.what == 100) {//从网络上未得到数据
				Toast.makeText(CourseDetailActivity.this.getApplicationContext(), "网速不给力" , Toast.LENGTH_LONG).show();
				return;
			}else if (msg.what == 101)
			{
		
			}else if (msg.what == 102) {//选课成功
				String s = isSelected ? "退选成功!":"选课成功!";
				// A fresh helper is opened for this one call after every successful select or
				// withdraw.
				new StudentHomeDBHelper(context, GlobalVar.Student_DB_version).DeleteCourses();
				Toast.makeText(context, s , Toast.LENGTH_SHORT).show();
				
			}else if (msg.what == 103) {
				Toast.makeText(context, "退选成功！" , Toast.LENGTH_SHORT).show();

			}else if (msg.what == 104) {
				Toast.makeText(
						context,
						"从数据库中读取数据失败，正在从网络中重新获取，请稍等...",
						Toast.LENGTH_SHORT).show();
				
			}else if (msg.what == 105) {
				Toast.makeText(
						context,
						"验证失败！",
						Toast.LENGTH_SHORT).show();
				
			}else if (msg.what == 106) {//选课失败，返回具体信息
				// substring(2) drops the two-character "0," prefix, leaving only the server's
				// reason text.
				Toast.makeText(
						context,
						((String)(msg.obj)).substring(2),
						Toast.LENGTH_SHORT).show();
				
			}else if (msg.what == 107) {
				Toast.makeText(
						context,
						"现在不是选课阶段！",
						Toast.LENGTH_SHORT).show();
				
			}
		}
	};

}
