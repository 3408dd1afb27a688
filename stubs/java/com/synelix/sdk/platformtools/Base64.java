/* Stand-in for the IM SDK's Base64 helper: hands on to java.util.Base64. */
package com.synelix.sdk.platformtools;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
