/*
 * Hashes the password bytes in the platform default charset with MD5 and Base64-encodes the
 * 16-byte digest on one line, so the result is always 24 characters ending in "==".
 */
package com.server;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录密码的编码：MD5 摘要的 Base64 形式（可能含“+”，LoginActivity 再转义）。
 */
public class ZfCoder {
	public static String encryptkey(String password) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes());
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}
}
