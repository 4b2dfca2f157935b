/*
 * Downloads a URL to a file on a background thread and lets another thread poll the progress. The
 * worker adds to downloadedSize under the object lock and ends by calling finish, which records
 * the outcome and wakes any poller blocked in getDownloadedSize. The poller waits at most 200 ms
 * per call and then reports the byte count, -1 for success, or rethrows the failure.
 */
package com.dorridex.cpt.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在自己的线程里把URL下载到文件；getDownloadedSize()返回已下载的字节数，
 * 下载完成时返回-1，下载失败时抛出DownloadException
 */
public class HttpDownloader {

	private long downloadedSize = 0;
	/**
	 * Set together with error in finish, and both are read only under the object lock.
	 */
	private boolean finished = false;
	private Exception error;

	public void download(final String url, final String fullFilePath) {
		new Thread(new Runnable() {
			public void run() {
				try {
					save(url, new File(fullFilePath));
					finish(null);
				} catch (Exception e) {
					finish(e);
				}
			}
		}).start();
	}

	private void save(String url, File file) throws Exception {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Any status other than 200 fails before the output file is opened, though the parent
		// directories may already have been created.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new DownloadException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// The counter is a long shared with the polling thread, so updates take the same
				// lock that getDownloadedSize holds.
				synchronized (this) {
					downloadedSize += len;
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	private synchronized void finish(Exception e) {
		error = e;
		finished = true;
		// Wakes a waiting poller early, so completion is reported without waiting the full 200 ms.
		notifyAll();
	}

	/** 最多等待200毫秒的进展再返回 */
	public synchronized long getDownloadedSize() throws DownloadException {
		if (!finished) {
			try {
				wait(200);
			} catch (InterruptedException e) {
			}
		}
		// The error check comes first, so a failed download throws on every later call instead of
		// returning -1.
		if (error != null) {
			throw new DownloadException(error.getMessage());
		}
		return finished ? -1 : downloadedSize;
	}
}
