/*
 * Runs one download on a background thread and reports progress to a Handler. After
 * HttpDownloader.download returns, it polls the downloaded size and posts each value in arg1 until
 * the size reads -1. Then it posts a message with arg2 set to 1084. If anything throws, it closes
 * the progress dialog, posts arg2 set to 1085 and logs the exception text.
 */
package com.dorridex.cpt.module.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorridex.cpt.net.HttpDownloader;

/**
 * * 作用：下载进度线程类
 */

class downloadThread implements Runnable {
	
	private final String downloadURL;
	private final Handler handler;
	private final ProgressDialog dialog;
	private final String savepath;
	public downloadThread(Handler handler,String downloadURL,ProgressDialog dialog,String savepath) {
		this.downloadURL = downloadURL;
		this.handler     = handler;
		this.dialog      = dialog;
		this.savepath    = savepath;
		
	}

	@Override
	public void run() {
		try {
			HttpDownloader loader = new HttpDownloader();
			loader.download(downloadURL, savepath);
			
			// 下载完成时已下载大小为 -1
			while (true) {
				// Each pass posts one message with no pause between reads, and the loop ends only
				// when the size reads -1.
				long length = loader.getDownloadedSize();
				if (length == -1)break;
				Message msg = handler.obtainMessage();
				// arg1 is an int, so a size above Integer.MAX_VALUE does not fit and wraps when
				// cast.
				msg.arg1 = (int) length;
				handler.sendMessage(msg);
			}
			
			
			// Drops any pending posts of this Runnable from the handler's queue before the final
			// message is sent.
			handler.removeCallbacks(this);
			Message msg = handler.obtainMessage();
			msg.arg2 = 1084;
			handler.sendMessage(msg);
						
		} catch (Exception e) {
			// On failure the dialog is closed here, before the failure message is posted.
			dialog.dismiss();
			Message msg = handler.obtainMessage();
			msg.arg2 = 1085;
			handler.sendMessage(msg);
			Log.e("SurePass2.0" , "Download failure ! "+ e.getMessage());
		}
	}
}
