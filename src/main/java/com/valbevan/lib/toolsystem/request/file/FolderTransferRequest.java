/*
 * Copies a whole folder tree by walking it recursively and reusing the parent's per-file copyFile.
 * A second callback, fileNumCallback, reports progress as counted items rather than bytes.
 * runInBackgroundThread first counts the items with getFolderTotalFile, then sends each child
 * through copy, which branches to copyFolder or copyFile. Both of those bump current and report it
 * against num. Any failed file sets copyFailed, and that flag decides the result once the walk
 * ends.
 */
package com.valbevan.lib.toolsystem.request.file;

import android.content.Context;

import com.valbevan.lib.toolsystem.request.callback.ProgressChangeCallback;
import com.valbevan.lib.util.file.FileUtil;
import com.valbevan.lib.util.stream.StreamTransferProgressListener;

import java.io.File;

public class FolderTransferRequest extends FileTransferRequest implements StreamTransferProgressListener {
	private ProgressChangeCallback fileNumCallback;

	public FolderTransferRequest(Context context, File from, File to) {
		super(context, from, to);
	}

	@Override
	protected boolean runInBackgroundThread() {
		boolean success = false;

		do {
			if (from == null || to == null) {
				break;
			}
			
			// mkdirs runs before the check so that a missing destination gets created. The check
			// then fails only if creation failed or either path is not a directory.
			to.mkdirs();

			if (!from.isDirectory() || !to.isDirectory()) {
				break;
			}

			success = true;

			// num counts the root folder itself plus every file and subfolder below it. A root
			// holding files a and b gives 3.
			num = getFolderTotalFile(from);
			if (fileNumCallback != null) {
				fileNumCallback.onMFReqProgressStart(this, num);
			}
			
			copyFailed = false;
			File[] files = FileUtil.listFile(from);
			if(files != null) {
				for (File file : files) {
					copy(file, new File(to + File.separator + file.getName()));
				}
			}
			success = !copyFailed;

			if (fileNumCallback != null) {
				// The +1 stands for the root folder, which copyFolder never counts. For a root
				// with files a and b, copyFile brings current to 2, and this call reports 3 of 3.
				fileNumCallback.onMFReqProgressChanged(this, current + 1, num);
			}

			if (fileNumCallback != null) {
				fileNumCallback.onMFReqProgressFinished(this);
			}
		}

		while (false);

		return success;
	}

	private long num = 0;
	private long current = 0;
	private boolean copyFailed = false;

	private int getFolderTotalFile(File f) {
		// Starts at 1 for the folder itself. A subfolder holding one file therefore adds 2 to its
		// parent's count.
		int num = 1;
		
		File[] files = FileUtil.listFile(f);
		if(files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					num += getFolderTotalFile(file);
				} else {
					++num;
				}
			}
		}
		
		return num;
	}

	private void copy(File from, File to) {
		if (from.isDirectory()) {
			copyFolder(from, to);
		} else {
			copyFile(from, to);
		}
	}
	private void copyFolder(File from, File to) {
		to.mkdirs();
		
		File[] files = FileUtil.listFile(from);
		if(files != null) {
			for(File file : files) {
				copy(file, new File(to.getAbsolutePath() + File.separator + file.getName()));
			}
		}
		
		++current;

		if (fileNumCallback != null) {
			fileNumCallback.onMFReqProgressChanged(this, current, num);
		}
	}

	protected boolean copyFile(File from, File to) {
		boolean copied = super.copyFile(from, to);
		if (!copied) {
			copyFailed = true;
		}
		// The count rises whether or not the copy succeeded, so progress still reaches num after a
		// failure.
		++current;

		if (fileNumCallback != null) {
			fileNumCallback.onMFReqProgressChanged(this, current, num);
		}
		return copied;
	}

	public ProgressChangeCallback getFileNumCallback() {
		return fileNumCallback;
	}

	public void setFileNumCallback(ProgressChangeCallback fileNumCallback) {
		this.fileNumCallback = fileNumCallback;
	}
}
