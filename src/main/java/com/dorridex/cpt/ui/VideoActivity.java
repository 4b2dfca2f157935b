/*
 * Plays the video named by the "path" intent extra, either an http: address or an existing local
 * file, with a media controller. A self-reposting runnable shows the loading overlay whenever the
 * view is not playing. onCreate starts playback, then calls the runnable once directly. The
 * runnable reposts itself every 500 ms on the handler until onDestroy removes it.
 */
package com.dorridex.cpt.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorridex.cpt.R;

import java.io.File;

public class VideoActivity extends Activity {
	private VideoView mVideoView;
	private LinearLayout load;
	private String mPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_video);
		mPath = this.getIntent().getStringExtra("path");
		load = (LinearLayout) findViewById(R.id.video_loading);
		mVideoView = (VideoView) findViewById(R.id.videoView1);
		playVideo(mPath);
		runnable.run();
	}

	@Override
	protected void onDestroy() {
		// Stops the 500 ms loop. Without this it would keep reposting and touching the views after
		// destroy.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void playVideo(String strPath) {
		File myVide = new File(strPath);
		// A network address is played directly; otherwise the path is checked as a local file. If it
		// is not found, only a toast is shown and nothing is played.
		if (myVide.exists() || mPath.startsWith("http:")) {
			if (mPath.startsWith("http:")) {
				mVideoView.setVideoURI(Uri.parse(strPath));
			} else {
				mVideoView.setVideoPath(strPath);
			}
			mVideoView.setVideoURI(Uri.parse(strPath));
			// 用于显示播放的控制条
			mVideoView.setMediaController(new MediaController(this));
			/* 请求焦点 */
			mVideoView.requestFocus();
			/* 开始播放 */
			mVideoView.start();
		} else {
			Toast.makeText(this, "文件不存在", 2000).show();
		}
	}

	// 每 500 毫秒根据播放状态显示或隐藏加载提示
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mVideoView != null) {
				if (!mVideoView.isPlaying()) {
					load.setVisibility(View.VISIBLE);
				} else {
					load.setVisibility(View.GONE);
				}
			}
			// Reposts itself unconditionally, so the only way to end the loop is removeCallbacks.
			handler.postDelayed(runnable, 500);
		}

	};
	/**
	 * Created when the activity is constructed on the main thread, so the runnable runs on the UI
	 * thread where it may change view visibility.
	 */
	Handler handler = new Handler();
}
