/*
 * Declares only a mutable static log tag and no methods.
 */
package com.dorridex.cpt.module.util;

public class UserInfoUtil {
	private static String TAG = "UserInfoUtil";
}
