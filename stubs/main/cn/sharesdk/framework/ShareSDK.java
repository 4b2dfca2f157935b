/*
 * ShareSDK 的替身（任何软件源都没有）：SDK 的入口；不需要应用 key。
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here, whereas the real ShareSDK.initSDK sets up the SDK before any share.
	 */
	public static void initSDK(Context context, String key) {
	}
}
