/* Stand-in for the IM SDK's group message option. */
package com.synelix.sdk.im;

public class ECGroupOption {
	private String groupId;
	private int rule;

	public String getGroupId() { return groupId; }
	public int getRule() { return rule; }
}
