/*
 * Downloads an HTTP GET response body into a file, streaming it through StreamTransfer and
 * reporting progress through messages. processHttpResponse takes the content length as the total,
 * opens the target file and the entity stream, and copies one into the other. The listener methods
 * turn each transfer event into a message, and handleMyMessage turns that message back into a
 * ProgressChangeCallback call carrying the total. downloadDataSaveFile has to be set before the
 * request runs, and doCancel stops an active transfer through the stored StreamTransfer.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;
import android.os.Message;

import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.stream.StreamTransfer;
import com.valbevan.lib.util.stream.StreamTransferProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 从服务器下载数据到到文件
 */
public abstract class HttpDownloadRequestService extends
		BaseHttpGetRequestService implements StreamTransferProgressListener {
	protected static final byte MSG_DOWNLOAD_START = 0x25;
	protected static final byte MSG_DOWNLOAD_PROGRESS_CHANGED = 0x26;
	protected static final byte MSG_DOWNLOAD_FAILED = 0x27;
	protected static final byte MSG_DOWNLOAD_FINISH = 0x28;
	/**
	 * Kept so doCancel can cancel the transfer in progress. It is null until the first response is
	 * processed.
	 */
	private StreamTransfer st;
	protected ProgressChangeCallback progressChangeCallback = null;

	public HttpDownloadRequestService(Context context) {
		super(context);
	}

	@Override
	protected void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);
		switch (msg.what) {
		case MSG_DOWNLOAD_START:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressStart(this,
						totalSize);
			}
			break;
		case MSG_DOWNLOAD_PROGRESS_CHANGED:
			// The progress message carries the byte count as a boxed Long from onProgressChanged.
			// Any other payload is ignored.
			if (this.progressChangeCallback != null && msg.obj instanceof Long) {
				this.progressChangeCallback.onMFReqProgressChanged(this,
						(Long) msg.obj, totalSize);
			}
			break;
		case MSG_DOWNLOAD_FAILED:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressFailed(this);
			}
			break;
		case MSG_DOWNLOAD_FINISH:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressFinished(this);
			}
			break;
		}
	}

	/**
	 * 告知数据的接收长度
	 */
	private long totalSize = -1;
	/**
	 * 用于记录下载是否已经成功返回
	 */
	private boolean downloadSuccess;
	/**
	 * 用于保存下载到的数据的文件对象
	 */
	private File downloadDataSaveFile;

	@Override
	protected void doCancel() {
		super.doCancel();
		if (this.st != null) {
			this.st.cancel();
		}
	}

	/**
	 * 查阅 {@link BaseHttpReqService#processHttpResponse(HttpResponse)} <br/>
	 * 将返回的数据写入当前对象的 {@link #downloadDataSaveFile}.
	 */
	@Override
	protected boolean processHttpResponse(HttpResponse httpResponse) {
		// Reset first, so that a failed attempt after a successful one reads false.
		this.downloadSuccess = false;

		HttpEntity httpEntity = httpResponse.getEntity();// 返回的数据
		if (httpEntity != null) {
			totalSize = httpEntity.getContentLength();
		}

		InputStream is = null;
		FileOutputStream fos = null;

		// 初始化保存 downloadDataSaveFile的 FileOutputStream
		try {
			fos = new FileOutputStream(this.downloadDataSaveFile);
		} catch (FileNotFoundException e) {
			// This failure goes straight to the callback on the worker thread, not through a
			// message. fos stays null, and the transfer below still runs.
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressFailed(this);
			}
		}

		// 初始化 HttpEntity的InputStream
		try {
			// A null entity leaves is null, and any exception from getContent is swallowed and
			// also leaves it null.
			if (httpEntity != null) {
				is = httpEntity.getContent();
			}
		} catch (Exception e) {

		}

		st = new StreamTransfer();
		// st is assigned before the transfer starts, so a cancel during the copy reaches it.
		boolean ok = st.startTransferFromInputToOutput(is, fos, this);

		// Both streams are closed whatever the outcome, and the transfer's result alone decides
		// downloadSuccess.
		Util.close(is);
		Util.close(fos);

		if (ok) {
			this.downloadSuccess = true;
		}

		return this.downloadSuccess;
	}

	@Override
	public void onProgressStart() {
		sendMyEmptyMessage(MSG_DOWNLOAD_START);
	}

	@Override
	public void onProgressChanged(long size) {
		// The count is boxed into the message so handleMyMessage can pass it on together with
		// totalSize.
		Message msg = Message.obtain();
		msg.what = MSG_DOWNLOAD_PROGRESS_CHANGED;
		msg.obj = size;

		sendMyMessage(msg);
	}

	@Override
	public void onProgressCancel() {
		sendMyEmptyMessage(MSG_DOWNLOAD_FAILED);
	}

	@Override
	public void onProgressFailed() {
		sendMyEmptyMessage(MSG_DOWNLOAD_FAILED);
	}

	@Override
	public void onProgressFinished() {
		sendMyEmptyMessage(MSG_DOWNLOAD_FINISH);
	}

	@Override
	public void onProgressExceptionOccured(Exception exception) {
		sendMyEmptyMessage(MSG_DOWNLOAD_FAILED);
	}

	public ProgressChangeCallback getProgressChangeCallback() {
		return progressChangeCallback;
	}

	public void setProgressChangeCallback(
			ProgressChangeCallback progressChangeCallback) {
		this.progressChangeCallback = progressChangeCallback;
	}

	public File getDownloadDataSaveFile() {
		return downloadDataSaveFile;
	}

	public void setDownloadDataSaveFile(File downloadDataSaveFile) {
		this.downloadDataSaveFile = downloadDataSaveFile;
	}

	public boolean isDownloadSuccess() {
		return downloadSuccess;
	}

	public void setDownloadSuccess(boolean downloadSuccess) {
		this.downloadSuccess = downloadSuccess;
	}
}
