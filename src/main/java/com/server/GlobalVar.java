/*
 * Holds process-wide mutable state as public static fields: server base URLs, the logged-in user,
 * IM account data, chat state and device size. initGlobalvar reloads the user fields from the
 * "userinfo" preferences and points cacheFile at the app cache folder. isInfoGCBySystem treats a
 * null userid as lost state, so callers such as the start screen call initGlobalvar before
 * checking it. No field is synchronized or volatile.
 */
package com.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.bean.MsgItem;
import com.synelix.sdk.core.setup.SubAccount;
import com.zalneren.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局变量：登录用户、IM 子账号、聊天状态，以及各服务器地址（设置项，默认值为代码原先写定的地址）。
 */
public class GlobalVar {
	// 服务器地址
	public static String phpServer = "http://203.0.113.10:8090";
	public static String schoolDataServer = "http://203.0.113.10:88";
	public static String tiebaServer = "http://203.0.113.10:8089";
	public static String xuankeServer = "http://203.0.113.10";
	public static String repairServer = "http://203.0.113.1:8090";
	public static String jobServer = "http://203.0.113.75:88";
	public static String pictureServer = "http://203.0.113.20:8091";
	public static String newsServer = "http://203.0.113.20:8080";
	public static String imRestServer = "https://sandboxapp.cloopen.com:8883";
	public static String xmppHost = "203.0.113.10";
	/**
	 * Standard XMPP client port.
	 */
	public static int xmppPort = 5222;
	public static String xmppServiceName = "im.example";
	/** 登录地址 */
	public static String schoolip = "http://203.0.113.10:88/SchoolData/login";

	// 用户
	public static String userid;
	public static String username;
	public static String password;
	public static String usertype;
	public static String companyid = "1";

	// IM 主账号与应用
	public static String IM_mainAccount = "aaf98f8948ba1b4f0148c2e9b7f80262";
	public static String IM_mainToken = "b64a10d08aef4bdcb8bbd2e3f44e6c1e";
	public static String appId = "8a48b5514a4d4f62014a5b5d8a0a04c2";
	/**
	 * Its sipCode, accountSid and authToken are what SDKCoreHelper.onInitialized passes to the IM
	 * login.
	 */
	public static SubAccount subAccount = new SubAccount();
	public static boolean isLogin;
	public static int IM_DB_version = 1;
	public static int Student_DB_version = 1;

	// 聊天
	public static String presentChatPerson;
	public static int presentChatType = -1;
	public static boolean isChatFaceOnTop;
	public static boolean isLoginXMPP;
	/**
	 * Static maps and lists, so their entries last across screens for the life of the process.
	 */
	public static Map<String, List<MsgItem>> chatMsgListMap = new HashMap<String, List<MsgItem>>();
	public static Map<String, String> chatlines = new HashMap<String, String>();
	public static ArrayList<String> ids = new ArrayList<String>();
	public static ArrayList<String> departnames = new ArrayList<String>();

	// 设备与缓存
	public static String cacheFile = "/sdcard/smartschool/cache";
	/**
	 * Fallback screen size that PictureServer2 divides to size large images; nothing in this class
	 * updates it.
	 */
	public static int deviceWidth = 480;
	public static int deviceHeight = 800;

	/** 静态数据被系统回收时 userid 变为空 */
	public static boolean isInfoGCBySystem() {
		// Any null userid counts, whether there was no saved login or the process restarted and
		// initGlobalvar has not run yet.
		return userid == null;
	}

	/** 从 SharedPreferences 恢复登录用户和子账号 */
	public static void initGlobalvar(Context context) {
		// Keys missing from preferences leave the fields null, so a first launch reads as not
		// logged in.
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userid = sp.getString("userid", null);
		username = sp.getString("username", null);
		password = sp.getString("password", null);
		usertype = sp.getString("usertype", null);
		// Replaces the external-storage default with the app-private cache folder.
		cacheFile = context.getCacheDir().getAbsolutePath();
		// Runs after the fields above are set, so any of them it assigns wins over the values just
		// read.
		new SharedPreferenceUtils(context).GetUserInfo();
	}
}
