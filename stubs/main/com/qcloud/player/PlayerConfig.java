/*
 * 腾讯云播放器 SDK 的替身（任何软件源都没有）：播放器的全局配置，记下最后登记的回调（正在播放的那个播放器的），
 * 播放事件只送给它（应用 ID 不需要）。
 */
package com.qcloud.player;

import android.content.Context;

public class PlayerConfig {

	private static final PlayerConfig INSTANCE = new PlayerConfig();
	private CallBack callBack;

	public static void init(Context context, String appId) {
	}

	public static PlayerConfig g() {
		return INSTANCE;
	}

	public void registerCallback(CallBack callBack) {
		this.callBack = callBack;
	}

	public void fire(int what, String msg, VideoInfo videoInfo) {
		if (callBack != null) {
			callBack.onEvent(what, msg, videoInfo);
		}
	}
}
