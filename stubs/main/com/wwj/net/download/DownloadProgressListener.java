/*
 * Stand-in for the multi-thread file downloader sample library (served by no registry):
 * receives the number of bytes downloaded so far.
 */
package com.wwj.net.download;

public interface DownloadProgressListener {

	void onDownloadSize(int size);
}
