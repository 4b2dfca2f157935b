/*
 * Receives broadcasts and, on each one, calls NetInfo.getNetInfo with the receiving context; its
 * return value is ignored.
 */
package com.valbevan.lib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        NetInfo.getNetInfo(context);
    }
}
