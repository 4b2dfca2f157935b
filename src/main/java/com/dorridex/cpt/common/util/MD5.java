/*
 * Hands the text to the MD5 singleton in com.utils.checkutils and returns its result unchanged.
 */
package com.dorridex.cpt.common.util;

/**
 * 密码摘要：十六进制的MD5
 */
public class MD5 {

	public static String MD5Encode(String text) {
		return com.utils.checkutils.MD5.getInstance().getMD5(text);
	}
}
