/*
 * Asks the user to confirm a download and, on confirmation, runs it behind a horizontal progress
 * dialog. dialog() shows a confirm/cancel alert. Confirming creates or reuses the progress dialog,
 * shows it and calls download(), which starts a DownloadTask2 for VERSION_URL on a new thread.
 * From then on the task updates and closes the shared dialog itself.
 */
package com.dorridex.cpt.json;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Update {

	Context context;
	String VERSION_URL;
	ProgressDialog progressDialog;
	AlertDialog.Builder builder;
	private DownloadTask2 task;
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;// 定义下载进度的数据

	public Update(Context context, String url) {
		this.context = context;
		VERSION_URL = url;
	}

	/**
	 * Leaves VERSION_URL null, so confirming the dialog on an instance built this way passes a
	 * null URL to the download task.
	 */
	public Update(Context context) {
		this.context = context;
	}

	private void exit() {
		if (task != null)
			task.exit();
	}

	// 下载
	private void download() {

		// A new task and thread are created on every confirm. Only the latest one is kept in task,
		// so exit() can stop only that one.
		task = new DownloadTask2(context, progressDialog, VERSION_URL);
		new Thread(task).start();

	}

	public void dialog(String reason) {
		// The builder is built only once, so the first call fixes reason. A later dialog("b")
		// after dialog("a") still shows "a".
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage(reason);
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// 显示ProgressDialog
					if (Update.this.progressDialog == null) {

						progressDialog = new ProgressDialog(context);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMessage("正在下载....");
						// Not cancelable, so only the task's completion, failure or network-loss
						// paths close it.
						progressDialog.setCancelable(false);

					}
					progressDialog.show();
					download();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();

	}
}
