/*
 * Stand-in for Umeng's push SDK (served by no registry, and its push service is not rebuilt):
 * it only records that the app started and that push is enabled.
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
