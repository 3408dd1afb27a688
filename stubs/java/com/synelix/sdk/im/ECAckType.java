/* Stand-in for the IM SDK's group answer type. */
package com.synelix.sdk.im;

public enum ECAckType {
	REJECT, AGREE;

	public int getConfirm() {
		return ordinal();
	}
}
