/*
 * Lists the current user's repair records. getRepairs fetches RepairMsg.php for GlobalVar.userid
 * on a worker thread and hands the parsed list, or a failure, to myHandler, which updates the
 * ListView on the main thread. The same handler is passed to Logistic_MsgListViewAdapter, and a
 * RATE_OK message shows a toast and then reloads the list.
 */
package com.ui.logisticsdepartment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.Logistic_MsgListViewAdapter;
import com.bean.RepairItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.util.ArrayList;

/**我的报修：当前用户的报修记录，维修完成的可以打分**/
public class Logistics_MsgActivity extends Activity{
	private ListView listView;

	private static final int RATE_OK=1;			//适配器：评价成功
	private static final int RATE_FAIL=2;		//适配器：评价请求无返回
	/**
	 * List result codes sit apart from the RATE codes handled for the adapter.
	 */
	private static final int LIST_OK=100;
	private static final int LIST_FAIL=101;

	/**
	 * Created during field initialization on the main thread, so this no-argument Handler binds to
	 * the main Looper.
	 */
	private Handler myHandler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RATE_OK:
				Toast.makeText(Logistics_MsgActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
				getRepairs();
				break;
			case RATE_FAIL:
				Toast.makeText(Logistics_MsgActivity.this, "评价失败,请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case LIST_OK:
				// Each successful load builds a new adapter over the fresh list.
				listView.setAdapter(new Logistic_MsgListViewAdapter(Logistics_MsgActivity.this, (ArrayList<RepairItem>) msg.obj, myHandler));
				break;
			case LIST_FAIL:
				Toast.makeText(Logistics_MsgActivity.this, "网速不给力", Toast.LENGTH_LONG).show();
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
		setContentView(R.layout.activity_logistics_msg);
		((TextView) this.findViewById(R.id.head_title)).setText("我的报修");
		this.findViewById(R.id.goback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logistics_MsgActivity.this.finish();
			}
		});
		listView=(ListView) this.findViewById(R.id.msg_list);
		getRepairs();
	}

	/**获取当前用户的报修记录**/
	private void getRepairs() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpServer httpServer=new HttpServer();
				// userid is appended as is; a null userid becomes the text "null" in the query.
				String data=httpServer.getData(GlobalVar.repairServer + "/RepairMsg.php?sid="+GlobalVar.userid);
				// Network failure and malformed JSON both end as LIST_FAIL; an empty JSON array
				// gives an empty list and counts as success.
				ArrayList<RepairItem> items=data==null ? null : httpServer.getRepairItems(data);
				if(items!=null){
					myHandler.sendMessage(myHandler.obtainMessage(LIST_OK, items));
				}else{
					myHandler.sendEmptyMessage(LIST_FAIL);
				}
			}
		}).start();
	}

}
