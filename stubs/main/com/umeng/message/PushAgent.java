/*
 * 友盟推送 SDK 的替身（任何软件源都没有，它的推送服务也不重建）：应用启动和启用推送的调用什么也不做。
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * Does nothing in this stub, while the Umeng SDK registers the device for push messages here.
	 */
	public void enable() {
	}
}
