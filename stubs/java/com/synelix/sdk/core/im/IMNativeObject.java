/* Stand-in for the IM SDK's native helper: unique message ids. */
package com.synelix.sdk.core.im;

import java.util.UUID;

public class IMNativeObject {
	public static String getUniqueID() {
		return UUID.randomUUID().toString();
	}
}
