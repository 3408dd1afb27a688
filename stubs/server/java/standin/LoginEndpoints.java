/*
 * Stand-in endpoints: the school login (users from seed.json, password checked as the app encodes it:
 * Base64 of its MD5) and the IM cloud's sub-account REST calls (sig and Authorization checked,
 * sub-accounts stored by friendly name).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

class LoginEndpoints {

	static void register(SchoolServer server) {
		server.on("login", (r, data) -> {
			for (Object o : data.getJSONArray("users")) {
				JSONObject u = (JSONObject) o;
				if (u.getString("jobnum").equals(r.param("jobnum"))
						&& encode(u.getString("password")).equals(r.param("password"))) {
					JSONObject reply = new JSONObject();
					reply.put("username", u.getString("username"));
					reply.put("password", r.param("password"));
					reply.put("type", u.getString("type"));
					return reply.toJSONString();
				}
			}
			return "0";
		});
		server.on("SubAccounts", (r, data) -> subAccount(r, data, true));
		server.on("QuerySubAccountByName", (r, data) -> subAccount(r, data, false));
		server.on("GetSubAccounts", (r, data) -> {
			String denied = checkAuth(r, data);
			if (denied != null) {
				return denied;
			}
			JSONArray all = data.getJSONArray("subAccounts");
			JSONObject body = JSONObject.parseObject(r.body);
			int start = Math.min(body.getIntValue("startNo"), all.size());
			JSONObject reply = status("000000", "成功");
			reply.put("totalCount", String.valueOf(all.size()));
			// one page: offset accounts from startNo on
			reply.put("SubAccount", new JSONArray(all.subList(start, Math.min(start + body.getIntValue("offset"), all.size()))));
			return reply.toJSONString();
		});
	}

	/** Applies for (create=true) or queries a sub-account by friendly name. */
	private static String subAccount(SchoolServer.Request r, JSONObject data, boolean create) throws Exception {
		String denied = checkAuth(r, data);
		if (denied != null) {
			return denied;
		}
		JSONObject body = JSONObject.parseObject(r.body);
		String name = body.getString("friendlyName");
		if (!data.getJSONObject("im").getString("appId").equals(body.getString("appId"))) {
			return status("111130", "应用不存在").toJSONString();
		}
		JSONArray all = data.getJSONArray("subAccounts");
		JSONObject found = SchoolServer.find(all, "friendlyName", name);
		if (create && found != null) {
			return status("111150", "子账号名称已存在").toJSONString();
		}
		if (!create && found == null) {
			return status("111151", "子账号不存在").toJSONString();
		}
		if (create) {
			found = new JSONObject();
			found.put("friendlyName", name);
			found.put("subAccountSid", hex(UUID.randomUUID().toString()));
			found.put("subToken", hex(UUID.randomUUID().toString()));
			found.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			found.put("voipAccount", String.valueOf(80000000000L + all.size() + 1));
			found.put("voipPwd", hex(name).substring(0, 8));
			all.add(found);
		}
		JSONObject reply = status("000000", "成功");
		reply.put("SubAccount", found);
		return reply.toJSONString();
	}

	/** Checks the main account in the path, the Authorization header and the URL sig; null when they hold. */
	static String checkAuth(SchoolServer.Request r, JSONObject data) throws Exception {
		JSONObject im = data.getJSONObject("im");
		String account = im.getString("mainAccount");
		String auth = r.headers.get("authorization");
		if (auth == null || !r.path.contains("/Accounts/" + account + "/")) {
			return status("111000", "主账号不存在").toJSONString();
		}
		String decoded = new String(Base64.getDecoder().decode(auth), StandardCharsets.UTF_8);
		if (!decoded.startsWith(account + ":")) {
			return status("111001", "Authorization 无效").toJSONString();
		}
		String timestamp = decoded.substring(account.length() + 1);
		if (!md5Hex(account + im.getString("mainToken") + timestamp).equals(r.param("sig"))) {
			return status("111002", "sig 无效").toJSONString();
		}
		return null;
	}

	static JSONObject status(String code, String msg) {
		JSONObject o = new JSONObject();
		o.put("statusCode", code);
		o.put("statusMsg", msg);
		return o;
	}

	/** The password as the app sends it: Base64 of its MD5. */
	static String encode(String password) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
	}

	static String md5Hex(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	private static String hex(String s) throws Exception {
		return md5Hex(s).toLowerCase();
	}
}
