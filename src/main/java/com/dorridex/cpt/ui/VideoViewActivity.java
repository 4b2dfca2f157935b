/*
 * Plays the video described by the VideoInfo extra in a player view and sizes it for the screen.
 * onCreate registers a player callback, shows a loading dialog and wires the view's key listeners,
 * and the callback later closes that dialog when playback starts or fails. updateVideoView sets
 * the view's size from the display metrics, and onConfigurationChanged calls it again after each
 * configuration change. Back presses share the mBackKeyPressedTimes flag, so a second press within
 * about two seconds of the first is needed to leave.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.QCloudVideoView;

public class VideoViewActivity extends Activity {

    /**
     * Intent extra name for the parcelable VideoInfo; it must equal the key ViedoList uses when it
     * starts this activity, or onCreate reads null and nothing is set on the view.
     */
    private static final String KEY_VIDEO_INFO = "key_video_info";
    private static final String LOG_TAG = "VideoViewActivity";

    /** 进度条进度调整的时间间隔，单位为ms */
    private static final int SEEK_OFFSET = 10 * 1000;

    /** 进度条隐藏的超时时间，单位为ms */
    private static final int CONTROLLER_TIMEOUT = 10 * 1000;

    private QCloudVideoView videoView;
    private VideoInfo videoInfo;
    private ProgressDialog pDialog;
    /**
     * Player events arrive here after registration in onCreate; start and error both close the
     * loading dialog, and an error also opens a dialog whose only button finishes the activity.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int what, String msg, VideoInfo videoInfo) {
            if(what == CallBack.EVENT_PLAY_START){
                pDialog.dismiss();
            }else if (what == CallBack.EVENT_PLAY_ERROR){
            	pDialog.dismiss();
				dialog("出错啦", "视频播放出错啦！");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so the screen does not time out
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_view_activity);

        // 注册播放回调
        PlayerConfig.g().registerCallback(callBack);
		pDialog = ProgressDialog.show(VideoViewActivity.this,
				"加载", "拼命加载..");
        // 更新ui
        videoView = (QCloudVideoView) findViewById(R.id.qcloud_video_view);
        videoView.setEnableBrightnessControll(this, true);
        videoView.setOnKeyDownListener(onKeyDownListener);
        videoView.setOnKeyUpListener(onKeyUpListener);
        videoView.setOnKeyLongPressListener(onKeyLongPressListener);
        videoView.setOnKeyMultipleListener(onKeyMultipleListener);
        videoView.setEnableGesture(true);
        videoView.setEnableTopBar(true);
        videoView.setEnableBackButton(this, true);
        otherContent = findViewById(R.id.other_content);
        back = (TextView) findViewById(R.id.qcloud_player_back_text);
        back.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        // 播放传进来的视频信息
        videoInfo = (VideoInfo) getIntent().getParcelableExtra(KEY_VIDEO_INFO);
        if (videoInfo != null) {
            // Only set when the extra is present; without it the view is configured but given no
            // video.
            videoView.setVideoInfo(videoInfo, true);
        }
        // Starts in the full-screen layout, so the view fills the display and the other content is
        // hidden.
        updateVideoView(true);
    }
    
    /**
     * Builds and shows a new dialog on each call; the confirm button always finishes the activity,
     * so the caller's screen closes after the user acknowledges.
     */
    protected void dialog(String title,String msg) {
		// 创建对话框
		AlertDialog isExit = null;
		AlertDialog.Builder builder = null;
		if(isExit == null){
			builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			// 添加选择按钮并注册监听
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			// Titles containing the error word, as used by the play-error callback, get no cancel
			// button, leaving confirm (and so finish) as the only choice.
			if(!title.contains("出错")){
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	    builder.setMessage(msg);
	    // 创建对话框
	    isExit = builder.create();
	    // 显示对话框
	    isExit.show();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoView != null) {
            // Reapplies the size with the view's current full-screen state, because the display
            // width and height swap after a rotation.
            updateVideoView(videoView.isFullscreen());
        }
    }

    /**
     * Full screen copies the display's pixel size; otherwise a 320x180 dp box is converted to
     * pixels with rounding, e.g. density 1.5 gives 480 and 270, density 2.0 gives 640 and 360.
     */
    private void updateVideoView(boolean isFullscreen) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = metrics.widthPixels;
            layoutParams.height = metrics.heightPixels;
            videoView.setLayoutParams(layoutParams);
            otherContent.setVisibility(View.GONE);

        } else {

            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = (int)(320 * metrics.density + 0.5);
            params.height = (int)(180 * metrics.density + 0.5);
            videoView.setLayoutParams(params);
            otherContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returning true marks the key as handled by the player; unlisted keys, or a missing view,
     * return false.
     */
    private QCloudVideoView.OnKeyDownListener onKeyDownListener = new QCloudVideoView.OnKeyDownListener() {

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean b = false;
            if (videoView != null) {
                switch (keyCode) {
                    // 键盘左键后退
                    case KeyEvent.KEYCODE_DPAD_LEFT :
                        // Seeks back by SEEK_OFFSET (10 s) and keeps the controller visible for
                        // CONTROLLER_TIMEOUT (10 s) so the new position can be seen.
                        videoView.backward(SEEK_OFFSET);
                        videoView.showController(CONTROLLER_TIMEOUT);
                        b = true;
                        break;

                    // 键盘右键前进
                    case KeyEvent.KEYCODE_DPAD_RIGHT :
                        videoView.forward(SEEK_OFFSET);
                        videoView.showController(CONTROLLER_TIMEOUT);
                        b = true;
                        break;

                    // 播放暂停
                    case KeyEvent.KEYCODE_DPAD_CENTER :
                    case KeyEvent.KEYCODE_ENTER :
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE :
                        videoView.togglePlay();
                        b = true;
                        break;

                }
            }
            return b;
        }
    };

    /**
     * The up, long-press and multiple-key listeners all return false, leaving those keys unhandled
     * by this activity.
     */
    private QCloudVideoView.OnKeyUpListener onKeyUpListener = new QCloudVideoView.OnKeyUpListener() {

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }
    };

    private QCloudVideoView.OnKeyLongPressListener onKeyLongPressListener = new QCloudVideoView.OnKeyLongPressListener() {

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            return false;
        }
    };

    private QCloudVideoView.OnKeyMultipleListener onKeyMultipleListener = new QCloudVideoView.OnKeyMultipleListener() {

        @Override
        public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
            return false;
        }
    };

    /**
     * Resizes the view to match the full-screen state the view reports.
     */
    private QCloudVideoView.OnToggleFullscreenListener onToggleFullscreenListener = new QCloudVideoView.OnToggleFullscreenListener() {

        @Override
        public void onToggleFullscreen(boolean isFullscreen) {
            updateVideoView(isFullscreen);
        }
    };

    private int mBackKeyPressedTimes = 0;
    private View otherContent;
    private TextView back;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is routed through onBackPressed so it follows the double-press rule; every
    	// other key goes to the default handling.
    	boolean flag = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		onBackPressed();
    		flag = false;
    	}else{
    		flag = super.onKeyDown(keyCode, event);
    	}
        return flag;
    }
    
    
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The first press shows a hint and arms the flag; a background thread clears it after 2000
		// ms, so only a second press inside that window reaches finish.
		if (mBackKeyPressedTimes == 0) {
			Toast.makeText(VideoViewActivity.this,
					"再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			mBackKeyPressedTimes = 1;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);// 隔两秒后将mBackKeyPressedTimes
											// 设置为0
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						mBackKeyPressedTimes = 0;
					}
				}
			}.start();
		} else {
			finish();
			super.onBackPressed();
		}
	}

}
