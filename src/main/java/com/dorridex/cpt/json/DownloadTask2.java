/*
 * Downloads a file on a worker thread while driving a progress dialog, then opens the package
 * installer when done. run() builds a FileDownloader, sets the dialog maximum to the file size and
 * starts downloading. The listener posts each reported size to the handler, which updates the
 * dialog on the thread that created this task. When progress reaches the maximum, the handler
 * stops the loader, closes the dialog and posts message 2 to itself, which launches the install
 * screen. A failure or a lost network instead stops the loader, closes the dialog and shows a
 * toast.
 */
package com.dorridex.cpt.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorridex.cpt.common.util.CommonSetting;
import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;

public class DownloadTask2 implements Runnable {
	/**
	 * These are handler message codes. 2 is also used below for the finished-download step, so any
	 * new code must not reuse 7, -1 or 2.
	 */
	private static final int PROCESSING = 7; // 数据处理
	private static final int FAILURE = -1; // 下载失败
	private FileDownloader loader;
	private File saveDir;
	private ProgressDialog progressDialog;
	Context context;
	private String path;

	public DownloadTask2(Context context, ProgressDialog progressDialog,
			String url) {
		// Files are saved in the root of external storage, and the install step later looks for
		// its apk in the same directory.
		this.saveDir = Environment.getExternalStorageDirectory();
		this.path = url;
		this.progressDialog = progressDialog;
		this.context = context;
	}

	/**
	 * Does nothing if run() has not yet created the loader. The handler calls it on every stop
	 * path.
	 */
	public void exit() {
		if (loader != null)
			loader.exit();
	}

	/**
	 * 下载进度监听，把已下载的大小发送给handler
	 */
	DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
		// This may run off the UI thread, so it only passes the size along in a message; the
		// dialog is touched later, by the handler.
		public void onDownloadSize(int size) {
			Message msg = new Message();
			msg.what = PROCESSING;
			msg.getData().putInt("size", size);
			handler.sendMessage(msg);
		}
	};

	/**
	 * 创建一个Handler对象，用来更新下载进度
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that constructs this task.
		// Messages from run() and the listener are therefore handled on that thread, which must be
		// one that may touch the dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FAILURE:
					exit();
					progressDialog.dismiss();
					Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
					break;
				case PROCESSING: // 更新进度信息
					// The reported size replaces the dialog's progress rather than adding to it,
					// so the listener must report running totals.
					progressDialog.setProgress(msg.getData().getInt("size"));
					float num = (float) progressDialog.getProgress()
							/ (float) progressDialog.getMax();
					int result = (int) (num * 100);
					// Completion means progress exactly equals the maximum taken from the file
					// size. For example, with max 5000, a size of 5000 finishes, while 4999 keeps
					// the dialog open.
					if (progressDialog.getProgress() == progressDialog.getMax()) {
						exit();
						progressDialog.dismiss();
						// Completion is posted as a separate message, so the install intent starts
						// only after this message has been handled.
						Message completeMsg = handler.obtainMessage(2);
						completeMsg.sendToTarget(); // 发送完成消息
					} else {
						// 这里需要判断网络中断，如果中断，需要提示用户，并结束下载，销毁线程
						boolean flag = isNetworkConnected(context);
						// If the active network is missing or not connected, the download is
						// aborted with a toast. A network that is still connecting counts as
						// connected.
						if (!flag) { // 如果网络中断
							exit();
							progressDialog.dismiss();
							Toast.makeText(context, "网络异常！", Toast.LENGTH_LONG)
									.show();
						}
					}
					break;
				case 2:
					// 添加 打开apk
					String apkName = CommonSetting.currentname + ".apk";
					String apkPath = Environment.getExternalStorageDirectory()
							+ "/" + apkName;
					Intent intent = new Intent(Intent.ACTION_VIEW);// 启动安装文件程序
					intent.setDataAndType(
							Uri.fromFile(new File(apkPath)),
							"application/vnd.android.package-archive");
					// Required because context may not be an Activity, and starting an activity
					// from a non-Activity context needs a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);// 打开安装文件
					break;
			}
		}
	};

	/**
	 * 判断网络是否连接
	 * @param context  Context
	 * @return boolean
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	@Override
	public void run() {
		try {
			// 实例化一个文件下载器
			loader = new FileDownloader(context, path, saveDir,1);
			// This must come before download(), since the handler compares progress against this
			// maximum.
			progressDialog.setMax(loader.getFileSize());// 设置进度条的最大刻度为文件的长度

			loader.download(downloadProgressListener);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from the loader's constructor, is reported through the
			// handler so that the dialog and toast work runs on the handler's thread.
			handler.sendMessage(handler.obtainMessage(FAILURE));// 发送消息
		}
	}
}
