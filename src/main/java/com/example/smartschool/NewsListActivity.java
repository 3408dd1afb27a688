/*
 * Shows the campus news list with pull-to-refresh and load-more. Both gestures call initNewsList
 * after a short delay. That method POSTs page and pageSize as JSON and, when the response code is
 * 1, adds the parsed News items to the list that backs the adapter. page goes back to 1 on refresh
 * and advances only after a full page arrives; a short page turns load-more off. Tapping an item
 * opens NewsDetailActivity with that item's address.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.NewsAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bean.News;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.server.GlobalVar;
import com.server.SysApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class NewsListActivity extends Activity{
	private final String URL = GlobalVar.newsServer + "/WKSW/user/1001.spring";
	private ImageView goback;
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Number of the next page to request; refresh resets it to 1, and only a full page advances
	 * it.
	 */
	private int page = 1;
	/**
	 * Also serves as the threshold that decides whether load-more stays enabled.
	 */
	private int pageSize = 20;
	private ListView listView;
	
	/**
	 * Created on the main thread, so the delayed fetches below start from the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * The adapter holds this same list; it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	List<News> newsList;
	private NewsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_news_list);
		
        SysApplication.getInstance().addActivity(this);
        
        ptrClassicFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.test_list_view_frame);
        listView = (ListView)findViewById(R.id.listView);
        goback = (ImageView)findViewById(R.id.iv_back);
        
        newsList = new ArrayList<News>();
        adapter = new NewsAdapter(this,newsList);
        listView.setAdapter(adapter);
        
        goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsListActivity.this.finish();
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NewsListActivity.this, NewsDetailActivity.class);
				// position indexes newsList directly because no header views are added to the list
				// here.
				intent.putExtra("newsUrl", newsList.get(position).getNEWSADDRESS());
				startActivity(intent);
			}
		});
        
        //自动刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            // Runs the same refresh path as a manual pull, so the first page loads when the
	            // screen opens.
	            ptrClassicFrameLayout.autoRefresh(true);
	        }
    	}, 150);
        
        //设置 PtrHandler 来支持下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
	        @Override
	        public void onRefreshBegin(PtrFrameLayout frame) {
	            handler.postDelayed(new Runnable() {
	                // Resetting page before the fetch makes a successful response clear the old
	                // items instead of appending to them.
	                @Override
	                public void run() {page = 1; initNewsList(true);}
	            }, 1500);
	        }
	        
    	});
        //设置加载更多监听器
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initNewsList(false); 
                    }
                }, 1000*1);
            }
        });
	}
	
	/**
	 * refreshFalg selects which completion to call, refreshComplete or loadMoreComplete, so the
	 * matching spinner stops.
	 */
	private void initNewsList(final boolean refreshFalg) {
		//使用post请求提交自定义JSON等类型数据
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page", page);
		jsonObject.put("pageSize",pageSize);
		
		OkHttpUtils
		.postString()
		.url(URL)
		.content((jsonObject.toJSONString()))
		.mediaType(MediaType.parse("application/json"))
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Log.i("NewsResult", "校园新闻接口访问失败：" + call + "---" + e);
				// The failure path must also end the active gesture, or the spinner would keep
				// running.
				if (refreshFalg) {
					ptrClassicFrameLayout.refreshComplete();
				} else {
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				Toast.makeText(NewsListActivity.this, "网络开小差了哦", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onResponse(String response) {
				Log.i("NewsResult", "校园新闻接口访问成功：" + response);
				// code 1 carries the data array, code 0 means no data, and any other value is
				// shown as a server error.
				JSONObject jsonObject = JSON.parseObject(response);
				//如果返回的json中的code=1，表示传输成功，解析新闻的json数组
				if (jsonObject.getIntValue("code") == 1) {
					//解析出来 data 后面的新闻列表的json数组
					List<News> tempNewsList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(),News.class);
					if(tempNewsList.size() != 0){
						// Example: a refresh that returns 20 items clears the list, shows them,
						// keeps load-more on and sets page to 2. A later load that returns 7 items
						// appends them and turns load-more off, and page stays at 2.
						if (page == 1) {
							newsList.clear();
						}
						newsList.addAll(tempNewsList);
						adapter.notifyDataSetChanged();
						if (tempNewsList.size() < pageSize) {
							ptrClassicFrameLayout.setLoadMoreEnable(false);
						} else {
							ptrClassicFrameLayout.setLoadMoreEnable(true);
							page++;
						}	
					}else{
						// An empty array disables load-more without changing page or the items
						// already shown.
						Toast.makeText(NewsListActivity.this, "没有更多数据了哦 ", Toast.LENGTH_SHORT).show();
						ptrClassicFrameLayout.setLoadMoreEnable(false);
					}
				} else if (jsonObject.getIntValue("code") == 0) {
					Toast.makeText(NewsListActivity.this, "暂时没有数据哦", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NewsListActivity.this, "服务器异常...", Toast.LENGTH_SHORT).show();
				}

				// Runs after every branch, including codes 0 and other values, so each request
				// ends its gesture exactly once.
				if (refreshFalg) {
					ptrClassicFrameLayout.refreshComplete();
				} else {
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
			}
		});
	}
}
