/*
 * 友盟推送 SDK 的替身（任何软件源都没有，它的推送服务也不重建）：只记下应用已启动、推送已启用。
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;
	private boolean started;
	private boolean enabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		started = true;
	}

	public void enable() {
		enabled = true;
	}
}
