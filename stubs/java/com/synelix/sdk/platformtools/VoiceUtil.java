/* Stand-in for the IM SDK's VoiceUtil: the MD5 signature (upper-case hex), the yyyyMMddHHmmss timestamp, free space. */
package com.synelix.sdk.platformtools;

import android.os.Environment;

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

	/** True when external storage has at least sizeMb megabytes free. */
	public static boolean isAvaiableSpace(int sizeMb) {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= sizeMb * 1024L * 1024L;
	}
}
