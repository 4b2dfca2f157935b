package com.dorridex.cpt.module.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Long, String> {

	private ProgressListener mListener;

	public DownloadTask(ProgressListener mListener) {
		super();
		this.mListener = mListener;
	}

	@Override
	protected String doInBackground(String... params) {
		if(params == null || params.length < 2){
			return "";
		}
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		// total starts at 1 and is then replaced by the content length, which is -1 when the
		// server sends none. A failure sets it back to 1.
		long total = 1, current = 0;
		try {
			String fileName = params[1];
			String urlStr = params[0];
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);
			conn.connect();
			is = conn.getInputStream();
			total = conn.getContentLength();
			File file = new File(fileName);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// append is false, so an existing file is truncated rather than extended.
			fos = new FileOutputStream(fileName, false);
			byte[] buf = new byte[16 * 1024];
			int ch = -1;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
				current += ch;
				publishProgress(total,current);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A total of 1 is the failure signal, also when the download breaks off after the
			// content length was read.
			total = 1;
		} finally{
			// Runs on success and failure alike, so the listener always gets a final call with
			// progress equal to total. Progress is published, so the listener runs on the UI thread.
			publishProgress(total,total);
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		if(mListener != null){
			mListener.progress(values[0], values[1]);
		}
	}

	public interface ProgressListener {
		void progress(long total, long progress);
	}

}
