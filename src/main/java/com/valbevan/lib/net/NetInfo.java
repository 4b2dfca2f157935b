/*
 * Reads connectivity state through the Android ConnectivityManager and the default proxy; isWap
 * combines both and is true only while the active network is mobile and a default proxy host is
 * set.
 */
package com.valbevan.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 当前网络：是否经WAP网关（移动网络并设置了代理）上网，以及网关的地址
 */
public class NetInfo {

	/** 当前活动的网络，没有时为null */
	public static NetworkInfo getNetInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isWap(Context context) {
		NetworkInfo info = getNetInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && getWapProxy(context) != null;
	}

	/** WAP网关的主机，没有设置代理时为null */
	public static String getWapProxy(Context context) {
		// Ignores context and reads the system-wide default proxy host.
		return Proxy.getDefaultHost();
	}
}
