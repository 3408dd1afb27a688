/*
 * Stand-in endpoints for the IM cloud's group calls (Group/* and Member/*): signed as a sub-account like the
 * other IM paths, the XML request fields are read, groups and their member cards are kept in "imGroups"
 * (ids from "imGroupSeq") and the JSON reply is what the SDK's MessageParserImpl reads.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

class GroupEndpoints {

	/** One call: the signed-in account, the request's fields and its <member> values. */
	interface Call {
		JSONObject answer(String me, Map<String, String> req, List<String> members, JSONObject data) throws Exception;
	}

	static void register(SchoolServer server) {
		on(server, "CreateGroup", (me, req, members, data) -> {
			data.put("imGroupSeq", data.getIntValue("imGroupSeq") + 1);
			JSONObject g = edit(new JSONObject(), req, "name", "type", "declared", "permission");
			g.put("groupId", "g" + data.getIntValue("imGroupSeq"));
			g.put("owner", me);
			g.put("dateCreated", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			g.put("members", new JSONObject(true));
			card(g, me, "member");
			data.getJSONObject("imGroups").put(g.getString("groupId"), g);
			return ok().fluentPut("groupId", g.getString("groupId"));
		});
		owned(server, "ModifyGroup", (g, req, members, data) -> edit(g, req, "name", "declared", "permission") != null);
		owned(server, "DeleteGroup", (g, req, members, data) -> data.getJSONObject("imGroups").remove(g.getString("groupId")) != null);
		on(server, "GetPublicGroups", (me, req, members, data) -> groups(data, g -> g.getString("dateCreated").compareTo(req.get("lastUpdateTime")) > 0));
		on(server, "SearchPublicGroups", (me, req, members, data) -> groups(data, g -> g.getString("groupId").equals(req.get("groupId"))
				|| !req.get("name").isEmpty() && g.getString("name").contains(req.get("name"))));
		on(server, "QueryGroup", (me, req, members, data) -> groups(data, g -> isMember(g, req.get("asker"))));
		inGroup(server, "QueryGroupDetail", (me, g, req, members, data) -> ok().fluentPutAll(summary(g)));
		inGroup(server, "JoinGroup", (me, g, req, members, data) -> {
			card(g, me, "0".equals(g.getString("permission")) ? "member" : "applied");
			return ok();
		});
		owned(server, "InviteJoinGroup", (g, req, members, data) -> {
			for (String m : members) {
				card(g, m, "1".equals(req.get("confirm")) ? "member" : "invited");
			}
			return true;
		});
		owned(server, "DeleteGroupMember", (g, req, members, data) -> g.getJSONObject("members").keySet().removeAll(members));
		inGroup(server, "LogoutGroup", (me, g, req, members, data) -> status(g.getJSONObject("members").remove(me) != null));
		inGroup(server, "ModifyCard", (me, g, req, members, data) -> status(isMember(g, req.get("voipAccount"))
				&& edit(cardOf(g, req.get("voipAccount")), req, "display", "tel", "mail", "remark") != null));
		inGroup(server, "QueryCard", (me, g, req, members, data) -> isMember(g, req.get("other")) ? ok().fluentPutAll(cardOf(g, req.get("other")))
				: status(false));
		inGroup(server, "QueryMember", (me, g, req, members, data) -> {
			JSONArray list = new JSONArray();
			for (String account : g.getJSONObject("members").keySet()) {
				if (isMember(g, account)) {
					list.add(cardOf(g, account));
				}
			}
			return ok().fluentPut("members", list);
		});
		owned(server, "ForbidSpeak", (g, req, members, data) -> isMember(g, req.get("member"))
				&& edit(cardOf(g, req.get("member")), req, "operation") != null);
		owned(server, "AskJoin", (g, req, members, data) -> answer(g, req.get("asker"), "applied", req));
		inGroup(server, "InviteGroup", (me, g, req, members, data) -> status(answer(g, me, "invited", req)));
		inGroup(server, "SetGroupMsg", (me, g, req, members, data) -> status(isMember(g, me) && edit(cardOf(g, me), req, "rule") != null));
	}

	/** Registers a signed call: Authorization and sig as for the other IM paths, then the XML request's fields. */
	private static void on(SchoolServer server, String name, Call call) {
		server.on(name, (r, data) -> {
			JSONObject me = ImEndpoints.account(r, data);
			if (me == null) {
				return ImEndpoints.denied();
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(r.body))).getDocumentElement();
			Map<String, String> req = new HashMap<String, String>();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				req.put(n.getNodeName(), n.getTextContent().trim());
			}
			List<String> members = new ArrayList<String>();
			NodeList list = root.getElementsByTagName("member");
			for (int i = 0; i < list.getLength(); i++) {
				members.add(list.item(i).getTextContent());
			}
			return call.answer(me.getString("voipAccount"), req, members, data).toJSONString();
		});
	}

	interface GroupCall {
		JSONObject answer(String me, JSONObject group, Map<String, String> req, List<String> members, JSONObject data) throws Exception;
	}

	/** A call on an existing group, named by groupId (or belong). */
	private static void inGroup(SchoolServer server, String name, GroupCall call) {
		on(server, name, (me, req, members, data) -> {
			JSONObject g = data.getJSONObject("imGroups").getJSONObject(req.containsKey("groupId") ? req.get("groupId") : req.get("belong"));
			return g == null ? LoginEndpoints.status("590010", "群组不存在") : call.answer(me, g, req, members, data);
		});
	}

	/** A change to a group; false when the member it names is not there (or has nothing pending). */
	interface OwnerCall {
		boolean change(JSONObject group, Map<String, String> req, List<String> members, JSONObject data) throws Exception;
	}

	/** A change only the group's owner may make. */
	private static void owned(SchoolServer server, String name, OwnerCall call) {
		inGroup(server, name, (me, g, req, members, data) -> me.equals(g.getString("owner"))
				? status(call.change(g, req, members, data)) : LoginEndpoints.status("590011", "不是群组创建者"));
	}

	private static JSONObject edit(JSONObject target, Map<String, String> req, String... keys) {
		for (String k : keys) {
			target.put(k, req.get(k));
		}
		return target;
	}

	private static void card(JSONObject group, String account, String state) {
		JSONObject card = new JSONObject();
		card.put("voipAccount", account);
		card.put("state", state);
		group.getJSONObject("members").put(account, card);
	}

	private static JSONObject cardOf(JSONObject group, String account) {
		return group.getJSONObject("members").getJSONObject(account);
	}

	private static boolean isMember(JSONObject group, String account) {
		return cardOf(group, account) != null && "member".equals(cardOf(group, account).getString("state"));
	}

	/** Agrees to (confirm 1, joins) or rejects (leaves) a pending application or invitation; false when none is pending. */
	private static boolean answer(JSONObject group, String account, String pending, Map<String, String> req) {
		JSONObject card = cardOf(group, account);
		if (card == null || !pending.equals(card.getString("state"))) {
			return false;
		}
		if ("1".equals(req.get("confirm"))) {
			card.put("state", "member");
		} else {
			group.getJSONObject("members").remove(account);
		}
		return true;
	}

	private static JSONObject summary(JSONObject g) {
		JSONObject s = new JSONObject();
		for (String k : new String[] { "groupId", "name", "type", "declared", "permission", "owner" }) {
			s.put(k, g.get(k));
		}
		return s;
	}

	private static JSONObject groups(JSONObject data, Predicate<JSONObject> which) {
		JSONArray list = new JSONArray();
		for (Object g : data.getJSONObject("imGroups").values()) {
			if (which.test((JSONObject) g)) {
				list.add(summary((JSONObject) g));
			}
		}
		return ok().fluentPut("groups", list);
	}

	private static JSONObject ok() {
		return LoginEndpoints.status("000000", "成功");
	}

	/** ok, or 590012 when the member named is not in the group (or has nothing pending). */
	private static JSONObject status(boolean done) {
		return done ? ok() : LoginEndpoints.status("590012", "成员不存在或没有待处理的请求");
	}
}
