/*
 * Sends a file as the body of an HTTP POST and reports upload progress through a
 * ProgressChangeCallback. buildPostHttpEntity opens the file set with setDownloadDataSaveFile and
 * wraps it in an InputStreamEntity whose writeTo copies the stream through a StreamTransfer, with
 * this object as its listener. The listener methods only post messages, which handleMyMessage
 * turns into callback calls using totalSize. The accessors named for downloads hold the file to
 * send and the uploadSuccess flag.
 */
package com.valbevan.lib.toolsystem.request.https;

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

public abstract class HttpsUploadRequestService extends
		BaseHttpsPostRequestService implements StreamTransferProgressListener {

	protected ProgressChangeCallback progressChangeCallback = null;

	private boolean uploadSuccess;

	private File postDataGetFileFile;

	/** -1 while the upload size is unknown */
	private long totalSize = -1L;

	public HttpsUploadRequestService(Context context) {
		super(context);
	}

	/**
	 * Codes 37 to 40 are checked after super.handleMyMessage has seen the message, so they must
	 * not collide with the base class's codes.
	 */
	protected static final byte MSG_UPLOAD_START = 37;

	protected static final byte MSG_UPLOAD_PROGRESS_CHANGED = 38;

	protected static final byte MSG_UPLOAD_FAILED = 39;

	protected static final byte MSG_UPLOAD_FINISH = 40;

	@Override
	protected void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);
		switch (msg.what) {
		case MSG_UPLOAD_START:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressStart(this, totalSize);
			}
			break;
		case MSG_UPLOAD_PROGRESS_CHANGED:
			if (progressChangeCallback != null && msg.obj instanceof Long) {
				progressChangeCallback.onMFReqProgressChanged(this, (Long) msg.obj,
						totalSize);
			}
			break;
		case MSG_UPLOAD_FAILED:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressFailed(this);
			}
			break;
		case MSG_UPLOAD_FINISH:
			if (progressChangeCallback != null) {
				progressChangeCallback.onMFReqProgressFinished(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Assigned only inside writeTo, so it stays null until the HTTP client starts writing the
	 * body; a doCancel before then has no transfer here to stop.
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
	protected HttpEntity buildPostHttpEntity() {
		InputStreamEntity he = null;
		// Without a file the method returns null, and the base class then builds a POST with no
		// body.
		if (postDataGetFileFile != null) {
			InputStream is = null;
			try {
				is = new FileInputStream(postDataGetFileFile);
			} catch (FileNotFoundException e) {
				// A missing file is reported through the message route and leaves is null, so the
				// method returns null.
				sendMyEmptyMessage(MSG_UPLOAD_FAILED);
			}
			if (is != null) {
				try {
					// available() gives the bytes left in the freshly opened file, used as the
					// entity length; a 2048-byte file gives totalSize 2048. If it throws,
					// totalSize keeps its earlier value, -1 on a first call.
					totalSize = is.available();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return he;
			}
			// writes the body through StreamTransfer so progress is reported
			he = new InputStreamEntity(is, totalSize) {
				@Override
				public void writeTo(OutputStream outstream) throws IOException {
					// A new StreamTransfer is made for each write and stored in st so doCancel can
					// stop it; getContent returns the stream opened above, and progress reaches
					// the callback through the listener methods.
					st = new StreamTransfer();
					st.startTransferFromInputToOutput(getContent(), outstream,
							HttpsUploadRequestService.this);
				}
			};

		}
		return he;
	}

	// ---------------Stream transfer progress related steps---------------
	@Override
	public void onProgressStart() {
		sendMyEmptyMessage(MSG_UPLOAD_START);
	}

	@Override
	public void onProgressChanged(long current) {
		Message m = Message.obtain();
		m.what = MSG_UPLOAD_PROGRESS_CHANGED;
		m.obj = current;
		sendMyMessage(m);
	}

	@Override
	public void onProgressCancel() {
		// Cancellation is reported to the callback as a failure.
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
	public void onProgressExceptionOccured(Exception e) {
		sendMyEmptyMessage(MSG_UPLOAD_FAILED);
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
		return postDataGetFileFile;
	}

	/**
	 * Sets the file whose bytes become the POST body; it must be set before buildPostHttpEntity
	 * runs.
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
