/*
 * Builds the repair request form from the dorm and public item lists passed as "dor" and "pub",
 * plus the "campus" string. addItems adds one row per item through Logistic_DorListViewAdapter,
 * and withNotes later reads each row's note field back by child index, so each layout's children
 * must line up with the items. The next button packs the personal fields, the appointment date and
 * time, both annotated lists and an itemCount code into extras for Logistics_ConfirmActivity.
 */
package com.ui.logisticsdepartment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.Logistic_DorListViewAdapter;
import com.example.smartschool.R;

import java.util.ArrayList;

/**报修表单界面：填写个人信息、预约时间和每一项的故障说明**/
public class Logistics_FormActivity extends Activity{
	private ArrayList<String> dorArrayList;
	private ArrayList<String> pubArrayList;
	private String campus;

	private EditText nameEdit;
	private EditText idEdit;
	private EditText telEdit;
	private EditText dornumEdit;
	private EditText dateEdit;
	private EditText timeEdit;
	private LinearLayout dorLayout;
	private LinearLayout pubLayout;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logistics_form);

		// The next button calls isEmpty and size on both lists, so the caller has to supply both
		// extras.
		dorArrayList=(ArrayList<String>) getIntent().getSerializableExtra("dor");
		pubArrayList=(ArrayList<String>) getIntent().getSerializableExtra("pub");
		campus=getIntent().getStringExtra("campus");

		((TextView) this.findViewById(R.id.head_title)).setText("填写报修信息");
		this.findViewById(R.id.goback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logistics_FormActivity.this.finish();
			}
		});

		nameEdit=(EditText) this.findViewById(R.id.form_name);
		idEdit=(EditText) this.findViewById(R.id.form_id);
		telEdit=(EditText) this.findViewById(R.id.form_tel);
		dornumEdit=(EditText) this.findViewById(R.id.form_dornum);
		dateEdit=(EditText) this.findViewById(R.id.form_date);
		timeEdit=(EditText) this.findViewById(R.id.form_time);
		dorLayout=addItems(R.id.form_dor, dorArrayList);
		pubLayout=addItems(R.id.form_pub, pubArrayList);

		this.findViewById(R.id.form_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Logistics_FormActivity.this,Logistics_ConfirmActivity.class);
				//1 只有宿舍项目，2 只有公共项目，3 两者都有
				intent.putExtra("itemCount", pubArrayList.isEmpty() ? 1 : dorArrayList.isEmpty() ? 2 : 3);
				intent.putExtra("Sdor", withNotes(dorLayout, dorArrayList));
				intent.putExtra("Spub", withNotes(pubLayout, pubArrayList));
				intent.putExtra("Scampus", campus);
				intent.putExtra("Sname", nameEdit.getText().toString());
				intent.putExtra("Sid", idEdit.getText().toString());
				intent.putExtra("Stel", telEdit.getText().toString());
				intent.putExtra("Sdornum", dornumEdit.getText().toString());
				intent.putExtra("Sdate", dateEdit.getText().toString());
				intent.putExtra("Stime", timeEdit.getText().toString());
				startActivity(intent);
			}
		});
	}

	/**每一项一行（名称和故障说明输入框）**/
	private LinearLayout addItems(int layoutId, ArrayList<String> items) {
		LinearLayout layout=(LinearLayout) this.findViewById(layoutId);
		Logistic_DorListViewAdapter adapter=new Logistic_DorListViewAdapter(this, items, 1);
		for(int i=0;i<adapter.getCount();i++){
			// Each row is created fresh with a null convertView and added straight into the
			// layout, which is not a ListView, so no rows are recycled.
			layout.addView(adapter.getView(i, null, layout));
		}
		return layout;
	}

	/**项目名称加上填写的故障说明**/
	private ArrayList<String> withNotes(LinearLayout layout, ArrayList<String> items) {
		ArrayList<String> result=new ArrayList<String>();
		for(int i=0;i<items.size();i++){
			// Child i of the layout is taken as the row for item i and must contain a dor_input
			// EditText.
			String note=((EditText) layout.getChildAt(i).findViewById(R.id.dor_input)).getText().toString().trim();
			// A blank note keeps the bare name; item "Lamp" with note " broken " becomes
			// "Lamp：broken" with a full-width colon.
			result.add(note.equals("") ? items.get(i) : items.get(i)+"："+note);
		}
		return result;
	}

}
