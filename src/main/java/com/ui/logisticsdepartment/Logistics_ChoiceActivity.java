/*
 * Lets the user pick a campus and tick dormitory and public repair items, then hands the ticked
 * labels to Logistics_FormActivity. onCreate calls InitView before wiring the listeners, because
 * the listeners read the views and checkbox arrays that InitView fills. The next button collects
 * the checked box texts into the two lists and posts message 100. The handler then either warns
 * that nothing is ticked, or starts the form screen, unticks every box and swaps in fresh lists.
 * The radio group keeps campusString current, and it is read only when the intent is built.
 */
package com.ui.logisticsdepartment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartschool.R;

import java.util.ArrayList;

/***
 * 报修内容选择界面
 * */
public class Logistics_ChoiceActivity extends Activity{
	private ImageView back;																				//返回按钮
	private TextView head;																				//标题
	
	private RadioGroup radioGroup;
	
	/**宿舍部分内容**/
	private CheckBox[] dorCheckBoxs=new CheckBox[9];
	/**
	 * dorid[i] pairs with dorCheckBoxs[i]; both hold nine entries, which matches the bound 9 used
	 * in InitView, onClick and the handler.
	 */
	private int dorid[]=new int[]{R.id.dor1,R.id.dor2,R.id.dor3,
								  R.id.dor4,R.id.dor5,R.id.dor6,
								  R.id.dor7,R.id.dor8,R.id.dor9
								 };
	
	/**公共部分内容**/
	private CheckBox[] pubCheckBoxs=new CheckBox[10];
	/**
	 * Ten ids, one for each public checkbox; the bound 10 in the loops must change along with this
	 * array.
	 */
	private int[] pubid=new int[]{R.id.pub1,R.id.pub2,R.id.pub3,
								  R.id.pub4,R.id.pub5,R.id.pub6,
								  R.id.pub7,R.id.pub8,R.id.pub9,
								  R.id.pub10,
								 };
	
	private Button nextbt;
	
	/**传递List**/
	private String campusString="黄家湖校区";
	/**
	 * Filled by the next button's click and read by the handler; replaced with a new list after
	 * each hand-off to the form screen.
	 */
	private ArrayList<String> dor_next_list=new ArrayList<String>();
	private ArrayList<String> pub_next_list=new ArrayList<String>();
	
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by the next button only after both lists have been filled from the
			// checkboxes.
			case 100:
				// When nothing is ticked both lists stay empty, so no stale entries carry over
				// into the next click.
				if((dor_next_list.size()==0)&&(pub_next_list.size()==0)){
					Toast.makeText(Logistics_ChoiceActivity.this, "请选择后再进行下一步", Toast.LENGTH_SHORT).show();
				}
				else{
					Intent intent=new Intent(Logistics_ChoiceActivity.this,Logistics_FormActivity.class);
					intent.putExtra("dor", dor_next_list);
					intent.putExtra("pub", pub_next_list);
					intent.putExtra("campus", campusString);//校区传递
					// Unticking before leaving means a return to this screen starts with no
					// selection.
					for(int x=0;x<9;x++){//去除选择的复选框
						if(dorCheckBoxs[x].isChecked()){
							dorCheckBoxs[x].setChecked(false);
						}
					}
					for(int x=0;x<10;x++){//去除选择的复选框
						if(pubCheckBoxs[x].isChecked()){
							pubCheckBoxs[x].setChecked(false);
						}
					}
					startActivity(intent);
					dor_next_list=new ArrayList<String>();//新的列表：已传出的列表不被清空（Robolectric 中 Intent 不复制）
					pub_next_list=new ArrayList<String>();
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_logistics_choice);
		
		InitView();
		
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rad1 selects the second campus.
				if(checkedId==R.id.rad1){
					campusString="黄家湖校区";
				}else{
					campusString="青山校区";
				}
			}
		});
		
		nextbt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Appends instead of rebuilding; this works because the handler swaps in empty
				// lists after each hand-off and leaves the lists empty when nothing was ticked.
				for(int i=0;i<9;i++){
					if(dorCheckBoxs[i].isChecked()){
						dor_next_list.add(dorCheckBoxs[i].getText().toString());
					}
				}
				for(int i=0;i<10;i++){
					if(pubCheckBoxs[i].isChecked()){
						pub_next_list.add(pubCheckBoxs[i].getText().toString());
					}
				}
				
				myHandler.sendEmptyMessage(100);
			}
		});
	}
	
	/**
	 * Assigns radioGroup, nextbt and both checkbox arrays, so it must run before onCreate attaches
	 * listeners to them.
	 */
	private void InitView() {
		head = (TextView) this.findViewById(R.id.head_title);
		back = (ImageView) this.findViewById(R.id.goback);

		head.setText("报修内容选择");
		back.setOnClickListener(new OnClickListener() {//返回按钮
			@Override
			public void onClick(View v) {
				Logistics_ChoiceActivity.this.finish();
			}
		});
		
		radioGroup=(RadioGroup) this.findViewById(R.id.campus);
		
		for(int i=0;i<9;i++){
			dorCheckBoxs[i]=(CheckBox) this.findViewById(dorid[i]);
		}
		
		for(int i=0;i<10;i++){
			pubCheckBoxs[i]=(CheckBox) this.findViewById(pubid[i]);
		}
		
		nextbt=(Button) this.findViewById(R.id.next);
	}
	
}
