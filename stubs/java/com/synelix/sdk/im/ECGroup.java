/* Stand-in for the IM SDK's group record: id, name, declaration, type and join permission. */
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
	public void setName(String name) { this.name = name; }
	public String getDeclare() { return declare; }
	public void setDeclare(String declare) { this.declare = declare; }
	public int getGroupType() { return groupType; }
	public void setGroupType(int groupType) { this.groupType = groupType; }
	public int getPermission() { return permission; }
	public void setPermission(int permission) { this.permission = permission; }
}
