/*
 * 腾讯云播放器 SDK 的替身（任何软件源都没有）：播放器的全局配置，记下登记的回调（应用 ID 不需要）。
 */
package com.qcloud.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {

	private static final PlayerConfig INSTANCE = new PlayerConfig();
	private final List<CallBack> callbacks = new ArrayList<CallBack>();

	public static void init(Context context, String appId) {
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
