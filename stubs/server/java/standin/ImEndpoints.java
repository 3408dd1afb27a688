/*
 * Stand-in endpoints for the department directory (departmentonline.php, from "departments") and the
 * IM cloud's messaging: a sub-account connects, sends text messages into the receiving account's
 * inbox ("imInbox"), and its client polls its own inbox (signed as the sub-account: Authorization and sig);
 * file messages are uploaded the same way, their bytes kept in "imFiles" and fetched from their remote URL.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class ImEndpoints {

	static void register(SchoolServer server) {
		server.on("departmentonline.php", (r, data) -> data.getJSONArray("departments").toJSONString());
		server.on("Connect", (r, data) -> account(r, data) == null ? denied() : ok().toJSONString());
		server.on("SendMsg", (r, data) -> send(r, data, false));
		server.on("SendFile", (r, data) -> send(r, data, true));
		server.on("DownloadFile", (r, data) -> {
			r.binary = true;
			byte[] bytes = Base64.getDecoder().decode(data.getJSONObject("imFiles").getString(r.param("file")));
			return new String(bytes, StandardCharsets.ISO_8859_1);
		});
		server.on("PollMsg", (r, data) -> {
			JSONObject me = account(r, data);
			if (me == null) {
				return denied();
			}
			JSONArray box = inbox(data, me.getString("voipAccount"));
			JSONObject reply = ok();
			reply.put("messages", box);
			data.getJSONObject("imInbox").put(me.getString("voipAccount"), new JSONArray());
			return reply.toJSONString();
		});
	}

	/**
	 * A text message, or a file message whose bytes (base64 "content") are kept in "imFiles" under the message id
	 * plus the file's extension and delivered as a remote URL on this server, goes into the receiver's inbox.
	 */
	private static String send(SchoolServer.Request r, JSONObject data, boolean file) throws Exception {
		JSONObject me = account(r, data);
		if (me == null) {
			return denied();
		}
		JSONObject body = JSONObject.parseObject(r.body);
		String to = body.getString("to");
		if (SchoolServer.find(data.getJSONArray("subAccounts"), "voipAccount", to) == null) {
			return LoginEndpoints.status("111153", "接收方不存在").toJSONString();
		}
		JSONObject msg = new JSONObject();
		msg.put("msgId", body.getString("msgId"));
		msg.put("from", me.getString("voipAccount"));
		msg.put("to", to);
		if (file) {
			String name = body.getString("fileName");
			String key = body.getString("msgId") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
			data.getJSONObject("imFiles").put(key, body.getString("content"));
			msg.put("fileName", name);
			msg.put("fileSize", Base64.getDecoder().decode(body.getString("content")).length);
			msg.put("fileUrl", "http://" + r.headers.get("host") + "/2013-12-26/Files/DownloadFile?file=" + key);
		} else {
			msg.put("text", body.getString("text"));
		}
		msg.put("userData", body.getString("userData"));
		msg.put("msgTime", System.currentTimeMillis());
		inbox(data, to).add(msg);
		JSONObject reply = ok();
		reply.put("msgId", msg.getString("msgId"));
		reply.put("fileUrl", msg.getString("fileUrl"));
		reply.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return reply.toJSONString();
	}

	/** The sub-account named in the path (/SubAccounts/{sid}/...) when its Authorization and sig hold; else null. */
	static JSONObject account(SchoolServer.Request r, JSONObject data) throws Exception {
		int at = r.path.indexOf("/SubAccounts/") + "/SubAccounts/".length();
		String sid = r.path.substring(at, r.path.indexOf('/', at));
		JSONObject account = SchoolServer.find(data.getJSONArray("subAccounts"), "subAccountSid", sid);
		String auth = r.headers.get("authorization");
		if (account == null || auth == null) {
			return null;
		}
		String decoded = new String(Base64.getDecoder().decode(auth), StandardCharsets.UTF_8);
		String timestamp = decoded.substring(decoded.indexOf(':') + 1);
		boolean signed = decoded.startsWith(sid + ":")
				&& LoginEndpoints.md5Hex(sid + account.getString("subToken") + timestamp).equals(r.param("sig"));
		return signed ? account : null;
	}

	private static JSONArray inbox(JSONObject data, String account) {
		JSONObject all = data.getJSONObject("imInbox");
		if (!all.containsKey(account)) {
			all.put(account, new JSONArray());
		}
		return all.getJSONArray(account);
	}

	private static JSONObject ok() {
		return LoginEndpoints.status("000000", "成功");
	}

	static String denied() {
		return LoginEndpoints.status("111003", "子账号鉴权失败").toJSONString();
	}
}
