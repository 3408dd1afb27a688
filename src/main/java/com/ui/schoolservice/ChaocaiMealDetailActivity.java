/*
 * Shows one dish, passed in the intent as a parcelable MealItem under the key item, and then loads
 * its comments. Name, price, description, id and picture are filled straight from the item, with
 * the picture fetched through PictureServer2 using the cache folder. A worker thread requests the
 * comment list by dish id and posts one of three codes to the handler. The handler hides the
 * progress bar in every case and then either lists the comments or shows a toast.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.RemarkDetailAdapter;
import com.bean.MealItem;
import com.bean.RemarkDetail;
import com.example.smartschool.R;
import com.brabeRia.CommonListView;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.PictureServer2;
import com.server.SysApplication;

import java.util.ArrayList;

public class ChaocaiMealDetailActivity extends Activity {

	private TextView dishId;
	private ImageView back;
	private ImageView imageView;
	private TextView name;
	private TextView price;
	private TextView saleNum;
	private TextView detailDescripation;
    
	private TextView head_title;
	
	private CommonListView listView;
	//适配器
	private RemarkDetailAdapter adpter;
	private ArrayList<RemarkDetail> remarks;
	private String dishId2=null;
	private ProgressBar progressBar;
	/**
	 * The handler runs on the main thread: 100 carries the parsed list, 101 means no response came
	 * back, and 102 means the response produced no list.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg)
		{
			if(msg.what==100)
			{
				remarks=(ArrayList<RemarkDetail>)msg.obj;
				progressBar.setVisibility(View.GONE);
				// An empty list only shows a toast and leaves the list view without a new adapter.
				if(remarks.size()==0)
				{
					Toast.makeText(getApplicationContext(), "暂无评价", Toast.LENGTH_LONG).show();
				}
				else
				{
				    adpter=new RemarkDetailAdapter(ChaocaiMealDetailActivity.this,remarks);
				    listView.setAdapter(adpter);
				}
			}
			else if(msg.what==101)
			{
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
			}
			else if(msg.what==102)
			{
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "暂无信息", Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chaocai_detail);
		SysApplication.getInstance().addActivity(this);
		name=(TextView)findViewById(R.id.meal_name);
		price=(TextView)findViewById(R.id.meal_price);
		imageView=(ImageView)findViewById(R.id.detail_img);
		head_title=(TextView)findViewById(R.id.detail_title);
		detailDescripation=(TextView)findViewById(R.id.descripation);
		dishId=(TextView)findViewById(R.id.remark_meal_id);
		listView=(CommonListView)findViewById(R.id.order_remark_list);
		progressBar=(ProgressBar)findViewById(R.id.progressbar);
		head_title.setText("菜单详情");
		
		back=(ImageView)findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The item extra is required, because the name, price, picture, image click and comment
		// request all read from it.
		final MealItem mealItem=(MealItem)getIntent().getParcelableExtra("item");
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the full-size viewer with the picture URL; any exception is caught and
				// ignored, so the tap does nothing instead of crashing the screen.
				try 
				{
					Intent intent=new Intent(ChaocaiMealDetailActivity.this,ShowImgViewActivity.class);
					intent.putExtra("Img",mealItem.getImgUrl());//传递图片的URL
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		name.setText(mealItem.getName());
		// The price is shown as a currency sign prefixed to the item's value as given.
		price.setText("￥"+mealItem.getPrice());
		detailDescripation.setText(mealItem.getDescripation());
		// A final local is needed so the worker Runnable can capture the id.
		final String dishId2=mealItem.getMealId();
		dishId.setText(dishId2);
		PictureServer2  pictureServer2=new PictureServer2();
		pictureServer2.asyncDownPic(imageView, mealItem.getImgUrl(),GlobalVar.cacheFile,2);
		 imageView.setTag(mealItem.getImgUrl());
		Runnable runnable=new Runnable() {
			
			@Override
			public void run() {
				HttpServer httpServer=new HttpServer();
				// The dish id is appended to the query without URL encoding.
				String urlString=GlobalVar.phpServer + "/example/home/comment_list.php?dishid="+dishId2;
				String jsonString=httpServer.getData(urlString);
				if(jsonString!=null)
				{
					// The parse result may be null, which is handled as code 102.
					ArrayList<RemarkDetail> remarks=httpServer.getRemarkDetailList(jsonString);
					if(remarks!=null)
					{
						handler.sendMessage(handler.obtainMessage(100,remarks));
					}
					else
						handler.sendMessage(handler.obtainMessage(102));
				}
				else
					handler.sendMessage(handler.obtainMessage(101));
			}
		};
		new Thread(runnable).start();
	}
}
