/*
 * Shows a paged list of stir-fry dishes fetched from the server and keeps a cart with a running
 * total as the list adapter reports count changes. getMealList fetches one page on a background
 * thread and posts message 100 for page 1, 103 for later pages or 101 on failure. The main-thread
 * handler then builds or extends the adapter and moves the page counter. onCountChanged reads the
 * total back out of its TextView, adds or subtracts the dish price and updates changeItems.
 * cartFilled decides whether the submit button opens the order screen with changeItems and the
 * total text.
 */
package com.ui.schoolservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 点餐界面菜单详情
 */
public class MealChaocaiActivity extends Activity implements AdapterView.OnItemClickListener, MealAdapter.CallBack, MyListView.IXListViewListener {
	private Bitmap bitmap;
	private TextView totalMoneyTextView;
	private TextView name;
	private ImageView imageView;
	private ImageView back; // 返回的按钮
	/**
	 * Backs the adapter: a page-1 reply replaces it, and a later non-empty page is appended to it
	 * in place.
	 */
	private ArrayList<MealItem> mealItems; // 全部套餐的的数组
	private ProgressBar progressBar;
	private MealAdapter adapter;
	private TextView head_title;
	// 防止没点外卖就提交的情况
	private int cartFilled = 0;
	private MyListView listView;
	private ArrayList<MealItem> items; // 点员的菜单信息
	/**
	 * The cart, holding at most one MealItem per meal id, because onCountChanged removes the old
	 * entry before adding the new one.
	 */
	private ArrayList<MealItem> changeItems;
	private Button modify; // 修改的按钮
	/**
	 * Next page for load-more: after page 1 arrives it is set to 2, and each non-empty later page
	 * raises it by one.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meal_chaocai);
		SysApplication.getInstance().addActivity(this);
		// 实例化购物车
		changeItems = new ArrayList<MealItem>();

		// 联网获取菜单表的数据
		getMealList(1);

		// The request in getMealList starts before these views are looked up. That works because
		// the handler runs on the main thread and only handles the reply after onCreate returns,
		// by which time listView and progressBar are set.
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("炒菜");

		// 返回按钮监听事件
		back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MealChaocaiActivity.this.finish();
			}
		});

		// 获取控件
		totalMoneyTextView = (TextView) findViewById(R.id.tv_total_money); // 获取总计的tesxt
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// 设置为刷新的list
		listView = (MyListView) findViewById(R.id.QNewslistView1);
		// Pull-to-refresh and pull-up both call back into this activity's onRefresh and
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// 进入详情的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取点击的条目信息
				// 获取控件
				TextView name1 = (TextView) view.findViewById(R.id.meal_name);
				TextView price1 = (TextView) view.findViewById(R.id.meal_price);
				TextView descripation1 = (TextView) view.findViewById(R.id.meal_descripation);
				TextView mealId1 = (TextView) view.findViewById(R.id.meal_id);
				String nameStr = name1.getText().toString();
				String priceStr = price1.getText().toString();
				String descripation = descripation1.getText().toString();
				mealId1.getText().toString();

				imageView = (ImageView) MealChaocaiActivity.this
						.findViewById(R.id.meal_img);

				// 跳转到点餐详情的界面
				Intent intent = new Intent(MealChaocaiActivity.this,
						ChaocaiMealDetailActivity.class);
				// 列表有头部，位置需减1
				MealItem item = adapter.getItem(position - 1);
				Bundle bundle = new Bundle(); // 包裹数据
				bundle.putParcelable("item", item); // 将点击的菜单项传递过去
				bundle.putString("name", nameStr);
				bundle.putString("price", priceStr);
				bundle.putString("descripation", descripation);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});


		Button summit = (Button) findViewById(R.id.summit);
		summit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cartFilled is set by onCountChanged, and reset to 0 only when a decrement rounds
				// the total to exactly 0.
				if (cartFilled != 0) {
					TextView totalMoneyTextView = (TextView) findViewById(R.id.tv_total_money);

					// The text still carries the leading "￥", for example "￥15.5", and is passed
					// on as it stands.
					String totalMone = totalMoneyTextView.getText().toString(); // 获取总的金额；

					Intent intent1 = new Intent(MealChaocaiActivity.this,
							OrderMealActivity.class);
					Bundle bundle = new Bundle(); // 包裹数据
					bundle.putParcelableArrayList("mealItems", changeItems); // 点餐
																				// 的数组
					bundle.putString("totalMoneyTextView", totalMone);
					intent1.putExtras(bundle);
					startActivity(intent1);
				} else {
					Toast.makeText(getApplicationContext(),
							"sorry!购物车是空的，请选择菜单",
							500).show();
				}

			}
		});
	}

	// 请求菜单数据的方法
	// 判断是是否是刷新或者加载更多
	private void getMealList(final int page) {

		// The page parameter hides the field of the same name, so the field changes only in the
		// handler.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				HttpServer httpServer = new HttpServer();
				String urlString = GlobalVar.phpServer + "/school/home/mt_dish_select.php?op=1&page="
						+ page;
				String data = httpServer.getData(urlString);
				// A null or empty body, or a list that could not be parsed, both end as message
				// 101.
				if (data != null && !data.isEmpty()) {
					ArrayList<MealItem> mealItems = httpServer.getMealList(data);

					if (mealItems != null) {
						//首次加载数据
						if (page==1) {
							handler.sendMessage(handler.obtainMessage(100,
									mealItems));
						} else {
							//加载更多
							handler.sendMessage(handler.obtainMessage(103,
									mealItems));
						}

					} else {
						handler.sendMessage(handler.obtainMessage(101));
					}
				} else {

					// 网速不好，加载失败
					handler.sendMessage(handler.obtainMessage(101));
				}
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * handle 传递消息的句柄
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 100 comes from page 1, which covers both the first load and a
			// pull-to-refresh.
			if (msg.what == 100) {
				// 将数据库数据加载到界面上
				mealItems = (ArrayList<MealItem>) msg.obj;
				progressBar.setVisibility(View.GONE);
				// A new adapter on each page-1 load drops any pages appended earlier, and the
				// callback is set again for it.
				adapter = new MealAdapter(MealChaocaiActivity.this, mealItems);
				adapter.setCallback(MealChaocaiActivity.this);
				listView.setAdapter(adapter);
				
				//第二次加载更多 
				page=2;
                    
                //没有搜索到信息
				if (mealItems.size()==0) {
					Toast.makeText(MealChaocaiActivity.this, "暂无信息", Toast.LENGTH_LONG).show();
				}
                
			}else if(msg.what==103){
				ArrayList<MealItem> moreMealItems=(ArrayList<MealItem>) msg.obj;
				// An empty page leaves page unchanged, so the next load-more asks for the same
				// page again.
				if (moreMealItems.size()==0) {
					Toast.makeText(MealChaocaiActivity.this, "已是最后一条",Toast.LENGTH_SHORT).show();
				}else{
					mealItems.addAll(moreMealItems);
					adapter.notifyDataSetChanged();
					page++;
				}
			}
			
			else if (msg.what == 101) {
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
			}
			
			//停止刷新
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		};
	};

	// 上拉加载更多的方法
	@Override
	public void onLoadMore() {
		getMealList(page);
	}



	// 根据mealId，从changeItems里得到当前mealInfo，用于增加或者修改

private int getMealInfoByMealId(String mealId){
		
		// Linear scan that returns the index of the first entry with an equal meal id, or -1 if
		// none has it.
		int position=-1;
		for (int i = 0; i < changeItems.size(); i++) {
			if ((changeItems.get(i).getMealId()).equals(mealId))  {
				position=i;
				return position;
			}
		}
		
		return position;
		

	}
	    /**
	     * itemClick
	     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	/**
	 * type为0，表示减1  ，为1，表示加1
	 */
	public void onCountChanged(int type, String price, MealItem item) {
		// price must parse as a double, otherwise NumberFormatException is thrown before anything
		// changes.
		double price1 = Double.parseDouble(price);
		double sum = 0;
		

		// The total text is either the empty-cart marker or "￥" plus a number, and substring(1)
		// drops the currency sign. For example, "￥12.5" gives sum 12.5, and adding price "3.0"
		// shows "￥15.5".
		if (totalMoneyTextView.getText().toString()
				.equals("购物车是空的")) {
		}else {
			cartFilled = 1;
			sum = Double.parseDouble(totalMoneyTextView
					.getText()
					.toString()
					.substring(
							1,
							totalMoneyTextView.getText().toString()
									.length()));
			
			}
		
		// 可以购买商品
		
		if (type == 1) {
			cartFilled = 1;
			// Rounded to the cent, so that adding and removing the same dishes ends at 0.
			sum = Math.round((sum + price1) * 100) / 100.0;
			totalMoneyTextView.setText("￥" + sum);
		} else if (type == 0) {
			// For example, "￥3.0" minus 3.0 rounds to 0, so the marker text and a toast replace
			// the amount.
			sum = Math.round((sum - price1) * 100) / 100.0;
			//当sum的值等于0的时候，说明购物车里已经没有东西了
			if ( sum == 0) { 
				//更改标志
				cartFilled = 0;
				totalMoneyTextView.setText("购物车是空的");
				Toast.makeText(getApplicationContext(),
						"sorry!购物车是空的，请选择菜单", 500).show();
			}else {
				totalMoneyTextView.setText("￥" + sum);
			}
		}
		
		//增加或者修改购物车信息
		if (type==1) {
			
			//通过getmealInfo找对应的position
			int position=getMealInfoByMealId(item.getMealId());
			// Removing and then re-adding moves the updated dish to the end of changeItems.
			if (position!=-1) {
				changeItems.remove(position); //如果能找到，就把原来那个位置的信息删除掉
			}
			changeItems.add(item);

			
		}else {
			// Any type other than 1 lands here, and the dish is dropped from the cart once its
			// count reaches 0.
			int position=getMealInfoByMealId(item.getMealId());
			if (position!=-1) {
				changeItems.remove(position); //如果能找到，就把原来那个位置的信息删除掉
			}
			
			//如果item的count不为零，就更新changeitems的内容
			if (item.getCount()!=0) {
				changeItems.add(item);
			}
			
		}
		
	}
      //下拉刷新的方法
	@Override
	public void onRefresh() {
		
		// The handler sets page back to 2 when this reply arrives.
		getMealList(1);
		
	}

}
