/*
 * Stand-in for the multi-thread file downloader sample library (served by no registry): it
 * downloads the URL into saveDir under the URL's last path segment over one connection,
 * whatever thread count is asked for, reporting the bytes downloaded so far after each block.
 * The constructor asks the server for the file size; exit() stops a running download.
 */
package com.wwj.net.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	private final String downloadUrl;
	private final File saveFile;
	private final int fileSize;
	private volatile boolean exited;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		this.downloadUrl = downloadUrl;
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(saveDir, name);
		HttpURLConnection conn = open();
		try {
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + downloadUrl);
		}
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + downloadUrl);
		}
		return conn;
	}

	public int getFileSize() {
		return fileSize;
	}

	/** Returns the number of bytes written. */
	public int download(DownloadProgressListener listener) throws IOException {
		saveFile.getParentFile().mkdirs();
		HttpURLConnection conn = open();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(saveFile);
		int downloaded = 0;
		try {
			byte[] buffer = new byte[8192];
			int len;
			while (!exited && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
				if (listener != null) {
					listener.onDownloadSize(downloaded);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return downloaded;
	}

	public void exit() {
		exited = true;
	}
}
