/*
 * 多线程下载示例库的替身（任何软件源都没有）：把网址下载到 saveDir 下、以网址最后一段为名的文件，
 * 不论要求几个线程都只用一个连接，每写一块就报告已下载的字节数。
 * 构造时向服务器取文件大小；exit() 停止正在进行的下载。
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

	/** 返回写入的字节数 */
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
