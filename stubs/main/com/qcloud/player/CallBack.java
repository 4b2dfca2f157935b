/*
 * 腾讯云播放器 SDK 的替身（任何软件源都没有）：播放器的事件回调。
 */
package com.qcloud.player;

public interface CallBack {

	int EVENT_PLAY_START = 1;
	int EVENT_PLAY_ERROR = 2;

	void onEvent(int what, String msg, VideoInfo videoInfo);
}
