package com.zalneren;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.server.GlobalVar;

//自定义一个 SharedPrefrenceUtils 类 方便存储用户登录数据
public class SharedPreferenceUtils {
	private Context mContext;
	private SharedPreferences sharedPreferences;
	private boolean isLogin;
	
	public SharedPreferenceUtils(Context context){
		this.mContext = context;
	}
	
	//初始化                          SharePrefrence
	private void InitSharedPrefrence(){
		sharedPreferences = mContext.getSharedPreferences("im_userInfo",Context.MODE_PRIVATE);
	}
	
	//读取用户数据到全局变量
	public void GetUserInfo(){
		InitSharedPrefrence();
		
		isLogin = sharedPreferences.getBoolean("isLogin",false);
		
		GlobalVar.isLogin = isLogin;
		
		GlobalVar.subAccount.accountSid = sharedPreferences.getString("subAccount","");
		
		GlobalVar.subAccount.authToken = sharedPreferences.getString("subToken","");
		
		GlobalVar.subAccount.dateCreated = sharedPreferences.getString("dateCreated","");
		
		GlobalVar.subAccount.sipCode = sharedPreferences.getString("voipAccount","");
		
		GlobalVar.subAccount.sipPwd = sharedPreferences.getString("voipPwd","");
	}
	
	//存储用户数据
	public void StoreUserInfo(){
		InitSharedPrefrence();
		
		Editor editor = sharedPreferences.edit();
		
		GlobalVar.isLogin = true;  //登录过后isLogin就是true
		
		this.isLogin=true;
		
		editor.putBoolean("isLogin", true);
		
		editor.putString("subAccount", GlobalVar.subAccount.accountSid);  //分账号的id
		
		editor.putString("subToken", GlobalVar.subAccount.authToken);   //分账号的token
		
		editor.putString("dateCreated", GlobalVar.subAccount.dateCreated);  //创建的时间
		
		editor.putString("voipAccount", GlobalVar.subAccount.sipCode);      //分账号的sip账号
		
		editor.putString("voipPwd", GlobalVar.subAccount.sipPwd);  //分账号的sip密码
		
		editor.commit();
	}
	
	public void clearUserInfo(){
		InitSharedPrefrence();
		
		Editor editor = sharedPreferences.edit();
		
		editor.clear();
		
		editor.commit();
	}
	

	/**获取登录状态**/
	public boolean getLogin() {
		return this.isLogin;
	}
}
