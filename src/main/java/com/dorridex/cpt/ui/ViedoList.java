/*
 * Lists videos read from VideoDb, opens one in VideoViewActivity when tapped, and can download a
 * video file with progress. Work runs on background threads (the database read and the
 * DownloadTask) and reaches the UI only through messages to the main-thread handler, which updates
 * the adapter, the shared progressDialog and toasts. getData must run after the adapter exists,
 * because its result is handed to mApdater. The download path goes dialog, then download, which
 * starts a DownloadTask; its listener posts PROCESSING messages, and exit stops the loader on
 * completion, network loss or failure.
 */
package com.dorridex.cpt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorridex.cpt.R;
import com.dorridex.cpt.adapter.OpAdapter2;
import com.dorridex.cpt.adapter.vedioClass;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DeviceUtils;
import com.dorridex.cpt.db.VideoDb;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViedoList extends Activity {
	private List<vedioClass> list = new ArrayList<vedioClass>();
	private OpAdapter2 mApdater;
	private ListView mListView;
	/**
	 * Intent extra used as the last folder of the download save path.
	 */
	private String sub = "";
	private VideoDb videoDb = new VideoDb();
	/**
	 * Base address joined with a row's fields to form the stream URL and the VideoInfo identifier.
	 */
	private String vdURL = "http://video.example/";
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private DownloadTask task;
	AlertDialog.Builder builder;
	ProgressDialog progressDialog;
	private static final int UPDATE = 2;
	private static final int FAILURE = -1;
	private static final int FAILURE2 = 3;
	private static final int PROCESSING = 7;
	private String position;
	private String murl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vediolist);
		this.sub = getIntent().getStringExtra("sub");
		position = getIntent().getStringExtra("position");
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				listViewItemClicked(arg2, arg1);
			}
		});
		mApdater = new OpAdapter2(this, list);
		mApdater.setTitle("");
		mListView.setAdapter(mApdater);
		// 加载线程会把结果交给适配器，所以适配器要先建好
		getData();
		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No break here: a failed load also falls into UPDATE, so the list is refreshed and
			// the loading dialog is closed as well.
			case FAILURE2:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "加载失败！可能没联网",
						Toast.LENGTH_LONG).show();
				// 继续刷新列表
			case UPDATE:
				mApdater.notifyDataSetChanged();
				progressDialog.dismiss();
				break;
			case FAILURE:
				exit();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(ViedoList.this, "下载失败！", 2000).show();
				progressDialog.dismiss();
				break;
			// Size arrives in the message bundle; when progress reaches the max set from the file
			// size the loader is stopped, otherwise loss of network stops it early with a warning.
			case PROCESSING: // 更新进度
				progressDialog.setProgress(msg.getData().getInt("size"));
				float num = (float) progressDialog.getProgress()
						/ (float) progressDialog.getMax();
				int result = (int) (num * 100); // 计算进度
				if (progressDialog.getProgress() == progressDialog.getMax()) { // 下载完成
					exit();
					progressDialog.dismiss();
				} else {
					if (!isOpenNetwork()) {
						exit();
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(),
								"网络异常！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			// Takes progress from arg1 rather than the bundle used by PROCESSING.
			case MSG_UPDATE_DOWNLOAD_PROGRESS:
				progressDialog.setProgress(msg.arg1); // 设置当前下载进度
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void listViewItemClicked(int arg2, View arg1) {
		// arg2 is the tapped row's position in list; an empty list opens nothing.
		if (list.size() > 0) {
			String[] STREAM_URLS;
			String[] STREAM_NAMES;
			STREAM_URLS = new String[1];
			STREAM_NAMES = new String[1];
			// Only one stream is offered: the row's getBiao1 value plus the mp4 suffix, labelled
			// as standard definition.
			STREAM_URLS[0] = vdURL + list.get(arg2).getBiao1() + ".f20.mp4";
			STREAM_NAMES[0] = "标清";
			PlayerConfig.init(getApplicationContext(), "YOUR_APP_ID");
			// Must equal VideoViewActivity's extra key so the player finds the VideoInfo.
			final String KEY_VIDEO_INFO = "key_video_info";
			VideoInfo videoInfo = new VideoInfo(vdURL + list.get(arg2).getID(),
					STREAM_NAMES, STREAM_URLS, 0);
			try {
				// An invalid VideoInfo throws IllegalArgumentException, which is only logged, so
				// no player screen opens.
				VideoInfo.validate(videoInfo);
				Intent intent = new Intent(ViedoList.this,
						VideoViewActivity.class);
				intent.putExtra(KEY_VIDEO_INFO, videoInfo);
				startActivity(intent);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The builder and its buttons are created once and reused; later calls only replace the
	 * message with title.
	 */
	protected void dialog(String title) {
		// 创建下载确认对话框
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
			// 设置对话框标题
			builder.setTitle("是否下载此视频");

			// 添加选择按钮并注册监听
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Without internet the click returns before any progress dialog is
							// shown or any download starts.
							if(!DeviceUtils.haveInternet(ViedoList.this)){
								Toast.makeText(ViedoList.this, "无网络，请连接再次下载", 4000).show();
								return;
							}
							progressDialog = new ProgressDialog(ViedoList.this);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							progressDialog.setMessage("正在下载....");
							progressDialog.setCancelable(false);
							progressDialog.show();
							// 获取sd卡状态
							String sd_status = Environment
									.getExternalStorageState();
							// SD卡插入，且可写
							if (sd_status
									.equals(android.os.Environment.MEDIA_MOUNTED)) {
								// Save folder is the SD card directory, then the app folder, then
								// the current path setting, then sub.
								File savDir = new File(
										CommonSetting.SDCardDiretory  + "cpt/"
												+ CommonSetting.currentPash_xxt
												+ "/" + sub);
								download(murl, savDir);
							} else {
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										R.string.sdcarderror, 1).show();
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.setMessage(title);
		// 创建对话框
		builder.create().show();
	}

	/**
	 * Runs on its own thread; progressDialog must already exist, since run sets its max from the
	 * downloader's file size.
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			// loader is null until run creates it, so stopping before that is a no-op.
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(getApplicationContext(), path,
						saveDir, 10);
				// 设置进度条最大值
				progressDialog.setMax(loader.getFileSize());
				// 调用方法开始下载
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while creating the downloader or downloading becomes a FAILURE
				// message, handled on the main thread.
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}


	/**
	 * Stops the current task's downloader if a download was started.
	 */
	private void exit() {
		if (task != null)
			task.exit();

	}

	private void download(String path, File savDir) {
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	/**
	 * True only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	private void getData() {
		progressDialog = ProgressDialog
				.show(ViedoList.this, "加载", "正在加载…");
		new Thread() {
			public void run() {
				try {
					final List<vedioClass> rows = videoDb.findAllVideos();
					// The list swap is posted before the UPDATE message on the same handler queue,
					// so the adapter has the new rows when notifyDataSetChanged runs.
					handler.post(new Runnable() {
						public void run() {
							list = rows;
							mApdater.setList(rows);
						}
					});
					handler.sendEmptyMessage(UPDATE);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILURE2);
				}
			}
		}.start();
	}
}
