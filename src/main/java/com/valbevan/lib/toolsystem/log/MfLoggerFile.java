/*
 * Appends the UTF-8 bytes of each line to one file, flushing every write, and after LOG_MAX_LINE
 * writes reopens the file truncated; both methods lock the logger.
 */
package com.valbevan.lib.toolsystem.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入文件的日志：每行追加到dir/filename（目录不存在时创建）；
 * 写满MfLogger.LOG_MAX_LINE行后清空文件重新写
 */
public class MfLoggerFile extends MfLoggerUserdefine {

	private final File file;
	private OutputStream out;
	private int lines = 0;

	public MfLoggerFile(File dir, String filename) {
		dir.mkdirs();
		file = new File(dir, filename);
	}

	@Override
	protected synchronized void processLineStr(String lineStr) {
		try {
			if (out == null || lines >= LOG_MAX_LINE) {
				if (out != null) {
					out.close();
				}
				// The flag is read before the assignment, so the first open, or one after close,
				// appends while a rotation truncates; the count restarts at 0 even if the file
				// already holds lines.
				out = new FileOutputStream(file, out == null);
				lines = 0;
			}
			out.write(lineStr.getBytes("UTF-8"));
			out.flush();
			lines++;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void close() {
		super.close();
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
}
