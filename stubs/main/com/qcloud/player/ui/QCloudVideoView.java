/*
 * 腾讯云播放器 SDK 的替身（任何软件源都没有）：播放器视图，这里用系统的 VideoView 播放默认的那一路，
 * 保留 SDK 的各个监听接口。
 */
package com.qcloud.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;

public class QCloudVideoView extends VideoView {

	public interface OnKeyDownListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public interface OnKeyUpListener {
		boolean onKeyUp(int keyCode, KeyEvent event);
	}

	public interface OnKeyLongPressListener {
		boolean onKeyLongPress(int keyCode, KeyEvent event);
	}

	public interface OnKeyMultipleListener {
		boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
	}

	public interface OnToggleFullscreenListener {
		void onToggleFullscreen(boolean isFullscreen);
	}

	private OnKeyDownListener onKeyDownListener;
	private OnKeyUpListener onKeyUpListener;
	private OnKeyLongPressListener onKeyLongPressListener;
	private OnKeyMultipleListener onKeyMultipleListener;
	private final MediaController controller;

	public QCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new MediaController(context);
		setMediaController(controller);
	}

	public void setVideoInfo(final VideoInfo info, boolean autoPlay) {
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				PlayerConfig.g().fire(CallBack.EVENT_PLAY_START, null, info);
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				PlayerConfig.g().fire(CallBack.EVENT_PLAY_ERROR, "error " + what, info);
				return true;
			}
		});
		setVideoURI(Uri.parse(info.streamUrls[info.defaultStream]));
		if (autoPlay) {
			start();
		}
	}

	public void setEnableBrightnessControll(Activity activity, boolean enable) {
	}

	public void setEnableGesture(boolean enable) {
	}

	public void setEnableTopBar(boolean enable) {
	}

	public void setEnableBackButton(Activity activity, boolean enable) {
	}

	public boolean isFullscreen() {
		return true;
	}

	public void setOnKeyDownListener(OnKeyDownListener listener) {
		onKeyDownListener = listener;
	}

	public void setOnKeyUpListener(OnKeyUpListener listener) {
		onKeyUpListener = listener;
	}

	public void setOnKeyLongPressListener(OnKeyLongPressListener listener) {
		onKeyLongPressListener = listener;
	}

	public void setOnKeyMultipleListener(OnKeyMultipleListener listener) {
		onKeyMultipleListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (onKeyDownListener != null && onKeyDownListener.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (onKeyUpListener != null && onKeyUpListener.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return (onKeyLongPressListener != null && onKeyLongPressListener.onKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return (onKeyMultipleListener != null && onKeyMultipleListener.onKeyMultiple(keyCode, repeatCount, event)) || super.onKeyMultiple(keyCode, repeatCount, event);
	}

	public void backward(int milliseconds) {
		seekTo(Math.max(0, getCurrentPosition() - milliseconds));
	}

	public void forward(int milliseconds) {
		seekTo(getCurrentPosition() + milliseconds);
	}

	public void togglePlay() {
		if (isPlaying()) {
			pause();
		} else {
			start();
		}
	}

	public void showController(int timeout) {
		controller.show(timeout);
	}
}
