/*
 * 多线程下载示例库的替身（任何软件源都没有）：接收已下载的字节数。
 */
package com.wwj.net.download;

public interface DownloadProgressListener {

	void onDownloadSize(int size);
}
