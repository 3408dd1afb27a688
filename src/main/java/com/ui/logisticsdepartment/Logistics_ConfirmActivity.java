/*
 * Shows a read-only summary of a repair request passed in as intent extras and submits it to the
 * repair server. onCreate calls InitMsg before InitView, because InitView builds the list adapters
 * and fills the text views from the lists and strings that InitMsg reads. The send button checks
 * GlobalVar.userid, joins each list into a semicolon-terminated string, URL-encodes the text
 * fields and calls sendMsg. sendMsg sends the HTTP request on a new thread. That thread reports
 * back only through myHandler, which shows a toast and, on success, opens Logistics_MsgActivity
 * and closes this screen.
 */
package com.ui.logisticsdepartment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.Logistic_DorListViewAdapter;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**生成表单界面**/
public class Logistics_ConfirmActivity extends Activity{
	private ImageView back;																				//返回按钮
	private TextView head;																				//标题
	
	/**
	 * Section containers that InitMsg hides according to the itemCount extra.
	 */
	private LinearLayout LL1;
	private LinearLayout LL2;
	
	private TextView nameTextView;
	private TextView idTextView;
	private TextView telTextView;
	private TextView dorTextView;
	private TextView datetimeTextView;
	
	private ListView dorListView;
	private Logistic_DorListViewAdapter dorAdapter;										//宿舍列表适配器
	private ListView pubListView;
	private Logistic_DorListViewAdapter pubAdapter;										//公共列表适配器
	
	private ArrayList<String> dorArrayList=new ArrayList<String>();
	private ArrayList<String> pubArrayList=new ArrayList<String>();
	
	/**报修预约信息的内容**/
	private Context forContext;
	/**
	 * Overwritten in InitMsg by the Scampus extra, so this initial value does not survive
	 * onCreate.
	 */
	private String campus="黄家湖校区";					//校区
	private String nameString=null;					//姓名
	private String idString=null;					//学号
	private String telString=null;					//联系电话
	private String dateString=null;					//日期
	private String timeString=null;					//时间
	private String dorNumString=null;				//宿舍号
	/**
	 * Rebuilt on each send click from dorArrayList, e.g. ["a","b"] becomes "a;b;".
	 */
	private String dordetailString = "";			//宿舍故障内容
	private String pubdetailString = "";			//公共故障内容
	
	/**
	 * 1 hides LL2 and 2 hides LL1; any other value, including the default 3 when the extra is
	 * absent, leaves both visible.
	 */
	private int itemsCount=0;//服务类型
	
	private Button sendButton;
	
	/**
	 * SID_LOST is posted by the click handler; SEND_OK and SEDN_FAIL are posted by the worker
	 * thread in sendMsg.
	 */
	private static final int SEND_OK=1;
	private static final int SEDN_FAIL=2;
	private static final int SID_LOST=3;
	
	private Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_OK:
				Toast.makeText(Logistics_ConfirmActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(Logistics_ConfirmActivity.this,Logistics_MsgActivity.class);
				// If Logistics_MsgActivity is already in the task, the activities above it are
				// closed rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				//启动
				startActivity(intent);
				// Finishing here keeps the Back button from returning to an already submitted
				// form.
				Logistics_ConfirmActivity.this.finish();
				break;
			case SEDN_FAIL:
				Toast.makeText(Logistics_ConfirmActivity.this, "提交失败,请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case SID_LOST:
				Toast.makeText(Logistics_ConfirmActivity.this, "登入状态获取失败，请退出重新登入！", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_logistics_confirm);
		
		InitMsg();
		InitView();
		
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**发送报修信息**/
				try {
					// A missing or empty user id stops the submission before any request is built.
					if( (GlobalVar.userid==null) || GlobalVar.userid.equals("") ){
						myHandler.sendEmptyMessage(SID_LOST);
					}else{
						/**连接宿舍**/
						dordetailString = "";
						// The string is reset just above, so a second click after a failure does
						// not append the items twice.
						for(int i=0;i<dorArrayList.size();i++){
							dordetailString+=dorArrayList.get(i)+";";
						}
						/**连接公共**/
						pubdetailString = "";
						for(int i=0;i<pubArrayList.size();i++){
							pubdetailString+=pubArrayList.get(i)+";";
						}
						
						//发送报修信息
						sendMsg(
								URLEncoder.encode(nameString,"utf8"),
								GlobalVar.userid,
								URLEncoder.encode(telString, "utf8"),
								URLEncoder.encode(dorNumString, "utf8"),
								dateString,timeString,
								URLEncoder.encode(dordetailString,"utf8"),
								URLEncoder.encode(pubdetailString,"utf8"),
								"0",
								URLEncoder.encode(campus, "utf8")
								);
					}
				} catch (UnsupportedEncodingException e1) {
					// Reached only if the "utf8" charset name is not recognised; then nothing is
					// sent and no handler message is posted.
					e1.printStackTrace();
				}
				
			}
		});
	}
	
	/**接收传递过来的内容**/
	@SuppressWarnings("unchecked")
	private void InitMsg() {
		LL1=(LinearLayout) this.findViewById(R.id.confirm_LL1);
		LL2=(LinearLayout) this.findViewById(R.id.confirm_LL2);
		
		// Defaults to 3 when the extra is absent.
		itemsCount=getIntent().getIntExtra("itemCount", 3);
		// The Sdor and Spub extras must be ArrayLists, or these casts throw ClassCastException.
		dorArrayList=(ArrayList<String>) getIntent().getSerializableExtra("Sdor");
		pubArrayList=(ArrayList<String>) getIntent().getSerializableExtra("Spub");
		
		campus=getIntent().getStringExtra("Scampus");
		nameString=getIntent().getStringExtra("Sname");
		idString=getIntent().getStringExtra("Sid");
		telString=getIntent().getStringExtra("Stel");
		dateString=getIntent().getStringExtra("Sdate");
		timeString=getIntent().getStringExtra("Stime");
		
		dorNumString=getIntent().getStringExtra("Sdornum");
		
		if(itemsCount==1){
			LL2.setVisibility(View.GONE);
		}else if(itemsCount==2){
			LL1.setVisibility(View.GONE);
		}
	}

	private void InitView() {
		head = (TextView) this.findViewById(R.id.head_title);
		back = (ImageView) this.findViewById(R.id.goback);
		
		head.setText("确认信息");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logistics_ConfirmActivity.this.finish();
			}
		});
		
		nameTextView=(TextView) this.findViewById(R.id.name);
		idTextView=(TextView) this.findViewById(R.id.id);
		telTextView=(TextView) this.findViewById(R.id.tel);
		dorTextView=(TextView) this.findViewById(R.id.dornum);
		datetimeTextView=(TextView) this.findViewById(R.id.datetime);
		
		dorListView=(ListView) this.findViewById(R.id.dorlist);
		// The adapter is set before setListViewHeightBasedOnChildren runs, because that method
		// reads the row count and rows from it.
		dorAdapter=new Logistic_DorListViewAdapter(Logistics_ConfirmActivity.this, dorArrayList, 2);
		dorListView.setAdapter(dorAdapter);
		setListViewHeightBasedOnChildren(dorListView);																//设置List高度
		
		pubListView=(ListView) this.findViewById(R.id.publist);
		pubAdapter=new Logistic_DorListViewAdapter(Logistics_ConfirmActivity.this, pubArrayList, 2);
		pubListView.setAdapter(pubAdapter);
		setListViewHeightBasedOnChildren(pubListView);																//设置List高度
		
		nameTextView.setText(nameString);
		idTextView.setText(idString);		
		telTextView.setText(telString);
		dorTextView.setText(dorNumString);
		datetimeTextView.setText(dateString+","+timeString);
		
		sendButton=(Button) this.findViewById(R.id.log_send);
	}
	
	/**
	 * Sizes a ListView to show all its rows at once. It measures each row unconstrained, sums the
	 * heights and adds one divider between each pair of rows. Example: three 40px rows with 1px
	 * dividers give 120 + 2 × 1 = 122px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listview) {

			ListAdapter adapter=listview.getAdapter();
			if(adapter==null){               
					return;
			}
			int totalHeight=0;
			for(int i=0;i<adapter.getCount();i++){
					// A null convertView makes the adapter build a new row view for each
					// measurement.
					View listItem=adapter.getView(i, null, listview);
					// A MeasureSpec of 0 means UNSPECIFIED with size 0, so each row reports its
					// natural height.
					listItem.measure(0, 0);
					totalHeight+=listItem.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams params=listview.getLayoutParams();
			params.height=totalHeight+(listview.getDividerHeight()*(adapter.getCount()-1));
			listview.setLayoutParams(params);
	}
	
	/**
	 * Arguments are concatenated into the query string exactly as given, so callers must
	 * URL-encode the text fields; date, time and status are passed unencoded.
	 */
	private void sendMsg(final String sname,final String sid,final String stel,
			final String sdormitory,final String date,final String time,
			final String dordetail,final String pubdetail,final String status,final String campus) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpServer httpServer = new HttpServer();
				String urlString=GlobalVar.repairServer + "/RepairAppoint.php?" +
						"sname="+sname+"&sid="+sid+"&stel="+stel+"&sdormitory="+sdormitory+"&date="+date+"&time="+time+"&dordetail="+dordetail+"&pubdetail="+pubdetail+"&status="+status+"&campus="+campus;
				// A null reply and any reply other than exactly "1" are both reported as
				// SEDN_FAIL.
				String backmsg = httpServer.getData(urlString);
				if (backmsg != null) {
					if (backmsg.equals("1")) {
						myHandler.sendEmptyMessage(SEND_OK);
					}else{
						myHandler.sendEmptyMessage(SEDN_FAIL);
					}
				}else{
					myHandler.sendEmptyMessage(SEDN_FAIL);
				}
			}
		};
		// The request runs off the main thread. myHandler was created with the activity on the
		// main thread, so its messages update the UI there.
		new Thread(runnable).start();
	}

}
