/*
 * Runs the login screen: it reads a job number and password, encodes the password with ZfCoder,
 * makes plus signs URL-safe, and fetches the login result on a background thread. The result comes
 * back to the main thread as message codes on handler. On success the handler stores the user
 * fields in GlobalVar and the "userinfo" preferences, starts push alias setup and the IM
 * sub-account step, starts IMService and finishes. Push results arrive through mTagAliasCallback,
 * which either records a flag or schedules a retry. The IM step either asks BaseServerHelper for a
 * new sub-account, answered through the OnURLSend callbacks, or reports success straight away.
 */
package com.example.smartschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.server.BaseServerHelper;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.server.SysApplication;
import com.server.ZfCoder;
import com.synelix.sdk.core.setup.SubAccount;
import com.zalneren.SharedPreferenceUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends Activity implements
		BaseServerHelper.OnURLSendCompeletedListener{
	private EditText passwordEditText;
	private EditText usernameEditText;
	private TextView forgetTextView;

	private String username;
	private String password;
	private String encryptedPassword;
	private String userid;
	private String companyid;
	private String type;
	
	private ProgressDialog dialog;

	/**
	 * Read from SharedPreferenceUtils in IM_Login; getUserName clears it when the typed name
	 * differs from the stored sub-account name, which forces a new sub-account request.
	 */
	private boolean isLogin;//是否已有IM子账号登录信息
	private boolean isSuccessedLogin = false;
	
	public static final int RESULT_CODE_FOR_LOGIN = 1;//登录返回码

	private SharedPreferences sharedPreferences;// 共享数据，用来保存用户信息
	private SharedPreferenceUtils sharedPreferenceUtils;// 共享数据工具类

	//IM
	public final int FAILED_TO_GET_SUBACCOUNT = 105;
	/**
	 * 105 and 106 are posted by the IM step and its BaseServerHelper callbacks; the handler only
	 * logs on 106.
	 */
	public final int SUCCEED_TO_GET_SUBACCOUNT = 106;
	public final int SHOW_JSON_MSG = 108; 
	//推送
	private final int INIT_JPUSH= 10000;
	/**
	 * Posted whenever the push library returns a nonzero code; the handler answers it with another
	 * attempt ten seconds later.
	 */
	private final int INIT_JPUSH_FAILURE = 10001;
	private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
        SysApplication.getInstance().addActivity(this); 
        
		sharedPreferenceUtils = new SharedPreferenceUtils(this);
		
		usernameEditText = (EditText) findViewById(R.id.phoneNum);
		passwordEditText = (EditText) findViewById(R.id.password);
		
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//忘记密码
		forgetTextView = (TextView) findViewById(R.id.forgetpassword);
		forgetTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] items = new String[] { "拨打管理员电话", "直接找回密码" };
				AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this).setTitle("找回密码").setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {// 拨打管理员电话
									try {
										Intent intent = new Intent(
												Intent.ACTION_DIAL,
												Uri.parse("tel:12300000000"));
										startActivity(intent);
									} catch (Exception e) {
										Toast.makeText(
												getApplicationContext(),
												"拨打电话不成功", Toast.LENGTH_SHORT)
												.show();
									}
								} else {// 直接找回密码
									Intent intent = new Intent(LoginActivity.this, RegetPasswordActivity.class);
									startActivity(intent);
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null);
				adb.show();
			}
		});
		
		//登入
		TextView textView = (TextView) findViewById(R.id.confirm);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					login();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	////////////登录、找回密码///////////////////
	private void login() throws NoSuchAlgorithmException {
		
		 // The progress dialog is shown before input is checked, so every later branch, including
		 // the empty-input and error branches, must dismiss it.
		 dialog = ProgressDialog.show(this, " 登入中", "", true, true);
		
		username = usernameEditText.getText().toString().trim();	//获取用户账号
		password = passwordEditText.getText().toString().trim();	//获取用户密码
		// The check runs after trim, so an input of only spaces counts as empty.
		if(username.equals("") || password.equals("")){
			Toast.makeText(getApplicationContext(), "请将信息输入完整", Toast.LENGTH_SHORT)
				 .show();
			dialog.dismiss();
		}else{
			encryptedPassword  = ZfCoder.encryptkey(password).trim();
			// Runs after encryption, because a literal '+' in a query string would be read as a
			// space.
			encryptedPassword = rechange(encryptedPassword);
					Runnable runnable = new Runnable(){  
						@Override  
						public void run() {  
							HttpServer httpServer = new HttpServer();
							String url = GlobalVar.schoolip+"?jobnum="+username+"&password="+encryptedPassword;
							// A null result is treated as a network failure (code 101); any
							// non-null body goes to code 100 for parsing.
							String json = httpServer.getData(url);
							if(json != null)
								handler.sendMessage(handler.obtainMessage(100, json));
							else
								handler.sendMessage(handler.obtainMessage(101));						
						}  
					};  
					// The network call runs off the UI thread; its only way back is the handler.
					new Thread(runnable).start();
		}		
	}
	
	/**
	 * Created during field initialisation on the main thread, so every case below runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//登录
			if(msg.what == 100){
				String resultString = (String) msg.obj;
				Log.i("LoginInfo","resultString length:"+resultString.length());
				// Any body longer than nine characters is treated as a successful login; nine or
				// fewer is shown as a wrong username or password.
				if(resultString.length() > 9){
					try {
						JSONObject jsonObject = new JSONObject(resultString);
						//username 和 password 和 userid 全局定义了
						GlobalVar.userid = usernameEditText.getText().toString().trim();
						GlobalVar.username = jsonObject.optString("username");
						GlobalVar.password = jsonObject.optString("password");
						//极光推送设置别名
						JPushInterface.setAlias(LoginActivity.this, usernameEditText.getText().toString().trim(), new TagAliasCallback() {
							
							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
								Log.i("JPush111", "Jpush status: "+code+alias);
							}
						});
						//存用户信息进sharepreference
						SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("userid", GlobalVar.userid);
						editor.putString("username", GlobalVar.username);
						editor.putString("password", GlobalVar.password);
						editor.commit();
						//设置推送别名和标签
						initJpush();
						//IM登录
						IM_Login();
						startService(new Intent(LoginActivity.this, com.ui.departmentonline.IMService.class));
						Toast.makeText(getApplicationContext(), "登入成功", Toast.LENGTH_SHORT)
								.show();
						isSuccessedLogin = true;
						finish();
					} catch (Exception e) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "解析json错误", Toast.LENGTH_SHORT)
						.show();
					}	
				}
				else{
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT)
						.show();			
				}
			}else if(msg.what == 101){
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "网速不给力", Toast.LENGTH_SHORT)
				.show();
			}else if(msg.what == 110){
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "登入成功", Toast.LENGTH_SHORT)
						   .show();
				finish();
			}else if(msg.what == 111){
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "推送设置不成功", Toast.LENGTH_SHORT)
						.show();
				
				Intent intent = new Intent(LoginActivity.this,StartActivity2.class);
				startActivity(intent);
				finish();
			}else if(msg.what == 103){
				Toast.makeText(getApplicationContext(), "注册贴吧成功", Toast.LENGTH_SHORT)
				.show();
			}else if(msg.what == 104){
				Toast.makeText(getApplicationContext(), "注册贴吧成功", Toast.LENGTH_SHORT)
				.show();
			//IM登录回调
			}else if(msg.what == SUCCEED_TO_GET_SUBACCOUNT){
				Log.d("IM_userid", GlobalVar.subAccount.accountSid);
				Log.d("IM_VOIP", GlobalVar.subAccount.sipCode);
			}else if(msg.what == FAILED_TO_GET_SUBACCOUNT){
			}else if (msg.what == SHOW_JSON_MSG) {
				String msgText = (String) msg.obj;
				Toast.makeText(getApplicationContext(), msgText, Toast.LENGTH_LONG).show();
				
		    //获取用户身份
			} else if (msg.what == 122) {
				String responseData = (String) msg.obj;
				GlobalVar.usertype = responseData.trim();

				SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("usertype", GlobalVar.usertype);
				editor.commit();

			} else if (msg.what == INIT_JPUSH) {
				SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("set_jpush", "1");
				editor .commit();
				 
			} else if (msg.what == INIT_JPUSH_FAILURE) {
				// The delayed object runs on the main thread; the Thread is used only as a
				// Runnable and is never started. Each new failure schedules another attempt, so
				// retries repeat every ten seconds until the callback returns code 0.
				handler.postDelayed(new Thread(new Runnable() {
				@Override
				public void run() {
					JPushInterface.setAliasAndTags(LoginActivity.this,
							username, null, mTagAliasCallback);
				}
				}), 1000 * 10);
			 }
		}
	};
/*
 * 将密文中的“+”转义为“%2B”，以便放入URL
 */
	public String rechange(String bef){
		// The limit -1 keeps trailing empty parts, so a trailing '+' is not lost. Example: "a+b+"
		// splits to ["a","b",""] and is rebuilt as "a%2Bb%2B".
		String[] sp = bef.split("\\+", -1);
		String result = sp[0];
		for(int i = 1; i < sp.length; i++){
			result = result + "%2B";
			result = result + sp[i];
		
		}
		return result;
	}
	
	
	/*
	 * 请求注册贴吧，服务器返回"1"表示成功
	 */

	public void registTieba(){
		// Reads the shared GlobalVar fields on the worker thread. A body of exactly "1" posts 103;
		// anything else, null included, posts 104 with the body.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				username = GlobalVar.username;
				userid = GlobalVar.userid;
				companyid = GlobalVar.companyid;
				HttpServer httpServer = new HttpServer();
				String url = "http://203.0.113.10:8089/client/adduser?"+"username="+username+"&userid="+userid+"&companyid="+companyid;
				String json = httpServer.getData(url);
				if("1".equals(json)){
					handler.sendMessage(handler.obtainMessage(103, json));
				}
				else{
					handler.sendMessage(handler.obtainMessage(104, json));
				}
				
			}
		};
		new Thread(runnable).start();
	}
	
	/*
	 * 获取用户类型
	 */
	private void getUserType(){
		// Copies are made before the thread starts. If userid is null, no message is sent at all.
		username = GlobalVar.username;
		userid = GlobalVar.userid;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (userid != null) {
					HttpServer httpServer = new HttpServer();
					String url = "http://203.0.113.10:88/SchoolData/getTypeId?jobnum="
							+ userid;
					String json = httpServer.getData(url);
					if (json != null)
						{
						Log.i("TAG", json);
						handler.sendMessage(handler.obtainMessage(122, json));
						}
					else
						handler.sendMessage(handler.obtainMessage(104, json));
				}
			}
		};
		new Thread(runnable).start();
	}
	
	//////////////////////IM登录/////////////////////////
	private void IM_Login(){
		// isLogin comes from the stored preferences; getUserName may reset it before the branch
		// below.
		sharedPreferenceUtils.GetUserInfo();	// 获取用户信息
		isLogin = sharedPreferenceUtils.getLogin();// 获取isLogin
		getUserName();
		// 如果是第一次登录或身份改变则需要调用一次applySubAccount获取新的子账号信息
		if (!isLogin) {
			// POSTs a sub-account request for the typed name. The answer arrives in
			// OnURLSendSucceed or OnURLSendError on this activity.
			BaseServerHelper IM_serverHelper = new BaseServerHelper(
					BaseServerHelper.URL_TYPE.TYPE_APPLY_SUBACCOUNT,
					BaseServerHelper.SEND_METHOD.SEND_METHOD_POST, userName);
			IM_serverHelper.setOnURLSendCompeletedListener(this);
			IM_serverHelper.sendURL();			
		} 
		else {			
			// A stored sub-account for the same name skips the request and reports success
			// directly.
			handler.obtainMessage(SUCCEED_TO_GET_SUBACCOUNT).sendToTarget();			
		}
		
	}
	
	private void getUserName() {
		userName = usernameEditText.getText().toString().trim();
		passwordEditText.getText().toString().trim();
		if (isLogin) { // 账号改变时需要重新申请子账号
			// When isLogin is true, GlobalVar.subAccount must already be set, since its
			// friendlyName is read here.
			if (!userName.equals(GlobalVar.subAccount.friendlyName)) {
				isLogin = false;
			}
		}
	}
	
	
	@Override
	public void OnURLSendCompeleted(BaseServerHelper.SEND_METHOD sendMethod, BaseServerHelper.URL_TYPE urlType,
			String response) {
		
	}

	@Override
	public void OnURLSendError(BaseServerHelper.URL_TYPE urlType, String errorMsg) {
		handler.obtainMessage(FAILED_TO_GET_SUBACCOUNT).sendToTarget();
	}

	@Override
	public void OnURLSendSucceed(BaseServerHelper.URL_TYPE urlType, SubAccount resultAccount,
			ArrayList<SubAccount> resultContact) {
		// The new account is published to GlobalVar before StoreUserInfo is called, so that call
		// can persist it.
		GlobalVar.subAccount = resultAccount;
		sharedPreferenceUtils.StoreUserInfo(); // 保存子账号信息
		handler.obtainMessage(SUCCEED_TO_GET_SUBACCOUNT).sendToTarget();
	}
	
	 private void initJpush() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a new thread. The result is delivered to mTagAliasCallback, whose codes
				// drive the INIT_JPUSH messages.
				JPushInterface.setAliasAndTags(LoginActivity.this, username,
						null, mTagAliasCallback);
			}
		}).start();
	}
	
	/**
	 * Code 0 means the alias was set and marks push as done; every other code leads to the
	 * ten-second retry in the handler.
	 */
	private final TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			switch (code) {
			case 0:
				handler.sendEmptyMessage(INIT_JPUSH);
				break;
				
			default:
				handler.sendEmptyMessage(INIT_JPUSH_FAILURE);
				break;
			}
		}
	};
}
