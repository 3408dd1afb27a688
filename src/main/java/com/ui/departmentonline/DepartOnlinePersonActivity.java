package com.ui.departmentonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.adapter.MyExpandableListAdapter;
import com.bean.IM_DepartMent_Item;
import com.bean.PersonChildItem;
import com.bean.PersonParentItem;
import com.database.IM_DBHelper;
import com.example.smartschool.R;
import com.server.BaseServerHelper;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;
import com.synelix.sdk.core.setup.SubAccount;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Department directory with 13 fixed groups of one contact each. It is shown from the cached JSON
 * first and replaced when the network copy arrives.
 */
public class DepartOnlinePersonActivity extends Activity implements
		BaseServerHelper.OnURLSendCompeletedListener,
		MyExpandableListAdapter.OnItemButtonClickListener {
	private LinkedList<PersonParentItem> mParentItems = new LinkedList<PersonParentItem>();
	// the list of children for each parent
	private LinkedList<List<PersonChildItem>> mChildItems = new LinkedList<List<PersonChildItem>>();
	private IM_DBHelper dbHelper;
	private Context context;
	private ExpandableListView myListView;
	private MyExpandableListAdapter mAdapter;
		private static final String PersonListURL = "";
		private String[] cardNumbers,departments,department_instructions;
		private final String departUrl=GlobalVar.phpServer + "/departmentonline.php";
		private String nameString, ipString;
		private int type_chat;
		private ArrayList<IM_DepartMent_Item> departMent_Items=new ArrayList<IM_DepartMent_Item>();
		private Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 100 carries fresh network data: rebuild the groups and the view, then cache the
				// raw JSON for the next start.
				case 100:
					String jsonString=(String)msg.obj;
					InitNamesAndDeparts();
					SetMsg();
					InitView();
					SaveDepartInfo(jsonString);			
					break;
				// 101 means the fetch or parse failed; whatever is already shown stays.
				case 101:
					Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT).show();
					break;
				// 102 carries cached data from LoadDepartInfo, which is shown but not saved again.
				case 102:
					InitNamesAndDeparts();
					SetMsg();
					InitView();
					break;
				default:
					break;
				}
			};
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_departmentonline_person);
		context = this.getApplicationContext();
		// 获得未读数据库操作
		dbHelper = new IM_DBHelper(this, GlobalVar.IM_DB_version);
		// LoadDepartInfo reads preferences synchronously, so its 102 message is queued before the
		// network thread starts.
		LoadDepartInfo();
		getDeparts();
	}
	
	//保存部门信息
	private void SaveDepartInfo(String jsonString) {
		SharedPreferences info_preferences=getSharedPreferences("departInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor=info_preferences.edit();
		// The key must match the one read in LoadDepartInfo. commit() writes synchronously on the
		// main thread.
		editor.putString("depart_info_json", jsonString);
		editor.commit();
	}
	
	//加载部门信息
	private void LoadDepartInfo() {
		// 本地加载人员信息
		SharedPreferences info_preferences=getSharedPreferences("departInfo", MODE_PRIVATE);
		// null means nothing has been cached yet, for example on first launch; only the network
		// path then fills the list.
		String depart_info_json= info_preferences.getString("depart_info_json", null);
		if(depart_info_json!=null){		
			HttpServer server=new HttpServer();
			departMent_Items=server.getDepartMent_Items(depart_info_json);
			if(departMent_Items!=null){
				handler.obtainMessage(102).sendToTarget();
			}
		}
	}
	
	//网络获取部门信息
	private void getDeparts() {
		final HttpServer server=new HttpServer();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString=server.getData(departUrl);
				// A null body and a JSON that getDepartMent_Items cannot turn into a list both end
				// in message 101.
				if(jsonString!=null){
					ArrayList<IM_DepartMent_Item> items=server.getDepartMent_Items(jsonString);
					if(items!=null){
						departMent_Items=items;
						handler.obtainMessage(100, jsonString).sendToTarget();
					}
					else{
						handler.obtainMessage(101).sendToTarget();
					}
				}else {
					handler.obtainMessage(101).sendToTarget();
				}
			}
		}).start();		
	}
	
	/**
	 * Fills three parallel arrays, with index i taken from departMent_Items.get(i), so
	 * getPersonItem can pair department, content and card number by index.
	 */
	private void InitNamesAndDeparts() {
		cardNumbers = new String[departMent_Items.size()];
		departments = new String[departMent_Items.size()];
		department_instructions = new String[departMent_Items.size()];
		for(int i=0;i<departMent_Items.size();i++){
			IM_DepartMent_Item item=departMent_Items.get(i);
			Log.d("item", item.toString());
			cardNumbers[i]=item.getCardNumber();
			departments[i]=item.getDepartmentName();
			department_instructions[i]=item.getContent();
		}
		//将组成员保存起来
		GlobalVar.ids=new ArrayList<String>();
		GlobalVar.departnames=new ArrayList<String>();
		for(int i=0;i<cardNumbers.length;i++){
			GlobalVar.ids.add(cardNumbers[i]);
		}
		for(int i=0;i<departments.length;i++){
			GlobalVar.departnames.add(departments[i]);
		}
	}

	/**
	 * index must be below departMent_Items.size(), or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private PersonChildItem getPersonItem(int index) {		
		return new PersonChildItem(
				departments[index], department_instructions[index], cardNumbers[index]);
	}
	
	private void SetMsg(){		
		// 重新加载时先清空旧的分组，避免重复
		mChildItems.clear();
		mParentItems.clear();
		// Reads items 0 to 12, so departMent_Items must hold at least 13 entries; any entries
		// after index 12 are not shown.
		PersonChildItem m1=getPersonItem(0);
		PersonChildItem m2=getPersonItem(1);
		PersonChildItem m3=getPersonItem(2);
		PersonChildItem m4=getPersonItem(3);
		PersonChildItem m5=getPersonItem(4);
		PersonChildItem m6=getPersonItem(5);
		PersonChildItem m7=getPersonItem(6);
		PersonChildItem m8=getPersonItem(7);
		PersonChildItem m9=getPersonItem(8);
		PersonChildItem m10=getPersonItem(9);
		PersonChildItem m11=getPersonItem(10);
		PersonChildItem m12=getPersonItem(11);
		PersonChildItem m13=getPersonItem(12);
		List<PersonChildItem> l1=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l2=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l3=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l4=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l5=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l6=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l7=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l8=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l9=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l10=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l11=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l12=new ArrayList<PersonChildItem>();
		List<PersonChildItem> l13=new ArrayList<PersonChildItem>();
		l1.add(m1);l2.add(m2);l3.add(m3);l4.add(m4);l5.add(m5);l6.add(m6);
		l7.add(m7);l8.add(m8);l9.add(m9);l10.add(m10);l11.add(m11);l12.add(m12);
		l13.add(m13);
		mChildItems.add(l1);mChildItems.add(l2);mChildItems.add(l3);mChildItems.add(l4);
		mChildItems.add(l5);mChildItems.add(l6);mChildItems.add(l7);mChildItems.add(l8);
		mChildItems.add(l9);mChildItems.add(l10);mChildItems.add(l11);mChildItems.add(l12);
		mChildItems.add(l13);
		// Group labels are fixed and matched by position: item i from the server appears under the
		// i-th label added below, so the server order must follow this label order.
		PersonParentItem p1=new PersonParentItem("学校办公室", Integer.toString(l1.size()));
		PersonParentItem p2=new PersonParentItem("黄家湖校区综合办公室", Integer.toString(l2.size()));
		PersonParentItem p4=new PersonParentItem("学生工作处", Integer.toString(l4.size()));
		PersonParentItem p5=new PersonParentItem("团委", Integer.toString(l4.size()));
		PersonParentItem p6=new PersonParentItem("研究生院", Integer.toString(l4.size()));
		PersonParentItem p7=new PersonParentItem("教务处", Integer.toString(l4.size()));
		PersonParentItem p8=new PersonParentItem("财务处", Integer.toString(l4.size()));
		PersonParentItem p9=new PersonParentItem("保卫处", Integer.toString(l4.size()));
		PersonParentItem p10=new PersonParentItem("图书馆",Integer.toString(l4.size()));
		PersonParentItem p11=new PersonParentItem("档案馆", Integer.toString(l4.size()));
		PersonParentItem p12=new PersonParentItem("现代教育信息中心", Integer.toString(l4.size()));
		PersonParentItem p13=new PersonParentItem("后勤集团", Integer.toString(l4.size()));
		PersonParentItem p14=new PersonParentItem("开发团队", Integer.toString(l4.size()));
		mParentItems.add(p1);
		mParentItems.add(p2);
		mParentItems.add(p4);
		mParentItems.add(p5);
		mParentItems.add(p6);
		mParentItems.add(p7);
		mParentItems.add(p8);
		mParentItems.add(p9);
		mParentItems.add(p10);
		mParentItems.add(p11);
		mParentItems.add(p12);
		mParentItems.add(p13);
		mParentItems.add(p14);
	}
	
	private void InitView(){
		// Called again on every reload, so a new adapter is bound to the same mParentItems and
		// mChildItems lists.
		myListView = (ExpandableListView) findViewById(R.id.person_list);
		// null removes the default expand arrow.
		myListView.setGroupIndicator(null);
		mAdapter = new MyExpandableListAdapter(context, mParentItems, mChildItems);
		mAdapter.setOnItemButtonClickListener(this);
		myListView.setAdapter(mAdapter);
	}
	/*
	 * 点击查询
	 */
	private void doInquirySubAccout(String userId) {
		// A null return means the contact is not stored locally.
		// 查询数据库
		 SubAccount subAccount = dbHelper.getContact(userId);
		 if (subAccount != null) {
				Log.d("doInquirySubAccout", "数据库中account不为空");
				toChartActivity(subAccount);
			}else {
				Log.d("doInquirySubAccout", "数据库中account为空");
				// 数据库中没有查到此人信息，向服务器查询
				BaseServerHelper helper=new BaseServerHelper(BaseServerHelper.URL_TYPE.TYPE_QUERY_SUBACCOUNT,
								BaseServerHelper.SEND_METHOD.SEND_METHOD_POST,userId);
				// The answer arrives in OnURLSendSucceed, which stores it and then opens the chat,
				// so the next click for this user is served from the database.
				helper.setOnURLSendCompeletedListener(this);
				helper.sendURL();
			}
	}
	private void doAddToDataBase(SubAccount subAccount){
		dbHelper.AddColumn(subAccount);
	}

	/*
	 * 网络返回的监听
	 */
	@Override
	public void OnURLSendCompeleted(BaseServerHelper.SEND_METHOD send_method, BaseServerHelper.URL_TYPE url_type,
			String result) {
	}

	@Override
	public void OnURLSendError(BaseServerHelper.URL_TYPE url_type, String errorMsg) {
	}

	@Override
	public void OnURLSendSucceed(BaseServerHelper.URL_TYPE url_type, SubAccount resultAccount,
			ArrayList<SubAccount> contacts) {
		doAddToDataBase(resultAccount);
		toChartActivity(resultAccount);
	}
	
	 //单聊    type=0
	 //匿名单聊 type=1
	private void toChartActivity(SubAccount resultAccount){
		// Reads nameString, ipString and type_chat as set by the latest OnItemButtonClick,
		// including when called after a server reply. The unread count for this sipCode and chat
		// type is cleared before the chat opens.
		int unReadCount = dbHelper.getUnReadCount(resultAccount.sipCode, type_chat);
		dbHelper.clearUnReadCountMsg(resultAccount.sipCode, type_chat);
		Intent intent = new Intent();
		intent.putExtra("unReadCount", unReadCount);
		if(type_chat==MyExpandableListAdapter.TYPE_CONVERSATION_QUIRY)
			intent.putExtra("chat_name", nameString);
		else if(type_chat==MyExpandableListAdapter.TYPE_CONVERSATION_ANONY)
			intent.putExtra("chat_name", nameString+"（匿名消息）");
		intent.putExtra("chat_ip", ipString);
		intent.putExtra("voipCode", resultAccount.sipCode);
		intent.putExtra("type", type_chat);
		intent.setClass(context, DepartOnlineChatFaceActivity.class);
		startActivity(intent);
	}

	@Override
	public void OnItemButtonClick(View v, int type, int groupPosition,
			int childPosition) {
		Log.d("groupPosition", groupPosition+"");
		Log.d("childPosition", childPosition+"");
		Log.d("type",type+"");
		// The clicked contact and chat type go into fields, because the server lookup may answer
		// after this method returns.
		nameString=mChildItems.get(groupPosition).get(childPosition).getName();
		ipString=mChildItems.get(groupPosition).get(childPosition).getIp();
		//type=0    代表单聊
		//type=1    代表匿名单聊
		type_chat=type;
		// Chatting with yourself is refused whatever the type.
		if(ipString.equals(GlobalVar.userid)){
			Toast.makeText(this, "违背原则：不能与自己聊天！", Toast.LENGTH_SHORT).show();
		}
		//如果选择的点击的type为1（匿名）且在同一个部门中，不允许聊天
		else if(type==MyExpandableListAdapter.TYPE_CONVERSATION_ANONY && GlobalVar.ids.contains(GlobalVar.userid) 
				&& GlobalVar.ids.contains(ipString)){
			Toast.makeText(this, "违背原则：同为部门中的人不能互发匿名消息！", Toast.LENGTH_SHORT).show();
		}
		else{
			// Plain chat between two members is allowed; only the anonymous case above is blocked.
			Log.d("ipString", ipString);
			doInquirySubAccout(ipString);
		}
	}
}
