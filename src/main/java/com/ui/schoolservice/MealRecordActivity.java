/*
 * Shows the current user's meal orders. onCreate starts getRecordList, which fetches the records
 * for GlobalVar.userid on a new thread and posts the result to the handler. getmealRecordList
 * installs the click listener that opens an order's detail screen. The handler fills the list only
 * when records came back; 101 means no response and 102 a response that could not be parsed.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MealRecordAdapter;
import com.bean.RecordMeal;
import com.example.smartschool.R;
import com.brabeRia.CommonListView;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;

public class MealRecordActivity extends Activity{
	private ImageView back;
	private CommonListView mealRecordList;
	private TextView head_title;
	private ProgressBar progressBar;
	private MealRecordAdapter recordAdapter;
	private ArrayList<RecordMeal> recordItems;
	/**
	 * Bound to the thread that creates the activity, so results from the worker thread reach the
	 * views there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==100){
				recordItems=(ArrayList<RecordMeal>) msg.obj;
				progressBar.setVisibility(View.GONE);
				// With an empty list no adapter is set, so the list stays blank and only a toast
				// is shown.
				if(recordItems.size()==0){
					Toast.makeText(getApplicationContext(),"暂无信息", Toast.LENGTH_LONG).show();
				}else{
					recordAdapter=new MealRecordAdapter(MealRecordActivity.this,recordItems);
					mealRecordList.setAdapter(recordAdapter);
				}
			}
			else if(msg.what==101){
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
			}
			else if(msg.what==102){
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),"暂无信息", Toast.LENGTH_LONG).show();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meal_record);
		SysApplication.getInstance().addActivity(this);
		mealRecordList = (CommonListView) findViewById(R.id.meal_record_list);
		progressBar=(ProgressBar) findViewById(R.id.progressbar);
		head_title=(TextView)findViewById(R.id.head_title);
		head_title.setText("我的订单");
		back=(ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MealRecordActivity.this.finish();
			}
		
		});
		
		getRecordList();
		getmealRecordList();
	}
	 /**
	  * Only registers the click listener. Row positions index straight into the adapter with no
	  * offset, and the record and its order id go to the detail screen.
	  */
	 private void getmealRecordList() {
		 mealRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
					Intent intent =new Intent(MealRecordActivity.this,CheckOrderDetailActivity.class);
					RecordMeal recordMeal = recordAdapter.getItem(position);
					String mealOrderId = recordMeal.getMealOrderId();
					Bundle bundle=new Bundle();
					bundle.putParcelable("item",recordMeal);
					bundle.putString("mealOrderId",mealOrderId);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
	 }
	private void getRecordList() {
	 Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				HttpServer myServer = new HttpServer();
				String Url=GlobalVar.phpServer + "/wust-hgggg/home/view_menu.php?buyerid="+GlobalVar.userid;//这里设置请求的URL
				String mealRecordJson = myServer.getData(Url);
				// Only a null body counts as a network failure; anything else is parsed, and a
				// null parse result becomes what 102.
				if (mealRecordJson != null) {
					ArrayList<RecordMeal> temps=myServer.getMealRecordList(mealRecordJson);
					if(temps!=null){
						handler.sendMessage(handler.obtainMessage(100, temps));
					}
					else{
						handler.sendMessage(handler.obtainMessage(102));
					}
				}else{
					handler.sendMessage(handler.obtainMessage(101));
				}
				
			}
	 };
	 new Thread(runnable).start();
	}
}
