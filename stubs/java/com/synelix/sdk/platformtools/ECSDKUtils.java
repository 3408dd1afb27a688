/* Stand-in for the IM SDK's small helpers: empty-string test and the clock. */
package com.synelix.sdk.platformtools;

public class ECSDKUtils {
	public static boolean isNullOrNil(String s) {
		return s == null || s.length() == 0;
	}

	public static long nowMilliSecond() {
		return System.currentTimeMillis();
	}
}
