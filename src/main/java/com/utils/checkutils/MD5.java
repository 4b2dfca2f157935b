/*
 * Lazily created shared instance that returns lowercase hex MD5 digests of UTF-8 text.
 */
package com.utils.checkutils;

import java.security.MessageDigest;

/**
 * MD5摘要，输出32位小写十六进制
 */
public class MD5 {

	private static MD5 instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MD5 getInstance() {
		if (instance == null) {
			instance = new MD5();
		}
		return instance;
	}

	public String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff avoids sign extension, so byte -1 prints as "ff", and 16
				// digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked digest and encoding errors surface as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}
}
