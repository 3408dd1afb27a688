/*
 * Offers seven campus buttons and opens EmptyClassroomActivity with the chosen campus's "XQID"
 * code and "XQMC" name as extras. The activity itself is the click listener for every button and
 * for the back image, and onClick switches on the clicked view's id. Each branch that starts
 * another screen also finishes this one, so the back image starts StartActivity2 explicitly
 * instead of relying on the back stack.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class ChooseCampusActivity extends Activity implements View.OnClickListener{
    /**
     * There is one button per campus, and each is wired to this activity's onClick below.
     */
    private Button btn1,btn2,btn3,btn5,btn6,btn7,btn8;
    ImageView back_choosecampus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_campus);
		
		back_choosecampus=(ImageView) findViewById(R.id.back_choosecampus);
		back_choosecampus.setOnClickListener(this);
		
		btn1 = (Button) findViewById(R.id.btn_campus_qingshan);
		btn2 = (Button) findViewById(R.id.btn_campus_huangjiahu);
		btn3 = (Button) findViewById(R.id.btn_campus_hongshan);
		btn5 = (Button) findViewById(R.id.btn_campus_wugangyiyuan);
		btn6 = (Button) findViewById(R.id.btn_campus_fushuyiyuan);
		btn7 = (Button) findViewById(R.id.btn_campus_donghu);
		btn8 = (Button) findViewById(R.id.btn_campus_yixueyuan);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
	}
	/**
	 * 按钮按下时调用的方法
	 */
	@Override
	public void onClick(View v) {
		// The intent is built before the switch and reused by all seven campus branches; the back
		// branch starts its own intent instead.
		Intent intent=new Intent(ChooseCampusActivity.this,EmptyClassroomActivity.class);
		// A view id not listed below falls through and does nothing.
		switch (v.getId()) {
		case R.id.back_choosecampus:
			startActivity(new Intent(ChooseCampusActivity.this, StartActivity2.class));
			// Finishing here keeps this screen out of the back stack once StartActivity2 is shown.
			finish();
			break;
		case R.id.btn_campus_qingshan:
			// The codes are five-character strings and do not follow button order. The third
			// button sends "00002", while the seventh sends "00003".
			intent.putExtra("XQID", "00001");
			intent.putExtra("XQMC", "青山校区");
			startActivity(intent);
			// Pressing back in EmptyClassroomActivity will not return here, because this screen is
			// finished.
			finish();
			break;
		case R.id.btn_campus_huangjiahu:
			intent.putExtra("XQID", "00006");
			intent.putExtra("XQMC", "黄家湖校区");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_campus_hongshan:
			intent.putExtra("XQID", "00002");
			intent.putExtra("XQMC", "洪山校区");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_campus_wugangyiyuan:
			intent.putExtra("XQID", "00008");
			intent.putExtra("XQMC", "武钢医院");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_campus_fushuyiyuan:
			intent.putExtra("XQID", "00007");
			intent.putExtra("XQMC", "附属医院");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_campus_donghu:
			intent.putExtra("XQID", "00005");
			intent.putExtra("XQMC", "东湖教学区");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_campus_yixueyuan:
			intent.putExtra("XQID", "00003");
			intent.putExtra("XQMC", "医学院");
			startActivity(intent);
			finish();
			break;
	   	}
	}
}
