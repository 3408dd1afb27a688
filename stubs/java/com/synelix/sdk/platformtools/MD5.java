/* Stand-in for the IM SDK's MD5 helper: the digest as 32 lower-case hex digits. */
package com.synelix.sdk.platformtools;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
	public static String getMessageDigest(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
