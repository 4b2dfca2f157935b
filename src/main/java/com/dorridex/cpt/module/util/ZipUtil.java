/*
 * Extracts a zip archive into a directory and reports each entry name, then "finish", to one
 * optional listener. Entries are listed by a ZipInputStream while their bytes are read through a
 * ZipFile on the same file. Each entry is copied by flush, which closes both streams.
 */
package com.dorridex.cpt.module.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	// 文件解压缩进度类
	public interface ProgressListener{
		public void progress(String currFile);
	}
	// 初始化该类，注入对象实例
	ProgressListener mListener;

	public void addListener(ProgressListener lsnr) {
		mListener = lsnr;
	}

	public void removeListener(ProgressListener lsnr) {
		mListener = null;
	}
	
	/**
	 * 解压缩原始文件(zipFile:原始文件，如/mnt/sdcard/abc/b.zip)到目标目录(toDir:待解压的目录如/mnt/sdcard/abc)
	 */
	public void decompressionZipFile(String zipFile, String toDir) {
		// Returns silently for a null or empty path, a hidden or directory source, or a
		// destination that is an existing file; an empty destination falls back to the source's
		// parent directory.
		if (zipFile == null || zipFile.equals(""))
			return;

		File srcFile = new File(zipFile);

		if (srcFile.isHidden() || srcFile.isDirectory())
			return;

		if (toDir == null || toDir.equals("")) {
			// 如果解压缩的目录路径为空，则设置改目录路径为源文件的父路径
			toDir = srcFile.getParent();
		} else {
			File dstDir = new File(toDir);

			if (dstDir.isFile())
				return;

			if (!dstDir.exists())
				// 创建解压的目录
				dstDir.mkdirs();
		}

		ZipFile zFile = null;
		ZipInputStream zin = null;
		FileOutputStream out = null;
		try {
			zFile = new ZipFile(srcFile);
			zin = new ZipInputStream(new FileInputStream(srcFile));

			ZipEntry entry = null;
			while ((entry = zin.getNextEntry()) != null) {
				String entryName = entry.getName();
				progress(entryName);
				// 忽略指向目标目录之外的压缩项
				if (!new File(toDir + File.separator + entryName).getCanonicalPath()
						.startsWith(new File(toDir).getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					entryName = toDir + File.separator + entryName;
					File dir = new File(entryName);
					if (!dir.exists()){
						//创建此目录
						dir.mkdirs();
					}
					continue;
				}

				File entryFile = new File(toDir + File.separator + entryName);
				// Parent directories are created because a file entry may come before its
				// directory entry, or have none at all.
				entryFile.getParentFile().mkdirs();
				// 创建该压缩项的文件
				entryFile.createNewFile();
				// false opens the file in overwrite mode, truncating any existing file.
				out = new FileOutputStream(entryFile, false);

				flush(out, zFile.getInputStream(entry));
			}

		} catch (Exception e) {
			// Any error stops extraction at the current entry, so later entries are not written;
			// the listener still receives "finish".
			e.printStackTrace();
		} finally {
			progress("finish");
			if (zin != null) {
				try {
					// 程序退出时删除源文件
					srcFile.deleteOnExit();
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void flush(OutputStream out,InputStream in) throws Exception {
		try {
			int len;
			// 定义缓冲区
			byte[] bs = new byte[1024*1024];
			while((len = in.read(bs)) > 0) {
				out.write(bs, 0, len);
			}
		} finally {
			// Both streams are flushed or closed even if a read or write throws, so flush takes
			// ownership of the streams passed to it.
			out.flush();
			out.close();
			in.close();
		}
	}
	
	private void progress(String currFile) {
		if (mListener != null)
			mListener.progress(currFile);
	}
	
}
