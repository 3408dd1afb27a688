/*
 * Shows a student's credit table: 40 single-value cells plus four derived totals, filled from one
 * JSON response. On creation it uses the response cached in SharedPreferences, or fetches it from
 * the server on a background thread when nothing is cached. Either way the JSON string reaches
 * myHandler as an OK message, so all view updates happen on the UI thread. The refresh button
 * wipes the cache and the cells before fetching again.
 */
package com.ui.studenthome;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

//学分统计主页面
public class Student_Credit_Activity extends Activity {
	
	/**
	 * Message codes for myHandler: a failed fetch only shows a toast, and OK carries the JSON
	 * string in msg.obj.
	 */
	private static final int INTERNET_FAIL = 1;
	private static final int OK = 2;
	// 本地记录数据的文件名与键
	public static final String NAME_PREFRENCE = "StudentHome";
	public static final String NAME_STUDENT_CREDIT = "StudentCredit";
	
	
	private TextView head;
	private ImageView back;
	// 右侧UI控件，用于刷新
	private ImageView right;
	
	/**
	 * Cell i shows the value stored under JSON key i+1, so sId and these arrays must stay at 40
	 * entries.
	 */
	private TextView sTextViews[] = new TextView[40];
	private TextView oTextViews[] = new TextView[4];
	
	private int sId[] = { R.id.s_score1, R.id.s_score2, R.id.s_score3,
			R.id.s_score4, R.id.s_score5, R.id.s_score6, R.id.s_score7,
			R.id.s_score8, R.id.s_score9, R.id.s_score10, R.id.s_score11,
			R.id.s_score12, R.id.s_score13, R.id.s_score14, R.id.s_score15,
			R.id.s_score16, R.id.s_score17, R.id.s_score18, R.id.s_score19,
			R.id.s_score20, R.id.s_score21, R.id.s_score22, R.id.s_score23,
			R.id.s_score24, R.id.s_score25, R.id.s_score26, R.id.s_score27,
			R.id.s_score28, R.id.s_score29, R.id.s_score30, R.id.s_score31,
			R.id.s_score32, R.id.s_score33, R.id.s_score34, R.id.s_score35,
			R.id.s_score36, R.id.s_score37, R.id.s_score38, R.id.s_score39,
			R.id.s_score40 };

	private int oId[] = { R.id.s_ben1, R.id.s_ben2, R.id.s_ben3, R.id.s_ben4, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_count);
		InitView();
		// A cached string is shown without any network call, so the data only changes when the
		// user presses refresh.
		String creditInfo = LoadDataFromSharedPrefrence();
		if(creditInfo!=null){
			myHandler.sendMessage(myHandler.obtainMessage(OK, creditInfo));
		}else{
			getMsg();
		}
	}
	
	private void InitView() {
		head = (TextView) findViewById(R.id.head_title);
		back = (ImageView) findViewById(R.id.goback);
		head.setText("学分统计");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Student_Credit_Activity.this.finish();
			}
		});
		// 导航栏右侧刷新按钮
		right = (ImageView) findViewById(R.id.user1);
		right.setImageResource(R.drawable.abc_ic_menu_refresh);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new OnClickListener () {

			@Override
			public void onClick(View arg0) {
				Refresh();
			}
			
		}); 
		
		// The loop bounds must match the lengths of sId and oId, or findViewById is handed a
		// missing index.
		for (int i = 0; i < 40; i++) {
			sTextViews[i] = (TextView) findViewById(sId[i]);;
		}
		for (int i = 0; i < 4; i++) {
			oTextViews[i] = (TextView) findViewById(oId[i]);;
		}
	}
	
	// 刷新内容,清空所有显示数据
	// 依然调用getMsg(); 由于清除过, 从而从服务器重新加载数据
	private void Refresh() {
		// Clearing the views matters because the OK handler skips empty keys, so stale text would
		// otherwise survive a response that lacks some keys.
		RemoveDataInSharedPrefrence();
		clearDataInView();
		getMsg();
	}


	/**
	 * Runs on the main thread, so it may touch views and show toasts that the fetch thread cannot.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INTERNET_FAIL:
				Toast.makeText(Student_Credit_Activity.this, "网络不给力",
						Toast.LENGTH_LONG).show();
				break;
			case OK:
				// 此处为加载数据后,刷新TextView.显示数据
				String response = (String) msg.obj;
				JSONObject jsonObject = null;
				try {
					// Only the first element of the JSON array is read, as an object keyed "1" to
					// "40".
					jsonObject = new JSONArray(response).optJSONObject(0);
					String temp;
					for (int i = 0; i < 40; i++) {
						temp = jsonObject.optString(Integer.toString(i + 1));
						// optString returns an empty string for a missing key, so the cell keeps
						// its current text.
						if (temp == null || temp.equals("")) {
							continue;
						}
						sTextViews[i].setText(temp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 数据无法解析时不再统计
				if (jsonObject == null) {
					break;
				}
				// The totals step through the keys three at a time, with optDouble giving 0 for
				// missing or non-numeric values: ben[0] sums keys 1,4,...,37, ben[1] keys
				// 2,5,...,38, and ben[2] keys 3,6,...,39.
				float ben[] = { 0, 0, 0, 0 };
				for (int i = 1; i <= 38; i += 3) {
					ben[0] += (float) jsonObject.optDouble(Integer
							.toString(i), 0);
				}
				for (int i = 2; i <= 39; i += 3) {
					ben[1] += (float) jsonObject.optDouble(Integer
							.toString(i), 0);
				}
				for (int i = 3; i <= 40; i += 3) {
					ben[2] += (float) jsonObject.optDouble(Integer
							.toString(i), 0);
				}
				// For example, if keys 2 and 5 hold 3.5 and 2 and key 40 holds 1, then ben[1] is
				// 5.5 and ben[3] is 6.5.
				ben[3] = ben[1]
						+ (float) jsonObject.optDouble(Integer
								.toString(40), 0);
				for (int i = 0; i < 4; i++) {
					oTextViews[i].setText(Float.toString(ben[i]));
				}
				Toast.makeText(Student_Credit_Activity.this, "学分统计加载完成！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void getMsg() {
		/**
		 * 网络访问不能直接写在主线程中
		 */
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The student number from GlobalVar.userid is appended as the XH query parameter.
				String urlString = GlobalVar.phpServer + "/Hqxf.php?XH="
						+ GlobalVar.userid;
				String jsonString;
				HttpServer httpServer = new HttpServer();
				jsonString = httpServer.getData(urlString);
				if (jsonString != null) {
					// Caches before posting, so a later launch shows this response without
					// fetching.
					SaveDataToSharedPrefrence(jsonString);
					myHandler.sendMessage(myHandler.obtainMessage(OK,
							jsonString));
				} else {
					myHandler.sendEmptyMessage(INTERNET_FAIL);
				}
			}
		};
		new Thread(runnable).start();
	}
	
	// 存储学分信息至本地
	private void SaveDataToSharedPrefrence(String jsonString) {
		// 打开文件
		SharedPreferences preferences = getSharedPreferences(NAME_PREFRENCE,
				MODE_PRIVATE);
		// 保存数据
		Editor editor = preferences.edit();
		// commit writes synchronously, which is acceptable here because this is called from the
		// fetch thread.
		editor.putString(NAME_STUDENT_CREDIT, jsonString);
		editor.commit();
	}
	
	// 从本地读取数据
	private String LoadDataFromSharedPrefrence() {
		// 打开文件
		SharedPreferences preferences = getSharedPreferences(NAME_PREFRENCE,
				MODE_PRIVATE);
		// 读取数据
		return preferences.getString(NAME_STUDENT_CREDIT, null);
	}
	
	// 移除本地存储数据
	private void RemoveDataInSharedPrefrence() {
		// 打开文件
		SharedPreferences preferences = getSharedPreferences(NAME_PREFRENCE,
				MODE_PRIVATE);
		// 清空数据
		Editor editor = preferences.edit();
		// clear empties the whole StudentHome preference file, including any other keys stored in
		// it, not just the credit entry.
		editor.clear();
		editor.commit();
	}
	
	// 清除所有显示数据
	private void clearDataInView() {
		for (int i = 0; i < 40; i++) {
			sTextViews[i].setText("-");;
		}
		for (int i = 0; i < 4; i++) {
			oTextViews[i].setText("-");;
		}
	}
	
}
