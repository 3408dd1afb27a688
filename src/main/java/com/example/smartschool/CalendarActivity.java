/*
 * Shows a school calendar in a TableFixHeaders widget fed by CalendarTableAdapter, under a fixed
 * heading text, and hands itself to SysApplication. Once layout is done, the table height is set
 * from the screen height minus a share of the title's height.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.CalendarTableAdapter;
import com.bean.TableFixHeaders;
import com.server.SysApplication;

public class CalendarActivity extends Activity{
	private ImageView  goback;
	private TableFixHeaders tfh_table;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		SysApplication.getInstance().addActivity(this);
		goback=(ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_title=(TextView) findViewById(R.id.head_title);
		tv_title.setText("15-16学年第一学期校历");
		tfh_table=(TableFixHeaders) findViewById(R.id.calendar_table);
		// The adapter gets the activity rather than the application context.
		tfh_table.setAdapter(new CalendarTableAdapter(CalendarActivity.this));
		// The title has its height once it is laid out, so the table is sized after that.
		tv_title.post(new Runnable() {
			@Override
			public void run() {
				int height = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
				// Integer math multiplies before dividing, so a 60 px title on a 1920 px screen
				// gives 1920 - 660/6 = 1810.
				int tableHeight = height - 11 * tv_title.getHeight() / 6;
				tfh_table.setTableHeight(tableHeight);//设置表格高度
			}
		});
	}
}
