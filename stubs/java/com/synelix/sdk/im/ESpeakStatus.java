/* Stand-in for the IM SDK's member speak status. */
package com.synelix.sdk.im;

public enum ESpeakStatus {
	ALLOW, FORBID;

	public int getOperation() {
		return ordinal();
	}
}
