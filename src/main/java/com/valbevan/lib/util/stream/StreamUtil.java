/*
 * Reads an entire stream into memory.
 */
package com.valbevan.lib.util.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtil {

	/** 读出流的全部内容，不关闭流 */
	public static byte[] getContentsFromInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		// Reads 8192-byte chunks until the end of the stream; a null stream throws
		// NullPointerException and read errors propagate.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
