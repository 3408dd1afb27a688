/* Stand-in for the IM SDK's group search terms (issue 9 completes the group calls). */
package com.synelix.sdk.im;

public class ECGroupMatch {
	private String groupId;
	private String name;

	public String getGroupId() { return groupId; }
	public String getName() { return name; }
}
