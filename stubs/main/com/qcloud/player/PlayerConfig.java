/*
 * Stand-in for the QCloud video player SDK (served by no registry): the player's global
 * configuration, holding the app id and the registered callbacks.
 */
package com.qcloud.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {

	private static final PlayerConfig INSTANCE = new PlayerConfig();
	private String appId;
	private final List<CallBack> callbacks = new ArrayList<CallBack>();

	public static void init(Context context, String appId) {
		INSTANCE.appId = appId;
	}

	public static PlayerConfig g() {
		return INSTANCE;
	}

	public void registerCallback(CallBack callBack) {
		callbacks.add(callBack);
	}

	public void fire(int what, String msg, VideoInfo videoInfo) {
		for (CallBack callBack : callbacks) {
			callBack.onEvent(what, msg, videoInfo);
		}
	}
}
