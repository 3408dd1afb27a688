package com.server;

import com.synelix.sdk.core.setup.SubAccount;
import com.synelix.sdk.net.HttpManager;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseServerHelper {

	/**
	 * Each instance keeps its own type and method; the retry in the parser changes them for this
	 * instance only.
	 */
	private SEND_METHOD method;
	private URL_TYPE type;
	private String BaseURL = GlobalVar.imRestServer + "/2013-12-26";
	private String URLString = null;
	private HashMap<String, String> header = null;
	private String RequestBody = null;
	private OnURLSendCompeletedListener listener = null;
	private String timeStamp;
	/**
	 * Filled anew by each successful obtain call on this instance.
	 */
	private ArrayList<SubAccount> contacts = new ArrayList<SubAccount>();
	private SubAccount resultAccount = null;
	private String userName;

	public enum URL_TYPE {
		TYPE_APPLY_SUBACCOUNT, TYPE_QUERY_SUBACCOUNT, TYPE_ABTAIN_SUBACCOUNT
	}

	public enum SEND_METHOD {
		SEND_METHOD_POST, SEND_METHOD_GET
	}

	public BaseServerHelper() {

	}

	public BaseServerHelper(URL_TYPE type, SEND_METHOD method, String userName) {
		this.type = type;
		this.method = method;
		this.userName = userName;
	}

	/**
	 * 按当前的类型和方式在新线程中发送请求并解析结果
	 */
	public void sendURL() {
		// The timestamp is taken once, before the thread starts, so the URL signature and the
		// Authorization header use the same value.
		timeStamp = getTimestamp();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				InitURLString();
				InitHeader();
				// This request's own header: a retry that the parser starts builds another one.
				HashMap<String, String> sentHeader = header;
				InitBody();
				String result = null;
				try {
					switch (method) {
					case SEND_METHOD_GET:
						result = HttpManager.httpGet(URLString,
								sentHeader);
						break;

					case SEND_METHOD_POST:
						result = HttpManager.httpPost(URLString,
								sentHeader, RequestBody);
						break;
					}

					// Only the obtain type also passes the raw response to OnURLSendCompeleted.
					// All listener callbacks run on this worker thread, not the caller's.
					if (type == URL_TYPE.TYPE_APPLY_SUBACCOUNT) {
						ParseApplySubAccountResult(result);
					} else if (type == URL_TYPE.TYPE_QUERY_SUBACCOUNT) {
						ParseQuireSubAccountResult(result);
					} else {
						ParseObtainSubAccountResult(result);
						if (listener != null) {
							listener.OnURLSendCompeleted(method, type, result);
						}
					}
				} catch (Exception e) {
					// No answer, or one that is not JSON, is reported as an error.
					e.printStackTrace();
					if (listener != null) {
						listener.OnURLSendError(type, String.valueOf(e));
					}
				} finally {
					// InitHeader rebuilds the header on every send, so this request's header is
					// dropped once it ends, whether it succeeded or threw.
					sentHeader.clear();
				}
			}
		}).start();
	}

	/**
	 * 根据需要的不同 拼接不同类型的URL
	 */
	private void InitURLString() {
		switch (type) {
		case TYPE_APPLY_SUBACCOUNT:
			URLString = BaseURL
					+ "/Accounts/"
					+ GlobalVar.IM_mainAccount
					+ "/SubAccounts?sig="
					+ getRequestUrlSig(GlobalVar.IM_mainAccount,
							GlobalVar.IM_mainToken, timeStamp);
			break;
		case TYPE_QUERY_SUBACCOUNT:
			URLString = BaseURL
					+ "/Accounts/"
					+ GlobalVar.IM_mainAccount
					+ "/QuerySubAccountByName?sig="
					+ getRequestUrlSig(GlobalVar.IM_mainAccount,
							GlobalVar.IM_mainToken, timeStamp);
			break;

		case TYPE_ABTAIN_SUBACCOUNT:
			URLString = BaseURL
					+ "/Accounts/"
					+ GlobalVar.IM_mainAccount
					+ "/GetSubAccounts?sig="
					+ getRequestUrlSig(GlobalVar.IM_mainAccount,
							GlobalVar.IM_mainToken, timeStamp);
			break;
		}
	}

	/**
	 * 初始化报头
	 */
	private void InitHeader() {
		header = new HashMap<String, String>();
		header.put("Accept", "application/json");
		header.put("Content-Type", "application/json;charset=utf-8");

		// Authorization is the Base64 of "mainAccount:timestamp", and it must use the same
		// timestamp as the sig in the URL.
		String auth = GlobalVar.IM_mainAccount + ":" + timeStamp;
		header.put("Authorization", Base64.encode(auth.getBytes()));
	}

	/**
	 * 初始化报文或者过期时间
	 */
	private void InitBody() {
		try {
			JSONObject body = new JSONObject();
			switch (type) {
			case TYPE_APPLY_SUBACCOUNT:
				// 申请一个子账号的body
				body.put("appId", String.valueOf(GlobalVar.appId));
				body.put("friendlyName", String.valueOf(userName));
				RequestBody = body.toString();
				break;
			case TYPE_QUERY_SUBACCOUNT:
				// 查找一个指定子账号的body
				body.put("appId", String.valueOf(GlobalVar.appId));
				body.put("friendlyName", String.valueOf(userName));
				RequestBody = body.toString();
				break;

			case TYPE_ABTAIN_SUBACCOUNT:
				// 获取全部子账号信息
				body.put("appId", String.valueOf(GlobalVar.appId));
				// This requests records starting at 0, at most 100 of them.
				body.put("startNo", "0");
				body.put("offset", "100");
				RequestBody = body.toString();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得MD5摘要信息
	 * 
	 * @param accountSid
	 *            主账号，token 主密钥，timestamp 时间戳 格式: yyyyMMddHHmmss
	 * @return
	 */
	private String getRequestUrlSig(String accountSid, String token,
			String timestamp) {
		// The signature is the MD5 of main account, token and timestamp, joined in that order.
		return VoiceUtil.md5(accountSid + token + timestamp);
	}

	/**
	 * 获得Timestamp
	 * 
	 * @return
	 */
	private String getTimestamp() {
		return VoiceUtil.formatTimestamp(System.currentTimeMillis());
	}

	public void setOnURLSendCompeletedListener(
			OnURLSendCompeletedListener listener) {
		this.listener = listener;
	}

	/****************** 接口返回内容的解析 ************************/

	public void ParseQuireSubAccountResult(String jsonString) {
		ParseSubAccountJsonResult(jsonString, false);
	}

	public void ParseApplySubAccountResult(String jsonString) {
		ParseSubAccountJsonResult(jsonString, true);
	}

	public void ParseObtainSubAccountResult(String jsonString) {
		ParseSubAccountJsonResult(jsonString, false);
	}

	/**
	 * 该接口申请，查询，获取子账号返回的结果基本相同 参数 为是否是第一次申请的 若是第一次申请，需要先判断是否返回的错误代码
	 * 111150是因为子账号的名称已经存在， 所以下一步的操作是去查询这个子账号的信息
	 * 
	 * @param jsonString
	 * @param isFirst
	 */
	private void ParseSubAccountJsonResult(String jsonString, boolean isFirst) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String statusCode = jsonObject.optString("statusCode");
			// Any status other than "000000" is an error. Only the apply type retries, and only on
			// "111150".
			if (!statusCode.equals("000000")) {
				// 如果有错误代码产生
				if (isFirst) {// 第一次申请时
					// 子账号名称已经存在，下一步获取这个子账号信息并返回
					if (statusCode.equals("111150")) {
						// The name already exists, so this helper switches to a POST query for the
						// same user name and sends again with a fresh timestamp. A success is then
						// reported as TYPE_QUERY_SUBACCOUNT.
						type = URL_TYPE.TYPE_QUERY_SUBACCOUNT;
						method = SEND_METHOD.SEND_METHOD_POST;
						sendURL();
					} else {
						// 将错误代码返回
						String statusMsg = jsonObject.optString("statusMsg");
						if (listener != null) {
							listener.OnURLSendError(type, statusMsg);
						}
					}
				} else {
					// 将错误代码返回
					String statusMsg = jsonObject.optString("statusMsg");
					if (listener != null) {
						listener.OnURLSendError(type, statusMsg);
					}
				}
			} else {// 操作成功
				switch (type) {
				// 申请子账号 和 查询指定子账号 的种类一样，归结到一起
				case TYPE_APPLY_SUBACCOUNT:
				case TYPE_QUERY_SUBACCOUNT:
					GlobalVar.subAccount.statusMsg = jsonObject
							.optString("statusMsg");
					JSONObject subAccountObject = jsonObject
							.optJSONObject("SubAccount");
					resultAccount = new SubAccount();
					resultAccount.accountSid = subAccountObject
							.optString("subAccountSid");
					resultAccount.authToken = subAccountObject
							.optString("subToken");
					resultAccount.dateCreated = subAccountObject
							.optString("dateCreated");
					resultAccount.sipCode = subAccountObject
							.optString("voipAccount");
					resultAccount.sipPwd = subAccountObject
							.optString("voipPwd");
					resultAccount.friendlyName = userName;
					break;
				// 获取子账号全部信息
				case TYPE_ABTAIN_SUBACCOUNT:
					String totalCount = jsonObject.optString("totalCount");
					// An empty or non-numeric totalCount makes parseInt throw
					// NumberFormatException. That exception leaves this method and is caught in
					// the sendURL thread, which reports it as an error.
					int total = Integer.parseInt(totalCount);
					JSONArray csArray = jsonObject.optJSONArray("SubAccount");
					contacts.clear();
					// totalCount counts all sub-accounts; the reply holds one page of them.
					for (int i = 0; i < total && i < csArray.length(); i++) {
						JSONObject subsubAccountObject = csArray
								.optJSONObject(i);
						SubAccount subAccount = new SubAccount();
						subAccount.accountSid = subsubAccountObject
								.optString("subAccountSid");
						subAccount.authToken = subsubAccountObject
								.optString("subToken");
						subAccount.dateCreated = subsubAccountObject
								.optString("dateCreated");
						subAccount.sipCode = subsubAccountObject
								.optString("voipAccount");
						subAccount.sipPwd = subsubAccountObject
								.optString("voipPwd");
						contacts.add(subAccount);
					}
					break;
				}
				// For the obtain type, resultAccount stays null unless an earlier apply or query
				// on this instance set it.
				if (listener != null) {
					listener.OnURLSendSucceed(type,resultAccount,contacts);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.OnURLSendError(type, String.valueOf(e));
			}
		}
	}

	public interface OnURLSendCompeletedListener {
		public void OnURLSendCompeleted(SEND_METHOD method, URL_TYPE type,
				String result);

		/**
		 * 操作成功
		 * 
		 * @param type
		 *            操作类型 TYPE_APPLY_SUBACCOUNT：申请新的子账号 TYPE_QUERY_SUBACCOUNT：查询已有的子账号
		 *            TYPE_ABTAIN_SUBACCOUNT：获取所有子账号
		 * @param subAccount
		 *            返回的子账号,当操作类型为TYPE_ABTAIN_SUBACCOUNT时 为null
		 * @param contacts
		 *            所有子账号信息列表
		 */
		public void OnURLSendSucceed(URL_TYPE type, SubAccount subAccount, ArrayList<SubAccount> contacts);

		/**
		 * 操作失败
		 * 
		 * @param type
		 *            操作类型 TYPE_APPLY_SUBACCOUNT：申请新的子账号 TYPE_QUERY_SUBACCOUNT：查询已有的子账号
		 *            TYPE_ABTAIN_SUBACCOUNT：获取所有子账号
		 * @param reason
		 *            出错原因
		 */
		public void OnURLSendError(URL_TYPE type, String reason);
	}
}
