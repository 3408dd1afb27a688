/*
 * Home grid of nine campus entries. nameList and icoList are paired by index into GridItems, shown
 * through GridAdapter, and a tap dispatches on position to a screen. The department-online entry
 * first requests a sub-account: doRequireSubAccount shows a progress dialog and posts through
 * BaseServerHelper with this activity as listener. The success and error callbacks post a message
 * to handler, which dismisses the dialog and shows a toast, and on success opens
 * DepartOnlineBodyActivity. On success the sub-account is put in GlobalVar and saved through
 * SharedPreferenceUtils before the message is posted.
 */
package com.example.smartschool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.adapter.GridAdapter;
import com.bean.GridItem;
import com.brabeRia.MyGridView;
import com.server.BaseServerHelper;
import com.server.GlobalVar;
import com.server.SysApplication;
import com.synelix.sdk.core.setup.SubAccount;
import com.zalneren.SharedPreferenceUtils;
import com.ui.departmentonline.DepartOnlineBodyActivity;
import com.ui.library.LibraryServiceActivity;
import com.ui.studenthome.Student_Credit_Activity;

import java.util.ArrayList;

public class ViewPage1Activity extends Activity implements BaseServerHelper.OnURLSendCompeletedListener{
	private GridAdapter gridAdapter;
	/**
	 * The array order is the grid order the click switch tests, e.g. index 6 is the entry that
	 * requests a sub-account. icoList must have at least as many entries, since getGridData reads
	 * both with the same index.
	 */
	private String []nameList=new String []{"校园新闻","校园公告","学校概况","学生之家","校园服务","办事指南","部门在线","图书服务","学生选课"};
    private int []icoList=new int []{R.drawable.meetico,R.drawable.meeting_ico2,
    		R.drawable.about_school,R.drawable.meeting_ico3,R.drawable.meeting_ico6,
    		R.drawable.meeting_ico7,R.drawable.meeting_ico28, R.drawable.meeting_ico11,R.drawable.meeting_icon9};
    private Context context;
    private ProgressDialog mDialog;
    
    private MyGridView gridView;
	 private SharedPreferenceUtils sharedPreferenceUtils;
	 private ArrayList<GridItem> gridData;
	 private static final String QQ_MALL_PACKAGENAME = "com.tencent.androidqqmail";
	    private static final String QQ_MAIL_DOWNLOAD_URL = "http://gdown.baidu.com/data/wisegame/b85beee6c31cc47a/QQyouxiang_703619.apk";
	
	/**
	 * The what codes that the server callbacks send to handler.
	 */
	private static final int SUCCEED_TO_GAIN_SUBACCOUNT=1;
	private static final int FAILED_TO_GAIN_SUBACCOUNT=2;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_viewpage1);
        SysApplication.getInstance().addActivity(this);
        mDialog=new ProgressDialog(this);
    	mDialog.setMessage("获取子账号中...");
    	mDialog.setCancelable(true);
        
        context =this.getApplicationContext();
        sharedPreferenceUtils=new SharedPreferenceUtils(this);
        gridView = (MyGridView) findViewById(R.id.mygridview);
            // Must run before the adapter is built, because GridAdapter is given gridData.
            getGridData();
        gridAdapter=new GridAdapter(context, gridData);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GridItem item = gridData.get(position);
				Intent intent = new Intent();
				// Position is the index into nameList. 4 falls through to default and does nothing.
				switch (position) {
				case 0:
					intent.setClass(ViewPage1Activity.this,NewsListActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(ViewPage1Activity.this,GetJobSchoolActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(ViewPage1Activity.this,CampusCultureActivity.class);
					startActivity(intent);
					break;
				case 3:
					startActivity(new Intent(ViewPage1Activity.this, Student_Credit_Activity.class));
					break;
				case 5:
					startActivity(new Intent(ViewPage1Activity.this, ComprehensiveServiceActivity.class));
					break;
				case 6:
					doRequireSubAccount();
					break;
				case 7:
					startActivity(new Intent(ViewPage1Activity.this,LibraryServiceActivity.class));
					break;
				case 8:
					startActivity(new Intent(ViewPage1Activity.this, SelectCourseActivity.class));
					break;
				default:
					break;
				}
			}
        });
        
    }
    
	// Checks whether the given package is installed on the device
	public static boolean isPackageNameExisit(Context context, String pkgName){
		boolean exist = false;
		if (!TextUtils.isEmpty(pkgName)) {
			try{
				context.getPackageManager().getApplicationInfo(pkgName, 0);
				exist = true;
			} catch(Exception e){
				exist = false;
			}
		}
		return exist;
	}
	 /**
	  * Created during construction on the UI thread, so it is tied to the main looper. Posting to
	  * it moves the toast and the activity start onto the UI thread, whatever thread the helper
	  * calls back on.
	  */
	 private Handler handler =new Handler(){
		  public void handleMessage(Message msg) {
			  switch (msg.what) {
			  	case SUCCEED_TO_GAIN_SUBACCOUNT://获取成功
			  		mDialog.dismiss();
			  		Toast.makeText(getApplicationContext(), "获取子账号成功！", Toast.LENGTH_LONG).show();
				    // This reads the account that OnURLSendSucceed stored before posting this
				    // message.
				    Log.d("IM_userid", GlobalVar.subAccount.accountSid);
				    Log.d("IM_VOIP", GlobalVar.subAccount.sipCode);
				    Intent intent = new Intent();
					intent.setClass(ViewPage1Activity.this , DepartOnlineBodyActivity.class);
					startActivity(intent);
				  	break;
			  	case FAILED_TO_GAIN_SUBACCOUNT: //获取失败
			  		mDialog.dismiss();
			  		Toast.makeText(getApplicationContext(), "获取子账号失败！", Toast.LENGTH_LONG).show();
				    break;
			  }
			  
		  }
	  };
	  
	  private void doRequireSubAccount(){
			// The dialog is shown before sending so that it covers the whole request, and both
			// callback paths dismiss it.
			mDialog.show();
			BaseServerHelper helper = new BaseServerHelper(BaseServerHelper.URL_TYPE.TYPE_APPLY_SUBACCOUNT,
					BaseServerHelper.SEND_METHOD.SEND_METHOD_POST, GlobalVar.userid);
			// The listener is registered before sendURL so the helper has it when the request
			// finishes.
			helper.setOnURLSendCompeletedListener(this);
			helper.sendURL();
	  }

	//获取九宫格的数据
	  private void getGridData(){
		  gridData=new ArrayList<GridItem>();
		  for (int i=0;i<nameList.length;i++){
			  GridItem gridItem=new GridItem();
			  gridItem.setGridName(nameList[i]);
			  gridItem.setGridImgDrawable(icoList[i]);
			  gridData.add(gridItem);
		  }
		 
	  }

	@Override
	public void OnURLSendCompeleted(BaseServerHelper.SEND_METHOD method, BaseServerHelper.URL_TYPE type,
			String result) {
		
	}


	@Override
	public void OnURLSendError(BaseServerHelper.URL_TYPE type, String errorMsg) {
		// The error path only dismisses the dialog and shows the failure toast; errorMsg is not
		// shown.
		handler.obtainMessage(FAILED_TO_GAIN_SUBACCOUNT).sendToTarget();
	}


	@Override
	public void OnURLSendSucceed(BaseServerHelper.URL_TYPE type, SubAccount resultAccount,
			ArrayList<SubAccount> contacts) {
		// Order matters: store the account, persist it, then notify, so the handler can log
		// GlobalVar.subAccount.
		GlobalVar.subAccount=resultAccount;
		sharedPreferenceUtils.StoreUserInfo();
		handler.obtainMessage(SUCCEED_TO_GAIN_SUBACCOUNT).sendToTarget();
	}



	
}
