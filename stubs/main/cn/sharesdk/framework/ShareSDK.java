/*
 * Stand-in for ShareSDK (served by no registry): the SDK entry point; it keeps the app key.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static String appKey;

	public static void initSDK(Context context, String key) {
		appKey = key;
	}
}
