/*
 * Uploads a file's contents as the body of an HTTP POST and reports progress through messages.
 * buildPostHttpEntity opens the file, measures it, and wraps it in an InputStreamEntity. That
 * entity's writeTo sends the bytes through StreamTransfer with this object as listener. The
 * listener methods post upload messages, and handleMyMessage turns them into
 * ProgressChangeCallback calls carrying totalSize. The file is set with setDownloadDataSaveFile
 * and read when the request is built, and doCancel stops the transfer in progress.
 */
package com.valbevan.lib.toolsystem.request.http;

import android.content.Context;
import android.os.Message;

import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.util.stream.StreamTransfer;
import com.valbevan.lib.util.stream.StreamTransferProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * 将一个文件的内容上传至服务器
 */
public abstract class HttpUploadRequestService extends
		BaseHttpPostRequestService implements StreamTransferProgressListener {
	/**
	 * Same values as the download message codes, and this class's handleMyMessage acts only on its
	 * own four.
	 */
	protected static final byte MSG_UPLOAD_START = 0x25;
	protected static final byte MSG_UPLOAD_PROGRESS_CHANGED = 0x26;
	protected static final byte MSG_UPLOAD_FAILED = 0x27;
	protected static final byte MSG_UPLOAD_FINISH = 0x28;
	private StreamTransfer st;

	protected ProgressChangeCallback progressChangeCallback = null;

	public HttpUploadRequestService(Context context) {
		super(context);
	}

	@Override
	protected void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);

		switch (msg.what) {
		case MSG_UPLOAD_START:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressStart(this,
						totalSize);
			}
			break;
		case MSG_UPLOAD_PROGRESS_CHANGED:
			if (this.progressChangeCallback != null && msg.obj instanceof Long) {
				this.progressChangeCallback.onMFReqProgressChanged(this,
						(Long) msg.obj, totalSize);
			}
			break;
		case MSG_UPLOAD_FAILED:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressFailed(this);
			}
			break;
		case MSG_UPLOAD_FINISH:
			if (this.progressChangeCallback != null) {
				this.progressChangeCallback.onMFReqProgressFinished(this);
			}
			break;
		}
	}

	/**
	 * 告知上传数据的大小
	 */
	private long totalSize = -1;
	/**
	 * 记录是否已经上传成功
	 */
	private boolean uploadSuccess;
	/**
	 * 将要被上传的数据所在的文件对象
	 */
	private File postDataGetFileFile;

	@Override
	protected void doCancel() {
		super.doCancel();
		if (this.st != null) {
			this.st.cancel();
		}
	}

	@Override
	protected HttpEntity buildPostHttpEntity() {
		HttpEntity postHttpEntity = null;
		InputStream is = null;
		do {
			try {
				// With no file set, is stays null and the loop exits with a null entity, so the
				// POST goes out without a body.
				if (this.postDataGetFileFile != null) {
					is = new FileInputStream(this.postDataGetFileFile);
				}
			} catch (FileNotFoundException e) {
				// A missing file posts a failure message and then falls into the null-stream exit
				// below.
				sendMyEmptyMessage(MSG_UPLOAD_FAILED);
			}

			if (is == null) {
				break;
			}

			try {
				// available() on a freshly opened FileInputStream gives the file's size: a
				// 2048-byte file reports 2048.
				totalSize = is.available();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// 返回一个HttpEntity对象
			postHttpEntity = new InputStreamEntity(is, totalSize) {
				public void writeTo(OutputStream outstream) throws IOException {
					st = new StreamTransfer();
					st.startTransferFromInputToOutput(this.getContent(),
							outstream, HttpUploadRequestService.this);
				}
			};
		} while (false);

		return postHttpEntity;
	}

	@Override
	public void onProgressStart() {
		sendMyEmptyMessage(MSG_UPLOAD_START);
	}

	@Override
	public void onProgressChanged(long size) {
		Message msg = Message.obtain();
		msg.what = MSG_UPLOAD_PROGRESS_CHANGED;
		msg.obj = size;

		sendMyMessage(msg);
	}

	@Override
	public void onProgressCancel() {
		sendMyEmptyMessage(MSG_UPLOAD_FAILED);
	}

	@Override
	public void onProgressFailed() {
		sendMyEmptyMessage(MSG_UPLOAD_FAILED);
	}

	@Override
	public void onProgressFinished() {
		sendMyEmptyMessage(MSG_UPLOAD_FINISH);
	}

	@Override
	public void onProgressExceptionOccured(Exception exception) {
		sendMyEmptyMessage(MSG_UPLOAD_FAILED);
	}

	public ProgressChangeCallback getProgressChangeCallback() {
		return progressChangeCallback;
	}

	public void setProgressChangeCallback(
			ProgressChangeCallback progressChangeCallback) {
		this.progressChangeCallback = progressChangeCallback;
	}

	public File getDownloadDataSaveFile() {
		return postDataGetFileFile;
	}

	/**
	 * Sets the file whose contents are uploaded, and getDownloadDataSaveFile returns it.
	 */
	public void setDownloadDataSaveFile(File downloadDataSaveFile) {
		this.postDataGetFileFile = downloadDataSaveFile;
	}

	public boolean isDownloadSuccess() {
		return uploadSuccess;
	}

	public void setDownloadSuccess(boolean downloadSuccess) {
		this.uploadSuccess = downloadSuccess;
	}

}
