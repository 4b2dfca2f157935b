/*
 * Copies a stream in 8192-byte chunks and calls the listener after each write with the running
 * total; cancel may be called from another thread.
 */
package com.valbevan.lib.util.stream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把输入流复制到输出流并报告进度，可以中途取消。不关闭两个流。
 */
public class StreamTransfer {

	private static final int BUFFER_SIZE = 8192;
	/**
	 * Never reset, so after cancel every later transfer on this instance stops after its first
	 * read.
	 */
	private volatile boolean canceled = false;

	/**
	 * @param listener 可以为null
	 * @return 全部复制完成时为true；流为null、取消或出错时为false
	 */
	public boolean startTransferFromInputToOutput(InputStream in, OutputStream out,
			StreamTransferProgressListener listener) {
		if (in == null || out == null) {
			if (listener != null) {
				listener.onProgressFailed();
			}
			return false;
		}
		if (listener != null) {
			listener.onProgressStart();
		}
		long current = 0;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Checked only after a read returns, so a blocked read is not interrupted and the
				// chunk just read is dropped; an empty input never checks it and succeeds.
				if (canceled) {
					if (listener != null) {
						listener.onProgressCancel();
					}
					return false;
				}
				out.write(buffer, 0, len);
				current += len;
				if (listener != null) {
					// With every read filling the buffer, a 20000-byte input reports 8192, 16384,
					// then 20000.
					listener.onProgressChanged(current);
				}
			}
			out.flush();
		} catch (Exception e) {
			if (listener != null) {
				listener.onProgressExceptionOccured(e);
				listener.onProgressFailed();
			}
			return false;
		}
		if (listener != null) {
			listener.onProgressFinished();
		}
		return true;
	}

	public void cancel() {
		canceled = true;
	}
}
