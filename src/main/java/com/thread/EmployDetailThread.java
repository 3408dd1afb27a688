package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.TimeTool;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployDetailThread extends Thread{
	private String TAG = "EmployDetailThread";
	
	public final static int GetDetailFailed = 100;
	public final static int GetDetailSucceed = 101;

	private String Path = GlobalVar.jobServer + "/SchoolData/GetSJobsDetail?id=";

	private Map<String, Object> infoMap;
	private String id = null;
	private Handler handler;
	private Context context;
	
	public EmployDetailThread(Context context, Handler handler, Map<String, Object> map, String newsId){
		Log.e(TAG, "构造方法");
		this.context = context;
		this.handler = handler;
		this.infoMap = map;
		this.id = newsId;
	}
	
	public void run(){
		Log.e(TAG, "run >> 1");
		try{
			Log.e(TAG, "run >> 2");
			HttpServer hs =new HttpServer();
			String jsonstr = hs.getData(Path + id);
			Log.e(TAG, "run >> 3");
			if(jsonstr != null && !jsonstr.equals("")){
				Log.e(TAG, "run >> 4");
				JSONArray jsonarray = new JSONArray(jsonstr);
				if(jsonarray.length()>0){
					Log.e(TAG, "run >> 4-1");
					JSONObject jsonobject = jsonarray.getJSONObject(0);
					
					infoMap.put("articleTitle", jsonobject.get("articleTitle"));
					infoMap.put("articleContent", jsonobject.get("articleContent"));
					infoMap.put("addTime", TimeTool.MyDate2yMdE(jsonobject.get("addTime").toString().trim()));
					infoMap.put("hitTime", jsonobject.get("hitTime"));
	            }
				Log.e(TAG, "run >> 5");
			}
			Log.e(TAG, "run >> 6");
			Message msg = handler.obtainMessage(infoMap.isEmpty() ? GetDetailFailed : GetDetailSucceed, "网速不给力");
			handler.sendMessage(msg);
		} 
		catch (JSONException e1) 
		{  
			Log.e(TAG, "run >> 7");
			e1.printStackTrace();  
			handler.sendMessage(handler.obtainMessage(GetDetailFailed,e1.toString().trim()));  
		}  
		Log.e(TAG, "run >> 8");
		
		}
}
