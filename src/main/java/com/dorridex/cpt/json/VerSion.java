/*
 * Hands recursive deletion to FileUtil.deleteFile and returns its success flag.
 */
package com.dorridex.cpt.json;

import com.dorridex.cpt.common.util.FileUtil;

import java.io.File;

/**
 * 删除旧版本的文件（文件夹连同其内容）
 */
public class VerSion {

	public boolean deleteFile(File file) {
		return FileUtil.deleteFile(file);
	}
}
