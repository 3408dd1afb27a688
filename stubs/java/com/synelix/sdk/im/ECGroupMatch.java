/* Stand-in for the IM SDK's group search terms. */
package com.synelix.sdk.im;

public class ECGroupMatch {
	private String groupId;
	private String name;

	public String getGroupId() { return groupId; }
	public String getName() { return name; }
}
