package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.TimeTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployListThread extends Thread{
	private String TAG = "NewsListThread";
	
	public final static int GetListFailed = 100;
	public final static int GetListSucceed = 101;
	
	private String ListPath = GlobalVar.jobServer + "/SchoolData/GetSJobsList?pagenum=";
	
	private  int pageNum = 1;
	
	private List<Map<String, Object>> mapArr;
	private Handler handler;
	private Context context;
	
	public EmployListThread(Context context, Handler handler, List<Map<String, Object>> mapArr, int mNum){
		Log.e(TAG, "构造方法");
		this.context = context;
		this.handler = handler;
		this.mapArr = mapArr;
		this.pageNum = mNum;
		
	}

	public void run(){
		Log.e(TAG, "run >> 1");
		try{
			Log.e(TAG, "run >> 2");
			HttpServer hs =new HttpServer();
			Log.e(TAG, "run >> 2-1 >>" + ListPath + pageNum);
			String jsonstr = hs.getData(ListPath + pageNum);
			Log.e(TAG, "run >> 3");
			if(jsonstr != null && !jsonstr.equals("")){
				Log.e(TAG, "run >> 4");
				JSONArray jsonarray = new JSONArray(jsonstr);
				for(int i = 0; i < jsonarray.length(); i++) {//就业信息列表
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					
	                Map<String,Object> map = new HashMap<String, Object>();
	                map.put("article_Id", jsonobject.get("article_Id"));
	                map.put("articleTitle", jsonobject.get("articleTitle"));
	                map.put("xwtp","");
	                map.put("addTime", "发布:" + TimeTool.MyDate2yMdE(jsonobject.get("addTime").toString().trim()));
	                map.put("hitTime", "点击:" + jsonobject.get("hitTime"));
	                mapArr.add(map);
	            }
				Log.e(TAG, "run >> 5");
			}
			Log.e(TAG, "run >> 6");
			Message msg = handler.obtainMessage(jsonstr == null || jsonstr.equals("") ? GetListFailed : GetListSucceed, "网速不给力");
			handler.sendMessage(msg);
		} 
		catch (JSONException e1) 
		{  
			
			Log.e(TAG, "run >> 7");
			e1.printStackTrace();  
			handler.sendMessage(handler.obtainMessage(GetListFailed,e1.toString().trim()));  
		}  
		Log.e(TAG, "run >> 8");
		
		}
	
	}
