/*
 * Shows a paged list of set meals fetched from the PHP server and keeps a cart of chosen dishes
 * with a running total. getMealList runs the request on a new thread and posts the parsed list to
 * the handler. The handler either replaces the list (page 1) or appends to it and moves the page
 * counter. The adapter reports count changes through onCountChanged, which updates the total text,
 * the cartFilled flag and changeItems. The submit button hands changeItems and the total to the
 * order screen, and pull to refresh and load more both go back through getMealList.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MealAdapter;
import com.bean.MealItem;
import com.example.smartschool.R;
import com.brabeRia.MyListView;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;

import java.util.ArrayList;

public class MealPackageActivity extends Activity implements AdapterView.OnItemClickListener,MealAdapter.CallBack,MyListView.IXListViewListener{
	 private MealAdapter adapter;
	 private ArrayList<MealItem> mealItems;
	 private ArrayList<MealItem> items;
	 private MyListView listView;
	 private ImageView back;
	 private ProgressBar progressBar;
	 private TextView head_title,name;
	 private Button modify;
	 private ArrayList<MealItem> changeItems;
	 private Bitmap bitmap;
	 private TextView totalMoneyTextView;
	 private ImageView imageView;
	 /**
	  * Set to 1 once the cart holds money, and back to 0 when removing dishes brings the total to
	  * zero; the submit button checks it.
	  */
	 private int cartFilled=0;
	 /**
	  * Next page to request on load more: set to 2 after a first-page load, then raised by one
	  * after each non-empty extra page.
	  */
	 private int page=1;
	 /**
	  * Created with the activity, so messages from worker threads are handled on that thread,
	  * where views may be touched. what 100 is a first page, 103 an extra page and 101 a failed
	  * request.
	  */
	 private Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==100){
					mealItems=(ArrayList<MealItem>) msg.obj;
					progressBar.setVisibility(View.GONE);
					// A first page builds a new adapter, so a refresh drops the rows and counts
					// shown before it.
					adapter=new MealAdapter(MealPackageActivity.this,mealItems);
					adapter.setCallback(MealPackageActivity.this);
					listView.setAdapter(adapter);
					page=2;//第二次加载时表示第二页
					if(mealItems.size()==0){
						Toast.makeText(MealPackageActivity.this,"暂无信息", Toast.LENGTH_LONG).show();
					}
				}else if(msg.what==103){
					ArrayList<MealItem> tempItems=(ArrayList<MealItem>) msg.obj;
					// An empty extra page leaves page unchanged, so the next load more asks for
					// the same page again.
					if(tempItems.size()==0){
						Toast.makeText(MealPackageActivity.this, "已是最后一条", Toast.LENGTH_SHORT).show();
					}else{
						mealItems.addAll(tempItems);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
				else if(msg.what==101){
					progressBar.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
				}
				// Runs for every message, so the list's refresh header and load-more footer stop
				// spinning whatever the outcome.
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			};
		 };
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_meal_package);
		 SysApplication.getInstance().addActivity(this);
		 changeItems=new ArrayList<MealItem>();
		 // The request starts before the views are looked up; this works because its result
		 // arrives as a message on this thread, handled only after onCreate returns.
		 getMealList(1);
		 head_title=(TextView)findViewById(R.id.head_title);
		 head_title.setText("套餐");
		 back=(ImageView) findViewById(R.id.goback);
		 back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MealPackageActivity.this.finish();
			}
		});
		 totalMoneyTextView=(TextView) findViewById(R.id.tv_total_money);
		 progressBar=(ProgressBar) findViewById(R.id.progressbar);
		 listView=(MyListView) findViewById(R.id.QNewslistView_package);
		 listView.setPullLoadEnable(true);
		 listView.setXListViewListener(this);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// read the texts from the clicked row
				String name = ((TextView)view.findViewById(R.id.meal_name)).getText().toString();
				String price = ((TextView)view.findViewById(R.id.meal_price)).getText().toString();
				String descripation = ((TextView)view.findViewById(R.id.meal_descripation)).getText().toString();
				((TextView)view.findViewById(R.id.meal_id)).getText().toString();
				imageView = (ImageView)view.findViewById(R.id.meal_img);
				Intent intent =new Intent(MealPackageActivity.this,ChaocaiMealDetailActivity.class);
				// The adapter index is the list position minus one, so list position 1 maps to the
				// first meal.
				MealItem mealItem = adapter.getItem(position-1);
				Bundle bundle=new Bundle();
				bundle.putParcelable("item",mealItem);
				bundle.putString("name",name);
				bundle.putString("price",price);
				bundle.putString("descripation",descripation);
				intent.putExtras(bundle);
				startActivity(intent);
					
			}
			 
		 });
		 final Button summit =(Button)findViewById(R.id.summit);
		 summit.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			// Only a non-empty cart opens the order screen; the selected items and the displayed
			// total text, with its currency sign, are passed along.
			if(cartFilled!=0){
				String money = ((TextView)findViewById(R.id.tv_total_money)).getText().toString();
				Intent intent =new Intent(MealPackageActivity.this,OrderMealActivity.class);
				Bundle bundle=new Bundle();
				bundle.putParcelableArrayList("mealItems", changeItems);
				bundle.putString("totalMoneyTextView",money);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "sorry!购物车是空的，请选择菜单", 500).show();;
			}
		}
	});
	 }
	 /**
	  * 从网络加载数据  page-代表第几页数据
	  * @param page
	  */
	 private void getMealList(final int page) {
		 Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				HttpServer myServer = new HttpServer();
				// page is sent as a query parameter, and page 1 is treated below as a fresh load.
				String Url=GlobalVar.phpServer + "/wust-hgggg/home/mt_dish_select.php?op=2&page="+page;
				String mealListJson = myServer.getData(Url);
				// A null or empty body, or a list that fails to parse, is reported as what 101.
				if (mealListJson != null&&!mealListJson.isEmpty()) {
					ArrayList<MealItem>temps=myServer.getMealList(mealListJson);
					if(temps!=null){
						if(page==1){
						handler.sendMessage(handler.obtainMessage(100, temps));
						}else{
							handler.sendMessage(handler.obtainMessage(103,temps));
						}
					}else{
						handler.sendMessage(handler.obtainMessage(101));
					}
				}else{
					handler.sendMessage(handler.obtainMessage(101));
				}
				
			}
		};
		new Thread(runnable).start();
	 }
	@Override
	 public void onItemClick(AdapterView<?> parent, View view, int position,
		              long id) {
	 }
	 @Override
	 public void onCountChanged(int type, String price,MealItem item) {
	      double changePrice = Double.parseDouble(price);
	      double currentPrice = 0;
	      if(!totalMoneyTextView.getText().toString().equals("购物车是空的")){
	    	 cartFilled=1;
	         currentPrice = Double.parseDouble(totalMoneyTextView.getText().toString().substring(1,totalMoneyTextView.getText().toString().length()));
	      }
	      if (type == 1) {
	         cartFilled=1;
	         // Rounded to the cent, so that adding and removing the same dishes ends at 0.
	         totalMoneyTextView.setText("￥" + Math.round((currentPrice + changePrice) * 100) / 100.0);
	         
	       } else if (type == 0) {
	         // Rounding to the cent before the zero test matters: 0.1 + 0.2 - 0.3 is about 5.6e-17
	         // as a double, but it rounds to 0.0, so the cart is seen as empty.
	         double diff =  Math.round((currentPrice -changePrice) * 100) / 100.0;
	             if(diff==0.0)
	             {
	            	 cartFilled=0;
	            	 totalMoneyTextView.setText("购物车是空的");
	            	 Toast.makeText(getApplicationContext(), "sorry!购物车是空的，请选择菜单", 500).show();;
	             }else{
	       
	         totalMoneyTextView.setText("￥" + diff);
	         }
	       }
	          // changeItems keeps at most one entry per meal id. The old entry is removed and the
	          // item from the adapter is appended; on a decrease, an item whose count reached 0 is
	          // not put back.
	          if(type==1)
	          {
	        	  int position = getMealInfoByMealId(item.getMealId());
	        	  if(position!=-1){
	        	  changeItems.remove(position);
	        	  }
	        	  changeItems.add(item);
	         } else {
	        	int position = getMealInfoByMealId(item.getMealId());
	        	if(position!=-1){
		        changeItems.remove(position);
	        	}
	        	if(item.getCount()!=0){
	        	changeItems.add(item);
	        	}
	        }
	       
	 }
	 @Override
	 public void onRefresh() {
		 getMealList(1);
	 }
	 @Override
	 public void onLoadMore() {
		 // Requests the page number stored by the handler rather than a fixed one.
		 getMealList(page);
	 }
		 
	 /**
	  * Linear search of changeItems by meal id; returns the first matching index, or -1 if none
	  * matches.
	  */
	 private int getMealInfoByMealId(String mealId) {
		int result = -1;
		for(int i = 0;i<changeItems.size();i++){
			if(changeItems.get(i).getMealId().equals(mealId)){
				result = i;
				break;
			}
		}
		return result;
		}
	
}
