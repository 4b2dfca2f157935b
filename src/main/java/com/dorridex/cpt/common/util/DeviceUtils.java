/*
 * Answers whether any network is connected or connecting by delegating to NetUtil.checkNet.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;

/**
 * 设备状态
 */
public class DeviceUtils {

	public static boolean haveInternet(Context context) {
		return NetUtil.checkNet(context);
	}
}
