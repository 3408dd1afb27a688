/* Stand-in for the IM SDK's group record: fields only (issue 9 completes the group calls). */
package com.synelix.sdk.im;

import com.synelix.sdk.core.Response;

public class ECGroup extends Response {
	private String groupId;
	private String name;
	private String declare;
	private int groupType;
	private int permission;

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	public String getName() { return name; }
	public String getDeclare() { return declare; }
	public int getGroupType() { return groupType; }
	public int getPermission() { return permission; }
}
