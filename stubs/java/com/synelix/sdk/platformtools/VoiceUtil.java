/* Stand-in for the IM SDK's VoiceUtil: the MD5 signature (upper-case hex) and the yyyyMMddHHmmss timestamp. */
package com.synelix.sdk.platformtools;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceUtil {

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String formatTimestamp(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}
}
