/*
 * Starts the IM SDK and logs in. init registers a new helper as the init listener. When the SDK
 * calls onInitialized, the helper builds login parameters from GlobalVar and calls ECDevice.login,
 * then receives connection events and turns them into broadcasts. GlobalVar.subAccount must
 * already hold the account data when onInitialized runs, because it is read at that moment.
 */
package com.ui.departmentonline;

import android.content.Context;
import android.content.Intent;

import com.server.GlobalVar;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;

/**
 * 云通讯 SDK：初始化后用 GlobalVar.subAccount 登录，IMChattingHelper 接收消息；
 * 连接成功广播 "yuninited"，连接失败或掉线广播 "com.synelix.example.ECDemo_logout"。
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {
	private final Context mContext;

	private SDKCoreHelper(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		ECDevice.initial(context, new SDKCoreHelper(context));
	}

	public static ECChatManager getECChatManager() {
		return ECDevice.getECChatManager();
	}

	@Override
	public void onInitialized() {
		ECInitialize params = new ECInitialize();
		params.restServer = GlobalVar.imRestServer;
		params.voipAccount = GlobalVar.subAccount.sipCode;
		params.subAccountSid = GlobalVar.subAccount.accountSid;
		params.subToken = GlobalVar.subAccount.authToken;
		params.chatReceiveListener = IMChattingHelper.getInstance();
		params.connectListener = this;
		// Also stored in the static DepartOnlineBodyActivity.params before login starts.
		DepartOnlineBodyActivity.params = params;
		ECDevice.login(params);
	}

	@Override
	public void onConnect() {
		// Sent through the context given to init; receivers of "yuninited" learn that the login
		// connected.
		mContext.sendBroadcast(new Intent("yuninited"));
	}

	@Override
	public void onDisconnect(ECError error) {
		// Fires both for a failed connection and for a later disconnect, whatever the error value.
		mContext.sendBroadcast(new Intent("com.synelix.example.ECDemo_logout"));
	}
}
