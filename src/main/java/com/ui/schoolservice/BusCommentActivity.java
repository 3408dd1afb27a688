/*
 * Collects a rating of a campus bus trip and sends it to the PHP server as a GET query. A spinner
 * holds fixed routes, and each route selection fetches that route's departure times on a worker
 * thread. The times are posted back through the handler, which rebuilds the time spinner.
 * Submitting validates the contact field, gathers date, route, time, driver, text and five
 * radio-group ratings into a BusItem, and sends it on another worker thread. The handler shares
 * message codes across both flows: 100 for no response, 101 for times loaded, and 102 or 103 for
 * the submit outcome.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.BusItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusCommentActivity extends Activity implements View.OnClickListener {
	private Button choose_date, bus_submit;
	private EditText drivername,bus_content,bus_contact;
	private TextView tv_date;
	// 获取当前时间
	private Calendar calendar;
	/**
	 * These hold today's year, zero-based month and day, read once in Init; they seed the date
	 * picker and are not changed when another date is picked.
	 */
	private int year;
	private int month;
	private int day;
	// 发车时间和路线
	private String date;
	private Spinner spinner_bus, spinner_time;
	private ImageView backImageView;
	private TextView title;
	// 下拉框adapter
	private ArrayAdapter<String> bus_adapter, timeAdapter;
	// 数据数组
	private ArrayList<String> bus_array;
	private ArrayList<String> time_Array;
	//five level
	private RadioGroup group1,group2,group3,group4,group5;
	/**
	 * The handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there and can touch views that the worker threads must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {// 网速不给力
				Toast.makeText(BusCommentActivity.this, "网速不给力",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 101) {// 成功获取发车时间
				@SuppressWarnings("unchecked")
				ArrayList<String> timesList = (ArrayList<String>) msg.obj;
				// An empty or missing list still installs an empty adapter. This clears the times
				// of the previous route and leaves the time spinner with no selection, which is
				// the case onClick rejects.
				if (timesList == null || timesList.size() == 0) {
					ArrayList<String> nullStrings=new ArrayList<String>();
					timeAdapter = new ArrayAdapter<String>(
							BusCommentActivity.this, R.layout.spinner_board,
							nullStrings);
					timeAdapter.setDropDownViewResource(R.layout.spinner_item);
					spinner_time.setAdapter(timeAdapter);
					Toast.makeText(BusCommentActivity.this, "此路线暂时没有通车信息",
							Toast.LENGTH_LONG).show();
				} else {
					timeAdapter = new ArrayAdapter<String>(
							BusCommentActivity.this, R.layout.spinner_board,
							timesList);
					timeAdapter.setDropDownViewResource(R.layout.spinner_item);
					spinner_time.setAdapter(timeAdapter);
				}

			} else if (msg.what == 102) {
				Toast.makeText(BusCommentActivity.this, "提交成功", Toast.LENGTH_LONG).show();
			} else if (msg.what == 103) {
				Toast.makeText(BusCommentActivity.this, "提交失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bus_comment);
		SysApplication.getInstance().addActivity(this);
		Init();
	}
	/**
	 * route must already be URL-encoded, which the spinner listener does before calling. A null or
	 * empty body is reported as code 100.
	 */
	public void getBustime(final String route) {
		// 获取时间
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpServer httpServer = new HttpServer();
				String urlString = GlobalVar.phpServer + "/test.php?route="
						+ route;
				String timeString = httpServer.getData(urlString);
				if (timeString != null && !timeString.equals("")) {
					time_Array = httpServer.getBustimes(timeString);
					Log.i("time_Array:", time_Array.size() + "");
					handler.sendMessage(handler.obtainMessage(101, time_Array));
				} else {
					// 网速不给力
					handler.sendMessage(handler.obtainMessage(100));
				}
			}
		};
		new Thread(runnable).start();
	}
	public void submit(final BusItem bus) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpServer httpServer = new HttpServer();
				// Every field goes through encodeParam, so a null field is sent as the text null
				// and non-ASCII text is percent-encoded as UTF-8.
				String urlString = GlobalVar.phpServer + "/bclr.php?&&cname="+encodeParam(bus.getCname())+"&&date="+encodeParam(bus.getDate())+"&&route="
						+encodeParam(bus.getRoute())+"&&time="+encodeParam(bus.getTime())+"&&email="+encodeParam(bus.getEmail())+"&&tel="+encodeParam(bus.getTel())+"&&attitude_flag="+encodeParam(bus.getAttitude_flag())+
				    "&&health_flag1="+encodeParam(bus.getHealth_flag1())+"&&health_flag2="+encodeParam(bus.getHealth_flag2())+"&&comfortable_flag="+
					encodeParam(bus.getComfortable_flag())+"&&comprehensive_flag="+encodeParam(bus.getComprehensive_flag())+"&&driver="+encodeParam(bus.getDriver())+"&&content="+encodeParam(bus.getContent());
				String jsonString = httpServer.getData(urlString);
				// Only the exact body SUCCES counts as success. Any other non-null body, an empty
				// one included, gives code 103, while a null body gives code 100.
				if (jsonString != null) {
					if(jsonString.equals("SUCCES"))
					{
					     handler.sendMessage(handler.obtainMessage(102));
					}
					else
					{
					     handler.sendMessage(handler.obtainMessage(103));
					}
				} else {
					// 网速不给力
					handler.sendMessage(handler.obtainMessage(100));
				}
			}
		};
		new Thread(runnable).start();
	}
	/**
	 * String.valueOf turns null into the text null before encoding, and the raw text is returned
	 * only if the UTF-8 encoding call throws.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_date || v.getId() == R.id.tv_date) {
			showDialog(1);
		} else if (v.getId() == R.id.goback) {
			finish();
		} else if (v.getId() == R.id.bus_submit) {
			BusItem busItem=new BusItem();
			String contactString=bus_contact.getText().toString();
			// Validation runs in order: the contact must be non-empty, then match an email or
			// phone pattern, then a departure time must be selected. Each failure stops with its
			// own toast and nothing is sent.
			if (!contactString.equals("" )) {
				String regex = "\\w+@(\\w+.)+[a-z]{2,3}";
				// matches needs the whole string to fit, so a 1 followed by exactly ten more
				// digits passes, while twelve digits or a leading 0 fail.
				String regex1= "1\\d{10}";//11位的手机号码。
				Pattern p1= Pattern.compile(regex);
				Pattern p2=Pattern.compile(regex1);
				Matcher m1= p1.matcher(contactString);
				Matcher m2= p2.matcher(contactString);
				Boolean mail=m1.matches();
				Boolean telBoolean=m2.matches();
				if(mail||telBoolean){
					if (spinner_time.getSelectedItem()==null||spinner_time.getSelectedItem().toString().equals("")) {
						Toast.makeText(getApplicationContext(), "此路线暂时没有通车信息", Toast.LENGTH_LONG).show();
					}else {
						if(mail){busItem.setEmail(contactString);}
						else if(telBoolean){busItem.setTel(contactString);}
						// The date is read from the label text, so it is today in Init's format
						// unless the picker changed it.
						busItem.setDate(tv_date.getText().toString());
						busItem.setRoute(spinner_bus.getSelectedItem().toString());
						busItem.setTime(spinner_time.getSelectedItem().toString());
						busItem.setDriver(drivername.getText().toString());
						busItem.setContent(bus_content.getText().toString());
						busItem.setCname(GlobalVar.username);
						//下面获取几个RadioGroup按钮的值
						RadioButton rb1=(RadioButton) findViewById(group1.getCheckedRadioButtonId());
						RadioButton rb2=(RadioButton) findViewById(group2.getCheckedRadioButtonId());
						RadioButton rb3=(RadioButton) findViewById(group3.getCheckedRadioButtonId());
						RadioButton rb4=(RadioButton) findViewById(group4.getCheckedRadioButtonId());
						RadioButton rb5=(RadioButton) findViewById(group5.getCheckedRadioButtonId());
						String[] comments={rb1.getText().toString(),rb2.getText().toString(),
								rb3.getText().toString(),rb4.getText().toString(),rb5.getText().toString()};
						// The five labels map by position: group1 to attitude, group2 and group3
						// to the two health flags, group4 to comfort and group5 to the overall
						// rating.
						busItem.setAttitude_flag(comments[0]);
						busItem.setHealth_flag1(comments[1]);
						busItem.setHealth_flag2(comments[2]);
						busItem.setComfortable_flag(comments[3]);
						busItem.setComprehensive_flag(comments[4]);
						//将数据传递给后台
						submit(busItem);
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "请填写正确的邮箱或手机号码", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请填写联系方式", Toast.LENGTH_LONG).show();
			}
		}
	}
	public void Init() {
		title = (TextView) findViewById(R.id.head_title);
		title.setText("班车评价");
		backImageView = (ImageView) findViewById(R.id.goback);
		backImageView.setOnClickListener(this);
		choose_date = (Button) findViewById(R.id.choose_date);
		bus_submit=(Button) findViewById(R.id.bus_submit);
		choose_date.setOnClickListener(this);
		bus_submit.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setOnClickListener(this);
		drivername=(EditText) findViewById(R.id.drivername);
		bus_content=(EditText) findViewById(R.id.bus_content);
		bus_contact=(EditText) findViewById(R.id.bus_contact);
		// 设置当前时间
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so one is added. Values are not zero-padded, so the fifth
		// of March shows month 3 and day 5 as single digits.
		tv_date.setText(year + "-" + (month + 1) + "-" + day);
		spinner_bus = (Spinner) findViewById(R.id.spinner_bus);
		spinner_time = (Spinner) findViewById(R.id.spinner_time);
		bus_array = new ArrayList<String>();
		
		bus_array.add("青山→黄家湖");
		bus_array.add("青山→洪山");
		bus_array.add("黄家湖→青山");
		bus_array.add("黄家湖→洪山");
		bus_array.add("洪山→青山");
		bus_array.add("洪山→黄家湖");
		bus_adapter = new ArrayAdapter<String>(this, R.layout.spinner_board,
				bus_array);
		bus_adapter.setDropDownViewResource(R.layout.spinner_item);
		spinner_bus.setAdapter(bus_adapter);
		// A spinner also reports its initial selection once laid out, so the first route's times
		// load without any user action.
		spinner_bus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String route = "";
				// If encoding fails, the route stays empty and is still requested.
				try {
					route = URLEncoder.encode(spinner_bus.getSelectedItem()
							.toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
				// 获取班车时间
				getBustime(route);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		group1 = (RadioGroup)findViewById(R.id.flag1);
		group2 = (RadioGroup)findViewById(R.id.flag2);
		group3 = (RadioGroup)findViewById(R.id.flag3);
		group4 = (RadioGroup)findViewById(R.id.flag4);
		group5 = (RadioGroup)findViewById(R.id.flag5);
		// Checking the first button of each group gives every rating a default, so submit finds a
		// checked id in each group.
		RadioButton radioButton1 = (RadioButton)group1.getChildAt(0);
		RadioButton radioButton2 = (RadioButton)group2.getChildAt(0);
		RadioButton radioButton3= (RadioButton)group3.getChildAt(0);
		RadioButton radioButton4= (RadioButton)group4.getChildAt(0);
		RadioButton radioButton5= (RadioButton)group5.getChildAt(0);
		radioButton1.setChecked(true);
		radioButton2.setChecked(true);
		radioButton3.setChecked(true);
		radioButton4.setChecked(true);
		radioButton5.setChecked(true);
	}
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// The picker is seeded with today's fields from Init; later picks update only the date
			// label.
			return new DatePickerDialog(this, onDateSetListener, year, month,
					day);
		}
		return super.onCreateDialog(id);
	}
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so one is added to match Init's
			// format.
			date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			tv_date.setText(date);
		}
	};
}
