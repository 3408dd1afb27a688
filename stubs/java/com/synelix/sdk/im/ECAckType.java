/* Stand-in for the IM SDK's group answer type (issue 9 completes the group calls). */
package com.synelix.sdk.im;

public enum ECAckType {
	REJECT, AGREE;

	public int getConfirm() {
		return ordinal();
	}
}
