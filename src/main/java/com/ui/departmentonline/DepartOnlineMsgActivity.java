package com.ui.departmentonline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MyChatMessageListAdapter;
import com.bean.Conversation;
import com.database.IM_DBHelper;
import com.example.smartschool.R;
import com.brabeRia.MessageDialog;
import com.brabeRia.MyListView;
import com.server.GlobalVar;
import com.server.SysApplication;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Conversation list screen. It keeps messageItems in step with the database through background
 * reloads, pull-to-refresh and the clear-unread broadcast, which this screen both sends and
 * receives.
 */
public class DepartOnlineMsgActivity extends Activity implements
		MyListView.IXListViewListener, AdapterView.OnItemLongClickListener, MessageDialog.OnItemClickListener {
	private TextView tv_noMessage;
	private MyListView myListView;
	private MyChatMessageListAdapter mAdapter;
	private LinkedList<Conversation> messageItems = new LinkedList<Conversation>();
	private IM_DBHelper helper;
	private MyBroadcastReceive myBroadcastReceive;
	public final static int GET_CONVERSATIONS_SUCCESSFUL=1;
	public final static int GET_NO_MESSAGE=2;
	//数据更新
	private Handler handler=new Handler(){
		// Runs on the main thread. The worker thread only hands over its list in msg.obj, so all
		// changes to messageItems and the views happen here.
		public void handleMessage(Message msg) {
			if(msg.what==GET_CONVERSATIONS_SUCCESSFUL){
				ArrayList<Conversation> conversations=(ArrayList<Conversation>) msg.obj;
				if(conversations!=null && conversations.size()!=0){
					tv_noMessage.setVisibility(View.GONE);
					myListView.setVisibility(View.VISIBLE);
					addAll(conversations);
					mAdapter.notifyDataSetChanged();
				}
				myListView.stopRefresh();
			}else if(msg.what==GET_NO_MESSAGE){
				tv_noMessage.setVisibility(View.VISIBLE);
				myListView.setVisibility(View.GONE);
			}
		};
	};
	/**
	 * Copies in place instead of reassigning messageItems, because mAdapter holds this same list
	 * object; a new list would leave the adapter showing old rows.
	 */
	private void addAll(ArrayList<Conversation> conversations) {
		messageItems.clear();
		for(int i=0;i<conversations.size();i++){
			messageItems.add(conversations.get(i));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_departmentonline_msg);
		helper=new IM_DBHelper(this, GlobalVar.IM_DB_version);
		InitView();
		InitBroad();
		RefreshMsg();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册广播
		unregisterReceiver(myBroadcastReceive);
	}
	private void InitBroad() {
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("refreshData");
		intentFilter.addAction("com.reciever.clearunread");
		myBroadcastReceive=new MyBroadcastReceive();
		registerReceiver(myBroadcastReceive,intentFilter);
	}
	
	//刷新数据
	private void RefreshMsg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Conversation> conversations=helper.getConversations();				
				// A null result posts nothing, so the screen keeps its current rows and the
				// refresh indicator is not stopped.
				if(conversations!=null){
					if(conversations.size()!=0){
						handler.obtainMessage(GET_CONVERSATIONS_SUCCESSFUL,conversations).sendToTarget();
					}else{
						handler.obtainMessage(GET_NO_MESSAGE).sendToTarget();
					}
				}
			}
		}).start();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		RefreshMsg();
	}
	//初始化控件
	private void InitView() {
		/*
		 * 消息列表
		 */
		myListView=(MyListView) findViewById(R.id.chat_msglist);
		//只允许下拉刷新
		myListView.setPullLoadEnable(false);
		mAdapter=new MyChatMessageListAdapter(
				this.getApplicationContext(),messageItems);
		myListView.setAdapter(mAdapter);
		myListView.setXListViewListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions run one ahead of messageItems: the row at position 1 is
				// messageItems.get(0), and every lookup below uses position-1.
				int unReadCount=getUnReadCount(position-1);
				Intent intent=new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.d("onItemClick_conversation", messageItems.get(position-1).toString());
				intent.putExtra("chat_ip",messageItems.get(position-1).getUserId());	
				intent.putExtra("chat_name", messageItems.get(position-1).getUsername());	
				intent.putExtra("voipCode", messageItems.get(position-1).getSessionId());	
				intent.putExtra("position", position-1);
				intent.putExtra("type", messageItems.get(position-1).getRemark());
				intent.putExtra("unReadCount", unReadCount);
				intent.setClass(DepartOnlineMsgActivity.this, DepartOnlineChatFaceActivity.class);
				startActivity(intent);
				// Cleared only after the intent is built, so the chat screen still receives the
				// count read above. The in-memory item is zeroed too, so the row updates without a
				// reload.
				helper.clearUnReadCountMsg(messageItems.get(position-1).getSessionId(),messageItems.get(position-1).getRemark());
				messageItems.get(position-1).setUnReadCount(0);
				mAdapter.notifyDataSetChanged();
			}
		});
		myListView.setOnItemLongClickListener(this);
		tv_noMessage=(TextView) findViewById(R.id.tv_noMessage);
	}
	@Override
	public void onRefresh() {
		/*
		 * 下拉刷新
		 */
		RefreshMsg();
	}
	@Override
	public void onLoadMore() {
		
	}
	//定义广播类
	private class MyBroadcastReceive extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// These actions must match those added in InitBroad. The clear-unread action is also
			// sent by this activity itself.
			if(intent.getAction().equals("refreshData")){
				RefreshMsg();
			}
			else if (intent.getAction().equals("com.reciever.clearunread")){
				Log.d("TAG", "清除数据");
				String sessionId=intent.getStringExtra("SessionId");
				// Defaults to 0 when the extra is missing. It is read back as an int, as put by
				// sendClearUnReadBroadcast from getRemark().
				int Msg_Type= intent.getIntExtra("Msg_Type", 0);
				Log.d("Msg_Type", Msg_Type+"");
				helper.clearUnReadCountMsg(sessionId, Msg_Type);
				RefreshMsg();
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int unread=getUnReadCount(position-1);
		String title=getConversationTitle(position-1);
		int type;
		// Type 2 marks a conversation that still has unread messages, and 1 one that has none.
		// MessageDialog receives the value as given.
		if(unread!=0)
			type=MessageDialog.CONVERSATION_UNREAD;
		else
			type=MessageDialog.CONVERSATION_READ;
		Conversation conversation=messageItems.get(position-1);
		MessageDialog dialog=new MessageDialog(this, title, type,conversation);
		dialog.setOnItemClickListener(this);
		dialog.show();
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;
	}
	private int getUnReadCount(int location){
		return (messageItems.get(location).getUnReadCount());
	}
	private String getConversationTitle(int location){
		return (messageItems.get(location).getUsername());
	}
	
	//如果标为已读，发送广播
	private void sendClearUnReadBroadcast(Conversation conversation){
		Intent intent=new Intent("com.reciever.clearunread");
		intent.putExtra("SessionId", conversation.getSessionId());
		intent.putExtra("unReadCount", conversation.getUnReadCount());
		intent.putExtra("Msg_Type", conversation.getRemark());
		sendBroadcast(intent);
	}
	
	@Override
	public void onMessageDelete(Conversation conversation) {
		helper.deleteConversationAt(conversation.getSessionId(),conversation.getRemark());
		// With unread messages the row is not removed here. The broadcast reaches
		// MyBroadcastReceive, which clears the count and reloads from the database, where the
		// conversation is already deleted.
		if(conversation.getUnReadCount()>0){
			sendClearUnReadBroadcast(conversation);
		}else{
			messageItems.remove(conversation);
			// When the last row goes, switch to the empty view through the handler.
			if(messageItems.size()<=0){
				handler.obtainMessage(GET_NO_MESSAGE).sendToTarget();
			}
			mAdapter.notifyDataSetChanged();
		}	
	}
	@Override
	public void onMessageRemark(Conversation conversation) {
		// Clears the database directly. The broadcast then clears again in the receiver and
		// triggers the reload that updates the row.
		helper.clearUnReadCountMsg(conversation.getSessionId(), conversation.getRemark());
		sendClearUnReadBroadcast(conversation);
	}
}
