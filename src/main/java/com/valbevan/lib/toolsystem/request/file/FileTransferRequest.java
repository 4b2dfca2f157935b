/*
 * Copies a single file on the background thread of a BaseReqService, streaming the bytes through
 * StreamTransfer. Progress events from that transfer go straight to an optional
 * ProgressChangeCallback. runInBackgroundThread checks both paths and then calls copyFile, which
 * opens the streams, records the byte total and runs the transfer with this object as listener.
 * The listener methods call the callback directly, on whatever thread StreamTransfer reports from.
 * FolderTransferRequest reuses copyFile for each file it copies.
 */
package com.valbevan.lib.toolsystem.request.file;

import android.content.Context;

import com.valbevan.lib.toolsystem.request.BaseReqService;
import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.stream.StreamTransfer;
import com.valbevan.lib.util.stream.StreamTransferProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTransferRequest extends BaseReqService implements
		StreamTransferProgressListener {
	protected File from;
	protected File to;

	
	public FileTransferRequest(Context context, File from, File to) {
		super(context);
		this.from = from;
		this.to = to;
	}

	@Override
	protected boolean runInBackgroundThread() {
		// The do/while(false) lets each failed check break to the single return, which leaves
		// success false.
		boolean success = false;
		do
		{
			if (from == null || to == null) {
				break;
			}
			
			// The source must be a regular file; the destination is created or overwritten, but
			// must not be a folder.
			if(!from.isFile() || to.isDirectory())
			{
				break;
			}
			
			success = copyFile(from, to);
		}
		while(false);

		return success;
	}

	/**
	 * I/O exceptions are printed and swallowed; the result says whether the copy completed. Both
	 * streams are closed in finally even if only one was opened.
	 */
	protected boolean copyFile(File from, File to) {
		boolean copied = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			// createNewFile returns false when the file already exists. That result is ignored,
			// because FileOutputStream opens the file for writing either way.
			to.createNewFile();
			fis = new FileInputStream(from);
			fos = new FileOutputStream(to);
			// available() on a freshly opened FileInputStream gives the bytes left in the file. It
			// is read before the transfer so onProgressStart can report it: a 4096-byte source
			// reports a total of 4096.
			total = fis.available();

			StreamTransfer st = new StreamTransfer();
			// Passing this as the listener routes StreamTransfer's progress events to the on*
			// methods below.
			copied = st.startTransferFromInputToOutput(fis, fos, this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Util.close(fis);
			Util.close(fos);
		}
		return copied;
	}

	protected ProgressChangeCallback callback;
	/**
	 * Byte count of the file being copied. copyFile sets it, and start and change events pass it
	 * as the total. It stays 0 until a copy begins.
	 */
	protected long total = 0;

	@Override
	public void onProgressStart() {
		if (callback != null) {
			callback.onMFReqProgressStart(this, total);
		}

	}

	@Override
	public void onProgressChanged(long size) {
		if (callback != null) {
			callback.onMFReqProgressChanged(this, size, total);
		}

	}

	@Override
	public void onProgressCancel() {
		if (callback != null) {
			callback.onMFReqProgressFailed(this);
		}

	}

	@Override
	public void onProgressFailed() {
		if (callback != null) {
			callback.onMFReqProgressFailed(this);
		}

	}

	@Override
	public void onProgressFinished() {
		if (callback != null) {
			callback.onMFReqProgressFinished(this);
		}

	}

	@Override
	public void onProgressExceptionOccured(Exception exception) {
		if (callback != null) {
			callback.onMFReqProgressFailed(this);
		}

	}

	public ProgressChangeCallback getCallback() {
		return callback;
	}

	public void setCallback(ProgressChangeCallback callback) {
		this.callback = callback;
	}
}
