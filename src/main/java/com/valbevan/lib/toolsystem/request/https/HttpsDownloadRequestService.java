/*
 * Streams a GET response body into a file and reports progress through a ProgressChangeCallback.
 * processHttpResponse opens the target file, hands the entity stream and the file stream to a
 * StreamTransfer with this object as its listener, and stores the transfer's result in
 * downloadSuccess. The listener methods only post messages; handleMyMessage then turns them into
 * callback calls, reading the totalSize taken from the response. The target file must be set
 * before a response arrives, and doCancel stops a transfer in progress.
 */
package com.valbevan.lib.toolsystem.request.https;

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

public abstract class HttpsDownloadRequestService extends BaseHttpsGetRequestService implements
		StreamTransferProgressListener {

	protected ProgressChangeCallback progressChangeCallback = null;

	private boolean downloadSuccess;

	private File downloadDataSaveFile;

	/** -1 while the content length is unknown */
	private long totalSize = -1L;

	public HttpsDownloadRequestService(Context context) {
		super(context);
	}

	/**
	 * Codes 37 to 40 are compared with msg.what after super.handleMyMessage has already seen the
	 * same message, so they must not collide with codes the base class handles.
	 */
	protected static final byte MSG_DOWNLOAD_START = 37;

	protected static final byte MSG_DOWNLOAD_PROGRESS_CHANGED = 38;

	protected static final byte MSG_DOWNLOAD_FAILED = 39;

	protected static final byte MSG_DOWNLOAD_FINISH = 40;

	@Override
	protected void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);
		switch (msg.what) {
		case MSG_DOWNLOAD_START:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressStart(this, totalSize);
			}
			break;
		case MSG_DOWNLOAD_PROGRESS_CHANGED:
			// Skips a progress message whose obj is not the boxed Long that onProgressChanged
			// stores.
			if (progressChangeCallback != null && msg.obj instanceof Long) {
				progressChangeCallback.onMFReqProgressChanged(this, (Long) msg.obj,
						totalSize);
			}
			break;
		case MSG_DOWNLOAD_FAILED:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressFailed(this);
			}
			break;
		case MSG_DOWNLOAD_FINISH:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressFinished(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Kept in a field so doCancel can reach the transfer; it is null until the first response is
	 * processed.
	 */
	private StreamTransfer st;

	@Override
	protected void doCancel() {
		super.doCancel();
		if (st != null) {
			st.cancel();
		}
	}

	@Override
	protected boolean processHttpResponse(HttpResponse httpResponse) {

		downloadSuccess = false;
		HttpEntity he = httpResponse.getEntity();
		if (he != null) {
			// HttpEntity.getContentLength returns a negative value when the length is unknown, so
			// the callback then receives a negative total.
			totalSize = he.getContentLength();
		}
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			// An unopenable file is reported by calling the callback directly on this thread; fos
			// stays null and is still handed to the transfer.
			fos = new FileOutputStream(downloadDataSaveFile);
		} catch (FileNotFoundException e) {
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressFailed(this);
			}
		}

		try {
			if (he != null) {
				is = he.getContent();
			}
		} catch (Exception e) {

		}
		st = new StreamTransfer();
		// Its boolean result becomes both the return value and downloadSuccess.
		boolean ret = st.startTransferFromInputToOutput(is, fos, this);

		Util.close(is);
		Util.close(fos);

		downloadSuccess = ret;
		return ret;
	}

	// ---------------Stream transfer progress related steps---------------

	@Override
	public void onProgressStart() {
		// Cancellation, failure and exceptions all map to MSG_DOWNLOAD_FAILED, so the callback
		// cannot tell them apart.
		sendMyEmptyMessage(MSG_DOWNLOAD_START);
	}

	@Override
	public void onProgressChanged(long current) {
		Message m = Message.obtain();
		m.what = MSG_DOWNLOAD_PROGRESS_CHANGED;
		m.obj = current;
		sendMyMessage(m);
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
	public void onProgressExceptionOccured(Exception e) {
		sendMyEmptyMessage(MSG_DOWNLOAD_FAILED);
	}

	// -----------------------Getters and Setters----------------------------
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

	/**
	 * Must be set before processHttpResponse runs; FileOutputStream overwrites the file's existing
	 * contents.
	 */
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
