/*
 * Callbacks from StreamTransfer, in order: start, progress once per chunk, then cancel, finished,
 * or an exception followed by failed; a null stream gives failed alone.
 */
package com.valbevan.lib.util.stream;

/**
 * 流复制的进度回调
 */
public interface StreamTransferProgressListener {

	void onProgressStart();

	/** @param current 已复制的字节数 */
	void onProgressChanged(long current);

	void onProgressCancel();

	void onProgressFailed();

	void onProgressFinished();

	void onProgressExceptionOccured(Exception exception);
}
