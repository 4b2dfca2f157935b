/*
 * Checks whether a file exists under external storage or under the app's private files directory.
 */
package com.utils.fileop;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作：检查SD卡或应用目录下的文件
 */
public class FileOPUtils {

	private final Context context;

	public FileOPUtils(Context context) {
		this.context = context;
	}

	/**
	 * @param onSdcard 为true时在SD卡根目录下查找，否则在应用的文件目录下
	 * @param dir 子目录，可为空串
	 * @param fileName 文件名
	 */
	public boolean checkFileExists(boolean onSdcard, String dir, String fileName) {
		File root = onSdcard ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		// An empty dir resolves to the root itself, so checkFileExists(false, "", "a.txt") checks
		// a.txt directly in the files directory.
		return new File(new File(root, dir), fileName).exists();
	}
}
