/*
 * Lists school document entries page by page, with pull-to-refresh and load-more. On start,
 * loadCache posts the first page parsed from JSON cached in preferences, and getMessageList(1)
 * then fetches that page from the server on a worker thread. The worker saves page-one JSON as the
 * new cache and posts what 100; later pages post 102 and failures post 101. The handler runs on
 * the main thread: it rebuilds the adapter for 100, appends rows for 102 and keeps pagenum as the
 * next page to ask for.
 */
package com.example.smartschool;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.adapter.SchoolDocumentsListAdapter;
import com.bean.SchoolDocumentsItem;
import com.brabeRia.MyListView;
import com.brabeRia.MyListView.IXListViewListener;
import com.server.GetjobServer;
import com.server.GlobalVar;
import com.server.SysApplication;

import java.util.ArrayList;

public class GetJobSchoolActivity extends Activity implements IXListViewListener{
	private MyListView listView;
	private ImageView goback;
	private ArrayList<SchoolDocumentsItem> joblist;
	private SchoolDocumentsListAdapter adapter;//自定义的适配器类
	/**
	 * Next page for onLoadMore; set to 2 whenever a first page is shown and bumped after each
	 * non-empty later page.
	 */
	private int pagenum=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getjob);
		SysApplication.getInstance().addActivity(this);
		listView=(MyListView)findViewById(R.id.getjobList);
		listView.setPullLoadEnable(true);//设置下拉刷新，上拉加载
		listView.setXListViewListener(this);
		goback=(ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener() {//返回按钮
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cached page is queued first, so it shows until the fresh page-one message replaces
		// it.
		loadCache();
		getMessageList(1);//首次加载第一页数据
		
	};
	/**
	 * 尝试获取缓存数据
	 */
	private void loadCache(){
		String jsonString="";
		// Reads the page-one JSON string that getMessageList stores under this fixed key.
		SharedPreferences spfLocal=getSharedPreferences("getjob",MODE_APPEND);
		jsonString=spfLocal.getString("E91AD70B-B38B-4C19-AAA3-513B93EBF26B", "");
		if(!jsonString.equals("")){//缓存数据不为空
			GetjobServer jobServer=new GetjobServer();
			ArrayList<SchoolDocumentsItem> messages=jobServer.getJoblist(jsonString);//解析json生成招聘信息列表
			handler.sendMessage(handler.obtainMessage(100, messages));
		}
	}
	/**
	 * 通过多线程获取招聘信息列表
	 * @param pagenum 页码
	 */
	private void getMessageList(final int pagenum){
		final int num=pagenum;
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				GetjobServer jobServer=new GetjobServer();
		    	String jsonString="";
		    	String urlString=GlobalVar.schoolDataServer + "/SchoolData/GetSDocumentsList?pagenum=" + num;
		    	jsonString=jobServer.getData(urlString);//向服务器提交请求，返回json格式字符串
		    	if(jsonString!=null){//返回json不为空
		    		ArrayList<SchoolDocumentsItem> messages=jobServer.getJoblist(jsonString);//解析json生成招聘信息列表
		    		if(messages!=null){//解析不为空
		    			// Only page-one responses are written to the cache.
		    			if(num==1){//第一页的数据，需要更新本地数据
		    				SharedPreferences spfLocal=getSharedPreferences("getjob",MODE_APPEND);
		    	    		String currentString=spfLocal.getString("E91AD70B-B38B-4C19-AAA3-513B93EBF26B", "");
		    	    		SharedPreferences.Editor edt=spfLocal.edit();
		    				if(!currentString.equals("")){//当前本地不为空
		    					edt.remove("E91AD70B-B38B-4C19-AAA3-513B93EBF26B");//清空本地旧数据
		    					
		    				}
		    				// commit writes synchronously on this worker thread, before the list
		    				// is posted.
		    				edt.putString("E91AD70B-B38B-4C19-AAA3-513B93EBF26B", jsonString);
		    				edt.commit();
		    				handler.sendMessage(handler.obtainMessage(100,messages));//返回第一页列表
		    				
		    			}else{//后续页的数据
		    				handler.sendMessage(handler.obtainMessage(102,messages));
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
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==100){//显示招聘信息列表
				// Message 100 replaces the whole list and adapter, so a refresh drops any appended
				// pages.
				joblist=(ArrayList<SchoolDocumentsItem>)msg.obj;
				adapter=new SchoolDocumentsListAdapter(joblist,GetJobSchoolActivity.this.getApplicationContext());
				listView.setAdapter(adapter);
				// Example: after page 1, load-more asks for page 2; if that page returns items,
				// pagenum becomes 3.
				pagenum=2;//首次第一页成功加载
			}else if(msg.what==102){//继续显示招聘信息列表
				ArrayList<SchoolDocumentsItem> messagelist=(ArrayList<SchoolDocumentsItem>)msg.obj;
				// An empty later page leaves pagenum unchanged, so the next load-more asks for the
				// same page again.
				if(messagelist.size()==0){//服务端没有更多
					Toast.makeText(getApplicationContext(), "已是最后一条", Toast.LENGTH_SHORT).show();
				}else{
					joblist.addAll(messagelist);
					adapter.notifyDataSetChanged();
					pagenum++;
				}
				
			}else if(msg.what==101){
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
			}else if(msg.what==108){
				Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
			}
			
			// Reached for every message, so both indicators stop even on failure.
			listView.stopRefresh();//停止刷新动画
			listView.stopLoadMore();//停止加载动画
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Refresh always fetches page one again, and its 100 reply resets pagenum to 2.
		getMessageList(1);
		
	}

	@Override
	public void onLoadMore() {
		getMessageList(pagenum);
	}

}
