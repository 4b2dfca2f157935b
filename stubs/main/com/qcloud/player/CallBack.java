/*
 * Stand-in for the QCloud video player SDK (served by no registry): the player's event callback.
 */
package com.qcloud.player;

public interface CallBack {

	int EVENT_PLAY_START = 1;
	int EVENT_PLAY_ERROR = 2;

	void onEvent(int what, String msg, VideoInfo videoInfo);
}
