/*
 * Stand-in for the IM SDK's group reply parser. The IM stand-in answers JSON: statusCode, statusMsg and,
 * by parser code, 920100 groupId (the created group), 920103 "groups", 920104 the group's fields,
 * 920105 the member card's fields, 920106 "members"; 920101, 920102 and 900000 carry the status only.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageParserImpl extends BaseParser {
	@Override
	public Object doParser(int code, InputStream in, Object target) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		JSONObject json = new JSONObject(buf.toString("UTF-8"));
		Response rb = target == null ? new Response() : (Response) target;
		switch (code) {
		case 920100:
			if (json.has("groupId")) {
				((ECGroup) rb).setGroupId(json.getString("groupId"));
			}
			break;
		case 920103:
			List<ECGroup> groups = new ArrayList<ECGroup>();
			JSONArray all = json.optJSONArray("groups");
			for (int i = 0; all != null && i < all.length(); i++) {
				groups.add(group(all.getJSONObject(i), new ECGroup()));
			}
			rb.setDataList(groups);
			break;
		case 920104:
			rb = group(json, new ECGroup());
			break;
		case 920105:
			rb = member(json);
			break;
		case 920106:
			List<ECGroupMember> members = new ArrayList<ECGroupMember>();
			JSONArray list = json.optJSONArray("members");
			for (int i = 0; list != null && i < list.length(); i++) {
				members.add(member(list.getJSONObject(i)));
			}
			rb.setDataList(members);
			break;
		}
		rb.statusCode = json.getString("statusCode");
		rb.statusMsg = json.optString("statusMsg");
		return rb;
	}

	private static ECGroup group(JSONObject json, ECGroup group) {
		group.setGroupId(json.optString("groupId", null));
		group.setName(json.optString("name", null));
		group.setDeclare(json.optString("declared", null));
		group.setGroupType(json.optInt("type"));
		group.setPermission(json.optInt("permission"));
		return group;
	}

	private static ECGroupMember member(JSONObject json) {
		ECGroupMember member = new ECGroupMember();
		member.setVoipAccount(json.optString("voipAccount", null));
		member.setDisplayName(json.optString("display", null));
		member.setTel(json.optString("tel", null));
		member.setEmail(json.optString("mail", null));
		member.setRemark(json.optString("remark", null));
		return member;
	}
}
